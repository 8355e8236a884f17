package com.dc.angry.plugin_t_translate.translator.backend;

import com.dc.angry.api.gateway.IBaseGatewayService;
import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.base.task.ITask;

import java.util.HashMap;
import java.util.Map;

/**
 * google翻译不可用时, 通过网关请求后端的翻译接口
 */
public class FallbackTranslator {
    private static final FallbackTranslator INSTANCE = new FallbackTranslator();

    public static FallbackTranslator getInstance() {
        return INSTANCE;
    }

    public ITask<IBaseGatewayService.GatewayRespondInfo> translate(String text, String oriLang, String aimLang) {
        Map<String, Object> params = new HashMap<>();
        params.put("text", text);
        params.put("ori_lang", oriLang);
        params.put("aim_lang", aimLang);
        return ServiceFinderProxy.findService(IBaseGatewayService.class).request("translate", params);
    }
}
