/* Stand-in for the host service framework (no registry serves it): only what the plug-ins call. */
package com.dc.angry.base.apt.meta;

import com.dc.angry.base.arch.action.Action1;

import java.util.function.Function;

/** A service the target needs: its type and name, and the binder that writes it into a target. */
public class ServiceFindingMetadata {
    public final Class<?> type;
    public final String extra;
    public final Function<Object, Action1> binder;

    private ServiceFindingMetadata(Class<?> type, String extra, Function<Object, Action1> binder) {
        this.type = type;
        this.extra = extra;
        this.binder = binder;
    }

    public static ServiceFindingMetadata create(String path, Class<?> type, String extra, Function<Object, Action1> binder) {
        return new ServiceFindingMetadata(type, extra, binder);
    }
}
