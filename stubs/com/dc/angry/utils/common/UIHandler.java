/* Stand-in for the host service framework (no registry serves it): only what the plug-ins call. */
package com.dc.angry.utils.common;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public enum UIHandler {
    INSTANCE;

    private final Executor sub = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "dc-sub");
        thread.setDaemon(true);
        return thread;
    });

    /** The background thread. */
    public Executor sub() {
        return sub;
    }
}
