/*
 * Shows a builder's dialog through a DialogFragment on the activity's support fragment manager.
 * The builder's show creates the dialog, wraps it in a new fragment with the builder's cancelable
 * setting, and shows it with the builder's class name as tag; dismiss goes through that fragment
 * when one exists.
 */
package com.zalmelix.gamebox.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

/**
 * DialogFragment that shows a {@link BaseDialog}, so builder dialogs survive with the activity's
 * fragment manager.
 */
public class BaseDialogFragment extends DialogFragment {

    private BaseDialog mDialog;

    public BaseDialogFragment() {
    }

    /**
     * Holds the already built dialog that onCreateDialog hands back.
     */
    public BaseDialogFragment(BaseDialog dialog) {
        mDialog = dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (mDialog == null) {
            // Recreated by the system without its builder: nothing to show.
            setShowsDialog(false);
            return super.onCreateDialog(savedInstanceState);
        }
        return mDialog;
    }

    @SuppressWarnings("unchecked")
    public static class Builder<B extends BaseDialogFragment.Builder> extends BaseDialog.Builder<B> {

        private final FragmentActivity mActivity;
        private BaseDialogFragment mFragment;

        public Builder(FragmentActivity activity) {
            super(activity);
            mActivity = activity;
        }

        protected FragmentActivity getActivity() {
            return mActivity;
        }

        @Override
        public BaseDialog show() {
            BaseDialog dialog = create();
            mFragment = new BaseDialogFragment(dialog);
            mFragment.setCancelable(isCancelable());
            // Each show makes a new fragment, and mFragment keeps only the latest one.
            mFragment.show(mActivity.getSupportFragmentManager(), getClass().getName());
            return dialog;
        }

        @Override
        public void dismiss() {
            if (mFragment != null) {
                // Allows state loss, so dismissing after the activity has saved its state does not
                // throw.
                mFragment.dismissAllowingStateLoss();
            } else {
                super.dismiss();
            }
        }
    }
}
