/*
 * Hosts BookGameFragment, the new-game booking list, as the only content under the 新游预约 title.
 */
package com.zalmelix.gamebox.ui;

import android.os.Bundle;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.fragment.BookGameFragment;

/**
 * 新游预约: the booking list on its own screen.
 */
public class BookGameFastActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        initTitle("新游预约");
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new BookGameFragment()).commit();
    }
}
