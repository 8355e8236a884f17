/* Stand-in for the host service framework (no registry serves it): only what the plug-ins call. */
package com.dc.angry.base.task;

/** Work that starts when awaited and reports its result to the awaiter. */
public interface ITask<T> {
    void await(IAwait<T> awaiter);
}
