/* Stand-in for a share plug-in (another service the share dialog routes to): it records what it is
 * asked to share and answers success, or the failure a run sets. No platform is reached. */
package com.dc.angry.host;

import com.dc.angry.api.service.external.IShareService;
import com.dc.angry.base.task.ITask;
import com.dc.angry.base.task.Tasker;

import java.util.ArrayList;
import java.util.List;

public class HostShareService implements IShareService {
    private final String name;
    public final List<ShareInfo> shared = new ArrayList<>();
    public RuntimeException failure;

    public HostShareService(String name) {
        this.name = name;
    }

    @Override
    public ITask<String> share(ShareInfo info) {
        shared.add(info);
        if (failure != null) {
            return awaiter -> awaiter.onError(failure);
        }
        return Tasker.success(name);
    }
}
