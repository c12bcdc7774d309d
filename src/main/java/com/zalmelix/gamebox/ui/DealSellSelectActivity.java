/*
 * Runs a two-step picker for selling an account: the user first chooses a game from a server list,
 * then chooses one xiaohao of that game, and the screen returns both choices to the activity that
 * started it. Both steps live in one layout, and showViews swaps which half is visible. The two
 * adapters wrap the mDataGame and mDataXiaohao lists, which the network callbacks fill in place.
 * The game click stores gameGid, gameName and gamePic, which both the xiaohao request and the
 * second step's header read. The xiaohao click keeps xiaohaoId and xiaohaoName, and these decide
 * whether the confirm button responds.
 */
package com.zalmelix.gamebox.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.adapter.DealSellGameAdapter;
import com.zalmelix.gamebox.adapter.DealsellXiaohaoAdapter;
import com.zalmelix.gamebox.domain.DealsellGame;
import com.zalmelix.gamebox.domain.DealsellXiaohao;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.util.APPUtil;
import com.zalmelix.gamebox.util.LogUtils;
import com.zalmelix.gamebox.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class DealSellSelectActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Extra keys under which onClick puts the chosen game and xiaohao into the result intent.
	 */
	public static final String GAME_ID = "gameid";
	public static final String GAME_NAME = "gamename";
	public static final String XIAOHAO_ID = "xiaohaoid";
	public static final String XIAOHAO_NAME = "xiaohaoname";

	/**
	 * Modes passed to showViews; any value other than TYPE_GAME shows the xiaohao step.
	 */
	private static final int TYPE_GAME = 1;
	private static final int TYPE_XIAO = 2;

	private TextView activityTitle;
	private ImageView imageLeft;

	private LinearLayout layoutGame;
	private DealSellGameAdapter adapterGame;
	private List<DealsellGame.ListsBean> mDataGame;
	private RecyclerView recyclerViewGameSelect;

	private LinearLayout layoutXiaohao;
	private DealsellXiaohaoAdapter adapterXiaohao;
	private List<DealsellXiaohao.ListsBean> mDataXiaohao;
	private RecyclerView recyclerViewXiaohaoSelect;
	private ImageView imageGame;
	private TextView textGame;
	private Button btnSure;

	/**
	 * The empty string marks that no xiaohao is chosen, so the equals checks in the xiaohao click
	 * handler start from a non-null value.
	 */
	private String xiaohaoId = "";
	private String xiaohaoName = "";

	/**
	 * Set by the game click before the second step is shown; showViews reads gamePic and gameName,
	 * and the confirm result carries gameGid and gameName.
	 */
	private String gameGid;
	private String gameName;
	private String gamePic;

	/**
	 * Uses startActivityForResult, so the caller's reqCode comes back with result code 611 on back
	 * or 612 with extras on confirm.
	 */
	public static void startSelf(Activity act, int reqCode) {

		Intent intent = new Intent(act.getApplicationContext(), DealSellSelectActivity.class);
		act.startActivityForResult(intent, reqCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deal_sell_select);
		APPUtil.settoolbar(this.getWindow(), this);

		// The lists must exist before initViews, because each adapter is built around its list
		// instance and the request callbacks add to that same instance before calling
		// notifyDataSetChanged.
		mDataGame = new ArrayList<>();
		mDataXiaohao = new ArrayList<>();
		initViews();
		showViews(TYPE_GAME);
		requestGame();
	}

	private void initViews() {

		// bar
		activityTitle = findViewById(R.id.toolbar_title);
		imageLeft = findViewById(R.id.toolbar_image_left);
		imageLeft.setOnClickListener(this);

		// game select
		layoutGame = findViewById(R.id.layout_game_select);
		adapterGame = new DealSellGameAdapter(R.layout.item_deal_sell_game, mDataGame);
		adapterGame.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

				// These fields are stored before showViews(TYPE_XIAO) runs, because that call
				// loads gamePic and shows gameName in the header.
				gameGid = mDataGame.get(position).getGid();
				gameName = mDataGame.get(position).getGamename();
				gamePic = mDataGame.get(position).getPic();
				requestXiaohao(gameGid);
				showViews(TYPE_XIAO);
			}
		});
		recyclerViewGameSelect = findViewById(R.id.recycler_game_select);
		recyclerViewGameSelect.setLayoutManager(new LinearLayoutManager(this));
		recyclerViewGameSelect.setAdapter(adapterGame);

		// xiaohao select
		layoutXiaohao = findViewById(R.id.layout_xiaohao_select);
		adapterXiaohao = new DealsellXiaohaoAdapter(R.layout.item_deal_sell_xiaohao, mDataXiaohao);
		adapterXiaohao.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

				// Tapping the selected row again clears the choice. For example, with xiaohaoId
				// "7", tapping the row with id "7" resets both fields to "", while tapping the row
				// with id "9" selects "9" and its nickname.
				String itemXiaohaoId = mDataXiaohao.get(position).getXiaohao_id();
				if (xiaohaoId.equals(itemXiaohaoId)) {
					xiaohaoId = "";
					xiaohaoName = "";
				} else {
					xiaohaoId = itemXiaohaoId;
					xiaohaoName = mDataXiaohao.get(position).getNickname();
				}
				// The adapter is given the new id, or "" for none, and redrawn so it can mark the
				// checked row.
				adapterXiaohao.setCheckXiaohao(xiaohaoId);
				adapterXiaohao.notifyDataSetChanged();
				// With no choice, the confirm button loses its click listener and is tinted gray,
				// so a result cannot be returned without a xiaohao.
				if (xiaohaoId.equals("")) {
					btnSure.setOnClickListener(null);
					btnSure.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.common_line_gray_1)));
				} else {
					btnSure.setOnClickListener(DealSellSelectActivity.this);
					btnSure.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
				}
			}
		});
		recyclerViewXiaohaoSelect = findViewById(R.id.recycler_xiaohao_select);
		recyclerViewXiaohaoSelect.setLayoutManager(new LinearLayoutManager(this));
		recyclerViewXiaohaoSelect.setAdapter(adapterXiaohao);
		imageGame = findViewById(R.id.image_game);
		textGame = findViewById(R.id.text_game);
		btnSure = findViewById(R.id.btn_sure);
	}

	/**
	 * Toggles between the two halves of the layout and sets the toolbar title for the step shown.
	 */
	private void showViews(int type) {

		if (type == TYPE_GAME) {

			activityTitle.setText("选择游戏");

			layoutGame.setVisibility(View.VISIBLE);
			layoutXiaohao.setVisibility(View.GONE);

		} else {

			activityTitle.setText("我要卖号");

			layoutGame.setVisibility(View.GONE);
			layoutXiaohao.setVisibility(View.VISIBLE);

			Glide.with(this).load(gamePic).apply(new RequestOptions().error(R.mipmap.no_png).placeholder(R.mipmap.no_png)).into(imageGame);
			textGame.setText(gameName);

			// Entering the xiaohao step always starts with the confirm button gray and inactive
			// until a row is picked.
			btnSure.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.common_line_gray_1)));
			btnSure.setOnClickListener(null);
		}
	}

	private void requestGame() {

		NetWork.getInstance().requestDealsellGame(MyApplication.id, new OkHttpClientManager.ResultCallback<DealsellGame>() {
			@Override
			public void onError(Request request, Exception e) {

				LogUtils.e(e.getMessage());
			}

			@Override
			public void onResponse(DealsellGame game) {

				// Server items are appended to the list the adapter already holds, and then the
				// adapter is told to redraw.
				mDataGame.addAll(game.getC());
				adapterGame.notifyDataSetChanged();
			}
		});
	}

	private void requestXiaohao(String gid) {

		NetWork.getInstance().requestDealsellXiaohao(MyApplication.id, gid, MyApplication.username, new OkHttpClientManager.ResultCallback<DealsellXiaohao>() {
			@Override
			public void onError(Request request, Exception e) {

				LogUtils.e(e.getMessage());
			}

			@Override
			public void onResponse(DealsellXiaohao xiaohao) {

				mDataXiaohao.addAll(xiaohao.getC());
				adapterXiaohao.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.toolbar_image_left:

				// Back ends the screen with result code 611 and no intent, so the caller receives
				// no extras.
				setResult(611);
				finish();
				break;
			case R.id.btn_sure:

				// The result carries the stored game fields and the current xiaohao choice under
				// the public keys, returned with result code 612.
				Intent intent = new Intent();
				intent.putExtra(GAME_ID, gameGid);
				intent.putExtra(GAME_NAME, gameName);

				intent.putExtra(XIAOHAO_ID, xiaohaoId);
				intent.putExtra(XIAOHAO_NAME, xiaohaoName);

				setResult(612, intent);
				finish();
				break;
		}
	}
}
