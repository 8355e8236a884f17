package com.dc.plugin_s_dianchu.core;

import java.util.List;

/**
 * 分享弹窗的回调
 */
public interface ShareCallback {
    void requestPermissions(List<String> permission, PermissionCallback callback);

    void onShareItemClicked(String shareItemName);

    /** The dialog closed, after a click or without one. */
    void onCancel();
}
