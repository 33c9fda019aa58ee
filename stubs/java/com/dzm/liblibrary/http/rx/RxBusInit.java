// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.http.rx;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import com.dzm.liblibrary.utils.HanderUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * A subscription to the event bus: every event posted with {@link #post(Object)} that is of the
 * subscribed type reaches the callback on the main thread, for as long as the owner lives (until
 * it is collected or, for a lifecycle owner such as a fragment, destroyed).
 */
public class RxBusInit<T> {

    private static final List<RxBusInit<?>> SUBSCRIBERS = new ArrayList<>();

    private final Class<T> type;
    private final WeakReference<Object> owner;
    private final RxBusCallback<T> callback;

    public RxBusInit(Class<T> type, Object owner, RxBusCallback<T> callback) {
        this.type = type;
        this.owner = new WeakReference<>(owner);
        this.callback = callback;
        synchronized (SUBSCRIBERS) {
            SUBSCRIBERS.add(this);
        }
    }

    /** Sends the event to the live subscribers of its type, from any thread. */
    public static void post(final Object event) {
        HanderUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                List<RxBusInit<?>> targets;
                synchronized (SUBSCRIBERS) {
                    targets = new ArrayList<>(SUBSCRIBERS);
                }
                for (RxBusInit<?> subscriber : targets) {
                    if (!subscriber.isAlive()) {
                        synchronized (SUBSCRIBERS) {
                            SUBSCRIBERS.remove(subscriber);
                        }
                    } else if (subscriber.type.isInstance(event)) {
                        subscriber.deliver(event);
                    }
                }
            }
        });
    }

    private boolean isAlive() {
        Object o = owner.get();
        if (o instanceof LifecycleOwner) {
            return ((LifecycleOwner) o).getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
        }
        return o != null;
    }

    private void deliver(Object event) {
        callback.onEvent(type.cast(event));
    }
}
