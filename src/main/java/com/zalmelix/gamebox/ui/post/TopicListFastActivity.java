/*
 * A screen listing every post topic as wrapping chips. initView builds the flexbox list, then
 * starts one network request whose results are appended to a list the adapter shares. Tapping a
 * chip opens the topic screen and passes the tapped topic along.
 */
package com.zalmelix.gamebox.ui.post;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.ui.BaseFastActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class TopicListFastActivity extends BaseFastActivity {

	private RecyclerView	rv;
	private TopicListAdapter adapter;
	/**
	 * The adapter holds this same list object, so adding to it and then calling
	 * notifyDataSetChanged is enough to refresh the screen.
	 */
	private List<TopicResult.CBean> data = new ArrayList<>();

	@Override protected int getLayoutId() {
		return R.layout.topic_list_activity;
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitle("大家都在聊");
	}

	@Override protected void initView() {
		rv = findViewById(R.id.rv);
		// ROW direction with FLEX_START packs the chips left to right and wraps them onto new
		// lines.
		FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(mContext);
		layoutManager.setFlexDirection(FlexDirection.ROW);
		layoutManager.setJustifyContent(JustifyContent.FLEX_START);
		adapter = new TopicListAdapter(data);
		rv.setLayoutManager(layoutManager);
		rv.setAdapter(adapter);
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// The topic is passed whole under the "data" key, which is the same key the post
				// list uses.
				startActivity(new Intent(mContext, PostTopicFastActivity.class).putExtra("data", data.get(position)));
			}
		});
		// The request starts only after the adapter exists, because both callbacks use it.
		getData();
	}

	private void getData() {
		NetWork.getInstance().getPostTopicList(new OkHttpClientManager.ResultCallback<TopicResult>() {
			@Override public void onError(Request request, Exception e) {
				// A network error only marks load-more as failed; the list stays as it was.
				adapter.loadMoreFail();
			}

			@Override public void onResponse(TopicResult response) {
				// A response with neither a topic list nor a message changes nothing on screen.
				if (response != null && response.getC() != null) {
					data.addAll(response.getC());
					adapter.notifyDataSetChanged();
				} else if(response != null && response.getB()!=null){
					toast(response.getB());
				}
			}
		});
	}

	/**
	 * Uses the edit_topic_item layout and puts each title into its tv_time view.
	 */
	class TopicListAdapter extends BaseQuickAdapter<TopicResult.CBean, BaseViewHolder> {

		public TopicListAdapter(List<TopicResult.CBean> data) {
			super(R.layout.edit_topic_item, data);
		}

		@Override protected void convert(BaseViewHolder helper, TopicResult.CBean item) {
			helper.setText(R.id.tv_time, item.getTitle());
		}
	}
}
