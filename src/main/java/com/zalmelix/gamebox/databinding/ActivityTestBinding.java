/*
 * Binding for the activity_test layout that exposes three views: RecyclerViews rvGame and tab, and
 * ViewPager vp. It has no variables. The inflate and bind factories all resolve
 * R.layout.activity_test through ViewDataBinding, and the overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.zalmelix.gamebox.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmelix.gamebox.R;

public abstract class ActivityTestBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView rvGame;
    @NonNull
    public final RecyclerView tab;
    @NonNull
    public final ViewPager vp;

    /**
     * Parameters are positional. Both RecyclerViews share a type, so a subclass that swapped
     * rvGame and tab would still compile but expose the wrong lists.
     */
    protected ActivityTestBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  RecyclerView rvGame, RecyclerView tab, ViewPager vp) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvGame = rvGame;
        this.tab = tab;
        this.vp = vp;
    }

    @NonNull
    public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated variant taking an explicit component; the parent-taking overload delegates here.
     */
    @NonNull
    @Deprecated
    public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                              @Nullable Object component) {
        return ViewDataBinding.<ActivityTestBinding>inflateInternal(inflater, R.layout.activity_test, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Same as inflating with a null parent and attachToRoot false.
     */
    @NonNull
    @Deprecated
    public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityTestBinding>inflateInternal(inflater, R.layout.activity_test, null, false, component);
    }

    public static ActivityTestBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Casts the library's result, so the view must come from activity_test.
     */
    @Deprecated
    public static ActivityTestBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityTestBinding)bind(component, view, R.layout.activity_test);
    }
}
