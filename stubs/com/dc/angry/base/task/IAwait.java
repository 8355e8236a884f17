/* Stand-in for the host service framework (no registry serves it): only what the plug-ins call. */
package com.dc.angry.base.task;

import com.dc.angry.base.task.api.IDisposable;

public interface IAwait<T> {
    void onSubscribe(IDisposable d);

    void onSuccess(T value);

    void onError(Throwable th);
}
