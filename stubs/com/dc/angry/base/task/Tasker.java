/* Stand-in for the host service framework (no registry serves it): only what the plug-ins call. */
package com.dc.angry.base.task;

import com.dc.angry.base.task.api.IDisposable;

import java.util.concurrent.Executor;

/** Builds an ITask: each hook gets the value before it and settles the next step through an awaiter. */
public class Tasker<T> {
    private final ITask<T> source;
    private Executor executor = Runnable::run;

    private Tasker(ITask<T> source) {
        this.source = source;
    }

    public static Tasker<Object> empty() {
        return new Tasker<>(success(null));
    }

    public static <R> ITask<R> success(R value) {
        return awaiter -> {
            awaiter.onSubscribe(new IDisposable() {
            });
            awaiter.onSuccess(value);
        };
    }

    /** The hooks after this run on the given executor. */
    public Tasker<T> runOnSubThread(Executor executor) {
        this.executor = executor;
        return this;
    }

    public interface Hook<T> {
        void call(T value, IAwait<Object> awaiter);
    }

    public Tasker<Object> hookMap(Hook<T> hook) {
        final Executor on = executor;
        return new Tasker<>(awaiter -> on.execute(() -> source.await(new IAwait<T>() {
            @Override
            public void onSubscribe(IDisposable d) {
                awaiter.onSubscribe(d);
            }

            @Override
            public void onSuccess(T value) {
                try {
                    hook.call(value, awaiter);
                } catch (RuntimeException e) {
                    awaiter.onError(e);
                }
            }

            @Override
            public void onError(Throwable th) {
                awaiter.onError(th);
            }
        })));
    }

    @SuppressWarnings("unchecked")
    public <R> ITask<R> toTask() {
        return (ITask<R>) (ITask<?>) source;
    }
}
