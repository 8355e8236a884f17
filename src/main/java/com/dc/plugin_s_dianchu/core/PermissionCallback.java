package com.dc.plugin_s_dianchu.core;

public interface PermissionCallback {
    void isGranted(boolean granted);
}
