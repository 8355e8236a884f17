/* Stand-in for the Qiyu customer-service SDK (no registry serves it; its server is not rebuilt): only what the plug-in calls. */
package com.qiyukf.unicorn.api;

import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;

public class YSFOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public UICustomization uiCustomization;
    public long templateId;
}
