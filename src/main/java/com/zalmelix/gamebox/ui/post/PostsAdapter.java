/*
 * Binds one post row in a list: the author name, text, time, like, comment and share counts, the
 * avatar, an optional picture, an optional topic label and the like icon. The BaseQuickAdapter
 * base calls convert for each visible row and passes in a reused view holder. Because rows are
 * recycled, every optional part is set both when it is present and when it is absent. Clicks on
 * the content, share, like and report views are only registered here, so the code that owns the
 * adapter handles them. Clicks on the topic label and on the avatar open other screens directly.
 */
package com.zalmelix.gamebox.ui.post;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.ui.LoginActivity;
import com.zalmelix.gamebox.util.MyApplication;
import com.zalmelix.gamebox.util.Util;

import java.util.List;

public class PostsAdapter extends BaseQuickAdapter<PostListResult.CBean.ListsBean, BaseViewHolder> {

	public PostsAdapter(int layoutResId, List<PostListResult.CBean.ListsBean> data) {
		super(layoutResId, data);
	}

	@Override protected void convert(final BaseViewHolder helper, final PostListResult.CBean.ListsBean item) {
		helper.setText(R.id.tv_username, item.getUser_nicename())
				.setText(R.id.tv_content, item.getContent())
				.setText(R.id.tv_time, item.getCreatetime())
				.setText(R.id.tv_set_good, item.getGood())
				.setText(R.id.tv_comment, item.getTotal())
				.setText(R.id.tv_share, item.getShare())
				.addOnClickListener(R.id.tv_content)
				.addOnClickListener(R.id.tv_share)
				.addOnClickListener(R.id.tv_set_good)
				.addOnClickListener(R.id.iv_report);

		// The placeholder and the error image are both the default logo, so a missing or failing
		// avatar URL still shows a round default avatar.
		RequestOptions options = new RequestOptions().placeholder(R.mipmap.user_logo).error(R.mipmap.user_logo).circleCrop();
		Glide.with(mContext).load(item.getAvatar()).apply(options).into((ImageView) helper.getView(R.id.iv_user));

		// With no picture, the image view is removed from the layout; setGone(id, true) shows the
		// view and false hides it as GONE.
		if (item.getPic() != null) {
			// The image is loaded at the width and height the post itself reports, not at the size
			// of the view.
			Glide.with(mContext).load(item.getPic().getUrl()).apply(new RequestOptions()
					.override(item.getPic().getWidth(), item.getPic().getHeight()))
					.into((ImageView) helper.getView(R.id.iv_content));
			helper.setGone(R.id.iv_content, true);
		} else {
			helper.setGone(R.id.iv_content, false);
		}

		// This replaces the text set in the chain above: each newline becomes two spaces, then
		// anything over 75 characters is cut. For example, a 100-character post becomes its first
		// 75 characters plus "...", 78 characters in all.
		String content = item.getContent().replace("\n", "  ");
		helper.setText(R.id.tv_content, content.length() > 75 ? content.substring(0, 75) + "..." : content);

		// Both a null title and an empty title hide the label. The text is also cleared, so a
		// recycled row does not keep another post's topic.
		if (item.getTitle() != null && item.getTitle().length()!=0) {
			helper.setText(R.id.tv_topic, item.getTitle()).setGone(R.id.tv_topic, true);

			helper.setOnClickListener(R.id.tv_topic, new View.OnClickListener() {
				@Override public void onClick(View v) {
					Intent intent = new Intent(mContext, PostTopicFastActivity.class);
					// Builds a minimal topic holding only the title and the topic id, under the
					// same "data" extra that the topic list screen uses.
					TopicResult.CBean data = new TopicResult.CBean();
					data.setTitle(item.getTitle());
					data.setId(item.getTopicid());
					intent.putExtra("data", data);
					mContext.startActivity(intent);
				}
			});
		} else {
			helper.setText(R.id.tv_topic, "").setGone(R.id.tv_topic, false);
		}
		TextView tv = helper.getView(R.id.tv_set_good);
		// Only the exact string "1" counts as liked; any other value, null included, shows the
		// plain icon.
		if ("1".equals(item.getIs_good())) {
			Drawable drawable = mContext.getResources().getDrawable(R.mipmap.post_good_primary);
			// setCompoundDrawables needs explicit bounds, so they are set to the drawable's own
			// minimum size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tv.setCompoundDrawables(drawable, null, null, null);
		} else {
			Drawable drawable = mContext.getResources().getDrawable(R.mipmap.post_good);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tv.setCompoundDrawables(drawable, null, null, null);
		}
		helper.setOnClickListener(R.id.iv_user, new View.OnClickListener() {
			@Override public void onClick(View view) {
				// Opening a profile needs a logged-in user; otherwise LoginActivity is passed to
				// Util.skip.
				if (MyApplication.isLogined) {
					Intent intent = new Intent(mContext, PersonFastActivity.class);
					intent.putExtra("username", item.getFull_name());
					intent.putExtra("uid", item.getUid());
					mContext.startActivity(intent);
				} else {
					Util.skip(mContext, LoginActivity.class);
				}

			}
		});
	}

}
