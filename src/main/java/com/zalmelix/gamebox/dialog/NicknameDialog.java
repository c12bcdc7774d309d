/*
 * Collects a new nickname and passes it to OnListener.onConfirm. The close icon and the confirm
 * button share one click handler, and back press or an outside touch cannot cancel the dialog.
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
 * 修改昵称弹窗
 */
public class NicknameDialog extends BaseDialogFragment.Builder<BaseDialogFragment.Builder> implements View.OnClickListener {
    private ImageView ivClose;
    private TextView btnConfirm;
    private EditText etInput;
    private OnListener mListener;

    public NicknameDialog(FragmentActivity thisContext) {
        super(thisContext);
        setContentView(R.layout.dialog_nickname);
        etInput = findViewById(R.id.et_input);
        ivClose = findViewById(R.id.iv_close);
        btnConfirm = findViewById(R.id.btn_confirm);
        ivClose.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        setCancelable(false);
    }

    public NicknameDialog setListener(OnListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means every click closes the dialog, including a confirm with an empty
        // name, which only shows the toast afterwards.
        dismiss();
        if (v.getId() == R.id.btn_confirm) {
            // Only an empty string is rejected; a name made of spaces still reaches the listener.
            if (etInput.getText().toString().length() == 0) {
                Util.toast(getContext(), "昵称不能为空");
                return;
            }
            // Without a listener the entered name is discarded.
            if (mListener != null) {
                mListener.onConfirm(etInput.getText().toString());
            }
        }
    }

    public interface OnListener {
        void onConfirm(String nickname);
    }
}
