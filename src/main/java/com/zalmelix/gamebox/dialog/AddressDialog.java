/*
 * Shows a name, phone and address form in a dialog built on BaseDialogFragment.Builder. The isEdit
 * flag picks between an editable form with a confirm button and a read-only view without one.
 * setText fills the fields, and setListener registers the receiver of the three values once
 * confirm passes its checks.
 */
package com.zalmelix.gamebox.dialog;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.util.Util;

public class AddressDialog extends BaseDialogFragment.Builder<BaseDialogFragment.Builder> implements View.OnClickListener {

    private OnListener mListener;
    private EditText etName;
    private EditText etPhone;
    private EditText etAddress;

    public AddressDialog(FragmentActivity activity, boolean isEdit) {

        super(activity);

        setContentView(R.layout.dialog_address);

        etName = findViewById(R.id.et_name);
        etPhone = findViewById(R.id.et_phone);
        etAddress = findViewById(R.id.et_address);

        TextView tvConfirm = findViewById(R.id.tv_confirm);
        // In read-only mode the confirm button is gone, so the close icon is the only control
        // left.
        tvConfirm.setVisibility(isEdit? View.VISIBLE : View.GONE);
        tvConfirm.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);

        //只读情况处理
        if (!isEdit) {
            findViewById(R.id.line1).setVisibility(View.GONE);
            findViewById(R.id.line2).setVisibility(View.GONE);
            findViewById(R.id.line3).setVisibility(View.GONE);

            etName.setFocusable(false);
            etPhone.setFocusable(false);
            etAddress.setFocusable(false);
        }
    }

    public AddressDialog setListener(OnListener l) {

        mListener = l;
        return this;
    }

    /**
     * Each value goes into the first field that is still empty, in the order name, phone, address.
     * setText("Li", "138", "Road 1") on a blank form fills all three, but if name is already set,
     * "Li" lands in phone. An empty value leaves its field blank, so the next value targets the
     * same field.
     */
    public AddressDialog setText(String... s) {

        //填充数据
        for (String val : s) {

            if (TextUtils.isEmpty(etName.getText())) etName.setText(val);
            else if (TextUtils.isEmpty(etPhone.getText())) etPhone.setText(val);
            else if (TextUtils.isEmpty(etAddress.getText())) etAddress.setText(val);
        }
        return this;
    }


    @Override
    public void onClick(View v) {

        // Any click closes the dialog first, so when a field is blank the toast appears after the
        // form has already gone.
        dismiss();
        if (v.getId() == R.id.tv_confirm) {

            if (TextUtils.isEmpty(etName.getText())) {
                Util.toast(getActivity(), "请填写姓名");
                return;
            }
            if (TextUtils.isEmpty(etPhone.getText())) {
                Util.toast(getActivity(), "请填写手机号");
                return;
            }
            if (TextUtils.isEmpty(etAddress.getText())) {
                Util.toast(getActivity(), "请填写地址");
                return;
            }
            if (mListener != null) {
                mListener.onConfirm(etName.getText().toString(),
                        etPhone.getText().toString(),
                        etAddress.getText().toString());
            }
        }
    }

    public interface OnListener {

        void onConfirm(String name, String phone, String address);
    }
}
