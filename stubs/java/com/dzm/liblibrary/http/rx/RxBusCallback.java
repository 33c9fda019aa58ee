// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.http.rx;

/**
 * Receives the bus events of one type, on the main thread.
 */
public interface RxBusCallback<T> {
    void onEvent(T event);
}
