package com.dc.angry.plugin_t_translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Activity;

import com.dc.angry.api.gateway.IBaseGatewayService;
import com.dc.angry.api.gateway.IBaseGatewayService.GatewayRespondInfo;
import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.external.ITranslateService;
import com.dc.angry.base.task.Futures;
import com.dc.angry.base.task.Tasker;
import com.dc.angry.host.GoogleTranslateServer;
import com.dc.angry.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TranslateServiceTest {
    private Host host;
    private GoogleTranslateServer google;
    private ITranslateService service;

    @Before
    public void start() throws Exception {
        google = new GoogleTranslateServer();
        host = new Host(Robolectric.buildActivity(Activity.class).setup().get(),
                "{\"plugin_t_translate\":{\"google_translate_timeout\":3000}}");
        host.start(Host.PROVIDERS[1]);
        service = ServiceFinderProxy.findService(ITranslateService.class);
    }

    @After
    public void stop() {
        google.stop();
    }

    private String translate(String text, String oriLang, String aimLang) throws Exception {
        try {
            return Futures.of(service.translate(text, oriLang, aimLang)).get(10, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            throw (Exception) e.getCause();
        }
    }

    @Test
    public void translatesThroughGoogleThenCacheThenGateway() throws Exception {
        assertEquals("[fr] world Hello", translate("Hello world", "en", "fr"));
        google.stop();
        assertEquals("[fr] world Hello", translate("Hello world", "de", "fr"));
        assertEquals("fr: Good night", translate("Good night", "en", "fr"));
    }

    @Test
    public void googleGetsItsOwnLanguageCodes() throws Exception {
        assertEquals("[zh-tw] a", translate("a", "en", "zh-hk"));
        assertEquals("[zh] b", translate("b", "en", "zh-cn"));
        assertEquals("[en] c", translate("c", "fr", "en-us"));
    }

    @Test
    public void failures() throws Exception {
        RuntimeException empty = assertThrows(RuntimeException.class, () -> translate("", "en", "fr"));
        assertEquals("Translate_ERROR 814001", empty.getMessage());
        google.stop();
        host.gatewayFailure = new IllegalStateException("gateway down");
        RuntimeException down = assertThrows(RuntimeException.class, () -> translate("Good night", "en", "fr"));
        assertEquals("Translate_ERROR", down.getMessage());
        assertSame(host.gatewayFailure, down.getCause());
        GatewayRespondInfo notJson = new GatewayRespondInfo();
        notJson.body = "Service Unavailable";
        IBaseGatewayService gateway = (route, params) -> Tasker.success(notJson);
        ServiceFinderProxy.register(IBaseGatewayService.class, "", gateway);
        RuntimeException unreadable = assertThrows(RuntimeException.class, () -> translate("Good night", "en", "fr"));
        assertEquals("Translate_ERROR", unreadable.getMessage());
    }
}
