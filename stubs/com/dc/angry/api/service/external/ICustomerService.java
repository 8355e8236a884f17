/* Stand-in for the host service framework (no registry serves it): only what the plug-ins call. */
package com.dc.angry.api.service.external;

import com.dc.angry.base.arch.action.Action1;
import com.dc.angry.base.task.ITask;

import java.util.Map;

public interface ICustomerService {
    void showCustomer(CustomerInfo info, Map<String, Object> extra);

    ITask<Integer> getUnreadMsgCount(CustomerInfo info);

    void registerUnreadCountListener(Action1<Integer> action);

    boolean isWindowShowing();

    class CustomerInfo {
        public String language;
        public String uid;
        public String roleName;
        public String roleId;
        public String serverId;
        public String serverName;
        public String showId;
        public String vip;
        public String recharge;
        public String title;
    }
}
