/* Stand-in for the Qiyu customer-service SDK (no registry serves it; its server is not rebuilt): only what the plug-in calls. */
package com.qiyukf.nimlib.sdk;

public class StatusBarNotificationConfig {
}
