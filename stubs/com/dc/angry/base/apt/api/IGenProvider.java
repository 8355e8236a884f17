/* Stand-in for the host service framework (no registry serves it): only what the plug-ins call. */
package com.dc.angry.base.apt.api;

import com.dc.angry.base.apt.meta.ServiceProviderMetadata;

public interface IGenProvider {
    ServiceProviderMetadata[] init();
}
