/*
 * Each public call builds a parameter map from NetWork's common parameters plus its own key and
 * value pairs, posts it through OkHttpClientManager and turns the JSON reply into a domain object
 * with one shared Gson. Plain calls return null on any failure, except those routed through
 * postOrFail, which instead return an object built with a set to "0"; getCoinAddPrize and getTTB
 * return the reply text rather than an object. Multipart calls go through upload, which hands the
 * parsed ABCResult to a dealSellCallback, and uploadPic narrows that to a headPortraitLoadCallback
 * by checking a. The instance keeps no per-request state.
 */
package com.zalmelix.gamebox.network;

import android.content.Context;

import com.google.gson.Gson;
import com.zalmelix.gamebox.domain.ABCResult;
import com.zalmelix.gamebox.domain.ABResult;
import com.zalmelix.gamebox.domain.BindResult;
import com.zalmelix.gamebox.domain.CancelBind;
import com.zalmelix.gamebox.domain.CheckBindResult;
import com.zalmelix.gamebox.domain.CheckPtbResult;
import com.zalmelix.gamebox.domain.CheckResult;
import com.zalmelix.gamebox.domain.GiftCode;
import com.zalmelix.gamebox.domain.RealLoginResult;
import com.zalmelix.gamebox.domain.RegisterResult;
import com.zalmelix.gamebox.domain.ResultCode;
import com.zalmelix.gamebox.domain.VIPResult;
import com.zalmelix.gamebox.domain.VipStatus;
import com.zalmelix.gamebox.domain.WriteCommentResult;
import com.zalmelix.gamebox.domain.YzmResult;

import java.io.File;
import java.util.Map;

import okhttp3.Request;

/**
 * 同步请求在 AsyncTask.doInBackground 中调用; 上传为异步, 回调在主线程
 */
public class GetDataImpl {

    private static GetDataImpl getDataImpl;
    private final Gson gson = new Gson();

    /**
     * synchronized, so two threads arriving first at once cannot create two instances; later calls
     * just return the stored one.
     */
    public static synchronized GetDataImpl getInstance(Context context) {
        if (getDataImpl == null) {
            getDataImpl = new GetDataImpl();
        }
        return getDataImpl;
    }

    private GetDataImpl() {

    }

    /**
     * Receives the parsed ABCResult of a multipart upload, or a failure message.
     */
    public interface dealSellCallback {
        void success(ABCResult result);

        void failure(String msg);
    }

    /**
     * Receives either an image address string or a failure message.
     */
    public interface headPortraitLoadCallback {
        void success(String url);

        void failure(String msg);
    }

