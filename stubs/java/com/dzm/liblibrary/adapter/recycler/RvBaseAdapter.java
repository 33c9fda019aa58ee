// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.adapter.recycler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter: subclasses make the rows (createHolder), the base binds the items to them and
 * reports row taps through onItemClick to the OnItemClickListener.
 */
public abstract class RvBaseAdapter<T> extends RecyclerView.Adapter<RvBaseHolder<T>> {

    protected Context mContext;
    private final OnItemClickListener<T> listener;
    private List<T> data = new ArrayList<>();

    /** The listener may be null. */
    public RvBaseAdapter(Context context, OnItemClickListener<T> listener) {
        this.mContext = context;
        this.listener = listener;
    }

    protected abstract RvBaseHolder<T> createHolder(ViewGroup parent, int viewType);

    @NonNull
    @Override
    public RvBaseHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final RvBaseHolder<T> holder = createHolder(parent, viewType);
        holder.initView();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(holder.itemData, holder, v, RvBaseAdapter.this);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RvBaseHolder<T> holder, int position) {
        T item = data.get(position);
        holder.itemData = item;
        holder.bindData(item, this, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    /** The row type of a position; one type unless overridden. */
    protected int getViewType(int position) {
        return 0;
    }

    /** A row was tapped: tells the listener, if any. */
    protected void onItemClick(T item, RvBaseHolder<T> holder, View v, RvBaseAdapter<T> adapter) {
        if (listener != null) {
            listener.itemClick(item, holder.getItemPosition(), v, adapter);
        }
    }

    protected View inflate(int layoutRes, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(layoutRes, parent, false);
    }

    /** Shows this list (the adapter keeps the list itself; null shows nothing). */
    public void setData(List<T> list) {
        data = list == null ? new ArrayList<T>() : list;
        refresh();
    }

    public List<T> getData() {
        return data;
    }

    /** Redraws every row. */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void addItem(T item, int index) {
        data.add(index, item);
        refresh();
    }

    public void removeItem(T item) {
        if (data.remove(item)) {
            refresh();
        }
    }

    /** Redraws the row of this item. */
    public void updateItem(T item) {
        int index = data.indexOf(item);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }
}
