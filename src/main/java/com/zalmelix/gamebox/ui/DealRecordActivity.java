/*
 * Shows the trade history as four tabs (all, purchased, on sale, sold) over a ViewPager.
 * initTablayoutData builds the title list and a DealRecordFragment for each type, and each
 * fragment receives its type code in its arguments. initViews then hands both lists to one adapter
 * and binds the tabs to the pager. The two lists must stay the same length and order, because tab
 * i is titled from tabTitleList and shows fragmentList entry i.
 */
package com.zalmelix.gamebox.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.fragment.DealRecordFragment;
import com.zalmelix.gamebox.util.APPUtil;
import com.zalmelix.gamebox.util.CommonFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/*
    交易记录Activity
 */
public class DealRecordActivity extends BaseActivity implements View.OnClickListener {

    //交易记录的四种类型
    public static final int DEAL_ALL = 0;
    public static final int DEAL_PURCHASE = 1;
    public static final int DEAL_SELLING = 2;
    public static final int DEAL_SELLOUT = 3;
    private int[] types = { DEAL_ALL,  DEAL_PURCHASE,  DEAL_SELLING,  DEAL_SELLOUT};


    private TabLayout tabLayout;
    private ViewPager viewPager;

    private List<String> tabTitleList;
    private List<Fragment> fragmentList;
    private TextView activityTitle;
    private ImageView imageLeft;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_record);
        APPUtil.settoolbar(getWindow(), this);
        initTablayoutData();
        initViews();
    }
    private void initTablayoutData() {
        tabTitleList = new ArrayList<>();
        tabTitleList.add("全部");
        tabTitleList.add("已购买");
        tabTitleList.add("出售中");
        tabTitleList.add("已出售");

        fragmentList = new ArrayList<>();
        // The order matches tabTitleList, so "全部" shows DEAL_ALL and so on. Reordering one list
        // without the other mislabels the tabs.
        fragmentList.add(newDealRecordFragment(DEAL_ALL));
        fragmentList.add(newDealRecordFragment(DEAL_PURCHASE));
        fragmentList.add(newDealRecordFragment(DEAL_SELLING));
        fragmentList.add(newDealRecordFragment(DEAL_SELLOUT));

    }
    private DealRecordFragment newDealRecordFragment(int model) {
        DealRecordFragment fragment = new DealRecordFragment();
        Bundle bundle = new Bundle();
        // The type goes into the fragment's arguments Bundle, which the fragment manager keeps
        // when it recreates the fragment.
        bundle.putInt("model", model);
        fragment.setArguments(bundle);
        return fragment;
    }
    private void initViews() {
        activityTitle = findViewById(R.id.toolbar_title);
        activityTitle.setText("交易记录");
        imageLeft = findViewById(R.id.toolbar_image_left);
        imageLeft.setOnClickListener(this);

        tabLayout = findViewById(R.id.tab_layout_deal_record);
        tabLayout.setSelectedTabIndicatorHeight(3);   //设置选中条高度为三个像素点
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(DealRecordActivity.this, R.color.colorPrimary));     //设置选中条颜色

        viewPager = findViewById(R.id.view_pager_deal_record);
        viewPager.setAdapter(new CommonFragmentAdapter<>(getSupportFragmentManager(), fragmentList, tabTitleList));
        // setupWithViewPager builds the tabs from the adapter's pages, so the adapter must be set
        // first.
        tabLayout.setupWithViewPager(viewPager);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_image_left:
                finish();
                break;
        }
    }
}
