/*
 * Asks the user to confirm or cancel a message set with setText, given either as a string or as a
 * string resource id. Because mAutoDismiss starts true, a click on either button dismisses the
 * dialog first. It then reports to the listener, passing the dialog from getDialog().
 */
package com.zalmelix.gamebox.dialog;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.zalmelix.gamebox.R;

public class ConfirmDialog extends BaseDialogFragment.Builder<BaseDialogFragment.Builder> implements View.OnClickListener {

    private boolean mAutoDismiss = true;
    private OnListener mListener;
    private TextView tvContent;
    private TextView tvConfirm;
    private TextView tvCancel;

    public ConfirmDialog(FragmentActivity activity) {

        super(activity);
        setContentView(R.layout.dialog_confirm);

        tvContent = findViewById(R.id.tv_content);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvCancel = findViewById(R.id.tv_cancel);

        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    public ConfirmDialog setListener(OnListener l) {

        mListener = l;
        return this;
    }

    public ConfirmDialog setText(String s) {

        tvContent.setText(s);
        return this;
    }

    /**
     * This overload takes a string resource id, which the TextView resolves to text.
     */
    public ConfirmDialog setText(int id) {

        tvContent.setText(id);
        return this;
    }

    @Override
    public void onClick(View v) {

        if (mAutoDismiss) dismiss();

        switch (v.getId()) {

            case R.id.tv_cancel:
                // The listener is optional; with none set, a click only dismisses.
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
                break;
            case R.id.tv_confirm:
                if (mListener != null) {
                    mListener.onConfirm(getDialog());
                }
                break;
        }
    }

    public interface OnListener {

        void onCancel(BaseDialog dialog);

        void onConfirm(BaseDialog dialog);
    }
}
