// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.adapter.recycler;

import android.view.View;

/**
 * Hears a tap on a row of an RvBaseAdapter.
 */
public interface OnItemClickListener<T> {
    void itemClick(T data, int position, View view, RvBaseAdapter<T> adapter);
}
