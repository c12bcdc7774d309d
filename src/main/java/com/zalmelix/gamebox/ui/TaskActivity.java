/*
 * Menu of task categories that opens the matching task screen for the clicked view.
 */
package com.zalmelix.gamebox.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gyf.barlibrary.ImmersionBar;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.util.Util;
import com.zalmelix.gamebox.view.Navigation;

public class TaskActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        initView();
        // Transparent status bar with light rather than dark status icons.
        ImmersionBar.with(this).statusBarColor(R.color.common_transparent).statusBarDarkFont(false).init();
    }

    private void initView() {
        Navigation navigation = findViewById(R.id.navigation);
        navigation.setFinish(this);

    }

    @Override
    public void onClick(View v) {
        // The intent is built up front but started only for cl_daily and cl_new, which open
        // TaskClassifyActivity with taskType 1 and 2. cl_sign and cl_game go through Util.skip to
        // QianDaoActivity and TaskTryActivity, and any other id does nothing.
        Intent intent = new Intent(this, TaskClassifyActivity.class);
        switch (v.getId()) {
            case R.id.cl_daily:
                intent.putExtra("taskType", 1);
                startActivity(intent);
                break;
            case R.id.cl_sign:
                Util.skip(this, QianDaoActivity.class);
                break;
            case R.id.cl_game:
                Util.skip(this, TaskTryActivity.class);
                break;
            case R.id.cl_new:
                intent.putExtra("taskType", 2);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
