/*
 * A small two-button dialog, built on the app's dialog builder, with a report button and a cancel
 * button. Either button first dismisses the dialog and then tells the optional listener which
 * button was pressed. setType can relabel the report button as a delete action.
 */
package com.zalmelix.gamebox.ui.post;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.dialog.BaseDialog;
import com.zalmelix.gamebox.dialog.BaseDialogFragment;

public class ReportDialog extends BaseDialogFragment.Builder<BaseDialogFragment.Builder> implements View.OnClickListener {

    /**
     * setContentView must run before findViewById, or the two buttons would not be found.
     */
    public ReportDialog(FragmentActivity activity) {
        super(activity);
        setContentView(R.layout.report_dialog);
        tvReport = findViewById(R.id.tv_report);
        tvCancel = findViewById(R.id.tv_cancel);
        tvReport.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    /**
     * setType only checks for DIALOG_DELETE; any other value keeps the label from the layout.
     */
    public static final int DIALOG_REPORT = 0;
    public static final int DIALOG_DELETE = 1;

    private TextView tvReport;
    private TextView tvCancel;

    /**
     * When no listener is set, both buttons just dismiss the dialog.
     */
    private ReportDialog.OnListener mListener;

    public interface OnListener {
        void onReport(BaseDialog dialog);

        void onCancel(BaseDialog dialog);
    }

    public ReportDialog setListener(ReportDialog.OnListener listener) {
        mListener = listener;
        return this;
    }

    public ReportDialog setType(int type) {
        if (type == DIALOG_DELETE) {
            tvReport.setText("删除");
        }
        return this;
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_report:
                // The dialog is dismissed before the callback runs, so the listener gets a dialog
                // that has already been closed.
                dismiss();
                if (mListener != null) {
                    mListener.onReport(getDialog());
                }
                break;
            case R.id.tv_cancel:
                dismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }

                break;
            default:
                break;
        }
    }
}
