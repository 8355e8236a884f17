/* Stand-in for the host service framework (no registry serves it): only what the plug-ins call. */
package com.dc.angry.api.gateway;

import com.dc.angry.base.task.ITask;

import java.util.Map;

public interface IBaseGatewayService {
    /** Sends the params to a backend route and gives its answer. */
    ITask<GatewayRespondInfo> request(String route, Map<String, Object> params);

    class GatewayRespondInfo {
        public String body;
    }
}
