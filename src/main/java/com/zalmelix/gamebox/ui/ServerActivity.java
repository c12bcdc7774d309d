/*
 * Shows a static layout, and its only wiring connects the navigation bar's finish action to this
 * activity.
 */
package com.zalmelix.gamebox.ui;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.databinding.ActivityServerBinding;

public class ServerActivity extends BaseDataBindingActivity<ActivityServerBinding> {



    @Override
    protected void initView() {
        mBinding.navigation.setFinish(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_server;
    }

}
