/*
 * Exposes the password-reset layout's views as typed fields, together with a bindable data holder
 * that the concrete binding reads from and writes back to. Callers create it through inflate or
 * bind, attach a data bean with setData, and read it back with getData. The abstract setData
 * leaves storing the bean and scheduling a rebind to the subclass. Overloads without a component
 * fill in DataBindingUtil's default component before forwarding.
 */
package com.zalmelix.gamebox.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.ui.ForgetPwdActivity;
import com.zalmelix.gamebox.view.CountdownView;
import com.zalmelix.gamebox.view.Navigation;

public abstract class ActivityForgetPwdBinding extends ViewDataBinding {
    @NonNull
    public final Button btnRegister;
    @NonNull
    public final CountdownView btnVerify;
    @NonNull
    public final EditText etPassword;
    @NonNull
    public final EditText etPasswordConfirm;
    @NonNull
    public final EditText etUsername;
    @NonNull
    public final EditText etVerify;
    @NonNull
    public final LinearLayout llCode;
    @NonNull
    public final Navigation navigation;
    /**
     * Written only by the subclass's setData and null until a bean is attached; while null the
     * inputs show empty text and typing is not recorded.
     */
    @Bindable
    protected ForgetPwdActivity.DataBean mData;

    /**
     * The four EditText fields are the views bound to the holder's phone, code, password and
     * confirmation; the other views are found by id only.
     */
    protected ActivityForgetPwdBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       Button btnRegister, CountdownView btnVerify, EditText etPassword,
                                       EditText etPasswordConfirm, EditText etUsername, EditText etVerify,
                                       LinearLayout llCode, Navigation navigation) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnRegister = btnRegister;
        this.btnVerify = btnVerify;
        this.etPassword = etPassword;
        this.etPasswordConfirm = etPasswordConfirm;
        this.etUsername = etUsername;
        this.etVerify = etVerify;
        this.llCode = llCode;
        this.navigation = navigation;
    }

    /**
     * Implementations must store the bean in mData and request a rebind so its values reach the
     * inputs.
     */
    public abstract void setData(@Nullable ForgetPwdActivity.DataBean dataBean);

    @Nullable
    public ForgetPwdActivity.DataBean getData() {
        return mData;
    }

    @NonNull
    public static ActivityForgetPwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityForgetPwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                   boolean attachToRoot, @Nullable Object component) {
        // Delegates to ViewDataBinding with this layout's id; the root only serves as a parent for
        // layout parameters unless attachToRoot is true.
        return ViewDataBinding.<ActivityForgetPwdBinding>inflateInternal(inflater, R.layout.activity_forget_pwd, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityForgetPwdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityForgetPwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityForgetPwdBinding>inflateInternal(inflater, R.layout.activity_forget_pwd, null, false, component);
    }

    public static ActivityForgetPwdBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityForgetPwdBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityForgetPwdBinding)bind(component, view, R.layout.activity_forget_pwd);
    }
}
