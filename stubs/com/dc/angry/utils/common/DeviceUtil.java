/* Stand-in for the host service framework (no registry serves it): only what the plug-ins call. */
package com.dc.angry.utils.common;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class DeviceUtil {
    /** The text of an asset file, or null when it cannot be read. */
    public static String readAssets(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
