/* Stand-in for the Qiyu customer-service SDK (no registry serves it; its server is not rebuilt): only what the plug-in calls. */
package com.qiyukf.unicorn.api;

import android.content.Context;

import com.qiyukf.nimlib.sdk.RequestCallback;

import java.util.ArrayList;
import java.util.List;

/** Keeps what it is given in public fields, so that a run can read it; no server is reached. */
public class Unicorn {
    public static String appKey;
    public static YSFOptions options;
    public static UnicornImageLoader imageLoader;
    public static boolean initialized;
    public static String language;
    public static String country;
    public static YSFUserInfo userInfo;
    /** setUserInfo answers this failure code instead of success when it is not 0. */
    public static int userInfoFailCode;
    public static String openedTitle;
    public static ConsultSource openedSource;
    private static int unreadCount;
    private static final List<UnreadCountChangeListener> listeners = new ArrayList<>();

    public static boolean config(Context context, String key, YSFOptions ysfOptions, UnicornImageLoader loader) {
        appKey = key;
        options = ysfOptions;
        imageLoader = loader;
        return true;
    }

    public static void initSdk() {
        initialized = true;
    }

    public static void setLocalLanguage(String lang, String countryCode) {
        language = lang;
        country = countryCode;
    }

    public static void setUserInfo(YSFUserInfo info, RequestCallback<Void> callback) {
        userInfo = info;
        if (userInfoFailCode != 0) {
            callback.onFailed(userInfoFailCode);
        } else {
            callback.onSuccess(null);
        }
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        openedTitle = title;
        openedSource = source;
    }

    public static int getUnreadCount() {
        return unreadCount;
    }

    /** A new message count from the service: every listener hears it. */
    public static void setUnreadCount(int count) {
        unreadCount = count;
        for (UnreadCountChangeListener listener : new ArrayList<>(listeners)) {
            listener.onUnreadCountChange(count);
        }
    }

    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
        if (add) {
            listeners.add(listener);
        } else {
            listeners.remove(listener);
        }
    }
}
