/*
 * Collects comment text in a dialog that is set not cancelable, so only the confirm button or the
 * close view ends it. The listener receives the text only when it is not empty.
 */
package com.zalmelix.gamebox.dialog;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.util.Util;

public class CommentDialog extends BaseDialogFragment.Builder<BaseDialogFragment.Builder> implements View.OnClickListener {

    private OnListener mListener;
    private EditText etInput;
    private TextView btnConfirm;
    private View viewClose;

    public CommentDialog(FragmentActivity activity) {

        super(activity);
        setContentView(R.layout.dialog_comment);

        etInput = findViewById(R.id.et_input);
        btnConfirm = findViewById(R.id.btn_confirm);
        viewClose = findViewById(R.id.view_close);

        btnConfirm.setOnClickListener(this);
        viewClose.setOnClickListener(this);

        setCancelable(false);
    }

    public CommentDialog setListener(OnListener l) {

        mListener = l;
        return this;
    }

    @Override
    public void onClick(View v) {

        // Every click closes the dialog before the check, so an empty entry shows its toast after
        // the dialog is gone.
        dismiss();

        if (v.getId() == R.id.btn_confirm) {

            // Only a zero-length entry is rejected; spaces alone count as a comment.
            if (etInput.getText().toString().length() == 0) {
                Util.toast(getContext(), "评论不能为空");
                return;
            }

            if (mListener != null) {
                mListener.onConfirm(etInput.getText().toString());
            }
        }
    }

    public interface OnListener {

        void onConfirm(String content);
    }
}
