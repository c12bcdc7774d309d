/*
 * A comment box that slides up from the bottom, full width. It sends the trimmed text in the
 * background and then closes the host screen. onCreateDialog reads gid, id and ish5 from the
 * fragment arguments, builds the dialog and wires the send button. A click hands the text to
 * GetDataImpl, picking the H5 or regular send call by ish5. The server's message is then shown as
 * a toast and the host activity is finished. The arguments have to be in place before the dialog
 * is created, because the background task reads the fields they fill.
 */
package com.zalmelix.gamebox.view;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.WriteCommentResult;
import com.zalmelix.gamebox.network.GetDataImpl;
import com.zalmelix.gamebox.util.Util;

public class DialogWriteComments extends DialogFragment implements View.OnClickListener {

    private Dialog dialog;
    private Context context;
    private EditText etContent;
    private Button btnSend;
    private String gid;
    private String id;
    /**
     * Stays false when there is no arguments bundle, which routes the send to the regular call
     * rather than the H5 one.
     */
    private boolean ish5 = false;
    private View view;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no arguments, gid and id stay null and are passed to the send call as they are.
        Bundle bundle = getArguments();
        if (bundle != null) {
            gid = bundle.getString("gid");
            id = bundle.getString("id");
            ish5 = bundle.getBoolean("ish5");
        }
        // Kept in a field because the background task and onPostExecute use it after this method
        // returns.
        context = getActivity();
        dialog = new Dialog(getActivity(),R.style.style_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.comment_dialog_layout);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Bottom gravity plus MATCH_PARENT width anchors the dialog as a full-width strip at the
        // bottom of the screen.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        // Must come after setContentView, since initView looks up the button and text field inside
        // the dialog's content.
        initView();
        return dialog;
    }

    private void initView() {
        btnSend = dialog.findViewById(R.id.dialog_btn_comment);
        btnSend.setOnClickListener(this);
        etContent = dialog.findViewById(R.id.dialog_comment_et);
    }

    @Override
    public void onClick(View v) {
        sendComments();
    }

    private void sendComments() {
        // Trimming makes whitespace-only input count as empty, so it gets the empty-content toast
        // and no request is sent.
        final String text = etContent.getText().toString().trim();
        if ("".equals(text)) {
            Util.toast(getContext(), "文章内容不能为空");
        } else {
            new AsyncTask<Void, Void, WriteCommentResult>() {
                @Override
                protected WriteCommentResult doInBackground(Void... params) {
                    // Both branches pass the same four values; ish5 only decides which GetDataImpl
                    // method builds and sends the request.
                    if (ish5) {
                        return GetDataImpl.getInstance(context).H5sendCommentUrl(ish5, gid, id, text);
                    } else {
                        return GetDataImpl.getInstance(context).sendCommentUrl(ish5, gid, id, text);
                    }
                }

                @Override
                protected void onPostExecute(WriteCommentResult writeCommentResult) {
                    super.onPostExecute(writeCommentResult);
                    // onPostExecute runs on the main thread. It shows the server message and
                    // finishes the whole host activity, not just this dialog, unless the user
                    // has left it already.
                    Util.toast(context, writeCommentResult.getB());
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }.execute();
        }
    }
}
