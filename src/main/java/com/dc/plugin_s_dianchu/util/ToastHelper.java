package com.dc.plugin_s_dianchu.util;

import android.app.Activity;
import android.widget.Toast;

/**
 * 在UI线程弹出Toast
 */
public class ToastHelper {
    public static void showToast(String msg, Activity activity) {
        activity.runOnUiThread(() -> Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show());
    }

    public static void showToast(int resId, Activity activity) {
        showToast(activity.getString(resId), activity);
    }

    public static void showToast(int resId, String text, Activity activity) {
        showToast(activity.getString(resId, text), activity);
    }
}
