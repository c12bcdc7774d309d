/*
 * Shows a vertical timeline of server openings for one type, where each timeline row carries its
 * own two-column grid of games. getInstance stores the type, initView binds the outer list to the
 * shared data list, and initData requests page 1. A successful response is appended to data, the
 * list is redrawn, and move scrolls to the first entry whose code is "1". Tapping a game in any
 * row opens it through Util.skipGame.
 */
package com.zalmelix.gamebox.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.ServiceListResult;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.util.Util;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class ServiceOpenFragment extends BaseLazyLoadFragment {
	private LinearLayoutManager linearLayoutManager;
	private RecyclerView rv;
	private TimeLineAdapter adapter;
	/**
	 * Backing list handed to the outer adapter; getData appends to it and move scans it.
	 */
	private List<ServiceListResult.Server> data = new ArrayList<>();
	/**
	 * Index of the first entry with code "1", read by the delayed scroll in move.
	 */
	private int nowtime = 0;
	private int type;

	public static ServiceOpenFragment getInstance(int type) {
		ServiceOpenFragment fragment = new ServiceOpenFragment();
		fragment.setType(type);
		return fragment;
	}

	private void setType(int type) {
		this.type = type;
	}

	@Override
	protected void initView() {
		rv = (RecyclerView) findViewById(R.id.rv);
		linearLayoutManager = new LinearLayoutManager(getAttachActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		rv.setLayoutManager(linearLayoutManager);
		adapter = new TimeLineAdapter(data);
		rv.setAdapter(adapter);
		// setEmptyView with a layout id inflates into the bound RecyclerView, so binding must
		// happen before the next line.
		adapter.bindToRecyclerView(rv);
		adapter.setEmptyView(R.layout.layout_empty);

	}

	@Override
	protected void initData() {
		// 首次请求数据
		getData(1);
	}

	/**
	 * Scans from index 0 and stops at the first match, so with codes "0","0","1","1" nowtime
	 * becomes 2; if none match, no scroll is scheduled.
	 */
	public void move() {
		for (int i = 0; i < data.size(); i++) {
			if ("1".equals(data.get(i).getCode())) {

				nowtime = i;
				// The lambda reads nowtime when it runs one second later, not when it is posted.
				rv.postDelayed(() ->
						rv.scrollToPosition(nowtime), 1000);
				break;
			}
		}
	}

	private void getData(int page) {

		NetWork.getInstance().getServiceList(page, type, new OkHttpClientManager.ResultCallback<ServiceListResult>() {
			@Override
			public void onError(Request request, Exception e) {
				e.printStackTrace();

			}

			@Override
			public void onResponse(ServiceListResult response) {
				// A null or empty response leaves the list unchanged and skips the scroll.
				if (response == null || response.getServer().size() == 0) {

					return;
				}
				data.addAll(response.getServer());
				adapter.notifyDataSetChanged();
				move();
			}

		});

	}


	@Override
	protected int getLayoutId() {
		return R.layout.fragment_service_open;
	}


	private class TimeLineAdapter extends BaseQuickAdapter<ServiceListResult.Server, BaseViewHolder> {

		public TimeLineAdapter(List<ServiceListResult.Server> list) {
			super(R.layout.item_timeline, list);
		}

		@Override
		protected void convert(BaseViewHolder helper, ServiceListResult.Server item) {
			helper.setText(R.id.tv_time, item.getStartTime());
			// Each bind creates a new inner adapter and grid manager for that row's games.
			GameBeanAdapter gameBeanAdapter = new GameBeanAdapter(item.getGame());
			RecyclerView rv = helper.getView(R.id.rv);
			rv.setAdapter(gameBeanAdapter);
			rv.setLayoutManager(new GridLayoutManager(mContext, 2));
			gameBeanAdapter.setOnItemClickListener((adapter, view, position) -> {
				// position indexes this row's game list; an h5 value of "1" passes true.
				Util.skipGame(mContext, item.getGame().get(position).getGid(), "1".equals(item.getGame().get(position).getH5()));
			});

		}
	}


	private class GameBeanAdapter extends BaseQuickAdapter<ServiceListResult.Server.Game, BaseViewHolder> {


		public GameBeanAdapter(List<ServiceListResult.Server.Game> list) {
			super(R.layout.service_game_item, list);

		}

		@Override
		protected void convert(BaseViewHolder helper, ServiceListResult.Server.Game item) {
			helper.setText(R.id.tv_game_name, item.getGamename())
					.setText(R.id.game_intro, item.getServername());
			Glide.with(mContext)
					.load(item.getPic1())
					.apply(new RequestOptions()
							.placeholder(R.mipmap.no_png)
							.error(R.mipmap.no_png)
					).into((ImageView) helper.getView(R.id.game_item_sdv));
		}
	}


}
