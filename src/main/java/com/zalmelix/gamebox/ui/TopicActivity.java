/*
 * Shows one daily topic with its hot comments and lets the user page through them, comment on the
 * topic, share it, read its rules or switch to a past topic. InitView binds the views and click
 * handlers, then InitRV sets up the list and sends the first getData; later pages come from the
 * adapter's load-more callback. getData and onActivityResult share the page counter, the
 * hotComments list the adapter displays, and topicId, which starts empty and is filled from each
 * successful response. Commenting needs a non-empty topicId, so it only works after a load has
 * succeeded or a past topic was picked.
 */
package com.zalmelix.gamebox.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.adapter.TopicReplyAdapter;
import com.zalmelix.gamebox.dialog.CommentDialog;
import com.zalmelix.gamebox.dialog.ShareDialog;
import com.zalmelix.gamebox.dialog.TopicRuleDialog;
import com.zalmelix.gamebox.domain.ABCResult;
import com.zalmelix.gamebox.domain.TopicResult;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.util.MyApplication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Request;

/**
 * desc: 每日话题的页面
 */
public class TopicActivity extends BaseActivity implements View.OnClickListener {

  private TextView topicTitle;
  private TextView topicContent;
  private TextView topicTime;
  private TextView pastTopic;
  private RecyclerView rvTopic;
  private TopicReplyAdapter adapter;
  /**
   * Backing list handed to the adapter: responses append to it and a topic switch clears it, so it
   * must stay the same list instance the adapter holds.
   */
  private List<TopicResult.CommentsBean> hotComments = new ArrayList<>();
  private TextView topicRule;
  private ImageView ivBack;
  private Toolbar title;
  /**
   * Filled from the latest successful response and read by the share dialog; empty until then,
   * like sharePic.
   */
  private String shareUrl = "";
  private String sharePic = "";
  private ConstraintLayout clComment;
  private ImageView topicShare;
  /**
   * Next page to request; each call site passes the current value and post-increments, so after
   * the first request this is 2.
   */
  private int page = 1;
  /**
   * Empty until a response or a past-topic pick sets it, so the first request goes out with an
   * empty id.
   */
  private String topicId = "";



  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_topic);
    context = this;
    InitView();
  }

  private void InitView() {
    topicTitle = findViewById(R.id.topic_title);
    topicTime = findViewById(R.id.topic_time);
    topicContent = findViewById(R.id.topic_content);
    pastTopic = findViewById(R.id.past_topic);
    pastTopic.setOnClickListener(this);
    ivBack = findViewById(R.id.iv_back);
    ivBack.setOnClickListener(this);
    topicRule = findViewById(R.id.topic_rule);
    topicRule.setOnClickListener(this);
    rvTopic = findViewById(R.id.rv_topic);
    clComment = findViewById(R.id.cl_comment);
    clComment.setOnClickListener(this);
    topicShare = findViewById(R.id.topic_share);
    topicShare.setOnClickListener(this);

    InitRV();
  }

  private void InitRV() {
    rvTopic = findViewById(R.id.rv_topic);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    adapter = new TopicReplyAdapter(R.layout.item_topic_reply,
        hotComments);
    rvTopic.setLayoutManager(layoutManager);
    rvTopic.setAdapter(adapter);
    title = findViewById(R.id.title);

    // Loads page 1 and leaves page at 2 before any load-more request can fire.
    getData(page++);
    adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override
      public void onLoadMoreRequested() {
        getData(page++);
      }
    }, rvTopic);

    adapter.setEmptyView(R.layout.layout_empty);

    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores clicks while the list is empty, where get(position) has no entry to read.
        if (hotComments.size() == 0) {
          return;
        }
        Intent intent = new Intent(context, TopicCommentDetailActivity.class);
        intent.putExtra("pid", hotComments.get(position).getId());
        intent.putExtra("topicId", topicId);
        startActivity(intent);
      }
    });
  }

  //获取数据
  private void getData(int page) {

    // The parameter shadows the field, so the callbacks below see the page this request asked for,
    // not the counter's later value.
    NetWork.getInstance().getTopicDetail(String.valueOf(page), topicId, new OkHttpClientManager.ResultCallback<TopicResult>() {
      @Override
      public void onError(Request request, Exception e) {
        // The failed page is asked for again when the user retries.
        TopicActivity.this.page = page;
        adapter.loadMoreFail();
      }

      @Override
      public void onResponse(TopicResult response) {
        // A null response or topic is handled like a failed page load, so the adapter offers a
        // retry.
        if (response != null && response.getTopic() != null) {
          topicId = response.getTopic().getId();//设置topicId在页面
          topicTitle.setText(response.getTopic().getPost_title());
          topicContent.setText(response.getTopic().getPost_excerpt());
          topicTime.setText(response.getTopic().getPost_date());

          shareUrl = response.getUrl();
          sharePic = response.getTopic().getPic1();

          // Only the comments entry at 1 is appended; per the inline note that is the hot list.
          hotComments.addAll(response.getComments().get(1));//1代表热评
          adapter.notifyDataSetChanged();
          // For example now_page 3 of total_page 3 stops paging, while 2 of 3 re-arms load-more
          // for page 3.
          if (response.getNow_page() >= response.getTotal_page()) {
            adapter.loadMoreEnd();
          } else {
            adapter.loadMoreComplete();
          }
        } else {
          adapter.loadMoreFail();
        }

      }
    });

  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.past_topic:
        // onActivityResult acts on any result carrying a topicId extra; the 777 request code is
        // not checked there.
        startActivityForResult(new Intent(context, PastTopicActivity.class), 777);
        break;
      case R.id.iv_back:
        finish();
        break;
      case R.id.topic_rule:
        new TopicRuleDialog(this).show();
        break;
      case R.id.cl_comment://发表评论
        if (MyApplication.isLogined) {
          // With no loaded topic there is nothing to attach the comment to, so the tap does
          // nothing.
          if (topicId == null || "".equals(topicId))
            return;
          CommentDialog commentDialog = new CommentDialog(this).setListener(new CommentDialog.OnListener() {
            @Override
            public void onConfirm(String text) {
              sendTopicComments(text);
            }
          });
          commentDialog.show();
        } else {
          startActivity(new Intent(context, LoginActivity.class));
        }
        break;
      case R.id.topic_share:
        if (MyApplication.isLogined) {
          // Uses the title, url and picture left by the last successful load; before one, url and
          // picture are empty strings.
          new ShareDialog(this).setTitle(topicTitle.getText().toString()).setDescribe("参与每日话题讨论，每天都送出大量金币！")
                  .setUrl(shareUrl).setImgUrl(sharePic).show();
        } else {
          startActivity(new Intent(context, LoginActivity.class));
        }
        break;
    }
  }

  //发送评论
  private void sendTopicComments(String comments) {

    // Rejects empty text and anything under 5 characters; a 4-character comment, for example,
    // shows the length toast and sends nothing.
    if ("".equals(comments)) {
      Toast.makeText(context, "评论不能为空", Toast.LENGTH_SHORT).show();
      return;
    }
    if (comments.length() < 5) {
      Toast.makeText(context, "评论字数不少于5个字", Toast.LENGTH_SHORT).show();
      return;
    }

    // The "0" fills the slot where the detail page passes the id of the comment being replied to.
    // The list is not reloaded after sending; only the server's message is shown.
    NetWork.getInstance().sendTopicComment(topicId, comments, "0", new OkHttpClientManager.ResultCallback<ABCResult>() {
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

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results without data, such as a plain back press, change nothing.
    if (data == null) return;
    if (data.getStringExtra("topicId") != null) {
      topicId = data.getStringExtra("topicId");
      // Resets paging and drops the old topic's comments before loading page 1 of the chosen
      // topic; page ends at 2, as on first load.
      page = 1;
      hotComments.clear();
      getData(page++);
    }
  }
}
