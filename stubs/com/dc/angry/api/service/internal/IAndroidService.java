/* Stand-in for the host service framework (no registry serves it): only what the plug-ins call. */
package com.dc.angry.api.service.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.dc.angry.base.arch.action.Action1;

import java.util.ArrayList;
import java.util.List;

public interface IAndroidService {
    Activity getActivity();

    Application getApplication();

    Context getContext();

    LifeCycle getLifeCycle();

    class LifeCycle {
        private final Event<Void> onApplicationCreate = new Event<>();
        private final Event<Bundle> onCreate = new Event<>();
        private final Event<Boolean> onAgreeProtocol = new Event<>();

        public Event<Void> getOnApplicationCreate() {
            return onApplicationCreate;
        }

        public Event<Bundle> getOnCreate() {
            return onCreate;
        }

        public Event<Boolean> getOnAgreeProtocol() {
            return onAgreeProtocol;
        }
    }

    /** A host event: fire calls every subscriber in the order they subscribed. */
    class Event<T> {
        private final List<Action1<T>> subscribers = new ArrayList<>();

        public void subscribe(Action1<T> subscriber) {
            subscribers.add(subscriber);
        }

        public void subscribe(Runnable subscriber) {
            subscribers.add(value -> subscriber.run());
        }

        public void fire(T value) {
            for (Action1<T> subscriber : subscribers) {
                subscriber.call(value);
            }
        }
    }
}
