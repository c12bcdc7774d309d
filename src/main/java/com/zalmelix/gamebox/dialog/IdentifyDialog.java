/*
 * Shows a real-name form with a name field and an ID-number field, checks the ID number on
 * confirm, and hands both values to the caller's OnListener. When setIdentified(true) is called,
 * it instead loads the stored record in the background, fills and locks both fields, and hides the
 * confirm button and its two divider views, so the dialog only displays data. Back press and
 * outside touch cannot close it; only the close icon or a confirm that passes the check does.
 */
package com.zalmelix.gamebox.dialog;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.CheckResult;
import com.zalmelix.gamebox.network.GetDataImpl;
import com.zalmelix.gamebox.util.IDCardValidate;
import com.zalmelix.gamebox.util.MyApplication;
import com.zalmelix.gamebox.util.Util;

import java.text.ParseException;

/**
 * 实名认证弹窗
 */
public class IdentifyDialog extends BaseDialogFragment.Builder<BaseDialogFragment.Builder> implements View.OnClickListener {
    private ImageView ivClose;
    private TextView btnConfirm;
    private EditText etName, etID;
    private OnListener mListener;

    public IdentifyDialog(FragmentActivity thisContext) {
        super(thisContext);
        setContentView(R.layout.dialog_identify);
        etName = findViewById(R.id.et_name);
        etID = findViewById(R.id.et_id);
        btnConfirm = findViewById(R.id.btn_confirm);
        ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        setCancelable(false);
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public IdentifyDialog setListener(OnListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Passing false changes nothing, so the form stays editable as built.
     */
    public IdentifyDialog setIdentified(boolean isIdentified) {
        if (isIdentified) {
            getData();
            btnConfirm.setVisibility(View.GONE);
            getContentView().findViewById(R.id.line1).setVisibility(View.GONE);
            getContentView().findViewById(R.id.line2).setVisibility(View.GONE);
        }
        return this;
    }

    private void getData() {
        new AsyncTask<Void, Void, CheckResult>() {
            @Override
            protected CheckResult doInBackground(Void... voids) {
                // Runs off the main thread; MyApplication.id selects whose record is fetched.
                return GetDataImpl.getInstance(getContext()).getAuthentication(MyApplication.id);
            }

            @Override
            protected void onPostExecute(CheckResult checkResult) {
                super.onPostExecute(checkResult);
                // A null result, such as from a failed request, leaves both fields empty and
                // editable.
                if (checkResult == null) {
                    return;
                }
                // Fields are filled only when getA() is "1"; making them unfocusable stops the
                // loaded values from being edited.
                if ("1".equals(checkResult.getA())) {
                    etName.setText(checkResult.getC().getRealname());
                    etID.setText(checkResult.getC().getId_card());
                    etName.setFocusable(false);
                    etID.setFocusable(false);
                }
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            String IDCard = etID.getText().toString();
            String result = null;
            try {
                // The validator returns an empty string for an accepted number and a message
                // otherwise; on a message it is toasted and return keeps the dialog open. The name
                // field is not checked.
                result = IDCardValidate.IDCardValidate(IDCard);
                if (!result.equals("")) {
                    Util.toast(getContext(), result);
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                return;
            }
            if (mListener != null) {
                mListener.onConfirm(etName.getText().toString(), etID.getText().toString());
            }
        }
        // Reached by the close icon and by a confirm whose ID number passed the check.
        dismiss();
    }

    public interface OnListener {
        void onConfirm(String name, String idCard);
    }
}