    /**
     * 公共参数加上 key, value, key, value...
     */
    private Map<String, String> params(String... keyValues) {
        Map<String, String> params = NetWork.commonParams();
        // Reads pairs two at a time: ("uid","42","h5","1") puts uid=42 and then h5=1. An odd count
        // throws ArrayIndexOutOfBoundsException on the last key, and a repeated key, including one
        // already among the common parameters, keeps the later value.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    /**
     * Turns the flag into the text the server gets: true gives "1", false gives "0".
     */
    private static String h5(boolean ish5) {
        return ish5 ? "1" : "0";
    }

    /**
     * 失败返回 null
     */
    private <T> T post(String url, Map<String, String> params, Class<T> cls) {
        try {
            // A network error and a parse error both end in null, so callers cannot tell the two
            // apart; an empty reply also gives null, since Gson returns null for empty input.
            return gson.fromJson(OkHttpClientManager.post(url, params), cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 调用方不判空: 失败时返回 a="0", b=错误信息
     */
    private <T> T postOrFail(String url, Map<String, String> params, Class<T> cls) {
        T result = post(url, params, cls);
        // The fallback text is parsed into whatever class is asked for, so only classes with a and
        // b fields get them filled and the rest stay at defaults; for VIPResult, a becomes "0" and
        // c stays null.
        return result != null ? result : gson.fromJson("{\"a\":\"0\",\"b\":\"网络异常, 请稍后重试\"}", cls);
    }

    /**
     * Same failure rule as post, but keeps the reply as text; the result is null on failure.
     */
    private String postString(String url, Map<String, String> params) {
        try {
            return OkHttpClientManager.post(url, params);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void upload(String url, Map<String, String> params, String fileKey, File[] files,
                        final dealSellCallback callback) {
        // Returns at once, and the outcome comes later through callback; both branches only
        // forward, so callback must not be null.
        OkHttpClientManager.uploadAsyn(url, new OkHttpClientManager.ResultCallback<ABCResult>() {
            @Override
            public void onError(Request request, Exception e) {
                // The message can be null for exceptions that carry none, so failure may receive
                // null.
                callback.failure(e.getMessage());
            }

            @Override
            public void onResponse(ABCResult response) {
                callback.success(response);
            }
        }, params, fileKey, files);
    }

    /**
     * 上传图片, 成功时 c 为图片地址
     */
    private void uploadPic(String url, String fileKey, File[] files, final headPortraitLoadCallback callback) {
        // Sends only the common parameters besides the files.
        upload(url, params(), fileKey, files, new dealSellCallback() {
            @Override
            public void success(ABCResult result) {
                // "1" forwards c as the address; anything else, for example a="0", forwards b as
                // the message.
                if ("1".equals(result.getA())) {
                    callback.success(result.getC());
                } else {
                    callback.failure(result.getB());
                }
            }

            @Override
            public void failure(String msg) {
                callback.failure(msg);
            }
        });
    }

    // ---------- 礼包, 夺宝 ----------

    public GiftCode getCodeUrl(String cardId, String uid, boolean ish5) {
        // Like every post-based call, this returns null on failure, so the caller checks before
        // use.
        return post(HttpUrl.get_gift_code_url, params("id", cardId, "uid", uid, "h5", h5(ish5)), GiftCode.class);
    }

    /**
     * 夺宝购买, 返回原始 json, 失败返回 ""
     */
    public String getCoinAddPrize(String id, String count) {
        // null from postString becomes "", so a caller that parses the reply has to handle an
        // empty string.
        String result = postString(HttpUrl.coin_add_prize_url, params("id", id, "num", count));
        return result == null ? "" : result;
    }

    // ---------- 账号 ----------

    public CheckResult getAuthentication(String uid) {
        return post(HttpUrl.get_authentication_url, params("uid", uid), CheckResult.class);
    }

    public CheckResult setAuthentication(String uid, String idCard, String realName) {
        return post(HttpUrl.set_authentication_url, params("uid", uid, "idcard", idCard, "realname", realName), CheckResult.class);
    }

    public BindResult getBindingUrl(String uid, String phone, String code) {
        return post(HttpUrl.bind_phone_url, params("uid", uid, "phone", phone, "code", code), BindResult.class);
    }

    public CancelBind getcancelBindingUrl(String code) {
        return post(HttpUrl.unbind_phone_url, params("code", code), CancelBind.class);
    }

    public CheckBindResult getcheckBindingUrl() {
        return post(HttpUrl.check_binding_url, params(), CheckBindResult.class);
    }

    public RegisterResult requestNormalRegisterUrl(String username, String password, String agentId) {
        // The agent id goes out under the key cpsId, as it does in the other register, login and
        // payment calls.
        return post(HttpUrl.register_url, params("username", username, "password", password, "cpsId", agentId), RegisterResult.class);
    }

    public YzmResult requestPhoneResgisterUrl(String phone, String code, String password, String agentId) {
        return post(HttpUrl.phone_register_url,
                params("phone", phone, "code", code, "password", password, "cpsId", agentId), YzmResult.class);
    }

    public RealLoginResult requestLoginUrl(String username, String password, String agentId) {
        return post(HttpUrl.login_url, params("username", username, "password", password, "cpsId", agentId), RealLoginResult.class);
    }

    public YzmResult requestForgetPwdUrl(String phone, String code, String pwd, String pwd2, String agentId) {
        // Both passwords are sent as given; nothing here checks that they match.
        return post(HttpUrl.forget_pwd_url,
                params("phone", phone, "code", code, "password", pwd, "password2", pwd2, "cpsId", agentId), YzmResult.class);
    }

    public YzmResult getChangeNameUrl(String uid, String nickname) {
        return post(HttpUrl.change_name_url, params("uid", uid, "nickname", nickname), YzmResult.class);
    }

    public YzmResult setPassUrl(String oldPwd, String newPwd, String uid) {
        return post(HttpUrl.set_pass_url, params("oldpwd", oldPwd, "newpwd", newPwd, "uid", uid), YzmResult.class);
    }

    /**
     * 是否vip会员
     */
    public VIPResult getCheckIsVip(String uid, String username) {
        // Through postOrFail, so this never returns null, but a failed request yields a="0" with c
        // null; callers check a before reading c.
        return postOrFail(HttpUrl.check_vip_url, params("uid", uid, "username", username), VIPResult.class);
    }

    /**
     * 平台币和金币余额
     */
    public CheckPtbResult getptbGold(String username) {
        return post(HttpUrl.ptb_gold_url, params("username", username), CheckPtbResult.class);
    }

    /**
     * 平台币说明, 返回原文
     */
    public String getTTB(String json) {
        // Raw text or null, unlike getCoinAddPrize, which maps null to "".
        return postString(HttpUrl.get_ttb_url, params("json", json));
    }

    public ABCResult putAddressUrl(String uid, String lid, String realname, String tel, String address) {
        return post(HttpUrl.put_address_url,
                params("uid", uid, "lid", lid, "realname", realname, "tel", tel, "address", address), ABCResult.class);
    }

    // ---------- 抵扣券, 评论 ----------

    public ABCResult ReceiveDjq(String cid) {
        // Unlike the comment calls below, this uses post, so a failure gives null.
        return post(HttpUrl.receive_coupon_url, params("cid", cid), ABCResult.class);
    }

    public ABResult likeCommentUrl(boolean ish5, String gid, String commentId) {
        return postOrFail(HttpUrl.like_comment_url, params("gid", gid, "id", commentId, "h5", h5(ish5)), ABResult.class);
    }

    /**
     * Shortcut that sends h5 as "0".
     */
    public ABResult likeCommentUrl(String gid, String commentId) {
        return likeCommentUrl(false, gid, commentId);
    }

    public WriteCommentResult sendCommentUrl(boolean ish5, String gid, String pid, String content) {
        return postOrFail(HttpUrl.send_comment_url,
                params("gid", gid, "pid", pid, "content", content, "h5", h5(ish5)), WriteCommentResult.class);
    }

    /**
     * Same parameters as sendCommentUrl, including the h5 flag; only the endpoint differs.
     */
    public WriteCommentResult H5sendCommentUrl(boolean ish5, String gid, String pid, String content) {
        return postOrFail(HttpUrl.h5_send_comment_url,
                params("gid", gid, "pid", pid, "content", content, "h5", h5(ish5)), WriteCommentResult.class);
    }

    public WriteCommentResult sendQuestionUrl(String gid, String pid, String content) {
        return postOrFail(HttpUrl.send_question_url, params("gid", gid, "pid", pid, "content", content), WriteCommentResult.class);
    }

    /**
     * Same parameters as sendQuestionUrl; only the endpoint differs.
     */
    public WriteCommentResult H5sendQuestionUrl(String gid, String pid, String content) {
        return postOrFail(HttpUrl.h5_send_question_url, params("gid", gid, "pid", pid, "content", content), WriteCommentResult.class);
    }

    // ---------- 交易, 回收, 投诉 (multipart) ----------

    private Map<String, String> dealParams(String gid, String xiaohaoId, String uid, String deviceType, String price,
                                           String earningPtb, String title, String des, String secondPwd,
                                           String zone, String smsCode) {
        // Renames the arguments to the server's keys: xiaohaoId to xiaohao_id, deviceType to
        // device, earningPtb to gathering, des to describe, secondPwd to secondary_code, zone to
        // server and smsCode to code. Every argument is a String, so a swapped argument still
        // compiles.
        return params("gid", gid, "xiaohao_id", xiaohaoId, "uid", uid, "device", deviceType, "price", price,
                "gathering", earningPtb, "title", title, "describe", des, "secondary_code", secondPwd,
                "server", zone, "code", smsCode);
    }

    public void dealSell(String gid, String xiaohaoId, String uid, String deviceType, String price, String earningPtb,
                         String title, String des, String secondPwd, String zone, String smsCode, File[] photos,
                         dealSellCallback callback) {
        // Photos go under the multipart key files; the callback gets the ABCResult unchecked, so
        // judging a is up to the caller.
        upload(HttpUrl.deal_sell_url, dealParams(gid, xiaohaoId, uid, deviceType, price, earningPtb, title, des,
                secondPwd, zone, smsCode), "files", photos, callback);
    }

    public void dealSellModify(String gid, String xiaohaoId, String uid, String deviceType, String price, String earningPtb,
                               String title, String des, String secondPwd, String zone, String smsCode, String oldId,
                               File[] photos, dealSellCallback callback) {
        Map<String, String> params = dealParams(gid, xiaohaoId, uid, deviceType, price, earningPtb, title, des,
                secondPwd, zone, smsCode);
        // Adds the id of the listing being edited; apart from it and the endpoint, the request
        // matches dealSell.
        params.put("id", oldId);
        upload(HttpUrl.deal_sell_modify_url, params, "files", photos, callback);
    }

    public void dealRecycle(String gid, String xiaohaoId, String uid, String deviceType, String price, String earningPtb,
                            String title, String des, String secondPwd, String zone, String smsCode, File[] files,
                            dealSellCallback callback) {
        upload(HttpUrl.deal_recycle_url, dealParams(gid, xiaohaoId, uid, deviceType, price, earningPtb, title, des,
                secondPwd, zone, smsCode), "files", files, callback);
    }

    public void dealRecycleModify(String gid, String xiaohaoId, String uid, String deviceType, String price,
                                  String earningPtb, String title, String des, String secondPwd, String zone,
                                  String smsCode, String oldId, File[] files, dealSellCallback callback) {
        Map<String, String> params = dealParams(gid, xiaohaoId, uid, deviceType, price, earningPtb, title, des,
                secondPwd, zone, smsCode);
        // Adds the id of the entry being edited; otherwise the request matches dealRecycle.
        params.put("id", oldId);
        upload(HttpUrl.deal_recycle_modify_url, params, "files", files, callback);
    }

    /**
     * 投诉, category 从 1 开始
     */
    public void SumbitComplanit(String phoneModel, String problem, String qq, String category, String gameName,
                                File[] files, dealSellCallback callback) {
        // Maps phoneModel to model and gameName to gamename; as with the trade calls, the caller
        // reads a from the result.
        upload(HttpUrl.complaint_url, params("model", phoneModel, "problem", problem, "qq", qq,
                "category", category, "gamename", gameName), "files", files, callback);
    }

    /**
     * 上传头像
     */
    public void uploadPortrait(File file, headPortraitLoadCallback callback) {
        // Wraps the one file in an array and sends it under the key file, while uploadPostPic uses
        // files.
        uploadPic(HttpUrl.upload_portrait_url, "file", new File[]{file}, callback);
    }

    /**
     * 上传帖子图片, 成功时为逗号分隔的地址
     */
    public void uploadPostPic(File[] files, headPortraitLoadCallback callback) {
        uploadPic(HttpUrl.upload_post_pic_url, "files", files, callback);
    }

    // ---------- 支付 ----------

    public ResultCode OfficialDeal(String payWay, String price, String username, String orderId, String agentId,
                                   String title, String desc, String dealId) {
        return post(HttpUrl.official_deal_url, params("payway", payWay, "price", price, "username", username,
                "orderid", orderId, "cpsId", agentId, "title", title, "desc", desc, "dealid", dealId), ResultCode.class);
    }

    public ResultCode OfficialWXDeal(String payWay, String price, String username, String orderId, String agentId,
                                     String title, String desc, String dealId) {
        return post(HttpUrl.official_wx_deal_url, params("payway", payWay, "price", price, "username", username,
                "orderid", orderId, "cpsId", agentId, "title", title, "desc", desc, "dealid", dealId), ResultCode.class);
    }

    /**
     * 微信充值平台币
     */
    public ResultCode weChatServer(String payWay, double money, String username, String orderId, String agentId,
                                   String productName) {
        // String.valueOf on a double always writes a decimal point, so 6 is sent as "6.0", and
        // values of ten million and up switch to exponent form such as "1.0E7".
        return post(HttpUrl.wx_pay_url, params("payway", payWay, "money", String.valueOf(money), "username", username,
                "orderid", orderId, "cpsId", agentId, "productname", productName), ResultCode.class);
    }

    /**
     * 支付宝充值平台币
     */
    public ResultCode alipayServer(String payWay, double money, String username, String orderId, String imei,
                                   String agentId) {
        // Sends imei where weChatServer sends productname; the amount is formatted the same way.
        return post(HttpUrl.alipay_url, params("payway", payWay, "money", String.valueOf(money), "username", username,
                "orderid", orderId, "imei", imei, "cpsId", agentId), ResultCode.class);
    }

    public ResultCode alipayVip(String payWay, String price, String username, String agentId, String orderId,
                                String appId, String imei, String productName) {
        // Sends price as text as given, unlike the top-up calls, which format a double.
        return post(HttpUrl.alipay_vip_url, params("payway", payWay, "price", price, "username", username,
                "cpsId", agentId, "orderid", orderId, "appid", appId, "imei", imei, "productname", productName),
                ResultCode.class);
    }

    public ResultCode wechatVip(String payWay, String price, String username, String agentId, String orderId,
                                String appId, String imei, String productName) {
        // Same keys as alipayVip; only the endpoint differs.
        return post(HttpUrl.wechat_vip_url, params("payway", payWay, "price", price, "username", username,
                "cpsId", agentId, "orderid", orderId, "appid", appId, "imei", imei, "productname", productName),
                ResultCode.class);
    }

    // ---------- 任务, VIP ----------

    /**
     * 领取任务奖励
     */
    public ABCResult AchieveTask(String tid, String id) {
        // Sends both tid and id, while AcceptTask and getReward send tid alone.
        return post(HttpUrl.achieve_task_url, params("tid", tid, "id", id), ABCResult.class);
    }

    /**
     * 接受试玩任务
     */
    public ABCResult AcceptTask(String tid) {
        return post(HttpUrl.accept_task_url, params("tid", tid), ABCResult.class);
    }

    /**
     * 领取试玩任务奖励
     */
    public ABCResult getReward(String tid) {
        return post(HttpUrl.task_reward_url, params("tid", tid), ABCResult.class);
    }

    /**
     * Returns null on failure, with no fallback object.
     */
    public VipStatus getVipStatus() {
        return post(HttpUrl.vip_status_url, params(), VipStatus.class);
    }

    /**
     * Uses post, so this gives null on failure, unlike likeCommentUrl, which returns an ABResult
     * with a="0".
     */
    public ABResult getVipReward() {
        return post(HttpUrl.vip_reward_url, params(), ABResult.class);
    }
}
