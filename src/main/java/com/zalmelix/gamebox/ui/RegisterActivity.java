/*
 * Hosts RegisterFragment in the body container under a register title, with the shared toolbar
 * styling applied.
 */
package com.zalmelix.gamebox.ui;

import android.os.Bundle;

import com.gyf.barlibrary.ImmersionBar;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.fragment.RegisterFragment;
import com.zalmelix.gamebox.util.APPUtil;

public class RegisterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initTitle("注册");
        APPUtil.settoolbar(getWindow(),this);
        initView();
    }

    private void initView() {
        RegisterFragment registerFragment = new RegisterFragment();
        // replace rather than add, so a recreated activity ends up with a single registration
        // fragment in body.
        getSupportFragmentManager().beginTransaction().replace(R.id.body,registerFragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases this activity's ImmersionBar state after the base teardown.
        ImmersionBar.with(this).destroy();
    }
}
