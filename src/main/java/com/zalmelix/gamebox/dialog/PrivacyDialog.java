/*
 * Asks the user to accept the privacy terms before continuing. Leaving or agreeing closes the
 * dialog and reports to OnListener through onFinish or onConfirm. The user-agreement and privacy
 * links open web pages and leave the dialog open. Back press and outside touch cannot close it, so
 * the user must choose one of the two buttons.
 */
package com.zalmelix.gamebox.dialog;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.network.HttpUrl;
import com.zalmelix.gamebox.util.Util;

/**
 * 隐私提示弹窗
 */
public class PrivacyDialog extends BaseDialogFragment.Builder<BaseDialogFragment.Builder> implements View.OnClickListener {

    /**
     * The outer two views close the dialog, and the inner two open the agreement pages while it
     * stays up.
     */
    private TextView tvOut, tvKnow, tvUser, tvPrivacy;
    private OnListener mListener;

    public PrivacyDialog(FragmentActivity thisContext) {
        super(thisContext);
        setContentView(R.layout.dialog_privacy);
        tvOut = findViewById(R.id.tv_out);
        tvKnow = findViewById(R.id.tv_know);
        tvUser = findViewById(R.id.tv_user);
        tvPrivacy = findViewById(R.id.tv_privacy);
        tvOut.setOnClickListener(this);
        tvKnow.setOnClickListener(this);
        tvUser.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);
        setCancelable(false);
    }

    public PrivacyDialog setListener(OnListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_out:
                // dismiss comes before the callback, so the listener runs with the dialog already
                // closing.
                dismiss();
                if (mListener != null) {
                    mListener.onFinish();
                }
                break;
            case R.id.tv_know:
                dismiss();
                if (mListener != null) {
                    mListener.onConfirm();
                }
                break;
            case R.id.tv_user:
                // Opens the page at HttpUrl.agreement_url with its title, without dismissing, so
                // the user returns to the same prompt.
                Util.openWeb(getContext(), "用户协议", HttpUrl.agreement_url);
                break;
            case R.id.tv_privacy:
                Util.openWeb(getContext(), "隐私协议", HttpUrl.privacy_url);
                break;
        }
    }

    public interface OnListener {
        void onConfirm();

        void onFinish();
    }
}
