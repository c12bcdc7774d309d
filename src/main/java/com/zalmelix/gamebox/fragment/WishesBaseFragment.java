/*
 * Base class for fragments that give a layout id through setLayout and bind their views in
 * dealView. onCreateView inflates that layout, keeps the root in mView and then calls dealView, so
 * findViewById works from dealView onward. onAttach stores the host as both mContext and
 * mActivity.
 */
package com.zalmelix.gamebox.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class WishesBaseFragment extends BaseFragment {

    protected final static String TAG = "BaseFragment";
    protected FragmentActivity mActivity;
    protected Context mContext;
    public String SUCCEED = "1";
    public String BT = "0";
    public Activity context;
    public View fragment_view;

    public String discount = "1";
    public static String H5 = "3";

    protected abstract void dealView(View view);

    protected abstract int setLayout();

    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (container != null) {
            mContext = container.getContext();
        }
        mView = inflater.inflate(setLayout(), container, false);
        dealView(mView);
        return mView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns null for an id of -1 without looking it up; any other id is searched under mView,
     * which is set only once onCreateView has inflated the layout.
     */
    protected <V extends View> V findViewById(int paramId) {
        if (paramId == -1) {
            return null;
        }
        return mView.findViewById(paramId);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The cast requires the host to be a FragmentActivity; attaching to any other context
        // throws ClassCastException.
        mActivity = (FragmentActivity) activity;
        mContext = activity;
    }

}
