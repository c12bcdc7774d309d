/*
 * Callbacks a pager sends when a page is released, a page is selected and setup is complete.
 */
package com.zalmelix.gamebox.ui.video;

import android.view.View;

interface OnViewPagerListener {
	void onPageRelease(boolean isNext,int position ,View view);
	void onPageSelected(int position, boolean isBottom, View view);
	void onInitComplete(View view);

}
