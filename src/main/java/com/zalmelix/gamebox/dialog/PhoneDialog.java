/*
 * Binds or unbinds the user's phone number with a verification code. The dialog starts in binding
 * mode; setPhoneNumber switches it to unbinding by filling and locking the number and relabeling
 * the title and the button. The verify button requests a code for the current mode. The confirm
 * button checks the input lengths, starts the matching background request and closes at once; the
 * result is toasted and reported to OnListener when it arrives. Back press and outside touch
 * cannot cancel it.
 */
package com.zalmelix.gamebox.dialog;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.BindResult;
import com.zalmelix.gamebox.domain.CancelBind;
import com.zalmelix.gamebox.domain.YzmResult;
import com.zalmelix.gamebox.network.GetDataImpl;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.util.MyApplication;
import com.zalmelix.gamebox.util.Util;
import com.zalmelix.gamebox.view.CountdownView;

import okhttp3.Request;

/**
 * 手机绑定/解绑弹窗
 */
public class PhoneDialog extends BaseDialogFragment.Builder<BaseDialogFragment.Builder> implements View.OnClickListener {
    private ImageView ivClose;
    private TextView tvTitle;
    private EditText etPhone, etVerify;
    private CountdownView btnVerify;
    private TextView btnConfirm;
    private OnListener mListener;
    /**
     * Mode values compared against type; public so callers can refer to them.
     */
    public static int BINDING = 1;//绑定手机
    public static int UNBINDING = 2;//解绑手机
    /**
     * Stays BINDING unless setPhoneNumber is called.
     */
    private int type = BINDING;

    public PhoneDialog(FragmentActivity thisContext) {
        super(thisContext);
        setContentView(R.layout.dialog_phone_bind);
        tvTitle = findViewById(R.id.tv_title);
        etPhone = findViewById(R.id.et_phone);
        etVerify = findViewById(R.id.et_verify);
        btnVerify = findViewById(R.id.btn_verify);
        btnConfirm = findViewById(R.id.btn_confirm);
        ivClose = findViewById(R.id.iv_close);
        btnVerify.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        setCancelable(false);
    }

    /**
     * Call before showing the dialog when the account already has a number; it switches the dialog
     * to unbinding mode.
     */
    public PhoneDialog setPhoneNumber(String phoneNumber) {
        etPhone.setText(phoneNumber);
        etPhone.setFocusable(false);
        tvTitle.setText("解绑手机");
        btnConfirm.setText("解绑");
        type = UNBINDING;
        return this;
    }

    public PhoneDialog setOnListener(OnListener onListener) {
        mListener = onListener;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //获取验证码
            case R.id.btn_verify:
                if (type == BINDING) {
                    // In binding mode the number is read from the field when the button is
                    // pressed, and its length is not checked here.
                    getBindVerifyCode(etPhone.getText().toString());

                } else {
                    getUnbindVerifyCode();
                }
                break;
            //绑定解绑
            case R.id.btn_confirm:
                // Both checks apply in either mode. Example: "13800000000" has 11 characters and
                // passes, but a code "12345" has 5 and fails, so return leaves the dialog open.
                if (etPhone.getText().toString().length() != 11) {
                    Util.toast(getContext(), "手机号码格式不正确");
                    return;
                }
                if (etVerify.getText().toString().length() != 6) {
                    Util.toast(getContext(), "验证码格式不正确");
                    return;
                }
                if (type == BINDING) {
                    bind(etPhone.getText().toString(), etVerify.getText().toString());
                } else {
                    unbind(etVerify.getText().toString());
                }
                // The dialog closes right after the request starts; the request keeps running, and
                // its result is handled in the callbacks below.
                dismiss();
                break;
            default:
                // The close icon takes this branch.
                dismiss();
        }
    }

    /**
     * 解绑手机获取验证码
     */
    private void getUnbindVerifyCode() {
        // Sends the fixed argument "7" and no number. The response message is toasted whether or
        // not the request succeeded.
        NetWork.getInstance().requestYzmbindUrl("7", new OkHttpClientManager.ResultCallback<YzmResult>() {

            @Override
            public void onError(Request request, Exception e) {
                // Each failure path calls btnVerify.resetState(); on success the button is left as
                // it is.
                btnVerify.resetState();
            }

            @Override
            public void onResponse(YzmResult response) {
                if (response == null) {
                    btnVerify.resetState();
                    return;
                }
                Util.toast(getContext(), response.getB());
                // Here only a getA() other than "1" counts as a failure.
                if (!"1".equals(response.getA())) {
                    btnVerify.resetState();
                }
            }
        });
    }

    /**
     * 绑定手机获取验证码
     */
    private void getBindVerifyCode(String myphonenumber) {
        // Sends the typed number with the fixed argument "1". Unlike the unbind request, a message
        // is toasted only on failure.
        NetWork.getInstance().requestYzmUrl(myphonenumber, "1", new OkHttpClientManager.ResultCallback<YzmResult>() {
            @Override
            public void onError(Request request, Exception e) {
                btnVerify.resetState();
            }

            @Override
            public void onResponse(YzmResult response) {
                if (response == null) {
                    btnVerify.resetState();
                    return;
                }
                if (!"1".equals(response.getA())) {
                    Util.toast(getContext(), response.getB());
                    btnVerify.resetState();
                }
            }
        });
    }

    /**
     * 绑定
     */
    private void bind(String phone, String verifyCode) {
        new AsyncTask<Void, Void, BindResult>() {
            @Override
            protected BindResult doInBackground(Void... voids) {
                // Sends the current user id from MyApplication.id along with the number and the
                // code.
                return GetDataImpl.getInstance(getContext()).getBindingUrl(MyApplication.id, phone, verifyCode);
            }

            @Override
            protected void onPostExecute(BindResult bindResult) {
                super.onPostExecute(bindResult);
                // A null result ends silently, with no toast and no listener call.
                if (bindResult == null) {
                    return;
                }
                // The listener is called for any non-null result after its message is toasted,
                // without checking getA().
                Util.toast(getContext(), bindResult.getB());
                if (mListener != null) {
                    mListener.onConfirm();
                }
            }
        }.execute();
    }

    /**
     * 解绑
     */
    private void unbind(String verifyCode) {
        new AsyncTask<Void, Void, CancelBind>() {
            @Override
            protected CancelBind doInBackground(Void... voids) {
                // Only the code is sent; no user id or number is passed.
                return GetDataImpl.getInstance(getContext()).getcancelBindingUrl(verifyCode);
            }

            @Override
            protected void onPostExecute(CancelBind bindResult) {
                super.onPostExecute(bindResult);
                if (bindResult == null) {
                    return;
                }
                Util.toast(getContext(), bindResult.getB());
                if (mListener != null) {
                    mListener.onConfirm();
                }
            }
        }.execute();
    }

    public interface OnListener {
        void onConfirm();
    }
}
