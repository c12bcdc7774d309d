/*
 * Screen that only hosts a PostFragment: onCreate sets the layout, gives it a transparent status
 * bar with light icons and an empty title, and swaps the fragment into the ll_post container. Its
 * click handler does nothing.
 */
package com.zalmelix.gamebox.ui.post;

import android.os.Bundle;
import android.view.View;

import com.gyf.barlibrary.ImmersionBar;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.ui.BaseActivity;

public class PostActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        ImmersionBar.with(this).statusBarColor(R.color.common_transparent).statusBarDarkFont(false).init();
        initTitle("");
        initView();
    }

    private void initView() {
        PostFragment fragment = new PostFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_post, fragment).commit();
    }

    @Override
    public void onClick(View v) {

    }
}
