/* Stand-in for the host service framework (no registry serves it): only what the plug-ins call. */
package com.dc.angry.api.service;

public interface IServiceLifecycle<C> {
    void onServiceLoad(C config);

    void onServiceStart();

    void onServiceUnload();
}
