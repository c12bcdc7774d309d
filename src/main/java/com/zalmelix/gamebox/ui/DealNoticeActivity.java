/*
 * Opens a static notice screen: startSelf launches it with a plain intent, and onCreate inflates
 * the layout and wires its navigation bar to this activity.
 */
package com.zalmelix.gamebox.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.view.Navigation;

public class DealNoticeActivity extends BaseActivity {
    /**
     * The intent carries no extras, so the screen shows only what its layout defines.
     */
    public static void startSelf(Context context){
        Intent intent=new Intent(context,DealNoticeActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_notice);
        initViews();
    }

    private void initViews() {
        Navigation navigation=findViewById(R.id.navigation);
        navigation.setFinish(this);
    }
}
