/* Stand-in for the host service framework (no registry serves it): only what the plug-ins call. */
package com.dc.angry.base.arch.action;

public interface Action1<T> {
    void call(T t);
}
