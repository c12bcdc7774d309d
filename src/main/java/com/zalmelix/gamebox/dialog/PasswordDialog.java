/*
 * Collects an old password and a new one, requires each to have at least six characters, and hands
 * them to OnListener.onConfirm in that order. Back press and outside touch cannot cancel it.
 */
package com.zalmelix.gamebox.dialog;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.util.Util;

/**
 * 修改密码弹窗
 */
public class PasswordDialog extends BaseDialogFragment.Builder<BaseDialogFragment.Builder> implements View.OnClickListener {
    private ImageView ivClose;
    private TextView btnConfirm;
    private EditText etNew, etOld;
    private OnListener mListener;

    public PasswordDialog(FragmentActivity thisContext) {
        super(thisContext);
        setContentView(R.layout.dialog_password);
        etNew = findViewById(R.id.et_new);
        etOld = findViewById(R.id.et_old);
        ivClose = findViewById(R.id.iv_close);
        btnConfirm = findViewById(R.id.btn_confirm);
        ivClose.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        setCancelable(false);
    }

    public PasswordDialog setListener(OnListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            // Example: old "abc123" has 6 characters and new "abc12" has 5, so the check fails,
            // the toast shows, and return skips dismiss so both inputs stay for correction.
            if (etOld.getText().toString().length() < 6 || etNew.getText().toString().length() < 6) {
                Util.toast(getContext(), "密码长度不少于六位");
                return;
            }
            if (mListener != null) {
                mListener.onConfirm(etOld.getText().toString(), etNew.getText().toString());
            }
        }
        // Reached by the close icon and by a confirm that passed the length check.
        dismiss();
    }

    public interface OnListener {
        void onConfirm(String oldPassword, String newPassword);
    }
}
