/*
 * Gives the app's dialogs a window without a title and offers a builder for simple dialogs. The
 * builder inflates a content layout, lets callers set texts and click handlers on its views by id,
 * and builds one BaseDialog on the first create or show, with a transparent, wrap-content window.
 * Click handlers receive the dialog, which exists by the time a shown view is clicked.
 */
package com.zalmelix.gamebox.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Base of the app's dialogs. Subclasses set their content in onCreate; simple dialogs are made
 * with {@link Builder} (content layout, texts and click handlers by view id).
 */
public class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context) {
        this(context, 0);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Window features must be requested before any content is set, which is why this runs in
        // the constructor.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public interface OnClickListener<V extends View> {
        void onClick(BaseDialog dialog, V view);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder> {

        private final Context mContext;
        private View mContentView;
        private BaseDialog mDialog;
        private boolean mCancelable = true;

        public Builder(Context context) {
            mContext = context;
        }

        public B setContentView(int layoutId) {
            // Inflating against a throwaway FrameLayout without attaching it lets the layout's own
            // width and height attributes be read. This must be called before findViewById,
            // setText or setOnClickListener, which otherwise dereference a null view.
            mContentView = LayoutInflater.from(mContext).inflate(layoutId, new FrameLayout(mContext), false);
            return (B) this;
        }

        public <V extends View> V findViewById(int id) {
            return mContentView.findViewById(id);
        }

        /**
         * The view with this id must be a TextView, or the cast fails.
         */
        public B setText(int id, CharSequence text) {
            ((TextView) findViewById(id)).setText(text);
            return (B) this;
        }

        public B setOnClickListener(int id, OnClickListener<? extends View> listener) {
            // mDialog is read when the click happens, not now, so handlers set before create still
            // receive the built dialog.
            findViewById(id).setOnClickListener(v -> ((OnClickListener<View>) listener).onClick(mDialog, v));
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return (B) this;
        }

        protected boolean isCancelable() {
            return mCancelable;
        }

        /**
         * Creates the dialog once: transparent window, content at its own size, centred.
         */
        protected BaseDialog create() {
            // Later calls return the same dialog, so a setCancelable made after the first create
            // has no effect on it.
            if (mDialog == null) {
                mDialog = new BaseDialog(mContext);
                mDialog.setContentView(mContentView);
                mDialog.setCancelable(mCancelable);
                Window window = mDialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return mDialog;
        }

        public BaseDialog show() {
            BaseDialog dialog = create();
            dialog.show();
            return dialog;
        }

        public BaseDialog getDialog() {
            return mDialog;
        }

        public Context getContext() {
            return mContext;
        }

        public View getContentView() {
            return mContentView;
        }

        public boolean isShowing() {
            return mDialog != null && mDialog.isShowing();
        }

        public void dismiss() {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }
    }
}
