/*
 * A BaseFragmentAdapter filled at construction: each fragment is added in list order, then the
 * titles list is passed on, so titles line up with fragments by index.
 */
package com.zalmelix.gamebox.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zalmelix.gamebox.fragment.BaseFragmentAdapter;

import java.util.List;

public class CommonFragmentAdapter<T extends Fragment> extends BaseFragmentAdapter<T> {

    public CommonFragmentAdapter(FragmentManager fm, List<T> fragments, List<String> titles) {
        super(fm);
        for (T fragment : fragments) {
            addFragment(fragment);
        }
        setTitle(titles);
    }
}
