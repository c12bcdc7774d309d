/*
 * Offers share targets in a four-column grid and sends the ShareInfo built from the chained
 * setters to the chosen target through ShareUtil.doShare. The targets come from initData, and the
 * position of a tapped cell picks the target, so the list order and the switch cases must stay
 * aligned. Any tap closes the dialog before the share starts.
 */
package com.zalmelix.gamebox.dialog;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.qqmodel.QZone;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.ShareInfo;
import com.zalmelix.gamebox.util.ShareUtil;
import com.zalmelix.gamebox.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享弹窗
 */
public class ShareDialog extends BaseDialogFragment.Builder<BaseDialogFragment.Builder> {
    private RecyclerView rvShare;
    private ShareAdapter adapter;
    private List<ShareListBean> data;
    private ShareInfo shareInfo;

    public ShareDialog(FragmentActivity thisContext) {
        super(thisContext);
        setContentView(R.layout.dialog_share);
        // Created before any setter runs, so setTitle, setDescribe, setUrl and setImgUrl all fill
        // this one object, which is read when a cell is tapped.
        shareInfo = new ShareInfo();
        rvShare = findViewById(R.id.rv_share);
        // Must run before the adapter is built, because the adapter receives the list that
        // initData fills.
        initData();
        adapter = new ShareAdapter(R.layout.item_share, data);
        rvShare.setAdapter(adapter);
        rvShare.setLayoutManager(new GridLayoutManager(thisContext, 4));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Closes the dialog first, then starts the share.
                dismiss();
                // Positions follow the initData order: 0 is QQ, 1 QZone, 2 Wechat and 3
                // WechatMoments.
                switch (position) {
                    case 0:
                        ShareUtil.doShare(QQ.Name, shareInfo);
                        break;
                    case 1:
                        ShareUtil.doShare(QZone.Name, shareInfo);
                        break;
                    case 2:
                        ShareUtil.doShare(Wechat.Name, shareInfo);
                        break;
                    case 3:
                        ShareUtil.doShare(WechatMoments.Name, shareInfo);
                        break;
                    case 4:
                        Util.copy(getActivity(), shareInfo.getUrl());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Each entry pairs an icon resource with its label; reordering the entries here changes which
     * target each cell triggers.
     */
    private void initData() {
        data = new ArrayList<>();
        data.add(new ShareListBean(R.mipmap.share_qq, "QQ"));
        data.add(new ShareListBean(R.mipmap.share_qzone, "QQ空间"));
        data.add(new ShareListBean(R.mipmap.share_wechat, "微信"));
        data.add(new ShareListBean(R.mipmap.share_timeline, "朋友圈"));
    }

    /**
     * Each setter stores its value in shareInfo and returns this for chaining.
     */
    public ShareDialog setTitle(String title) {
        shareInfo.setTitle(title);
        return this;
    }

    public ShareDialog setDescribe(String describe) {
        shareInfo.setDescribe(describe);
        return this;
    }

    public ShareDialog setUrl(String url) {
        shareInfo.setUrl(url);
        return this;
    }

    public ShareDialog setImgUrl(String imgUrl) {
        shareInfo.setImgUrl(imgUrl);
        return this;
    }
}
