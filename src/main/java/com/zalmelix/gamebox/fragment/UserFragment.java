/*
 * Builds the user profile page: nickname, avatar, VIP badge, balances, fan and follow counts, the
 * daily sign-in icon and an unread-message dot, all drawn from static fields on MyApplication and
 * refreshed from the server. onStart fetches balances through getPtb. onResume redraws the header
 * and, when logged in, starts isVip and getFans; when logged out it resets the counters to "0" and
 * hides the badge and sign-in icon. onClick routes each tile to its screen, but sends a logged-out
 * user to LoginActivity instead. The sign-in icon's selected state, set by getFans, is the
 * "already signed in today" flag that doSign checks.
 */
package com.zalmelix.gamebox.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.ABResult;
import com.zalmelix.gamebox.domain.CheckPtbResult;
import com.zalmelix.gamebox.domain.MessageReadBean;
import com.zalmelix.gamebox.domain.VIPResult;
import com.zalmelix.gamebox.network.GetDataImpl;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.ui.AccountRecycleActivity;
import com.zalmelix.gamebox.ui.Activity_flzy;
import com.zalmelix.gamebox.ui.BillActivity;
import com.zalmelix.gamebox.ui.ExchangeActivity;
import com.zalmelix.gamebox.ui.CoinTreasureHuntActivity;
import com.zalmelix.gamebox.ui.ComplaintActivity;
import com.zalmelix.gamebox.ui.CouponHallActivity;
import com.zalmelix.gamebox.ui.EventActivity;
import com.zalmelix.gamebox.ui.GameDownloadActivity;
import com.zalmelix.gamebox.ui.InviteActivity;
import com.zalmelix.gamebox.ui.LoginActivity;
import com.zalmelix.gamebox.ui.MessageActivity;
import com.zalmelix.gamebox.ui.MyCouponRecordActivity;
import com.zalmelix.gamebox.ui.MyGameActivity;
import com.zalmelix.gamebox.ui.MyGiftActivity;
import com.zalmelix.gamebox.ui.PtbActivity;
import com.zalmelix.gamebox.ui.RebateActivity;
import com.zalmelix.gamebox.ui.SafeActivity;
import com.zalmelix.gamebox.ui.DealServiceActivity;
import com.zalmelix.gamebox.ui.SettingActivity;
import com.zalmelix.gamebox.ui.TaskActivity;
import com.zalmelix.gamebox.ui.VIPActivity;
import com.zalmelix.gamebox.ui.VouchersActivity;
import com.zalmelix.gamebox.ui.post.FansFastActivity;
import com.zalmelix.gamebox.ui.post.MyResult;
import com.zalmelix.gamebox.util.LogUtils;
import com.zalmelix.gamebox.util.MyApplication;
import com.zalmelix.gamebox.util.Util;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Selected means the server reports today's sign-in as done; getFans writes this state and
     * doSign reads it before sending a request.
     */
    private ImageView ivSign;
    private ImageView userIvIcon;
    private TextView tvUsername, tvNickName, tvCoin, tvPtb;
    /**
     * Built in onCreateView after initView, so it exists before any onResume Glide call; both
     * placeholder and error fall back to the default user logo with a circular crop.
     */
    private RequestOptions requestOptions;
    private TextView tvFansNum;
    private TextView tvCareNum;
    /**
     * Unread-message dot, shown or hidden only by the sticky MessageReadBean subscriber getData.
     */
    private ImageView ivPoint;
    /**
     * VIP badge, visible only after isVip gets "1" back; its image is picked from the member
     * level.
     */
    private ImageView vipImg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so the sticky MessageReadBean is
        // delivered as soon as each view exists and the unread dot is correct on first show.
        EventBus.getDefault().register(this);
        fragment_view = inflater.inflate(R.layout.fragment_user, container, false);
        initView();
        // Must be assigned before the fragment resumes, because onResume applies these options to
        // every avatar load.
        requestOptions = new RequestOptions();
        requestOptions
                .placeholder(R.mipmap.user_logo)
                .error(R.mipmap.user_logo)
                .circleCrop();
        return fragment_view;
    }

    /**
     * Binds the header views and makes this fragment the click listener for each tile. Both the
     * fans and follow labels and their numbers are registered, so a tap on either the number or
     * the label reaches the same onClick branch.
     */
    private void initView() {
        tvNickName = fragment_view.findViewById(R.id.nick_name_text);
        ivPoint = fragment_view.findViewById(R.id.iv_point);
        vipImg = fragment_view.findViewById(R.id.vip_img);
        tvUsername = fragment_view.findViewById(R.id.user_name_text);
        tvPtb = fragment_view.findViewById(R.id.ptb_text);
        tvCoin = fragment_view.findViewById(R.id.jb_text);
        userIvIcon = fragment_view.findViewById(R.id.user_iv_icon);
        tvFansNum = fragment_view.findViewById(R.id.tv_num_fans);
        tvFansNum.setOnClickListener(this);
        tvCareNum = fragment_view.findViewById(R.id.tv_num_care);
        tvCareNum.setOnClickListener(this);
        ivSign = fragment_view.findViewById(R.id.iv_sign);
        ivSign.setOnClickListener(this);
        fragment_view.findViewById(R.id.btn_problem).setOnClickListener(this);
        fragment_view.findViewById(R.id.btn_task).setOnClickListener(this);
        fragment_view.findViewById(R.id.btn_game).setOnClickListener(this);
        fragment_view.findViewById(R.id.btn_gift).setOnClickListener(this);
        fragment_view.findViewById(R.id.btn_rebate).setOnClickListener(this);
        fragment_view.findViewById(R.id.btn_download).setOnClickListener(this);
        fragment_view.findViewById(R.id.btn_bills).setOnClickListener(this);
        fragment_view.findViewById(R.id.btn_safety).setOnClickListener(this);
        fragment_view.findViewById(R.id.btn_service).setOnClickListener(this);
        fragment_view.findViewById(R.id.iv_vip).setOnClickListener(this);
        fragment_view.findViewById(R.id.btn_transfer).setOnClickListener(this);
        fragment_view.findViewById(R.id.btn_coupon_hall).setOnClickListener(this);
        fragment_view.findViewById(R.id.btn_vouchers).setOnClickListener(this);
        fragment_view.findViewById(R.id.tv_fans).setOnClickListener(this);
        fragment_view.findViewById(R.id.tv_care).setOnClickListener(this);
        fragment_view.findViewById(R.id.btn_coupon).setOnClickListener(this);
        fragment_view.findViewById(R.id.btn_treasure).setOnClickListener(this);
        fragment_view.findViewById(R.id.btn_recycle).setOnClickListener(this);
        fragment_view.findViewById(R.id.btn_invite).setOnClickListener(this);
        fragment_view.findViewById(R.id.btn_activity).setOnClickListener(this);
        fragment_view.findViewById(R.id.cv_user).setOnClickListener(this);
        fragment_view.findViewById(R.id.iv_setting).setOnClickListener(this);
        fragment_view.findViewById(R.id.iv_message).setOnClickListener(this);
        fragment_view.findViewById(R.id.my_ptb_parent).setOnClickListener(this);
        fragment_view.findViewById(R.id.my_jb_parent).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Balances are requested only for a logged-in user; for a guest, onResume writes "0" into
        // both balance fields instead.
        if (MyApplication.isLogined) {
            getPtb();
        }

        // A null or empty avatar URL shows the default logo right away, before onResume's Glide
        // load runs.
        if (MyApplication.headimgurl == null || MyApplication.headimgurl.equals("")) {
            userIvIcon.setImageDrawable(getResources().getDrawable(R.mipmap.user_logo));
        }
        // When role holds the literal "昵称" (nickname) the username is shown; any other role text
        // is shown as is.
        if (MyApplication.role.equals("昵称")) {
            tvNickName.setText(MyApplication.username);
        } else {
            tvNickName.setText(MyApplication.role);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (MyApplication.isLogined) {
            // A WeChat login with a non-empty avatar URL always shows the username and ignores
            // role. Every other login shows role, falling back to the username when role is null
            // or empty.
            if (MyApplication.loginType.equals("weixin") && MyApplication.headimgurl != null && !MyApplication.headimgurl.equals("")) {
                tvNickName.setText(MyApplication.username);
                Glide.with(context).load(MyApplication.headimgurl).circleCrop().apply(requestOptions).into(userIvIcon);
            } else {
                if (MyApplication.role == null || MyApplication.role.equals("")) {
                    tvNickName.setText(MyApplication.username);
                } else {
                    tvNickName.setText(MyApplication.role);
                }
                Glide.with(context).load(MyApplication.headimgurl).apply(requestOptions).circleCrop().into(userIvIcon);
            }
            // The label is the prefix "用户名：" (username) followed by the account name.
            tvUsername.setText("用户名：" + MyApplication.username);
            // isVip and getFans run asynchronously and each updates its own views when its reply
            // arrives, so their order does not matter.
            isVip();
            getFans();
            ivSign.setVisibility(View.VISIBLE);
        } else {
            Glide.with(context).load(R.mipmap.user_logo).apply(requestOptions).circleCrop().into(userIvIcon);
            tvNickName.setText("点击立即登录");
            tvUsername.setText("");
            tvUsername.setVisibility(View.GONE);
            tvCoin.setText("0");
            tvPtb.setText("0");
            vipImg.setVisibility(View.GONE);
            tvFansNum.setText("0");
            tvCareNum.setText("0");
            ivSign.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // This check runs before the switch, so the Util.skipWithLogin calls below are reached
        // only by a logged-in user.
        if (!MyApplication.isLogined) {
            startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        switch (view.getId()) {
            case R.id.btn_transfer:
                startActivity(new Intent(context, Activity_flzy.class));
                break;
            case R.id.btn_coupon_hall:
                Util.skip(getContext(), CouponHallActivity.class);
                break;
            case R.id.btn_mall:
                Util.skipWithLogin(getContext(), ExchangeActivity.class);
                break;
            case R.id.iv_vip:
                Util.skipWithLogin(context, VIPActivity.class);
                break;
            // The fans label and count open FansFastActivity with no extra.
            case R.id.tv_fans://粉丝
            case R.id.tv_num_fans:
                Util.skip(context, FansFastActivity.class);
                break;
            // The follow label and count open the same activity with type set to TYPE_CARE.
            case R.id.tv_care://关注
            case R.id.tv_num_care:
                startActivity(new Intent(context, FansFastActivity.class).putExtra("type", FansFastActivity.TYPE_CARE));
                break;
            case R.id.btn_invite:
                Util.skipWithLogin(getContext(), InviteActivity.class);
                break;
            case R.id.btn_activity:
                Util.skip(getContext(), EventActivity.class);
                break;
            case R.id.btn_bills:
                Util.skip(context, BillActivity.class);
                break;
            case R.id.btn_game:
                Util.skip(context, MyGameActivity.class);
                break;
            case R.id.btn_treasure:
                Util.skip(context, CoinTreasureHuntActivity.class);
                break;
            case R.id.btn_download:
                Util.skip(context, GameDownloadActivity.class);
                break;
            case R.id.btn_recycle:
                Util.skipWithLogin(getContext(), AccountRecycleActivity.class);
                break;
            case R.id.btn_safety:
            // The account card and the safety button both open SafeActivity.
            case R.id.cv_user:
                startActivity(new Intent(context, SafeActivity.class));
                break;
            case R.id.iv_sign:
                doSign();
                break;
            case R.id.btn_problem:
                startActivity(new Intent(context, ComplaintActivity.class));
                break;
            case R.id.btn_rebate:
                startActivity(new Intent(context, RebateActivity.class));
                break;
            case R.id.btn_task:
                startActivity(new Intent(context, TaskActivity.class));
                break;
            case R.id.btn_service:
                startActivity(new Intent(context, DealServiceActivity.class));
                break;
            case R.id.btn_coupon:
                Util.skipWithLogin(context, MyCouponRecordActivity.class);
                break;
            case R.id.btn_vouchers:
                Util.skipWithLogin(context, VouchersActivity.class);
                break;
            case R.id.btn_gift:
                startActivity(new Intent(context, MyGiftActivity.class));
                break;
            case R.id.my_ptb_parent:
                startActivity(new Intent(context, PtbActivity.class));
                break;
            case R.id.my_jb_parent:
                startActivity(new Intent(context, ExchangeActivity.class));
                break;
            case R.id.iv_setting:
                startActivity(new Intent(context, SettingActivity.class));
                break;
            case R.id.iv_message:
                // Posts a sticky String "0" before opening the message list. getData subscribes
                // only to MessageReadBean, so this fragment does not receive this event.
                EventBus.getDefault().postSticky("0");
                Util.skip(context,MessageActivity.class);
                break;
        }
    }

    /**
     * 是否vip 会员
     */
    public void isVip() {
        // The VIP check runs on a background thread, and onPostExecute applies the result on the
        // main thread. An A value of "1" shows the badge; any other A, or a null A, hides it.
        new AsyncTask<Void, Void, VIPResult>() {
            @Override
            protected VIPResult doInBackground(Void... params) {
                return GetDataImpl.getInstance(context).getCheckIsVip(MyApplication.id, MyApplication.username);
            }

            @Override
            protected void onPostExecute(VIPResult result) {
                super.onPostExecute(result);
                if (result.getA() != null) {
                    if (result.getA().equals("1")) {
                        vipImg.setVisibility(View.VISIBLE);
                        // Levels "0" to "5" map to images one step higher; for example level "2"
                        // shows wan_vip_3. Any other level leaves the badge visible with whatever
                        // image it already had.
                        switch (result.getC().getSupermemberlevel()) {
                            case "0":
                                vipImg.setImageResource(R.mipmap.wan_vip_1);
                                break;
                            case "1":
                                vipImg.setImageResource(R.mipmap.wan_vip_2);
                                break;
                            case "2":
                                vipImg.setImageResource(R.mipmap.wan_vip_3);
                                break;
                            case "3":
                                vipImg.setImageResource(R.mipmap.wan_vip_4);
                                break;
                            case "4":
                                vipImg.setImageResource(R.mipmap.wan_vip_5);
                                break;
                            case "5":
                                vipImg.setImageResource(R.mipmap.wan_vip_6);
                                break;
                        }
                    } else {
                        vipImg.setVisibility(View.GONE);
                    }
                } else {
                    vipImg.setVisibility(View.GONE);
                }
            }
        }.execute();
    }

    /**
     * 获取粉丝
     */
    private void getFans() {
        // Fills the fan count from fans and the follow count from collect, then sets the sign-in
        // icon's state from qiandao. A null response or null C leaves every view unchanged, and an
        // error is only logged.
        NetWork.getInstance().getMyInfo(new OkHttpClientManager.ResultCallback<MyResult>() {
            @Override
            public void onError(Request request, Exception e) {
                LogUtils.e(e.getLocalizedMessage());
            }

            @Override
            public void onResponse(MyResult response) {
                if (response != null && response.getC() != null) {
                    tvFansNum.setText(response.getC().getFans());
                    tvCareNum.setText(response.getC().getCollect());
                    // Selected unless qiandao is exactly "0". TextUtils.equals("0", null) is
                    // false, so a null qiandao also marks the icon as signed: "0" gives not
                    // selected, while "1" or null gives selected.
                    ivSign.setSelected(!TextUtils.equals("0", response.getC().getQiandao()));
                }
            }
        });
    }

    /**
     * 获取ptb
     */
    public void getPtb() {
        // Reads both balances for the current username on a background thread and writes them on
        // the main thread: money goes to tvPtb and gold to tvCoin.
        new AsyncTask<Void, Void, CheckPtbResult>() {
            @Override
            protected CheckPtbResult doInBackground(Void... params) {
                return GetDataImpl.getInstance(context).getptbGold(MyApplication.username);
            }

            @Override
            protected void onPostExecute(CheckPtbResult result) {
                super.onPostExecute(result);
                // With no result or no C payload, the previously shown balances stay as they are.
                if (result == null || result.getC() == null) {
                    return;
                }
                // Each field is updated on its own, so a reply with only gold still updates the
                // coin count and keeps the old platform-currency text.
                if (result.getC().getMoney() != null) {
                    tvPtb.setText(result.getC().getMoney());
                }
                if (result.getC().getGold() != null) {
                    tvCoin.setText(result.getC().getGold());
                }
            }
        }.execute();
    }

    /**
     * Being sticky, the last posted MessageReadBean is delivered again each time the view
     * registers, on the main thread. isRead hides the dot and an unread state shows it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getData(MessageReadBean messageBean) {
        if (messageBean.isRead()) {
            ivPoint.setVisibility(View.GONE);
        } else {
            LogUtils.e("有未读消息");
            ivPoint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 签到
     */
    private void doSign() {
        // A selected icon means today is already done; the method shows "今日已签到" (already signed in
        // today) and sends no request.
        if (ivSign.isSelected()) {
            Util.toast(context, "今日已签到");
            return;
        }
        // The sign-in result does not set the icon directly; it comes back through getFans, which
        // re-reads qiandao from the server.
        NetWork.getInstance().doSign(new OkHttpClientManager.ResultCallback<ABResult>() {
            @Override
            public void onError(Request request, Exception e) {
                LogUtils.e(e.getLocalizedMessage());
            }

            @Override
            public void onResponse(ABResult response) {
                // Any non-null reply, success or not, refreshes the counts and sign-in state
                // through getFans and the balances through getPtb, then toasts the server's
                // message B.
                if (response != null) {
                    getFans();
                    getPtb();
                    Util.toast(context, response.getB());
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Paired with the register call in onCreateView, so each new view registers once and a
        // destroyed view never gets events.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

}
