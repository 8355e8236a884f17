/* Stand-in for the host service framework (no registry serves it): only what the plug-ins call. */
package com.dc.angry.utils.common;

public class EncryptUtils {
    public static String encryptMD5ToString(String data) {
        return com.blankj.utilcode.util.EncryptUtils.encryptMD5ToString(data);
    }
}
