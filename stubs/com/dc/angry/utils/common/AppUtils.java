/* Stand-in for the host service framework (no registry serves it): only what the plug-ins call. */
package com.dc.angry.utils.common;

public class AppUtils {
    public static String getAppVersionName() {
        return com.blankj.utilcode.util.AppUtils.getAppVersionName();
    }
}
