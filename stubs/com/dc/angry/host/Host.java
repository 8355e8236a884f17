/* Stand-in for the host program that loads the plug-ins: it starts each Provider$... class as the
 * framework does and serves the host services the plug-ins find. It rebuilds no real host. */
package com.dc.angry.host;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.Utils;
import com.dc.angry.api.gateway.IBaseGatewayService;
import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.external.IDeviceService;
import com.dc.angry.api.service.external.IPackageService;
import com.dc.angry.api.service.external.IShareService;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.api.service.internal.IPackageInnerService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceFindingMetadata;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.arch.action.Action1;
import com.dc.angry.base.config.IConfigManager;
import com.dc.angry.base.task.ITask;
import com.dc.angry.base.task.Tasker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Host implements IAndroidService, IDeviceService, IPackageInnerService, IPackageService,
        IBaseGatewayService, IConfigManager {
    public static final String[] PROVIDERS = {
            "com.dc.angry.plugin_servant_qiyu_overseas.Provider$com$dc$angry$plugin_servant_qiyu_overseas$QiyuCustomerService",
            "com.dc.angry.plugin_t_translate.Provider$com$dc$angry$plugin_t_translate$TranslateService",
            "com.dc.plugin_s_dianchu.core.Provider$com$dc$plugin_s_dianchu$core$DCShareService"};

    private final Activity activity;
    private final JSONObject config;
    private final LifeCycle lifeCycle = new LifeCycle();
    public String engineLanguage = "en";
    public int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    public boolean permissionGranted = true;
    /** The gateway fails with this when set. */
    public Throwable gatewayFailure;
    /** The share services IPackageService lists. */
    public final List<String> shareServices = new ArrayList<>();

    public Host(Activity activity, String configJson) {
        this.activity = activity;
        this.config = JSON.parseObject(configJson);
        // As the game app does at start, so that utilcode finds the application.
        Utils.init(activity.getApplication());
        for (Class<?> type : getClass().getInterfaces()) {
            ServiceFinderProxy.register(type, "", this);
        }
    }

    /** Registers a share service under its name, listed by getServiceProviders("ShareService"). */
    public void addShareService(String name, IShareService service) {
        ServiceFinderProxy.register(IShareService.class, name, service);
        shareServices.add(name);
    }

    /** Starts each provider, then fires the application's create, the activity's create and the player's agreement. */
    public void start(String... providers) throws ReflectiveOperationException {
        for (String provider : providers) {
            IGenProvider gen = (IGenProvider) Class.forName(provider).getDeclaredConstructor().newInstance();
            for (ServiceProviderMetadata meta : gen.init()) {
                Object service = meta.serviceGetter.get();
                for (ServiceFindingMetadata finding : meta.serviceFindings) {
                    Action1 bind = finding.binder.apply(service);
                    // Only services registered before this point are found, so a service that a
                    // later provider registers is bound here as null.
                    bind.call(ServiceFinderProxy.findService(finding.type, finding.extra));
                }
                meta.onLoadAction.accept(service, this);
                meta.onStartAction.call(service);
                ServiceFinderProxy.register(meta.serviceType, meta.extra, service);
            }
        }
        lifeCycle.getOnApplicationCreate().fire(null);
        lifeCycle.getOnCreate().fire(null);
        lifeCycle.getOnAgreeProtocol().fire(true);
    }

    @Override
    public <T> T read(String section, Class<T> type) {
        return config.getObject(section, type);
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Application getApplication() {
        return activity.getApplication();
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public LifeCycle getLifeCycle() {
        return lifeCycle;
    }

    @Override
    public String getDeviceLanguageCode() {
        return Locale.getDefault().getLanguage();
    }

    @Override
    public String getDeviceCountryCode() {
        return Locale.getDefault().getCountry();
    }

    @Override
    public String getDcDeviceId() {
        // A fixed id: the same on every device and in every run.
        return "dc-device-0001";
    }

    @Override
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getNetworkType() {
        // Always "WIFI", whatever connection the device has.
        return "WIFI";
    }

    @Override
    public void requestPermission(List<String> permissions, Action1<Boolean> callback) {
        // The permissions asked for are ignored; the callback gets permissionGranted, which is
        // true unless a run changes it.
        callback.call(permissionGranted);
    }

    @Override
    public String getEngineLanguage() {
        return engineLanguage;
    }

    @Override
    public int getScreenOrientation() {
        return screenOrientation;
    }

    @Override
    public List<String> getServiceProviders(String serviceKind) {
        // Any kind other than "ShareService" gives null, not an empty list.
        return "ShareService".equals(serviceKind) ? shareServices : null;
    }

    /** The backend's "translate" route: the text tagged with the target language, as {"data":{"aim_content":...}}. */
    @Override
    public ITask<GatewayRespondInfo> request(String route, Map<String, Object> params) {
        if (gatewayFailure != null) {
            return awaiter -> awaiter.onError(gatewayFailure);
        }
        JSONObject data = new JSONObject();
        // The route and all params but aim_lang and text are ignored and no backend is reached;
        // aim_lang "fr" with text "hi" gives aim_content "fr: hi".
        data.put("aim_content", params.get("aim_lang") + ": " + params.get("text"));
        JSONObject body = new JSONObject();
        body.put("data", data);
        GatewayRespondInfo info = new GatewayRespondInfo();
        info.body = body.toJSONString();
        return Tasker.success(info);
    }
}
