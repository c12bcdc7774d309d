/*
 * Shows a full-width confirm dialog with no title bar that displays an earning from the arguments,
 * requests a verification code, and passes the entered code to a listener. Both sending and
 * confirming require the agreement checkbox to be ticked. Sending fires the network request and
 * immediately starts a 60-second countdown that locks the send button and shows the seconds left,
 * then restores the button. Confirming needs at least four characters and leaves dismissal to the
 * listener. Cancel only dismisses.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.ABCResult;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.util.MyApplication;
import com.zalmelix.gamebox.util.Util;

import okhttp3.Request;

public class DialogDealSellSure extends DialogFragment implements View.OnClickListener {

    /**
     * Key for the int earning. A missing key leaves earning at 0.
     */
    public static final String TAG_EARNING = "EARNING";

    /**
     * Created once in onCreate and started by each accepted send click. From the first tick to the
     * finish the send button cannot be clicked, which keeps the countdown from restarting while it
     * runs.
     */
    private BtnSendTimer mBtnSendTimer;

    private Button btnCancel;
    private Button btnSure;
    private Button btnSend;
    private TextView textEarning;
    private EditText editYzm;
    private CheckBox checkKnow;

    private int earning = 0;
    private OnSellListener listener;

    public static DialogDealSellSure showDialog(FragmentTransaction fragmentTransaction, Bundle arguments) {
        DialogDealSellSure dialogDealSellSure = generateInstance(arguments);
        dialogDealSellSure.show(fragmentTransaction, DialogDealSellSure.class.getName());
        return dialogDealSellSure;
    }

    public static DialogDealSellSure generateInstance(Bundle arguments) {
        DialogDealSellSure dialogDealSellSure = new DialogDealSellSure();
        dialogDealSellSure.setArguments(arguments);
        return dialogDealSellSure;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            earning = arguments.getInt(TAG_EARNING);
        }
        // 60000 ms in 1000 ms steps gives about one tick per second for a minute.
        mBtnSendTimer = new BtnSendTimer(60000, 1000);//60秒
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_dealsell_sure, container, false);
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
        // With earning 30, the number 30 is filled into the %d of the fixed sentence.
        textEarning.setText(String.format("本次出售可得%d平台币",earning));
        btnSend = view.findViewById(R.id.btn_send);
        btnSend.setOnClickListener(this);
        btnCancel = view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
        btnSure = view.findViewById(R.id.btn_sure);
        btnSure.setOnClickListener(this);
        editYzm = view.findViewById(R.id.edit_yzm);
        checkKnow = view.findViewById(R.id.check_know);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                if (checkKnow.isChecked()) {
                    // The request and the countdown start together, so the button stays locked for
                    // the full minute even when the request fails.
                    getYZM();
                    mBtnSendTimer.start();
                } else {
                    Util.toast(getContext(), "请先同意卖家须知");
                }
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_sure:
                // Length is checked before the checkbox, so a three-character code gets the length
                // toast even when the box is unticked, while four or more characters move on to
                // the box check.
                if (editYzm.getText().length() < 4) {
                    Util.toast(getContext(), "请填写正确的验证码");
                } else {
                    if (checkKnow.isChecked()) {
                        // The dialog stays open afterwards; the listener decides when to dismiss
                        // it. A dialog the system made again has no listener.
                        if (listener != null) {
                            listener.onSell(editYzm.getText().toString());
                        }
                    } else {
                        Util.toast(getContext(), "请先同意卖家须知");
                    }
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
            // The timer keeps running after the fragment leaves its activity. getResources throws
            // when the fragment is not attached, so the UI update is skipped then.
            if (getActivity() == null) {
                return;
            }

            btnSend.setClickable(false);
            btnSend.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.common_line_gray_1)));
            // Integer division truncates, so 59400 ms left shows 59.
            btnSend.setText(String.format("%d秒", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            if (getActivity() == null) {
                return;
            }

            btnSend.setClickable(true);
            btnSend.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
            btnSend.setText("发送验证码");
        }
    }

    private void getYZM() {
        // The callbacks toast through the application context, so messages can still appear after
        // this dialog is gone.
        NetWork.getInstance().requestDealsellYZM(MyApplication.id, new OkHttpClientManager.ResultCallback<ABCResult>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(MyApplication.getContext(), "验证码发送失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(ABCResult response) {
                // Only a getA() equal to "error" produces a toast, with getB() as its text. Any
                // other result shows nothing.
                if (response.getA().equals("error")) {
                    Toast.makeText(MyApplication.getContext(), response.getB(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Call this on the instance that showDialog returns. onSell receives the code exactly as
     * typed.
     */
    public void setListener(OnSellListener listener) {
        this.listener = listener;
    }

    public interface OnSellListener {
        void onSell(String content);
    }

}
