package com.zalmelix.gamebox.util;

import android.support.v4.view.ViewPager;

/**
 * 只需重写关心的回调
 */
public class OnPagerChangeListenerImp extends ViewPager.SimpleOnPageChangeListener {
}
