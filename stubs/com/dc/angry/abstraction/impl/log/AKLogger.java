/* Stand-in for the host service framework (no registry serves it): only what the plug-ins call. */
package com.dc.angry.abstraction.impl.log;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

/** Writes each event to the log, where the host collects it. */
public class AKLogger {
    public static void event(String category, String name, JSONObject data) {
        Log.i("AKLogger", category + "/" + name + " " + data);
    }
}
