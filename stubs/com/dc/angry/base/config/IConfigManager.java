/* Stand-in for the host service framework (no registry serves it): only what the plug-ins call. */
package com.dc.angry.base.config;

public interface IConfigManager {
    <T> T read(String section, Class<T> type);
}
