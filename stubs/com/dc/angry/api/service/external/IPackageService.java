/* Stand-in for the host service framework (no registry serves it): only what the plug-ins call. */
package com.dc.angry.api.service.external;

import java.util.List;

public interface IPackageService {
    /** Names of the services registered for the given service kind, e.g. "ShareService". */
    List<String> getServiceProviders(String serviceKind);
}
