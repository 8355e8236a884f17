/* Stand-in for the host service framework (no registry serves it): only what the plug-ins call. */
package com.dc.angry.api.service.internal;

public interface IPackageInnerService {
    String getEngineLanguage();

    /** An ActivityInfo.SCREEN_ORIENTATION_* value, or -404 when it cannot be read. */
    int getScreenOrientation();
}
