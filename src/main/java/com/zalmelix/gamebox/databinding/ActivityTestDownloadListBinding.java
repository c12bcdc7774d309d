/*
 * Binding for the activity_test_download_list layout with a single RecyclerView, rv, and no
 * variables. The inflate and bind factories all resolve R.layout.activity_test_download_list
 * through ViewDataBinding, and the overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.zalmelix.gamebox.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmelix.gamebox.R;

public abstract class ActivityTestDownloadListBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView rv;

    /**
     * Receives the RecyclerView found by the subclass; _localFieldCount counts observable fields,
     * and the subclass passes 0.
     */
    protected ActivityTestDownloadListBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                              RecyclerView rv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rv = rv;
    }

    @NonNull
    public static ActivityTestDownloadListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated variant taking an explicit component; the parent-taking overload delegates here.
     */
    @NonNull
    @Deprecated
    public static ActivityTestDownloadListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                                          @Nullable Object component) {
        return ViewDataBinding.<ActivityTestDownloadListBinding>inflateInternal(inflater, R.layout.activity_test_download_list, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityTestDownloadListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Same as inflating with a null parent and attachToRoot false.
     */
    @NonNull
    @Deprecated
    public static ActivityTestDownloadListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityTestDownloadListBinding>inflateInternal(inflater, R.layout.activity_test_download_list, null, false, component);
    }

    public static ActivityTestDownloadListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Casts the library's result, so the view must come from activity_test_download_list.
     */
    @Deprecated
    public static ActivityTestDownloadListBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityTestDownloadListBinding)bind(component, view, R.layout.activity_test_download_list);
    }
}
