package com.dc.plugin_s_dianchu;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dc.plugin_s_dianchu.core.ShareCallback;
import com.dc.plugin_s_dianchu.util.ToastHelper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 分享弹窗: 每个分享项一个按钮, 点击后回调并关闭弹窗; 弹窗关闭时回调onCancel
 */
public class ShareSdkLauncher {
    private static final ShareSdkLauncher INSTANCE = new ShareSdkLauncher();

    public static ShareSdkLauncher getInstance() {
        return INSTANCE;
    }

    /**
     * The dialog's own words follow language (English by default). Items lie in a row for a
     * landscape screenOrientation and in a column otherwise.
     */
    public void launch(Activity activity, List<String> items, String shareData, String language,
                       int screenOrientation, ShareCallback callback) {
        activity.runOnUiThread(() -> {
            Configuration configuration = new Configuration(activity.getResources().getConfiguration());
            configuration.setLocale(Locale.forLanguageTag(language));
            Context localized = activity.createConfigurationContext(configuration);
            View content = LayoutInflater.from(localized).inflate(R.layout.share_sdk_dialog, null);
            Dialog dialog = new Dialog(activity);
            dialog.setContentView(content);
            dialog.setOnDismissListener(d -> callback.onCancel());

            LinearLayout itemsView = content.findViewById(R.id.share_sdk_items);
            itemsView.setOrientation(isLandscape(screenOrientation) ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
            for (String item : items) {
                TextView itemView = new TextView(activity);
                itemView.setText(item);
                itemView.setPadding(24, 24, 24, 24);
                itemView.setOnClickListener(v -> {
                    callback.onShareItemClicked(item);
                    if ("download".equals(item)) {
                        download(activity, shareData, callback);
                    }
                    dialog.dismiss();
                });
                itemsView.addView(itemView);
            }
            content.findViewById(R.id.share_sdk_cancel).setOnClickListener(v -> dialog.dismiss());
            dialog.show();
        });
    }

    private static boolean isLandscape(int screenOrientation) {
        return screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
    }

    /** 保存图片: 有存储权限时把shareData指向的图片复制到相册目录 */
    private static void download(Activity activity, String shareData, ShareCallback callback) {
        callback.requestPermissions(Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE), granted -> {
            if (!granted) {
                return;
            }
            File image = shareData == null ? null : new File(shareData);
            if (image == null || !image.isFile()) {
                ToastHelper.showToast(R.string.share_sdk_file_not_find, activity);
                return;
            }
            File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File target = new File(pictures, image.getName());
            try {
                pictures.mkdirs();
                Files.copy(image.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                ToastHelper.showToast(R.string.share_sdk_saved, target.getPath(), activity);
            } catch (IOException e) {
                ToastHelper.showToast(R.string.share_sdk_share_failed, e.getMessage(), activity);
            }
        });
    }
}
