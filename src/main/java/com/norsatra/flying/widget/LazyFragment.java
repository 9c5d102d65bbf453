/*
 * Fragment base that returns an empty FrameLayout from onCreateView and creates the real content
 * either at once or lazily. When the lazyLoad argument is set and the fragment is not yet visible,
 * onCreateViewLazy is deferred until setUserVisibleHint(true). mCreated tracks whether the content
 * exists. It gates onResumeLazy and onDestroyViewLazy, and it resets when the view is destroyed.
 */
package com.norsatra.flying.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 懒加载的Fragment:参数 "intent_boolean_lazyLoad" 为 true 时,内容在第一次对用户可见时才创建
 * (onCreateViewLazy),之后每次 onResume 调用 onResumeLazy
 */
public class LazyFragment extends Fragment {
    protected LayoutInflater inflater;
    private FrameLayout mLayout;
    private View mContentView;
    private Bundle mSavedInstanceState;
    private boolean mCreated;

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        mSavedInstanceState = savedInstanceState;
        mLayout = new FrameLayout(inflater.getContext());
        // Without arguments, or without the flag, the fragment behaves like a normal one and
        // creates its content at once.
        boolean lazy = getArguments() != null && getArguments().getBoolean("intent_boolean_lazyLoad", false);
        // The visible hint can already be true here if it was set before the view existed.
        if (!lazy || getUserVisibleHint()) {
            mCreated = true;
            onCreateViewLazy(savedInstanceState);
        }
        return mLayout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mLayout being null means onCreateView has not run yet, so creation is left to
        // onCreateView. mCreated stops a second creation when the hint is set again.
        if (isVisibleToUser && !mCreated && mLayout != null) {
            mCreated = true;
            onCreateViewLazy(mSavedInstanceState);
            // onResumeLazy runs right after the late creation, because an earlier onResume skipped
            // it while mCreated was false.
            onResumeLazy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mCreated) onResumeLazy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mCreated) onDestroyViewLazy();
        // Resetting mCreated makes a re-created view go through creation again, lazily if the flag
        // is set.
        mCreated = false;
        mLayout = null;
        mContentView = null;
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    protected void onResumeLazy() {
    }

    protected void onDestroyViewLazy() {
    }

    public void setContentView(int layoutResID) {
        // This needs onCreateView to have run, because it uses inflater and mLayout; call it from
        // onCreateViewLazy. Passing false and then calling addView applies the container's layout
        // params without attaching twice.
        mContentView = inflater.inflate(layoutResID, mLayout, false);
        mLayout.addView(mContentView);
    }

    public View findViewById(int id) {
        // Searches only the content view and returns null until setContentView has run.
        return mContentView == null ? null : mContentView.findViewById(id);
    }
}
