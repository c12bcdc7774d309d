/*
 * Registers a new account either with a phone number plus verification code (tab 0) or with a
 * plain username (tab 1), then logs the new account in. Tab selection and horizontal swipes switch
 * which inputs are visible and set isPhone, which decides both validation and the registration
 * request. onClick reads and checks the form into the fields username, verifyCode and password,
 * which the background requests then use. A successful registration calls the static login, which
 * records the credentials, fills the app-wide login fields and closes the host activity with
 * result 200.
 */
package com.zalmelix.gamebox.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.db.UserLoginInfoDao;
import com.zalmelix.gamebox.domain.RealLoginResult;
import com.zalmelix.gamebox.domain.RegisterResult;
import com.zalmelix.gamebox.domain.YzmResult;
import com.zalmelix.gamebox.network.GetDataImpl;
import com.zalmelix.gamebox.network.HttpUrl;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.util.APPUtil;
import com.zalmelix.gamebox.util.MyApplication;
import com.zalmelix.gamebox.util.Util;
import com.zalmelix.gamebox.view.CountdownView;

import okhttp3.Request;

public class RegisterFragment extends BaseLazyLoadFragment implements View.OnClickListener {

    private TabLayout tab;
    private EditText etPhone;
    private EditText etUsername;
    private LinearLayout llCode;
    private EditText etVerify;
    private CountdownView btnVerify;
    private EditText etPassword;
    private EditText etPasswordConfirm;
    private TextView btnConfirm;
    private AppCompatCheckBox checkbox;
    private TextView tvUser;
    private TextView tvPrivacy;
    /**
     * True while the phone tab is selected; chooses both the validation rules in onClick and
     * whether phoneRegister or normalRegister runs.
     */
    private boolean isPhone = true;
    /**
     * Filled by onClick just before a request starts; the AsyncTasks and the verification request
     * read these values later, not the text fields.
     */
    private String verifyCode;
    private String username;
    private String password;

    public RegisterFragment() {
    }

