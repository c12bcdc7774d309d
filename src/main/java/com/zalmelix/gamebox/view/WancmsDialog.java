/*
 * An AlertDialog with two buttons that forwards both clicks to a ClickListenerInterface. The
 * constructor stores the shown text and a mode. In onCreate, mode 1 shows the text with a copy
 * button, and mode 2 shows an input field with a modify button. Any other mode keeps the layout's
 * own visibility and button label. setClicklistener must be called before the user taps, because
 * the click handler calls the listener without a null check. The dialog never dismisses itself, so
 * the listener has to do that.
 */
package com.zalmelix.gamebox.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmelix.gamebox.R;

/**
 * 自定义绑定dialog
 */
public class WancmsDialog extends AlertDialog{
    private Context context;
    private ClickListenerInterface clickListenerInterface;
    /**
     * Static, so it is shared across all instances and reassigned on each hintKeyboard call.
     */
    private static InputMethodManager inputMethodManager;
    private String pwd;
    private EditText editText;
    private String giftMa;
    private int type ;

    public interface ClickListenerInterface {
        void doBind(String pwd);
        void doCancel();
    }

    public WancmsDialog(Context context, String giftMa, int type) {
        super(context);
        this.context = context;
        this.giftMa = giftMa;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this stays ahead of
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.gift_dialog, null);
        setContentView(view);
        TextView textView = view.findViewById(R.id.dialog_tv_text);
        textView.setText(giftMa);
        editText = view.findViewById(R.id.dialog_et);
        Button ignore = view.findViewById(R.id.dialog_btn_ignore);
        Button nolonger = view.findViewById(R.id.dialog_btn_nolonger);
        ignore.setOnClickListener(new clickListener());
        nolonger.setOnClickListener(new clickListener());
       switch (type){
           case 1 ://复制
                editText.setVisibility(View.GONE);
                nolonger.setText("复制");
                textView.setVisibility(View.VISIBLE);
               break;
           case 2 ://修改
               nolonger.setText("修改");
               textView.setVisibility(View.GONE);
               editText.setVisibility(View.VISIBLE);
               break;
       }
    }

    public void hintKeyboard() {
        //拿到InputMethodManager
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This toggles rather than strictly hides, so it flips whatever keyboard state is current.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);//切换软键盘
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * Each button gets its own instance, and both route by view id to the dialog's single
     * listener.
     */
    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.dialog_btn_ignore) {
                clickListenerInterface.doCancel();
            }
            if (id == R.id.dialog_btn_nolonger) {
                // In mode 1 the input field is hidden, yet its current text is still what doBind
                // receives.
                clickListenerInterface.doBind(editText.getText().toString());
            }

        }
    }


}
