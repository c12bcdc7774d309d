/*
 * Holds the navigation bar, tab strip and list of the bill screen layout as typed fields. Each
 * inflate and bind overload does one of two things. It either fills in DataBindingUtil's default
 * component and forwards, or it hands the layout id to ViewDataBinding, which builds the concrete
 * binding for that layout.
 */
package com.zalmelix.gamebox.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.view.Navigation;

public abstract class ActivityBillBinding extends ViewDataBinding {
    @NonNull
    public final Navigation navigation;
    @NonNull
    public final RecyclerView rv;
    @NonNull
    public final TabLayout tab;

    /**
     * Receives views already found in the layout; the concrete subclass picks them out of its
     * binding array and passes them in this order.
     */
    protected ActivityBillBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  Navigation navigation, RecyclerView rv, TabLayout tab) {
        super(_bindingComponent, _root, _localFieldCount);
        this.navigation = navigation;
        this.rv = rv;
        this.tab = tab;
    }

    @NonNull
    public static ActivityBillBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityBillBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                              boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false the root ViewGroup only supplies layout parameters, as with a
        // plain LayoutInflater.
        return ViewDataBinding.<ActivityBillBinding>inflateInternal(inflater, R.layout.activity_bill, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityBillBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityBillBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityBillBinding>inflateInternal(inflater, R.layout.activity_bill, null, false, component);
    }

    public static ActivityBillBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityBillBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast expects a view inflated from activity_bill; the base bind looks up the layout
        // id to build the matching binding.
        return (ActivityBillBinding)bind(component, view, R.layout.activity_bill);
    }
}
