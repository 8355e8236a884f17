/* Stand-in for the host service framework (no registry serves it): only what the plug-ins call. */
package com.dc.angry.utils.log;

import android.util.Log;

public class Agl {
    public static void d(String msg) {
        Log.d("Agl", msg);
    }
}
