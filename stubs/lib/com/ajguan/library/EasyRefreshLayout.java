// Stand-in for EasyRefreshLayout 1.3: pull-to-refresh on the support SwipeRefreshLayout; load-more is off (LoadModel.NONE).
package com.ajguan.library;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class EasyRefreshLayout extends SwipeRefreshLayout {

    public EasyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadMoreModel(LoadModel loadModel) {
    }

    public void addEasyEvent(EasyEvent event) {
        // onLoadMore is never called in this stub, unlike the library.
        setOnRefreshListener(event::onRefreshing);
    }

    public void refreshComplete() {
        setRefreshing(false);
    }

    public void loadMoreComplete() {
    }

    public interface EasyEvent {
        void onRefreshing();

        void onLoadMore();
    }
}
