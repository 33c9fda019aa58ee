// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.helper.lifecycle;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;

/**
 * Passes an activity's lifecycle to a LifecycleCallback. A callback registered during onCreate
 * still gets onCreate.
 */
public class LifecycleHelper {

    private final Lifecycle lifecycle;

    /** The activity must be a lifecycle owner, as every support activity is. */
    public LifecycleHelper(Activity activity) {
        this.lifecycle = ((LifecycleOwner) activity).getLifecycle();
    }

    public void register(LifecycleCallback callback) {
        lifecycle.addObserver(new CallbackObserver(callback));
    }

    private static final class CallbackObserver implements LifecycleObserver {

        private final LifecycleCallback callback;

        CallbackObserver(LifecycleCallback callback) {
            this.callback = callback;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
        void onEvent(LifecycleOwner owner, Lifecycle.Event event) {
            switch (event) {
                case ON_CREATE:
                    callback.onCreate();
                    break;
                case ON_START:
                    callback.onStart();
                    break;
                case ON_RESUME:
                    callback.onResume();
                    break;
                case ON_PAUSE:
                    callback.onPause();
                    break;
                case ON_STOP:
                    callback.onStop();
                    break;
                case ON_DESTROY:
                    callback.onDestroy();
                    break;
                default:
                    break;
            }
        }
    }
}
