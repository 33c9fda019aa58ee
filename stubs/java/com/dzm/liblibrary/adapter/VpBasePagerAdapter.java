// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a list of items, one view page each: subclasses make a holder per page
 * (createHolder); the base calls its initView, then bindData with the page's item.
 */
public abstract class VpBasePagerAdapter<T> extends PagerAdapter {

    private List<T> data = new ArrayList<>();

    protected abstract BasePagerHolder<T> createHolder(ViewGroup container, int position);

    protected View inflate(int layoutRes, ViewGroup container) {
        return LayoutInflater.from(container.getContext()).inflate(layoutRes, container, false);
    }

    /** Shows these pages (null shows none). */
    public void setData(List<T> list) {
        data = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        BasePagerHolder<T> holder = createHolder(container, position);
        holder.initView();
        holder.bindData(data.get(position), position);
        container.addView(holder.itemView);
        return holder.itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * The view of one page.
     */
    public abstract static class BasePagerHolder<T> {

        protected final View itemView;
        protected final Context context;

        public BasePagerHolder(View itemView) {
            this.itemView = itemView;
            this.context = itemView.getContext();
        }

        protected abstract void initView();

        public abstract void bindData(T data, int position);

        protected <V extends View> V findView(int id) {
            return itemView.findViewById(id);
        }
    }
}