    @Override
    protected void initView() {
        tab = (TabLayout) findViewById(R.id.tab);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etUsername = (EditText) findViewById(R.id.et_username);
        llCode = (LinearLayout) findViewById(R.id.ll_code);
        etVerify = (EditText) findViewById(R.id.et_verify);
        btnVerify = (CountdownView) findViewById(R.id.btn_verify);
        etPassword = (EditText) findViewById(R.id.et_password);
        etPasswordConfirm = (EditText) findViewById(R.id.et_password_confirm);
        btnConfirm = (TextView) findViewById(R.id.btn_confirm);
        checkbox = (AppCompatCheckBox) findViewById(R.id.checkbox);
        tvUser = (TextView) findViewById(R.id.tv_user);
        tvPrivacy = (TextView) findViewById(R.id.tv_privacy);
        btnVerify.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        tvUser.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tabAt) {
                // Tab 0 shows the phone number and code row; any other tab shows the username
                // field and hides the code row.
                isPhone = tabAt.getPosition() == 0;
                if (isPhone) {
                    etPhone.setVisibility(View.VISIBLE);
                    etUsername.setVisibility(View.GONE);
                    llCode.setVisibility(View.VISIBLE);
                } else {
                    etPhone.setVisibility(View.GONE);
                    etUsername.setVisibility(View.VISIBLE);
                    llCode.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tabAt) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tabAt) {

            }
        });
        setSlide();
    }

    /**
     * Touch-down coordinates, compared with the lift position to detect a swipe.
     */
    private float x,y;
    private void setSlide() {
        // A swipe of more than 150 pixels to the right selects the phone tab and one of more than
        // 150 to the left selects the username tab; anything shorter does nothing. Returning true
        // consumes every touch so the gesture reaches ACTION_UP.
        getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x = event.getX();
                        y = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if(event.getX()-x>150){
                            tab.getTabAt(0).select();
                            etPhone.requestFocus();
                        }else if(x-event.getX()>150){
                            tab.getTabAt(1).select();
                            etUsername.requestFocus();
                        }
                        break;
                }
                return true;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register;
    }

    private void getVerifyCode() {
        // Requests a code for the phone number stored in username; the "4" is sent as given.
        NetWork.getInstance().requestYzmUrl(username, "4", new OkHttpClientManager.ResultCallback<YzmResult>() {
            @Override
            public void onError(Request request, Exception e) {
                // The countdown button is reset on a network error, a null response, or any status
                // other than "1", so only a "1" reply leaves it in its current state.
                btnVerify.resetState();
            }

            @Override
            public void onResponse(YzmResult response) {
                if (response == null) {
                    btnVerify.resetState();
                    return;
                }
                // The server message is shown whether the request succeeded or not.
                Util.toast(getAttachActivity(), response.getB());
                if (!"1".equals(response.getA())) {
                    btnVerify.resetState();
                }
            }
        });
    }

    private void normalRegister() {
        new AsyncTask<Void, Void, RegisterResult>() {
            @Override
            protected RegisterResult doInBackground(Void... params) {
                // Runs off the main thread; the result is read in onPostExecute, and a null result
                // ends silently with no message.
                return GetDataImpl.getInstance(getAttachActivity()).requestNormalRegisterUrl(username, password, APPUtil.getAgentId(getAttachActivity()));
            }

            @Override
            protected void onPostExecute(RegisterResult registerResult) {
                super.onPostExecute(registerResult);
                if (registerResult == null) {
                    return;
                }
                // This response type reports status as a number, so success is compared with 1
                // rather than with the string "1" used by the phone path.
                if (registerResult.getA() == 1) {
                    doLogin();
                } else {
                    Util.toast(getAttachActivity(), registerResult.getB());
                }
            }
        }.execute();
    }

    private void phoneRegister() {
        new AsyncTask<Void, Void, YzmResult>() {
            @Override
            protected YzmResult doInBackground(Void... params) {
                // Sends the phone number as the username, together with the code and password
                // checked in onClick.
                return GetDataImpl.getInstance(getAttachActivity()).requestPhoneResgisterUrl(username, verifyCode, password, APPUtil.getAgentId(getAttachActivity()));
            }

            @Override
            protected void onPostExecute(YzmResult registerResult) {
                super.onPostExecute(registerResult);
                if (registerResult == null) {
                    return;
                }
                if ("1".equals(registerResult.getA())) {
                    doLogin();
                } else {
                    Util.toast(getAttachActivity(), registerResult.getB());
                }
            }
        }.execute();
    }

    private void doLogin() {
        // Logs in with the same username and password just registered, showing the
        // registration-success message on completion.
        login(getAttachActivity(), username, password, "注册成功");
    }

    // Shared with LoginActivity: log in, remember the account, close the host.
    public static void login(Activity activity, String username, String password, String msg) {
        // Runs the login request in the background with the values captured when called, so later
        // edits to the form do not affect it.
        new AsyncTask<Void, Void, RealLoginResult>() {
            @Override
            protected RealLoginResult doInBackground(Void... params) {
                return GetDataImpl.getInstance(activity).requestLoginUrl(username, password, APPUtil.getAgentId(activity));
            }

            @Override
            protected void onPostExecute(RealLoginResult realLoginResult) {
                super.onPostExecute(realLoginResult);
                if (realLoginResult == null) {
                    return;
                }
                if ("1".equals(realLoginResult.getA())) {
                    // If the DAO reports the returned username as already stored, the entry under
                    // the entered name is deleted before saving again; otherwise the pair is
                    // simply saved.
                    if (!UserLoginInfoDao.getInstance(activity).findUserLoginInfoByName(realLoginResult.getC().getUsername())) {
                        UserLoginInfoDao.getInstance(activity).saveUserLoginInfo(username, password);
                    } else {
                        UserLoginInfoDao.getInstance(activity).deleteUserLoginByName(username);
                        UserLoginInfoDao.getInstance(activity).saveUserLoginInfo(username, password);
                    }
                    // App-wide login state is set before it is persisted, because saveLogin reads
                    // these static fields.
                    MyApplication.username = username;
                    MyApplication.id = realLoginResult.getC().getId();
                    MyApplication.isLogined = true;
                    MyApplication.role = realLoginResult.getC().getNicename();
                    Util.saveLogin(activity, "1", MyApplication.id, MyApplication.username, MyApplication.role, "");
                    Util.savePwd(activity, password);
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    // Result code 200 is what the host sees when login finishes successfully; on
                    // failure the host stays open and only the server message is shown.
                    activity.setResult(200);
                    activity.finish();
                } else {
                    Toast.makeText(activity, realLoginResult.getB(), Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Nothing is validated or sent until the agreement checkbox is ticked.
                if (checkbox.isChecked()) {
                    if (isPhone) {
                        username = etPhone.getText().toString();
                        // Phone numbers must be exactly 11 characters and codes exactly 6; only
                        // lengths are checked, not the characters.
                        if (username.length() != 11) {
                            Util.toast(getAttachActivity(), "请输入正确的手机号码");
                            return;
                        }
                        verifyCode = etVerify.getText().toString();
                        if (verifyCode.length() != 6) {
                            Util.toast(getAttachActivity(), "请输入正确的验证码");
                            return;
                        }
                    } else {
                        username = etUsername.getText().toString();
                        // Usernames need at least 6 characters; no upper limit or character check
                        // is applied here, despite the message text.
                        if (username.length() < 6) {
                            Util.toast(getAttachActivity(), "账号只能由6到12位英文或数字组成");
                            return;
                        }
                    }
                    password = etPassword.getText().toString();
                    // The password needs at least 6 characters and must match the confirmation
                    // exactly before either registration path starts.
                    if (password.length() < 6) {
                        Util.toast(getAttachActivity(), "密码只能由6到12位小写英文或数字组成");
                        return;
                    }
                    String confirm = etPasswordConfirm.getText().toString();
                    if (!password.equals(confirm)) {
                        Util.toast(getAttachActivity(), "请保证前后输入的密码一致");
                        return;
                    }
                    if (isPhone) {
                        phoneRegister();
                    } else {
                        normalRegister();
                    }
                } else {
                    Util.toast(getAttachActivity(), "请先同意用户协议及隐私协议");
                }
                break;
            case R.id.btn_verify:
                // The code button checks only the phone field, even while the username tab is
                // showing, and stores it in username for getVerifyCode.
                username = etPhone.getText().toString();
                if (username.length() != 11) {
                    Util.toast(getAttachActivity(), "请输入正确的手机号码");
                    return;
                }
                getVerifyCode();
                break;
            case R.id.tv_user:
                // Both agreement links open an in-app web page whose title and address come from
                // these arguments.
                Util.openWeb(getAttachActivity(), "用户协议", HttpUrl.agreement_url);
                break;
            case R.id.tv_privacy:
                Util.openWeb(getAttachActivity(), "隐私协议", HttpUrl.privacy_url);
                break;
        }
    }
}
