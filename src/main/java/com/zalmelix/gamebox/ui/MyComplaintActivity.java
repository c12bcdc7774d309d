/*
 * Lists the user's complaints together with the support reply, fetching one page at a time as the
 * list scrolls. pagecode is raised before each load-more request and lowered again if that request
 * fails. isOver stops further requests once the server reports the last page. Each page's rows are
 * appended to `datas`, the list the inner adapter was built on.
 */
package com.zalmelix.gamebox.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.MyComplaintResult;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class MyComplaintActivity extends AppCompatActivity {
    private ImageView back;
    private RecyclerView complaint_list;
    private ListAdapter adapter;
    private int pagecode=1;
    private List<MyComplaintResult.ListsBean> datas=new ArrayList<>();
    /**
     * Set once the last page arrives and never cleared, so no load-more request is sent after that
     * for the life of this screen.
     */
    private boolean isOver=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_complaint);
        ImmersionBar.with(this).statusBarColor(R.color.common_white).init();
        initview();
        getdata();
    }
    public void initview(){
        back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        complaint_list=findViewById(R.id.complaint_list);
        complaint_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        adapter=new ListAdapter(datas);
        complaint_list.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (isOver){
                    return;
                }
                // The page number moves on before the request, for example from 1 to 2, so that
                // onError can step it back to the failed page.
                pagecode=pagecode+1;
                getdata();
            }
        },complaint_list);
    }
    /**
     * Errors end the load as failed, so the user can retry the page; null responses leave the
     * adapter in its loading state, because neither loadMoreFail nor loadMoreComplete is called.
     */
    public void getdata(){
        NetWork.getInstance().getMyComplaintDatas(pagecode+"", new OkHttpClientManager.ResultCallback<MyComplaintResult>() {
            @Override
            public void onError(Request request, Exception e) {
                // The failed page is asked for again when the user retries.
                pagecode--;
                adapter.loadMoreFail();
            }

            @Override
            public void onResponse(MyComplaintResult response) {
                if (response==null){

                }else{
                    // A page with no rows adds nothing and calls none of the load-more methods.
                    if (response.getLists()!=null&&response.getLists().size()!=0){
                        datas.addAll(response.getLists());
                        adapter.notifyDataSetChanged();
                        adapter.loadMoreComplete();
                        // The end is found by equal page numbers, for example now_page 3 and
                        // total_page 3. loadMoreComplete runs first, and loadMoreEnd then switches
                        // the footer to its no-more-data state.
                        if (response.getNow_page()==response.getTotal_page()){
                            isOver=true;
                            adapter.loadMoreEnd();
                        }
                    }
                }
            }
        });
    }
    class ListAdapter extends BaseQuickAdapter<MyComplaintResult.ListsBean,BaseViewHolder> {

        public ListAdapter(List<MyComplaintResult.ListsBean> data) {
            super(R.layout.my_complaint_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyComplaintResult.ListsBean item) {
            // Each text gets a fixed label in front, so a field that is null shows as the label
            // followed by "null".
            helper.setText(R.id.problem,"用户问题描述:"+item.getDescription());
            helper.setText(R.id.result,"客服反馈:"+item.getRemarks());
            helper.setText(R.id.gamename,"游戏名:"+item.getGamename());
            helper.setText(R.id.start_time,"时间:"+item.getAddtime());
        }
    }
}
