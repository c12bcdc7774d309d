/*
 * Hosts GameHallFragment under the 游戏大全 title and copies the launching intent's edition and
 * gametype extras into its arguments.
 */
package com.zalmelix.gamebox.ui;

import android.os.Bundle;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.fragment.GameHallFragment;

/**
 * 游戏大全: the game hall for extras "edition" and optional "gametype".
 */
public class AllGameActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        initTitle("游戏大全");
        Bundle args = new Bundle();
        args.putString("edition", getIntent().getStringExtra("edition"));
        // A missing extra is stored as null, so the fragment finds both keys in every case.
        args.putString("gametype", getIntent().getStringExtra("gametype"));
        GameHallFragment fragment = new GameHallFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
