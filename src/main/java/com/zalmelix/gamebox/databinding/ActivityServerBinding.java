/*
 * Binding for the activity_server layout with one view reference, navigation, and no variables.
 * All inflate and bind factories resolve R.layout.activity_server through ViewDataBinding, and the
 * overloads without a component supply DataBindingUtil.getDefaultComponent().
 */
package com.zalmelix.gamebox.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.view.Navigation;

public abstract class ActivityServerBinding extends ViewDataBinding {
    @NonNull
    public final Navigation navigation;

    /**
     * Receives the Navigation view found by the subclass; _localFieldCount counts observable
     * fields, and the subclass passes 0.
     */
    protected ActivityServerBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    Navigation navigation) {
        super(_bindingComponent, _root, _localFieldCount);
        this.navigation = navigation;
    }

    @NonNull
    public static ActivityServerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated variant taking an explicit component; the parent-taking overload delegates here.
     */
    @NonNull
    @Deprecated
    public static ActivityServerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                                @Nullable Object component) {
        return ViewDataBinding.<ActivityServerBinding>inflateInternal(inflater, R.layout.activity_server, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityServerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Same as inflating with a null parent and attachToRoot false.
     */
    @NonNull
    @Deprecated
    public static ActivityServerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityServerBinding>inflateInternal(inflater, R.layout.activity_server, null, false, component);
    }

    public static ActivityServerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Casts the library's result, so the view must come from activity_server.
     */
    @Deprecated
    public static ActivityServerBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityServerBinding)bind(component, view, R.layout.activity_server);
    }
}
