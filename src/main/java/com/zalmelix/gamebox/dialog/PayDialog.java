/*
 * Lets the user pick a payment method. Callers set the displayed price and item name through the
 * chained setters. Tapping either payment button closes the dialog and calls the matching
 * OnListener method.
 */
package com.zalmelix.gamebox.dialog;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zalmelix.gamebox.R;

/**
 * 支付弹窗
 */
public class PayDialog extends BaseDialogFragment.Builder<BaseDialogFragment.Builder> implements View.OnClickListener{

    private OnListener mListener;

    public PayDialog(FragmentActivity thisContext) {
        super(thisContext);
        setContentView(R.layout.dialog_pay);
        findViewById(R.id.btn_alipay).setOnClickListener(this);
        findViewById(R.id.btn_wechat).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    public PayDialog setListener(OnListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Both setters write straight into the layout's TextViews through the builder's setText, so
     * they can be called in any order after construction.
     */
    public PayDialog setPrice(String price) {
        setText(R.id.tv_price, price);
        return this;
    }

    public PayDialog setName(String name) {
        setText(R.id.tv_name, name);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Runs before the switch, so every click closes the dialog whether or not a listener is
        // set.
        dismiss();
        switch (v.getId()) {
            case R.id.btn_alipay:
                if (mListener != null) {
                    mListener.onAlipay();
                }
                break;
            case R.id.btn_wechat:
                if (mListener != null) {
                    mListener.onWechat();
                }
                break;
            // The close icon lands here and only closes the dialog.
            default:
                break;
        }
    }

    public interface OnListener {
        void onAlipay();
        void onWechat();
    }
}
