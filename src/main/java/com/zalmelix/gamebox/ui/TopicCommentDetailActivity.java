/*
 * Shows a single topic comment with its author details and pages through the replies under it,
 * letting a logged-in user post a reply. onCreate reads the comment id (pid) and topicId from the
 * launching intent, binds the views and requests page 1; the adapter's load-more callback requests
 * later pages. Both ids default to empty, and while either is empty no request is made and the
 * reply box does nothing. Each successful response redraws the header and appends replies to the
 * comments list shared with the adapter.
 */
package com.zalmelix.gamebox.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.adapter.TopicSecondReplyAdapter;
import com.zalmelix.gamebox.dialog.CommentDialog;
import com.zalmelix.gamebox.domain.ABCResult;
import com.zalmelix.gamebox.domain.TopicCommentDetail;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * desc: 评论详情页
 */
public class TopicCommentDetailActivity extends BaseActivity implements View.OnClickListener {

	private ImageView userIcon;
	private TextView userName;
	private ImageView userVip;
	private TextView commentContent;
	private TextView replyNum;
	private TextView likeNum;
	private TextView replyTime;
	private RecyclerView rvReply;
	private ConstraintLayout cl_comment;
	private TopicSecondReplyAdapter adapter;
	/**
	 * Next page to request; each call passes the current value and post-increments it, so page 1
	 * leaves it at 2.
	 */
	private int page = 1;
	private String topicId = "";
	private String pid = ""; //所查看评论的Id
	/**
	 * Shared with the adapter; responses append to it and nothing here clears it.
	 */
	private List<TopicCommentDetail.CBean.ListsBean> comments = new ArrayList<>();
	private ImageView ivLike;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_comment_detail);
		context = this;
		// Missing extras become empty strings so the later equals checks never run on null.
		pid = getIntent().getStringExtra("pid") == null ? "" : getIntent().getStringExtra("pid");
		topicId = getIntent().getStringExtra("topicId") != null ? getIntent().getStringExtra("topicId") : "";

		initTitle(R.id.navigation_title, R.id.iv_back, "评论详情");

		initView();
		getData(page++);//初始化数据
	}

	private void initView() {
		userIcon = findViewById(R.id.user_icon);
		userName = findViewById(R.id.user_name);
		commentContent = findViewById(R.id.comment_content);
		userVip = findViewById(R.id.user_vip);
		replyNum = findViewById(R.id.reply_num);
		ivLike = findViewById(R.id.iv_like);
		likeNum = findViewById(R.id.like_num);
		replyTime = findViewById(R.id.reply_time);
		rvReply = findViewById(R.id.rv_reply);
		cl_comment = findViewById(R.id.cl_comment);
		cl_comment.setOnClickListener(this);

		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		adapter = new TopicSecondReplyAdapter(R.layout.item_topic_reply, comments);
		rvReply.setLayoutManager(layoutManager);
		rvReply.setAdapter(adapter);
		adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				getData(page++);
			}
		}, rvReply);
	}

	private void getData(int page) {
		// Without both ids there is nothing to fetch; returning here also leaves the adapter's
		// load-more state untouched.
		if (pid.equals("") || topicId.equals("")) {
			return;
		}
		NetWork.getInstance().getTopicCommentDetail(page, topicId, pid, new OkHttpClientManager.ResultCallback<TopicCommentDetail>() {
			@Override
			public void onResponse(TopicCommentDetail response) {
				if (response != null && response.getC() != null && response.getC().getMain() != null) {
					// Circular avatar, with the default user logo shown while loading and on
					// error.
					RequestOptions options = new RequestOptions().placeholder(R.mipmap.user_logo)
							.error(R.mipmap.user_logo).circleCrop();
					Glide.with(context).load(response.getC().getMain().getAvatar()).apply(options).into(userIcon);
					userName.setText(response.getC().getMain().getFull_name());
					commentContent.setText(response.getC().getMain().getContent());
					replyTime.setText(response.getC().getMain().getCreatetime());
					replyNum.setText(response.getC().getMain().getInteraction_bar().getCount());

					likeNum.setText(response.getC().getMain().getGood() + "");
					// Only isgood == 1 shows the selected like icon; any other value shows the
					// plain one.
					if (response.getC().getMain().getIsgood() == 1) {
						ivLike.setImageResource(R.mipmap.ic_new_game_comment_like_select);
					} else {
						ivLike.setImageResource(R.mipmap.ic_new_game_comment_like);
					}
					// superX 0 to 5 maps to wan_vip_1 to wan_vip_6, so 2 gives wan_vip_3; any
					// other value leaves vipRes at 0.
					int vipRes = 0;
					switch (response.getC().getMain().getSuperX()) {
						case 0:
							vipRes = R.mipmap.wan_vip_1;
							break;
						case 1:
							vipRes = R.mipmap.wan_vip_2;
							break;
						case 2:
							vipRes = R.mipmap.wan_vip_3;
							break;
						case 3:
							vipRes = R.mipmap.wan_vip_4;
							break;
						case 4:
							vipRes = R.mipmap.wan_vip_5;
							break;
						case 5:
							vipRes = R.mipmap.wan_vip_6;
							break;
					}
					userVip.setImageResource(vipRes);

					// A page with no replies adds one blank ListsBean as a placeholder row and
					// stops paging, so the list shows a row instead of nothing.
					if (response.getC().getLists() == null || response.getC().getLists().size() == 0) {
						comments.add(new TopicCommentDetail.CBean.ListsBean());//占位符
						adapter.notifyDataSetChanged();
						adapter.loadMoreEnd();
					} else {
						comments.addAll(response.getC().getLists());
						adapter.notifyDataSetChanged();
						// For example now_page 1 of total_page 2 keeps load-more enabled for page
						// 2.
						if (response.getC().getNow_page() >= response.getC().getTotal_page()) {
							adapter.loadMoreEnd();
						} else {
							adapter.loadMoreComplete();
						}
					}

				} else {
					// A response missing the main comment is handled like a failed load, offering
					// a retry.
					adapter.loadMoreFail();
				}
			}

			@Override
			public void onError(Request request, Exception e) {
				// The failed page is asked for again when the user retries.
				TopicCommentDetailActivity.this.page = page;
				adapter.loadMoreFail();
			}
		});
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.cl_comment) {
			// Same check as getData: a reply needs both ids.
			if (pid.equals("") || topicId.equals("")) {
				return;
			}
			if (MyApplication.isLogined) {
				CommentDialog commentDialog = new CommentDialog(this).setListener(new CommentDialog.OnListener() {
					@Override
					public void onConfirm(String comments) {
						sendTopicComments(comments);
					}
				});
				commentDialog.show();
			} else {
				this.startActivity(new Intent(this, LoginActivity.class));
			}
		}
	}

	private void sendTopicComments(String comments) {

		if ("".equals(comments)) {
			Toast.makeText(context, "评论不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (comments.length() < 5) {
			Toast.makeText(context, "评论字数不少于5个字", Toast.LENGTH_SHORT).show();
			return;
		}

		// Passes the viewed comment's id as pid; the replies list is not refreshed afterwards,
		// only the server's message is shown.
		NetWork.getInstance().sendTopicComment(topicId, comments, pid, new OkHttpClientManager.ResultCallback<ABCResult>() {
			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, "发送失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResponse(ABCResult response) {
				if (response != null) {
					Toast.makeText(context, response.getB(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
