/*
 * Shows a full-width confirm dialog with no title bar that has an earning from the arguments, a
 * send-code button with a 60-second countdown, and a confirm button that hands the entered text to
 * a listener. Sending is not gated by the agreement checkbox, but confirming is. The checkbox
 * listener recolours the send button and toggles whether confirm is clickable, and onClick checks
 * the box again. The countdown is cancelled in onDestroy, so its ticks stop with the fragment.
 * Cancel dismisses, and confirm leaves dismissal to the listener.
 */
package com.zalmelix.gamebox.fragment;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.ABCResult;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.util.MyApplication;

import okhttp3.Request;

public class DialogRecycleSure extends DialogFragment implements View.OnClickListener {

    /**
     * Read with getInt, so a missing key leaves earning at 0.
     */
    public static final String TAG_EARNING = "EARNING";

    private BtnSendTimer mBtnSendTimer;

    private Button btnCancel;
    private Button btnSure;
    private Button btnSend;
    private TextView textEarning;
    private EditText editYzm;
    private CheckBox checkKnow;

    private int earning = 0;
    private OnSellListener listener;

    public static DialogRecycleSure showDialog(FragmentTransaction fragmentTransaction, Bundle arguments) {
        DialogRecycleSure dialogRecycleSure = generateInstance(arguments);
        dialogRecycleSure.show(fragmentTransaction, DialogRecycleSure.class.getName());
        return dialogRecycleSure;
    }

    public static DialogRecycleSure generateInstance(Bundle arguments) {
        DialogRecycleSure dialogRecycleSure = new DialogRecycleSure();
        dialogRecycleSure.setArguments(arguments);
        return dialogRecycleSure;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            earning = arguments.getInt(TAG_EARNING);
        }
        // Runs 60000 ms with a tick every 1000 ms and is cancelled in onDestroy.
        mBtnSendTimer = new BtnSendTimer(60000, 1000);//60秒
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_recycle_sure, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        getDialog().getWindow().setLayout(metrics.widthPixels, getDialog().getWindow().getAttributes().height);
    }

    private void initViews(View view) {
        textEarning = view.findViewById(R.id.text_earning);
        textEarning.setText(String.format("本次出售可得%d平台币", earning));
        btnSend = view.findViewById(R.id.btn_send);
        btnSend.setOnClickListener(this);
        btnCancel = view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
        btnSure = view.findViewById(R.id.btn_sure);
        btnSure.setOnClickListener(this);
        editYzm = view.findViewById(R.id.edit_yzm);
        checkKnow = view.findViewById(R.id.check_know);
        // Until the box first changes, btnSure keeps the clickable state that setOnClickListener
        // gave it, which is why onClick tests the box as well. The send tint set here is replaced
        // by each countdown tick and by onFinish, and onFinish sets the primary colour whatever
        // the box state.
        checkKnow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btnSend.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                    btnSure.setClickable(true);
                } else {
                    btnSend.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.common_line_gray_1)));
                    btnSure.setClickable(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                // The countdown starts without waiting for the request, so it runs its full minute
                // even if sending fails. The button becomes unclickable from the first tick.
                getYZM();
                mBtnSendTimer.start();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_sure:
                // An unticked box only shows a toast and never reaches the listener.
                if (checkKnow.isChecked()) {
                    // Any entered text is passed on, including empty text. A dialog the system
                    // made again has no listener.
                    if (listener != null) {
                        listener.onSell(editYzm.getText().toString());
                    }
                } else {
                    Toast.makeText(getContext(), "请同意卖家须知", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    class BtnSendTimer extends CountDownTimer {
        public BtnSendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks arrive about once a second. Because onDestroy cancels the timer, no further
            // ticks reach these views after the fragment is destroyed.
            btnSend.setClickable(false);
            btnSend.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.common_line_gray_1)));
            // Integer division truncates, so 12999 ms left shows 12.
            btnSend.setText(String.format("%d秒", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            btnSend.setClickable(true);
            btnSend.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
            btnSend.setText("发送验证码");
        }
    }

    private void getYZM() {
        // Makes the same requestDealsellYZM call as DialogDealSellSure. Toasts use the application
        // context, so they can appear after the dialog has closed.
        NetWork.getInstance().requestDealsellYZM(MyApplication.id, new OkHttpClientManager.ResultCallback<ABCResult>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(MyApplication.getContext(), "验证码发送失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(ABCResult response) {
                // Only a getA() equal to "error" shows getB() as a toast. Other results pass
                // silently.
                if (response.getA().equals("error")) {
                    Toast.makeText(MyApplication.getContext(), response.getB(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Call this on the instance returned by showDialog. onSell gets the typed text unchanged.
     */
    public void setListener(OnSellListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops the pending ticks, which call getResources on this fragment.
        mBtnSendTimer.cancel();
        super.onDestroy();
    }

    public interface OnSellListener {
        void onSell(String content);
    }

}
