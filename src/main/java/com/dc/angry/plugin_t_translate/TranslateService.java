/*
 * Translates text by first checking a persistent cache, then trying GoogleTranslator, and on any
 * failure there asking FallbackTranslator through the gateway. translate runs the work on a sub
 * thread and completes the returned task only through the awaiter, either synchronously or from
 * the fallback's callbacks. Successful results from either translator are cached under an MD5 key,
 * so later identical requests skip the network. The lifecycle order matters: onServiceLoad stores
 * the config, and onServiceStart then sets the Google timeout from it and defers cache setup until
 * the Android onCreate event.
 */
package com.dc.angry.plugin_t_translate;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.dc.angry.api.gateway.IBaseGatewayService;
import com.dc.angry.api.service.IServiceLifecycle;
import com.dc.angry.api.service.external.ITranslateService;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.base.apt.ano.ServiceProvider;
import com.dc.angry.base.task.IAwait;
import com.dc.angry.base.task.ITask;
import com.dc.angry.base.task.Tasker;
import com.dc.angry.base.task.api.IDisposable;
import com.dc.angry.plugin_t_translate.stats.TranslateStats;
import com.dc.angry.plugin_t_translate.translator.backend.FallbackTranslator;
import com.dc.angry.plugin_t_translate.translator.google.GoogleTranslator;
import com.dc.angry.plugin_t_translate.db.TranslationCache;
import com.dc.angry.utils.common.EncryptUtils;
import com.dc.angry.utils.common.UIHandler;
import com.dc.angry.utils.log.Agl;

@ServiceProvider(ITranslateService.class)
public class TranslateService
        implements IServiceLifecycle<TranslateService.Config>, ITranslateService {

    /**
     * Package-private so the provider class can assign it; it is read in onServiceStart.
     */
    IAndroidService mAndroidService;
    private Config config;

    /**
     * 把语言code转成google翻译使用的code
     * 带'-'的code（如 en-us）只保留'-'前边的部分
     */
    private String getGoogleLanguage(String language) {
        // Examples: "zh-hk" gives "zh-tw", "en-us" gives "en", "fr" stays "fr", and "zh-cn" skips
        // the first branch and becomes "zh" through the second.
        if (language.contains("zh-") && !language.equals("zh-cn")) {
            // 除zh-cn以外的中文统一转成zh-tw
            return "zh-tw";
        } else if (language.contains("-")) {
            return language.substring(0, language.indexOf("-"));
        } else {
            return language;
        }
    }

    @Override
    public ITask<String> translate(String text, String oriLang, String aimLang) {
        // The empty source task carries no value; the hookMap body ignores it and reports its
        // result only through awaiter.
        return Tasker.empty()
                .runOnSubThread(UIHandler.INSTANCE.sub())
                .hookMap((value, awaiter) -> {
                    //加空串校验
                    if (text == null || text.equals("")) {
                        // Empty or null text fails at once with this code, before any cache lookup
                        // or network call.
                        awaiter.onError(ITranslateService.TranslateFactory.Translate_ERROR.create(814001));
                        return;
                    }

                    //先去查询一遍翻译缓存
                    String key = EncryptUtils.encryptMD5ToString(text + aimLang);//key来源于原文 + 目标语言的md5
                    String translation = TranslationCache.getInstance().get(key);
                    // A cached empty string counts as a miss and falls through to the translators.
                    if (translation != null && !translation.equals("")) {
                        Agl.d("此次翻译为缓存的翻译!");
                        awaiter.onSuccess(translation);
                        return;
                    }

                    //翻译统计信息
                    final TranslateStats translateStats = new TranslateStats();
                    // The stats record is started on every cache miss, but end time and exception
                    // are set only when the Google path fails.
                    translateStats.setLength(text.length());
                    translateStats.setStartTime(System.currentTimeMillis());

                    //首先尝试走google翻译
                    try {
                        // Only the Google call gets the mapped code; the fallback below receives
                        // the original aimLang.
                        String googleAimLang = getGoogleLanguage(aimLang);
                        String googleTranslation = GoogleTranslator.getInstance().translate(text, oriLang, googleAimLang);
                        // An empty result is turned into an exception so it takes the same
                        // fallback path as a network error; a null result also lands there through
                        // the NullPointerException from equals.
                        if (googleTranslation.equals("")) {
                            throw new Exception("Google翻译内容为空!");
                        }
                        Agl.d("此次翻译为google翻译!");
                        //翻译成功缓存翻译结果
                        TranslationCache.getInstance().put(key, googleTranslation);
                        awaiter.onSuccess(googleTranslation);
                    } catch (Exception e) {
                        //google翻译不可用，代理到后端接口
                        translateStats.setEndTime(System.currentTimeMillis());
                        translateStats.setException(e);

                        // The fallback completes asynchronously, so awaiter is finished inside
                        // these callbacks, not when the catch block returns.
                        FallbackTranslator.getInstance().translate(text, oriLang, aimLang).await(new IAwait<IBaseGatewayService.GatewayRespondInfo>() {
                            @Override
                            public void onSubscribe(IDisposable d) {

                            }

                            @Override
                            public void onSuccess(IBaseGatewayService.GatewayRespondInfo gatewayRespondInfo) {
                                //成功后需要解析respondinfo
                                String translate;
                                try {
                                    JSONObject object = JSON.parseObject(gatewayRespondInfo.body);
                                    // Expects a body shaped like {"data":{"aim_content":"..."}}
                                    // and takes that value's string form.
                                    translate = ((JSONObject) object.get("data")).get("aim_content").toString();
                                } catch (RuntimeException e) {
                                    // A body that is not JSON or lacks data.aim_content fails the
                                    // task like a gateway error.
                                    onError(e);
                                    return;
                                }
                                //翻译成功缓存翻译结果
                                TranslationCache.getInstance().put(key, translate);
                                Agl.d("此次翻译为后端的必应翻译!");
                                awaiter.onSuccess(translate);
                            }

                            @Override
                            public void onError(Throwable th) {
                                // Any gateway or parsing failure reaches the caller wrapped as a
                                // translate error, never as the raw throwable.
                                awaiter.onError(ITranslateService.TranslateFactory.Translate_ERROR.create(th));
                            }
                        });

                    }
                }).toTask();
    }

    @Override
    public void onServiceLoad(Config cfg) {
        // Must run before onServiceStart, which dereferences config.
        config = cfg;
    }

    @Override
    public void onServiceStart() {

        // The cache needs an Android Context, so its init waits for the onCreate event rather than
        // running here.
        mAndroidService.getLifeCycle().getOnCreate().subscribe(bundle -> {
            //onCreate时用Context初始化翻译缓存
            TranslationCache.getInstance().init(mAndroidService.getContext());
        });

        GoogleTranslator.getInstance().init(config.timeOut);
    }

    @Override
    public void onServiceUnload() {
    }

    public static class Config {
        //单次翻译的超时时间
        public final int timeOut;

        @JSONCreator
        public Config(@JSONField(name = "google_translate_timeout") int timeOut) {
            this.timeOut = timeOut;
        }
    }
}
