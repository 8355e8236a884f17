/* Stand-in for the host service framework (no registry serves it): only what the plug-ins call. */
package com.dc.angry.api.service.external;

import com.dc.angry.base.arch.action.Action1;

import java.util.List;

public interface IDeviceService {
    String getDeviceLanguageCode();

    String getDeviceCountryCode();

    String getDcDeviceId();

    String getOsVersion();

    String getNetworkType();

    /** Asks for the permissions and tells the callback whether all were granted. */
    void requestPermission(List<String> permissions, Action1<Boolean> callback);
}
