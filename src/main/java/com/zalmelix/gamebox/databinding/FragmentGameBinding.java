package com.zalmelix.gamebox.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmelix.gamebox.R;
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

    public abstract void setData(@Nullable MainDataResult data);

    @Nullable
    public MainDataResult getData() {
        return mData;
    }

    @NonNull
    public static FragmentGameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentGameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                              boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentGameBinding>inflateInternal(inflater, R.layout.fragment_game, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentGameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentGameBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentGameBinding>inflateInternal(inflater, R.layout.fragment_game, null, false, component);
    }

    public static FragmentGameBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentGameBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentGameBinding)bind(component, view, R.layout.fragment_game);
    }
}
