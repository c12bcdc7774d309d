/*
 * Base for the app's plain fragments: it keeps the hosting activity in a public field once
 * attached, and holds string codes that subclasses compare server values against.
 */
package com.zalmelix.gamebox.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    public  Activity context;
    public String SUCCEED = "1";
    public String BT = "0";
    public String  discount="1";
    public static String H5="3";
    public View fragment_view;




    public BaseFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity. Subclasses read context only after
        // attachment, because the field is null until then.
        this.context = (Activity) context;
    }
}
