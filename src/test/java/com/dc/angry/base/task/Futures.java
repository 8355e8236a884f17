package com.dc.angry.base.task;

import com.dc.angry.base.task.api.IDisposable;

import java.util.concurrent.CompletableFuture;

/** Awaits a task into a future, for the tests and the example. */
public class Futures {
    public static <T> CompletableFuture<T> of(ITask<T> task) {
        CompletableFuture<T> future = new CompletableFuture<>();
        task.await(new IAwait<T>() {
            @Override
            public void onSubscribe(IDisposable d) {
            }

            @Override
            public void onSuccess(T value) {
                future.complete(value);
            }

            @Override
            public void onError(Throwable th) {
                future.completeExceptionally(th);
            }
        });
        return future;
    }
}
