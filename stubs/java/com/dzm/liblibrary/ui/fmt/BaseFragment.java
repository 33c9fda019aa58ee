// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.ui.fmt;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dzm.liblibrary.anotate.BindLayout;

/**
 * Base of the app's fragments. Its view is the @BindLayout layout; once the view exists it calls
 * beforInit, initView, initClick and initData, then tells the FragmentIniCallback.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected Context mContext;
    private FragmentIniCallback fragmentIniCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        BindLayout bindLayout = getClass().getAnnotation(BindLayout.class);
        return bindLayout == null ? null : inflater.inflate(bindLayout.value(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        beforInit();
        initView();
        initClick();
        initData();
        if (fragmentIniCallback != null) {
            fragmentIniCallback.onInit();
        }
    }

    /** Runs first, once the view exists. */
    protected void beforInit() {
    }

    protected abstract void initView();

    protected void initClick() {
    }

    protected void initData() {
    }

    /** A view of this fragment's layout. */
    public <T extends View> T findViewById(int id) {
        return getView().findViewById(id);
    }

    @Override
    public void onClick(View v) {
    }

    /** Sends the view's clicks to onClick. */
    protected void setOnClickListener(View view) {
        view.setOnClickListener(this);
    }

    /** Sends the clicks of the view with this id to onClick. */
    protected void setOnClickListener(int id) {
        findViewById(id).setOnClickListener(this);
    }

    /** Told once the fragment's initialisation is done. */
    public void setFragmentIniCallback(FragmentIniCallback callback) {
        this.fragmentIniCallback = callback;
    }

    /** Whether the host may handle the back press; false keeps it here. */
    public boolean canOnBackPressed() {
        return true;
    }
}
