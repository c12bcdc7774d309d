/*
 * Holds typed references to the two views of the VIP layout, the title bar and the price grid, so
 * callers reach them without lookups; a subclass supplies both from its mapped view array.
 */
package com.zalmelix.gamebox.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalmelix.gamebox.view.Navigation;

/**
 * Typed handle to the views of activity_vip: the title bar and the price grid.
 */
public abstract class ActivityVipBinding extends ViewDataBinding {
    @NonNull
    public final Navigation navigation;
    @NonNull
    public final RecyclerView rv;

    protected ActivityVipBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 Navigation navigation, RecyclerView rv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.navigation = navigation;
        this.rv = rv;
    }
}
