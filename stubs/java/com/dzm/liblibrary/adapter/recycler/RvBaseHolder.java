// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row of an RvBaseAdapter. The adapter calls initView once, then sets itemData and calls
 * bindData for each item shown. Views passed to addClickListener report to onClick.
 */
public abstract class RvBaseHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

    public Context mContext;
    /** The item this row shows. */
    public T itemData;

    public RvBaseHolder(View itemView) {
        super(itemView);
        this.mContext = itemView.getContext();
    }

    public abstract void initView();

    public abstract void bindData(T data, RvBaseAdapter<T> adapter, int position);

    @Override
    public void onClick(View v) {
    }

    /** Selection hook for rows that show a selected state. */
    public void setItemSelected(boolean selected) {
    }

    public <V extends View> V findView(int id) {
        return itemView.findViewById(id);
    }

    public void addClickListener(View view) {
        view.setOnClickListener(this);
    }

    public void addClickListener(int id) {
        findView(id).setOnClickListener(this);
    }

    /** The row's position in the adapter. */
    public int getItemPosition() {
        return getAdapterPosition();
    }
}
