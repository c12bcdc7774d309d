/*
 * Asks for a game name in a dialog set not cancelable, so it closes only through its confirm or
 * close buttons. Each of these reports to the listener and then dismisses.
 */
package com.zalmelix.gamebox.dialog;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.zalmelix.gamebox.R;

/**
 * 游戏搜索Dialog
 */

public class GameSearchDialog extends BaseDialogFragment.Builder<BaseDialogFragment.Builder> implements View.OnClickListener {

    private EditText editText;
    private OnListener listener;

    /**
     * The listener is called without a null check, so it must not be null.
     */
    public GameSearchDialog(FragmentActivity activity, OnListener listener) {
        super(activity);
        setContentView(R.layout.dialog_game_input);
        editText = findViewById(R.id.et_name);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);

        setCancelable(false);
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_confirm) {
            String text = editText.getText().toString();

            // Confirm with an empty box calls neither callback but still closes the dialog.
            if (text.length() > 0) listener.onConfirm(text);
        } else listener.onCancel();

        dismiss();
    }

    public interface OnListener {
        void onConfirm(String name);

        void onCancel();
    }
}
