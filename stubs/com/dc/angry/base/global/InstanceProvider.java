/* Stand-in for the host service framework (no registry serves it): only what the plug-ins call. */
package com.dc.angry.base.global;

import java.util.function.Supplier;

/** Creates the instance on the first call and gives that one instance on every call. */
public class InstanceProvider<T> {
    private final Supplier<T> creator;
    private T instance;

    public InstanceProvider(Supplier<T> creator) {
        this.creator = creator;
    }

    public synchronized T getSingleTon() {
        if (instance == null) {
            instance = creator.get();
        }
        return instance;
    }
}
