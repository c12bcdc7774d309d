/*
 * A fragment that shows the name passed to getInstance in a single TextView.
 */
package com.zalmelix.gamebox.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.fragment.BaseFragment;

public class TestFragment extends BaseFragment {

    /**
     * The name goes into the arguments Bundle, which Android keeps when it recreates the fragment,
     * and initView reads it back from there.
     */
    public static TestFragment getInstance(String name){
        TestFragment fragment=new TestFragment();
        Bundle bundle=new Bundle();
        bundle.putString("name",name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the fragment_view field from BaseFragment, which initView reads, so initView must
        // run after this assignment.
        fragment_view = inflater.inflate(R.layout.fragment_test, null);

        initView();

        return fragment_view;
    }

    protected void initView() {
        String name=getArguments().getString("name");
        TextView tv=fragment_view.findViewById(R.id.tv);
        tv.setText(name);
    }
}
