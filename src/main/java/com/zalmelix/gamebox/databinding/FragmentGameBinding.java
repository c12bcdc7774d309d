/*
 * Exposes the image, text and list views of the two recommendation groups as final fields, and
 * declares setData for the page data that subclasses keep in mData. The constructor takes the
 * views in a different order from the slot numbers a subclass maps, so each argument must be
 * matched by name.
 */
package com.zalmelix.gamebox.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmelix.gamebox.domain.MainDataResult;

/**
 * Typed handle to the home page (fragment_game): the views of the second and third
 * recommendation groups, plus the home data.
 */
public abstract class FragmentGameBinding extends ViewDataBinding {
    @NonNull
    public final ImageView changeImage1;
    @NonNull
    public final ImageView changeImage2;
    @NonNull
    public final TextView changeText1;
    @NonNull
    public final TextView changeText2;
    @NonNull
    public final RecyclerView typeGameList1;
    @NonNull
    public final RecyclerView typeGameList2;
    @Bindable
    protected MainDataResult mData;

    protected FragmentGameBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  ImageView changeImage1, ImageView changeImage2, TextView changeText1,
                                  TextView changeText2, RecyclerView typeGameList1, RecyclerView typeGameList2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.changeImage1 = changeImage1;
        this.changeImage2 = changeImage2;
        this.changeText1 = changeText1;
        this.changeText2 = changeText2;
        this.typeGameList1 = typeGameList1;
        this.typeGameList2 = typeGameList2;
    }

    /**
     * Implementations store the value, mark it dirty and request a rebind.
     */
    public abstract void setData(@Nullable MainDataResult data);
}
