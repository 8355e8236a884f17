/* Stand-in for the host service framework (no registry serves it): only what the plug-ins call. */
package com.dc.angry.api.service.external;

import com.dc.angry.base.task.ITask;

public interface IDCShareService {
    ITask<String> share(IShareService.ShareInfo info);
}
