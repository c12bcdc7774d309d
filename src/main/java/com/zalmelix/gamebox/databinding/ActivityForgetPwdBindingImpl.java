/*
 * Two-way binds the password-reset form to a ForgetPwdActivity.DataBean. A rebind copies the
 * bean's phone, code, password and confirmation into the four inputs, and a text watcher on each
 * input copies every edit back into the bean. Two dirty bits steer the rebind: setData sets 0x1
 * and invalidateAll sets 0x2. Text is pushed on either bit, but watchers are attached only on 0x2.
 * The bean itself is not observed, so changing its fields in code reaches the screen only after
 * another setData or invalidateAll.
 */
package com.zalmelix.gamebox.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.zalmelix.gamebox.BR;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.ui.ForgetPwdActivity;

public class ActivityForgetPwdBindingImpl extends ActivityForgetPwdBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Runs on each edit of the password input and stores the current text in the bean; with no
     * bean attached it does nothing, so text typed before setData lives only in the view.
     */
    private InverseBindingListener etPasswordandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(etPassword);
            ForgetPwdActivity.DataBean  dataBean = mData;
            if (dataBean != null) {




                dataBean.setPassword(text);
            }
        }
    };
    /**
     * Same write-back as for the password, into password2.
     */
    private InverseBindingListener etPasswordConfirmandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(etPasswordConfirm);
            // data
            ForgetPwdActivity.DataBean  dataBean = mData;
            if (dataBean != null) {




                dataBean.setPassword2(text);
            }
        }
    };
    /**
     * The username input feeds the bean's phone field.
     */
    private InverseBindingListener etUsernameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(etUsername);
            ForgetPwdActivity.DataBean  dataBean = mData;
            if (dataBean != null) {




                dataBean.setPhone(text);
            }
        }
    };
    /**
     * The verification input feeds the bean's code field.
     */
    private InverseBindingListener etVerifyandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(etVerify);
            ForgetPwdActivity.DataBean  dataBean = mData;
            if (dataBean != null) {




                dataBean.setCode(text);
            }
        }
    };
    /**
     * Starts with all bits set; the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1;


    static {
        sIncludes = null;
        // Only views with no binding expression are looked up by id, into slots 5 to 8. Slot 0 is
        // the root and slots 1 to 4 are the bound inputs, found by their binding tags, giving 9
        // slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.navigation, 5);
        sViewsWithIds.put(R.id.ll_code, 6);
        sViewsWithIds.put(R.id.btn_verify, 7);
        sViewsWithIds.put(R.id.btn_register, 8);
    }


    public ActivityForgetPwdBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityForgetPwdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Input slots: username 1, verify 2, password 3, confirmation 4.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[8]
            , (com.zalmelix.gamebox.view.CountdownView) bindings[7]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (com.zalmelix.gamebox.view.Navigation) bindings[5]
            );
        // Clears the tags mapBindings used to locate these inputs.
        this.etPassword.setTag(null);
        this.etPasswordConfirm.setTag(null);
        this.etUsername.setTag(null);
        this.etVerify.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.data is the id of the "data" variable, the same id passed to
        // notifyPropertyChanged in setData.
        if (BR.data == variableId) {
            setData((com.zalmelix.gamebox.ui.ForgetPwdActivity.DataBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable com.zalmelix.gamebox.ui.ForgetPwdActivity.DataBean Data) {
        this.mData = Data;
        synchronized(this) {
            // OR-ing keeps a pending 0x2 from invalidateAll, so the first rebind after an early
            // setData still attaches the watchers.
            mDirtyFlags |= 0x1L;
        }
        // Informs observers of this binding's data variable; the views themselves update on the
        // rebind requested next.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered (local field count 0), so
        // edits to the bean's own fields never trigger a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshotting and clearing under the lock means a setData arriving during this pass
            // marks a fresh rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataPassword = null;
        java.lang.String dataPhone = null;
        java.lang.String dataPassword2 = null;
        java.lang.String dataCode = null;
        com.zalmelix.gamebox.ui.ForgetPwdActivity.DataBean  dataBean = mData;

        if ((dirtyFlags & 0x3L) != 0) {



                // With no bean the four values stay null and the inputs are given empty text.
                if (dataBean != null) {
                    // read data.password
                    dataPassword = dataBean.getPassword();
                    // read data.phone
                    dataPhone = dataBean.getPhone();
                    // read data.password2
                    dataPassword2 = dataBean.getPassword2();
                    // read data.code
                    dataCode = dataBean.getCode();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // TextViewBindingAdapter.setText leaves an input untouched when its text already
            // matches, so text the watchers just wrote back is not set again.
            TextViewBindingAdapter.setText(this.etPassword, dataPassword);
            TextViewBindingAdapter.setText(this.etPasswordConfirm, dataPassword2);
            TextViewBindingAdapter.setText(this.etUsername, dataPhone);
            TextViewBindingAdapter.setText(this.etVerify, dataCode);
        }
        // Example: after construction the flags are 0x2, so the inputs get null text and all four
        // watchers are attached; a later setData(bean) leaves only 0x1, which pushes the bean's
        // values without adding watchers again.
        if ((dirtyFlags & 0x2L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.etPassword, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etPasswordandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etPasswordConfirm, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etPasswordConfirmandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etUsername, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etUsernameandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etVerify, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etVerifyandroidTextAttrChanged);
        }
    }
}
