/* Stand-in for the host service framework (no registry serves it): only what the plug-ins call. */
package com.dc.angry.api.service;

import java.util.HashMap;
import java.util.Map;

/** Services by type and name; the host registers them, the plug-ins find them. */
public class ServiceFinderProxy {
    private static final Map<String, Object> services = new HashMap<>();

    public static void register(Class<?> type, String name, Object service) {
        services.put(type.getName() + "/" + name, service);
    }

    public static <T> T findService(Class<T> type) {
        return findService(type, "");
    }

    public static <T> T findService(Class<T> type, String name) {
        return type.cast(services.get(type.getName() + "/" + name));
    }
}
