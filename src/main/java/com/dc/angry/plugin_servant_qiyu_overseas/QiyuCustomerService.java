/*
 * Adapts the Unicorn customer-service SDK to ICustomerService. onServiceLoad stores the config.
 * onServiceStart subscribes to application creation, to configure the SDK, start the image loader
 * and load the qiyu_config.json language map, and to protocol agreement, to init the SDK.
 * showCustomer resolves a language, builds a user-info JSON array from the caller's CustomerInfo
 * and device data, and picks robot and group ids by language. It then sets the user info and opens
 * the service activity from the SDK callback. Unread counts are read straight from the SDK or
 * forwarded to one registered listener.
 */
package com.dc.angry.plugin_servant_qiyu_overseas;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.blankj.utilcode.util.SDCardUtils;
import com.dc.angry.abstraction.impl.log.AKLogger;
import com.dc.angry.api.service.IServiceLifecycle;
import com.dc.angry.api.service.external.ICustomerService;
import com.dc.angry.api.service.external.IDeviceService;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.api.service.internal.IPackageInnerService;
import com.dc.angry.base.apt.ano.ServiceProvider;
import com.dc.angry.base.arch.action.Action1;
import com.dc.angry.base.task.ITask;
import com.dc.angry.base.task.Tasker;
import com.dc.angry.utils.common.AppUtils;
import com.dc.angry.utils.common.DeviceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ServiceProvider(ICustomerService.class)
class QiyuCustomerService implements IServiceLifecycle<QiyuCustomerService.Config>,
        ICustomerService {
    /**
     * Null until onServiceLoad runs. options() and showCustomer both dereference it.
     */
    private Config config;
    /**
     * These three fields are package-private so the provider's binders can assign them. They must
     * be set before the start callbacks fire or showCustomer is called.
     */
    IDeviceService deviceService;
    IAndroidService androidService;
    IPackageInnerService mPackageInnerService;
    /**
     * Maps a CustomerInfo language to the language code passed to setLocalLanguage. Null until the
     * application-create callback has run.
     */
    JSONObject qiyuConfig;

    @Override
    public void onServiceLoad(Config config) {
        this.config = config;
    }

    @Override
    public void onServiceUnload() {

    }

    private YSFOptions options() {
        YSFOptions options = new YSFOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        options.uiCustomization = new UICustomization();
        options.uiCustomization.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_USER;

        // Use the template of the engine language, falling back to the "default" one
        String language = mPackageInnerService.getEngineLanguage();
        // Example: entries [{language:default, templateId:5}, {language:en, templateId:7}] with
        // engine language en record 5, then set 7 and stop. With fr nothing matches, templateId
        // stays 0 and the check below falls back to 5. Every entry needs a language key, and
        // templateId values are cast through Integer.
        long defaultId = 0;
        for (Map<String, Object> map : config.templateIds) {
            if (map.get("language").equals("default")) {
                defaultId = (int) map.get("templateId");
            } else if (map.get("language").equals(language)) {
                options.templateId = (int) map.get("templateId");
                break;
            }
        }
        // A language match always beats the default, whatever the list order: either the loop
        // breaks before reaching default, or the match overwrites the template after the default
        // was recorded.
        if (options.templateId == 0 && defaultId != 0) {
            options.templateId = defaultId;
        }
        return options;
    }

    @Override
    public void onServiceStart() {
        // Unicorn.config and the image loader run when the application is created. initSdk waits
        // for protocol agreement. qiyuConfig is set only in this callback, and showCustomer reads
        // it.
        androidService.getLifeCycle().getOnApplicationCreate().subscribe(() -> {
            // options() reads config and mPackageInnerService, so both must already be set when
            // application creation fires.
            Unicorn.config(androidService.getApplication(), config.appKey, options(), new QiyuImageLoader());
            ImageLoaderConfiguration imageLoaderConfiguration = ImageLoaderConfiguration.createDefault(androidService.getApplication());
            ImageLoader.getInstance().init(imageLoaderConfiguration);
            // showCustomer dereferences qiyuConfig, so it must not be called before this callback
            // has run.
            qiyuConfig = JSONObject.parseObject(
                    DeviceUtil.readAssets(androidService.getApplication(), "qiyu_config.json"));
        });
        // The boolean argument is ignored, and initSdk runs on every emission.
        androidService.getLifeCycle().getOnAgreeProtocol().subscribe((b) -> {
            Unicorn.initSdk();
        });
    }

    @Override
    public void showCustomer(CustomerInfo info, Map<String, Object> extra) {
        // Null arguments are replaced with empty objects so that the field reads below do not
        // throw.
        if (info == null) {
            info = new CustomerInfo();
        }
        if (extra == null) {
            extra = new HashMap<>();
        }
        if (TextUtils.isEmpty(info.language)) {
            info.language = mPackageInnerService.getEngineLanguage();
        }
        // Example: info.language en with qiyuConfig {"en":"en"} gives en. If the key is absent or
        // empty, the device language code is used instead. The country always comes from the
        // device.
        String language = qiyuConfig.getString(info.language);
        if (TextUtils.isEmpty(language)) {
            language = deviceService.getDeviceLanguageCode();
        }
        String country = deviceService.getDeviceCountryCode();
        // Order matters: zh-cn gives zh/CN, zh-tw gives zh/TW, and any other value containing zh,
        // such as zh-hk, also gives zh/TW. Only non-Chinese values use the resolved language with
        // the device country.
        if ("zh-cn".equalsIgnoreCase(info.language)) {
            Unicorn.setLocalLanguage("zh", "CN");
        } else if ("zh-tw".equalsIgnoreCase(info.language)) {
            Unicorn.setLocalLanguage("zh", "TW");
        } else if (info.language.toLowerCase().contains("zh")) {
            Unicorn.setLocalLanguage("zh", "TW");
        } else {
            Unicorn.setLocalLanguage(language, country);
        }
        long totalMem = 0;
        long availMem = 0;
        // If no ActivityManager is returned, both memory figures stay 0 and show as 0.0 below.
        // getActivity must be non-null here.
        ActivityManager activityManager = (ActivityManager) androidService.getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            totalMem = memoryInfo.totalMem;
            availMem = memoryInfo.availMem;
        }

        YSFUserInfo userInfo = new YSFUserInfo();
        // Identify the user by uid, or by the device id when there is none
        if (!TextUtils.isEmpty(info.uid)) {
            userInfo.userId = info.uid;
        } else if (!TextUtils.isEmpty(deviceService.getDcDeviceId())) {
            userInfo.userId = deviceService.getDcDeviceId();
        }
        StringBuilder sb = new StringBuilder();
        String roleName = info.roleName;
        // realName reuses roleName.
        String realName = info.roleName;
        String roleId = info.roleId;
        String serverId = info.serverId;
        String serverName = info.serverName;
        String showId = info.showId;
        String vip = info.vip;
        String uid = info.uid;
        String recharge = info.recharge;
        String deviceId = deviceService.getDcDeviceId();
        String version = AppUtils.getAppVersionName();
        // Byte counts are divided by 1024 three times and printed with one decimal place. For
        // example, 68719476736 bytes gives 64.0, and the entry then appends GB.
        String totalStorageSpace = String.format("%.1f", ((double) SDCardUtils.getInternalTotalSize() / 1024 / 1024 / 1024));
        String freeStorageSpace = String.format("%.1f", ((double) SDCardUtils.getInternalAvailableSize() / 1024 / 1024 / 1024));
        String totalMemory = String.format("%.1f", ((double) totalMem / 1024 / 1024 / 1024));
        String freeMemory = String.format("%.1f", ((double) availMem / 1024 / 1024 / 1024));
        String osVersion = deviceService.getOsVersion();
        String networkType = deviceService.getNetworkType();
        String sdkVersion = "8.3.1";
        String extraString = extra.toString();
        // Builds the JSON array as text: real_name, hidden mobile_phone and email, then entries
        // indexed 0 to 17. Values are inserted as they are, so a null field shows as the text
        // null, and extra uses Map.toString.
        sb.append("[");
        sb.append("{\"key\":\"real_name\", \"value\":\"" + realName + "\"},");
        sb.append("{\"key\":\"mobile_phone\", \"hidden\":true},");
        sb.append("{\"key\":\"email\", \"hidden\":true},");
        sb.append("{\"index\":0, \"key\":\"roleName\", \"label\":\"\u89d2\u8272\u540d\", \"value\":\"" + roleName + "\"},");
        sb.append("{\"index\":1, \"key\":\"roleId\", \"label\":\"\u89d2\u8272ID\", \"value\":\"" + roleId + "\"},");
        sb.append("{\"index\":2, \"key\":\"serverId\", \"label\":\"\u670d\u52a1\u5668ID\", \"value\":\"" + serverId + "\"},");
        sb.append("{\"index\":3, \"key\":\"serverName\", \"label\":\"\u670d\u52a1\u5668\u540d\u79f0\", \"value\":\"" + serverName + "\"},");
        sb.append("{\"index\":4, \"key\":\"showId\", \"label\":\"\u5c55\u793aID\", \"value\":\"" + showId + "\"},");
        sb.append("{\"index\":5, \"key\":\"vip\", \"label\":\"VIP\u7b49\u7ea7\", \"value\":\"" + vip + "\"},");
        sb.append("{\"index\":6, \"key\":\"uid\", \"label\":\"UID\", \"value\":\"" + uid + "\"},");
        sb.append("{\"index\":7, \"key\":\"recharge\", \"label\":\"\u5145\u503c\u91d1\u989d\", \"value\":\"" + recharge + "\"},");
        sb.append("{\"index\":8, \"key\":\"deviceId\", \"label\":\"\u8bbe\u5907\u53f7\", \"value\":\"" + deviceId + "\"},");
        sb.append("{\"index\":9, \"key\":\"appVersion\", \"label\":\"\u5e94\u7528\u7248\u672c\", \"value\":\"" + version + "\"},");
        sb.append("{\"index\":10, \"key\":\"totalStorageSpace\", \"label\":\"\u8bbe\u5907\u5b58\u50a8\u7a7a\u95f4\", \"value\":\"" + totalStorageSpace + "GB\"},");
        sb.append("{\"index\":11, \"key\":\"freeStorageSpace\", \"label\":\"\u53ef\u7528\u5b58\u50a8\u7a7a\u95f4\", \"value\":\"" + freeStorageSpace + "GB\"},");
        sb.append("{\"index\":12, \"key\":\"totalMemory\", \"label\":\"\u8bbe\u5907\u8fd0\u884c\u5185\u5b58\", \"value\":\"" + totalMemory + "GB\"},");
        sb.append("{\"index\":13, \"key\":\"freeMemory\", \"label\":\"\u53ef\u7528\u8fd0\u884c\u5185\u5b58\", \"value\":\"" + freeMemory + "GB\"},");
        sb.append("{\"index\":14, \"key\":\"OSVersion\", \"label\":\"OS\u7248\u672c\", \"value\":\"" + osVersion + "\"},");
        sb.append("{\"index\":15, \"key\":\"networkType\", \"label\":\"\u7f51\u7edc\u7c7b\u578b\", \"value\":\"" + networkType + "\"},");
        sb.append("{\"index\":16, \"key\":\"sdkVersion\", \"label\":\"SDK\u7248\u672c\", \"value\":\"" + sdkVersion + "\"},");
        sb.append("{\"index\":17, \"key\":\"extra\", \"label\":\"\u989d\u5916\u5b57\u6bb5\", \"value\":\"" + extraString + "\"}");
        sb.append("]");
        userInfo.data = sb.toString();
        // A null or non-numeric vip makes parseInt throw. The stack trace is printed and vipLevel
        // stays 0.
        int vipLevel = 0;
        try {
            vipLevel = Integer.parseInt(info.vip);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String title = info.title;
        ConsultSource source = new ConsultSource("", title, "");
        source.vipLevel = vipLevel;
        // Picks the first entry whose language equals info.language exactly, with case-sensitive
        // matching. A match turns on robotFirst and sets robotId. With no match the source keeps
        // its constructed values. Groups are chosen the same way below.
        for (Map<String, Object> map : config.robotIds) {
            if (info.language.equals(map.get("language"))) {
                source.robotFirst = true;
                source.robotId = (int) map.get("robotId");
                break;
            }
        }
        for (Map<String, Object> map : config.groupIds) {
            if (info.language.equals(map.get("language"))) {
                source.groupId = (int) map.get("groupId");
                break;
            }
        }


        // Logs the resolved ids together with the customer info before the SDK call, so the event
        // is sent whether or not the window opens.
        JSONObject json = new JSONObject();
        json.put("customerInfo", info);
        json.put("robotId", source.robotId);
        json.put("groupId",source.groupId);

        AKLogger.event("android_customer","customer_qy_info", json);

        // Used only for the retry with null user info. Success or failure both open the activity,
        // and a failure is logged with number_fail 2. An exception only logs, so no window opens.
        final RequestCallback callback = new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                Unicorn.openServiceActivity(androidService.getActivity(), title, source);
            }

            @Override
            public void onFailed(int code) {
                Log.d("dcsdk", "qy setUserInfo null onFailed code: " + code);
                JSONObject jo = new JSONObject();
                jo.put("error_code", code);
                jo.put("number_fail",2);
                AKLogger.event("android_customer", "customer_qy_set_userinfo_fail", jo);
                Unicorn.openServiceActivity(androidService.getActivity(), title, source);
            }

            @Override
            public void onException(Throwable exception) {
                Log.d("dcsdk", "qy setUserInfo onException");
            }
        };
        // First attempt with the full user info. Success opens the activity. Failure logs an
        // event, then code 701 opens the activity directly while any other code retries through
        // setUserInfo(null, callback). An exception only logs.
        Unicorn.setUserInfo(userInfo, new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                Unicorn.openServiceActivity(androidService.getActivity(), title, source);
            }

            @Override
            public void onFailed(int code) {
                Log.d("dcsdk", "qy setUserInfo onFailed code: " + code);
                JSONObject json = new JSONObject();
                json.put("error_code", code);
                AKLogger.event("android_customer", "customer_qy_set_userinfo_fail", json);
                if (code == 701) {
                    Unicorn.openServiceActivity(androidService.getActivity(), title, source);
                } else {
                    Unicorn.setUserInfo(null, callback);
                }
            }

            @Override
            public void onException(Throwable exception) {
                Log.d("dcsdk", "qy setUserInfo onException");
            }
        });

    }

    @Override
    public ITask<Integer> getUnreadMsgCount(CustomerInfo info) {
        // info is ignored. The task is already resolved with the SDK's current count.
        return Tasker.success(Unicorn.getUnreadCount());
    }

    Action1<Integer> action;

    @Override
    public void registerUnreadCountListener(Action1<Integer> action) {
        // The wrapper reads this.action at delivery time, so a later registration redirects
        // wrappers added earlier. Each call also adds another SDK listener, and setting action to
        // null silences all of them.
        this.action = action;
        Unicorn.addUnreadCountChangeListener(count -> {
            Action1<Integer> current = this.action;
            if (current != null) {
                current.call(count);
            }
        }, true);
    }

    @Override
    public boolean isWindowShowing() {
        // Always false: window state is never tracked.
        return false;
    }

    static class Config {
        private final String appKey;
        private final List<Map<String, Object>> templateIds;
        private final List<Map<String, Object>> robotIds;
        private final List<Map<String, Object>> groupIds;

        @JSONCreator
        Config(@JSONField(name = "appKey") String appKey,
               @JSONField(name = "templateId") List<Map<String, Object>> templateIds,
               @JSONField(name = "robotId") List<Map<String, Object>> robotIds,
               @JSONField(name="groupId") List<Map<String,Object>> groupIds) {
            this.appKey = appKey;
            this.templateIds = templateIds;
            this.robotIds = robotIds;
            this.groupIds = groupIds;
        }
    }
}
