/*
 * Logs in with a username and password, and links to registration, password reset and the two
 * agreements. The login itself is handed to RegisterFragment.login with the success text "登录成功".
 * Registration is started for a result, so a completed registration also closes this screen.
 */
package com.zalmelix.gamebox.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.fragment.RegisterFragment;
import com.zalmelix.gamebox.network.HttpUrl;
import com.zalmelix.gamebox.util.Util;

/**
 * Account login; the request and the saved state are RegisterFragment's login after register.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText etUsername, etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initTitle("登录");
        etUsername = findViewById(R.id.et_username);
        etPassword = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget).setOnClickListener(this);
        findViewById(R.id.tv_user).setOnClickListener(this);
        findViewById(R.id.tv_privacy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // The username is trimmed but the password is not, so spaces count as part of the
                // password.
                String username = etUsername.getText().toString().trim();
                String password = etPassword.getText().toString();
                // Both fields must be non-empty. Otherwise a toast is shown and no request is
                // made.
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                    Util.toast(this, "请输入账号和密码");
                    return;
                }
                RegisterFragment.login(this, username, password, "登录成功");
                break;
            case R.id.tv_register:
                // Request code 1 is used, but onActivityResult acts on the result code alone.
                startActivityForResult(new Intent(this, RegisterActivity.class), 1);
                break;
            case R.id.tv_forget:
                Util.skip(this, ForgetPwdActivity.class);
                break;
            case R.id.tv_user:
                Util.openWeb(this, "用户协议", HttpUrl.agreement_url);
                break;
            case R.id.tv_privacy:
                Util.openWeb(this, "隐私协议", HttpUrl.privacy_url);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Registering also logs in (RegisterFragment answers 200).
        if (resultCode == 200) {
            // Any other result, such as backing out of registration, leaves the login screen open.
            finish();
        }
    }
}
