/*
 * Builds and sends the app's HTTP requests to the endpoints listed in HttpUrl. Each public request
 * method starts a fresh parameter map with base(), which seeds it with the shared device and user
 * fields from commonParams(). It then chains put calls that add or overwrite request-specific
 * fields, and hands the map to OkHttpClientManager through get or post, which deliver the result
 * to the caller's ResultCallback. The map sits in a field of the single shared instance. So base()
 * must run first in each call, and the put chain must finish before get or post reads the field.
 */
package com.zalmelix.gamebox.network;

import com.zalmelix.gamebox.domain.ABCResult;
import com.zalmelix.gamebox.domain.ABResult;
import com.zalmelix.gamebox.domain.AccountDetailResult;
import com.zalmelix.gamebox.domain.AllGameResult;
import com.zalmelix.gamebox.domain.AllGameScreenResult;
import com.zalmelix.gamebox.domain.BillResult;
import com.zalmelix.gamebox.domain.BookGameListResult;
import com.zalmelix.gamebox.domain.ChangeGameResult;
import com.zalmelix.gamebox.domain.CoinBuyDialogResult;
import com.zalmelix.gamebox.domain.CoinDetailsHistoryResult;
import com.zalmelix.gamebox.domain.CoinDetailsNowResult;
import com.zalmelix.gamebox.domain.CoinDetalisResult;
import com.zalmelix.gamebox.domain.CoinMyRecordResult;
import com.zalmelix.gamebox.domain.CoinStartPrizeResult;
import com.zalmelix.gamebox.domain.CoinTreasureListResult;
import com.zalmelix.gamebox.domain.CommentsResult;
import com.zalmelix.gamebox.domain.CounponHallResult;
import com.zalmelix.gamebox.domain.CouponMyRecordResult;
import com.zalmelix.gamebox.domain.DealBean;
import com.zalmelix.gamebox.domain.DealDetail;
import com.zalmelix.gamebox.domain.DealRecordBean;
import com.zalmelix.gamebox.domain.DealsellGame;
import com.zalmelix.gamebox.domain.DealsellXiaohao;
import com.zalmelix.gamebox.domain.ExchageRecordResult;
import com.zalmelix.gamebox.domain.FilterGameBean;
import com.zalmelix.gamebox.domain.GameDetail;
import com.zalmelix.gamebox.domain.GameDtailsCommentResult;
import com.zalmelix.gamebox.domain.GameTpeAllResult;
import com.zalmelix.gamebox.domain.ImgResult;
import com.zalmelix.gamebox.domain.InvateMessageResult;
import com.zalmelix.gamebox.domain.InvateResult;
import com.zalmelix.gamebox.domain.LookUpHotResult;
import com.zalmelix.gamebox.domain.LookupGameResult;
import com.zalmelix.gamebox.domain.MainDataResult;
import com.zalmelix.gamebox.domain.MallDetailResult;
import com.zalmelix.gamebox.domain.MallExchangeResult;
import com.zalmelix.gamebox.domain.MessageNewsResult;
import com.zalmelix.gamebox.domain.MessageResult;
import com.zalmelix.gamebox.domain.MyComplaintResult;
import com.zalmelix.gamebox.domain.MyGift;
import com.zalmelix.gamebox.domain.NewDownloadBean;
import com.zalmelix.gamebox.domain.NewServerResult;
import com.zalmelix.gamebox.domain.PastTopicResult;
import com.zalmelix.gamebox.domain.RebateResult;
import com.zalmelix.gamebox.domain.RecycleGameResult;
import com.zalmelix.gamebox.domain.RecycleRecordResult;
import com.zalmelix.gamebox.domain.ServiceListResult;
import com.zalmelix.gamebox.domain.TaskDetailResult;
import com.zalmelix.gamebox.domain.TaskRecordResult;
import com.zalmelix.gamebox.domain.TaskResult;
import com.zalmelix.gamebox.domain.TaskTryResult;
import com.zalmelix.gamebox.domain.TopicCommentDetail;
import com.zalmelix.gamebox.domain.TopicResult;
import com.zalmelix.gamebox.domain.VoucherResult;
import com.zalmelix.gamebox.domain.WelfareResult;
import com.zalmelix.gamebox.domain.YzmResult;
import com.zalmelix.gamebox.ui.VIPActivity;
import com.zalmelix.gamebox.ui.post.FansResult;
import com.zalmelix.gamebox.ui.post.MyResult;
import com.zalmelix.gamebox.ui.post.PostDetailResult;
import com.zalmelix.gamebox.ui.post.PostListResult;
import com.zalmelix.gamebox.ui.post.ShareResult;
import com.zalmelix.gamebox.ui.video.VideoResult;
import com.zalmelix.gamebox.util.APPUtil;
import com.zalmelix.gamebox.util.MyApplication;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every public request method except the no-argument getMyInfo begins with base(). The no-argument
 * getMyInfo delegates to the overload, which does call it.
 */
public class NetWork {

    /**
     * Created lazily by getInstance and then reused for the life of the process.
     */
    private static NetWork netWork;

    /**
     * Returns the same object after the first call. All callers therefore share one params field,
     * and each request overwrites it through base().
     */
    public static NetWork getInstance() {
        if (netWork == null) {
            netWork = new NetWork();
        }
        return netWork;
    }

    private NetWork() {

    }

    /**
     * Parameters of the request being built. It stays null until the first base() call, so calling
     * put before any base() would throw NullPointerException. After that, put without base() would
     * add to the previous request's map.
     */
    private Map<String, String> params;

    /**
     * 公共参数, GetDataImpl 也用
     */
    static Map<String, String> commonParams() {
        // A LinkedHashMap keeps insertion order. The common keys therefore come first, in this
        // order, followed by the request-specific ones. Overwriting a common key later replaces
        // its value but keeps its original position.
        Map<String, String> params = new LinkedHashMap<>();
        // Each value is read from MyApplication's static fields at the moment of the call. A
        // request built after a login or logout picks up the current values without further work.
        params.put("type", MyApplication.phoneType);
        // The agent id is looked up afresh on every call through the application context, not
        // cached here.
        params.put("cpsId", APPUtil.getAgentId(MyApplication.getContext()));
        params.put("imei", MyApplication.imei);
        params.put("uid", MyApplication.id);
        params.put("username", MyApplication.username);
        return params;
    }

    /**
     * 新的参数表, 带上公共参数
     */
    private NetWork base() {
        // Assigns a brand-new map rather than clearing the old one. A map already passed to an
        // earlier get or post is therefore not touched by the puts of the next request.
        params = commonParams();
        return this;
    }

    private NetWork put(String key, String value) {
        // Overwrites any existing entry with the same key. This is how methods replace common
        // fields such as imei, type, uid or username.
        params.put(key, value);
        return this;
    }

    private NetWork put(String key, int value) {
        // Sends the number as decimal text, so a page of 3 becomes "3", the same form as the
        // String overloads callers use elsewhere.
        params.put(key, String.valueOf(value));
        return this;
    }

    private NetWork put(String key, boolean value) {
        // Booleans are sent as "1" for true and "0" for false, e.g. the h5 and all flags.
        params.put(key, value ? "1" : "0");
        return this;
    }

    private <T> void get(String url, OkHttpClientManager.ResultCallback<T> callBack) {
        // Passes whatever params currently holds, so it must come after the put chain. The call is
        // asynchronous: the method returns before the response, and the result arrives through
        // callBack.
        OkHttpClientManager.getAsyn(url, callBack, params);
    }

    private <T> void post(String url, OkHttpClientManager.ResultCallback<T> callBack) {
        // Same contract as get, but sends the current params with OkHttpClientManager.postAsyn.
        OkHttpClientManager.postAsyn(url, callBack, params);
    }

    // ---------- 首页, 列表, 搜索 ----------

    /**
     * 首页数据
     */
    public void getMainData(String edition, OkHttpClientManager.ResultCallback<MainDataResult> callBack) {
        // Adds only "edition" to the common fields before the GET.
        base().put("edition", edition);
        get(HttpUrl.get_main_data_url, callBack);
    }

    /**
     * 游戏排行榜
     */
    public void requestRankGameUrl(String edition, String pktype, String imei, int pagecode,
                                   OkHttpClientManager.ResultCallback<AllGameResult> callBack) {
        // The explicit imei argument overwrites the common imei, which MyApplication supplies, for
        // this request only. pagecode is an int here and is sent as its decimal text.
        base().put("edition", edition)
                .put("pktype", pktype)
                .put("imei", imei)
                .put("pagecode", pagecode);
        get(HttpUrl.get_rank_game_url, callBack);
    }

    /**
     * 游戏大厅: 分类和排序
     */
    public void getAllGameData(String edition, String page, String ranknumber, String gametype,
                               OkHttpClientManager.ResultCallback<AllGameScreenResult> callBack) {
        // The page arrives as a String and is sent unchanged under "pagecode", alongside the sort
        // (ranknumber) and category (gametype) filters.
        base().put("edition", edition)
                .put("pagecode", page)
                .put("ranknumber", ranknumber)
                .put("gametype", gametype);
        get(HttpUrl.get_all_game_url, callBack);
    }

    /**
     * 全部游戏分类
     */
    public void getGameTypeAll(OkHttpClientManager.ResultCallback<GameTpeAllResult> callBack) {
        // Nothing is added, so the request carries only the common fields.
        base();
        get(HttpUrl.get_game_type_all_url, callBack);
    }

    /**
     * 获取热门游戏
     */
    public void lookupHotGmae(OkHttpClientManager.ResultCallback<List<LookUpHotResult>> callBack) {
        base();
        get(HttpUrl.get_lookup_hot_url, callBack);
    }

    /**
     * 获取搜索列表
     *
     * @param gametype 游戏类型
     * @param key      搜索关键词
     */
    public void requestLookupUrl(String gametype, String key,
                                  OkHttpClientManager.ResultCallback<List<LookupGameResult>> callBack) {
        // The search text is sent under the key "val", not "key".
        base().put("gametype", gametype)
                .put("val", key);
        get(HttpUrl.get_lookup_url, callBack);
    }

    /**
     * 游戏搜索, all: 包括H5游戏
     */
    public void requestSearchUrl(boolean all, String keyword,
                                 OkHttpClientManager.ResultCallback<List<AllGameResult.ListsBean>> callBack) {
        // With all true the server receives all=1, with false all=0. The URL stays the same either
        // way.
        base().put("val", keyword)
                .put("all", all);
        get(HttpUrl.get_search_url, callBack);
    }

    /**
     * 预约游戏列表
     */
    public void getBookGameList(int page, OkHttpClientManager.ResultCallback<BookGameListResult> callBack) {
        base().put("pagecode", page);
        get(HttpUrl.get_book_game_url, callBack);
    }

    /**
     * 开服表, servertype: 3 今日, 4 即将 (page "immediate"), 2 历史
     */
    public void getServiceList(int page, int type, OkHttpClientManager.ResultCallback<ServiceListResult> callBack) {
        // The type is sent as "servertype" and the page as "pagecode", both as decimal text.
        base().put("pagecode", page)
                .put("servertype", type);
        get(HttpUrl.get_service_list_url, callBack);
    }

    /**
     * 资讯, index: 1 游戏新闻, 2 游戏活动
     */
    public void getGameMessageUrl(int index, int page, OkHttpClientManager.ResultCallback<MessageNewsResult> callBack) {
        base().put("index", index)
                .put("pagecode", page);
        get(HttpUrl.get_game_message_url, callBack);
    }

    // ---------- 游戏详情 ----------

    /**
     * 获取游戏详情
     */
    public void getGameDetailsUrl(boolean isH5, String gid, String imei, String phoneType,
                                  OkHttpClientManager.ResultCallback<GameDetail> callBack) {
        // gid is added. The imei and type arguments overwrite the common imei and type values.
        base().put("gid", gid)
                .put("imei", imei)
                .put("type", phoneType);
        // The flag chooses the endpoint itself rather than being sent as a parameter, and the
        // request goes by POST.
        post(isH5 ? HttpUrl.get_h5_gamedetail_url : HttpUrl.get_gamedetail_url, callBack);
    }

    /**
     * 游戏福利
     */
    public void getGameDateilsFuli(boolean ish5, String gid, String imei, String phoneType,
                                   OkHttpClientManager.ResultCallback<WelfareResult> callBack) {
        // Unlike getGameDetailsUrl, this keeps one URL and sends the H5 choice as h5=1 or h5=0.
        base().put("gid", gid)
                .put("imei", imei)
                .put("type", phoneType)
                .put("h5", ish5);
        get(HttpUrl.get_game_fuli_url, callBack);
    }

    /**
     * 猜你喜欢
     */
    public void getGameDetailsChangeGame(String gid, String phoneType, String cpsId,
                                         OkHttpClientManager.ResultCallback<List<ChangeGameResult>> callBack) {
        // Both type and cpsId overwrite their common values with the caller's arguments.
        base().put("gid", gid)
                .put("type", phoneType)
                .put("cpsId", cpsId);
        get(HttpUrl.get_change_game_url, callBack);
    }

    /**
     * 获取开服列表
     */
    public void requestGameDetailServerUrl(boolean ish5, String gid,
                                           OkHttpClientManager.ResultCallback<List<NewServerResult>> callBack) {
        // Map keys are case-sensitive, so "cpsid" is added as a separate entry beside the common
        // "cpsId". Both carry the agent id from APPUtil.getAgentId.
        base().put("gid", gid)
                .put("cpsid", APPUtil.getAgentId(MyApplication.getContext()));
        get(ish5 ? HttpUrl.get_h5_game_server : HttpUrl.get_game_server_url, callBack);
    }

    /**
     * 游戏评论
     */
    public void getH5CommentUrl(boolean ish5, String gid, int pagecode,
                                OkHttpClientManager.ResultCallback<GameDtailsCommentResult> callBack) {
        // Despite the method name, the same comment URL serves both kinds of game. Only the h5
        // value, 1 or 0, tells them apart.
        base().put("gid", gid)
                .put("pagecode", pagecode)
                .put("h5", ish5);
        get(HttpUrl.get_comment_url, callBack);
    }

    /**
     * 游戏评分
     */
    public void GameDetailisScore(boolean ish5, String gid, String score,
                                  OkHttpClientManager.ResultCallback<ABCResult> callBack) {
        // The score is passed through as the caller's String, with gid and the h5 flag, and sent
        // by POST.
        base().put("gid", gid)
                .put("score", score)
                .put("h5", ish5);
        post(HttpUrl.game_score_url, callBack);
    }

    /**
     * 问题的回答列表
     */
    public void getAnswerList(int page, String gid, String pid,
                              OkHttpClientManager.ResultCallback<CommentsResult> callBack) {
        // Same three parameters as getH5AnswerList. The two methods differ only in the endpoint.
        base().put("pagecode", page)
                .put("gid", gid)
                .put("pid", pid);
        get(HttpUrl.get_answer_url, callBack);
    }

    public void getH5AnswerList(int page, String gid, String pid,
                                OkHttpClientManager.ResultCallback<CommentsResult> callBack) {
        // Mirrors getAnswerList but targets the H5 answer path.
        base().put("pagecode", page)
                .put("gid", gid)
                .put("pid", pid);
        get(HttpUrl.get_h5_answer_url, callBack);
    }

    /**
     * 预约游戏
     */
    public void bookingGame(String gid, OkHttpClientManager.ResultCallback<ABResult> callBack) {
        // Posts just the game id on top of the common fields.
        base().put("gid", gid);
        post(HttpUrl.booking_game_url, callBack);
    }

    /**
     * 下载地址
     */
    public void requestDownLoadUriNew(String gid, String cpsId, OkHttpClientManager.ResultCallback<NewDownloadBean> callBack) {
        // The caller's cpsId is sent under the key "cpsuser", leaving the common "cpsId" entry as
        // it was.
        base().put("gid", gid)
                .put("cpsuser", cpsId);
        post(HttpUrl.get_download_url, callBack);
    }

    // ---------- 用户, 消息, 邀请 ----------

    /**
     * 获取粉丝
     */
    public void getMyInfo(OkHttpClientManager.ResultCallback<MyResult> callBack) {
        // Passes the same username that base() already puts in the map, so the overload's
        // overwrite leaves it unchanged and the result is the current user's own page.
        getMyInfo(MyApplication.username, callBack);
    }

    /**
     * 用户主页: username 被查看的用户, uid 当前用户
     */
    public void getMyInfo(String username, OkHttpClientManager.ResultCallback<MyResult> callBack) {
        // Only username is replaced. The common uid still identifies the signed-in user, so the
        // server receives both the viewed user and the viewer.
        base().put("username", username);
        get(HttpUrl.get_my_info_url, callBack);
    }

    /**
     * 签到
     */
    public void doSign(OkHttpClientManager.ResultCallback<ABResult> callBack) {
        // A POST whose body is just the common fields.
        base();
        post(HttpUrl.do_sign_url, callBack);
    }

    /**
     * 消息列表
     */
    public void getNewsList(int page, OkHttpClientManager.ResultCallback<MessageResult> callBack) {
        base().put("pagecode", page);
        get(HttpUrl.get_news_list_url, callBack);
    }

    /**
     * 设置为已读
     */
    public void setNewsRead(String id, OkHttpClientManager.ResultCallback<ABResult> callBack) {
        // The message id is sent as "id" by POST.
        base().put("id", id);
        post(HttpUrl.set_news_read_url, callBack);
    }

    /**
     * 邀请数据
     */
    public void getInvateUrl(String uid, OkHttpClientManager.ResultCallback<InvateResult> callBack) {
        // The uid argument overwrites the common uid.
        base().put("uid", uid);
        get(HttpUrl.get_invite_url, callBack);
    }

    /**
     * 邀请分享内容
     */
    public void getInvateMessage(OkHttpClientManager.ResultCallback<InvateMessageResult> callBack) {
        base();
        get(HttpUrl.get_invite_message_url, callBack);
    }

    /**
     * 极光推送id发给自己服务端
     */
    public void getJpushUrl(String registrationId, String platform, String username, String tag,
                            OkHttpClientManager.ResultCallback<String> callBack) {
        // Overwrites the common username with the argument and adds the push registration fields
        // before posting.
        base().put("registration_id", registrationId)
                .put("platform", platform)
                .put("username", username)
                .put("tag", tag);
        post(HttpUrl.jpush_url, callBack);
    }

    /**
     * 启动页广告
     */
    public void requestImg(String phoneType, OkHttpClientManager.ResultCallback<ImgResult> callBack) {
        // The phoneType argument replaces the common "type" value.
        base().put("type", phoneType);
        get(HttpUrl.get_splash_img_url, callBack);
    }

    /**
     * VIP价格
     */
    public void getVipPriceList(OkHttpClientManager.ResultCallback<List<VIPActivity.VipPrice>> callBack) {
        base();
        get(HttpUrl.get_vip_price_url, callBack);
    }

    /**
     * 我的礼包
     */
    public void getMygiftUrl(String uid, int page, OkHttpClientManager.ResultCallback<MyGift> callBack) {
        // The uid argument replaces the common uid; the page is sent as its decimal text.
        base().put("uid", uid)
                .put("pagecode", page);
        get(HttpUrl.get_my_gift_url, callBack);
    }

    /**
     * 积分商城
     */
    public void getMallListUrl(int page, OkHttpClientManager.ResultCallback<MallExchangeResult> callBack) {
        base().put("pagecode", page);
        get(HttpUrl.get_mall_list_url, callBack);
    }

    /**
     * 商品详情
     */
    public void getMallDetail(String gid, OkHttpClientManager.ResultCallback<MallDetailResult> callBack) {
        base().put("gid", gid);
        get(HttpUrl.get_mall_detail_url, callBack);
    }

    /**
     * 兑换商品
     */
    public void exchangeGoods(String gid, OkHttpClientManager.ResultCallback<ABCResult> callBack) {
        // The goods id travels under "gid" and is posted.
        base().put("gid", gid);
        post(HttpUrl.exchange_goods_url, callBack);
    }

    /**
     * 兑换记录
     */
    public void getExchageRecordUrl(String uid, int page, OkHttpClientManager.ResultCallback<ExchageRecordResult> callBack) {
        base().put("uid", uid)
                .put("pagecode", page);
        get(HttpUrl.get_exchange_record_url, callBack);
    }

    /**
     * 账单, kind: 1 充值, 2 消费
     */
    public void getBillList(int type, int page, OkHttpClientManager.ResultCallback<BillResult> callBack) {
        // The type argument is sent under the key "kind".
        base().put("kind", type)
                .put("pagecode", page);
        get(HttpUrl.get_bill_url, callBack);
    }

    /**
     * 抵扣券大厅
     */
    public void getCounponHallData(String page, OkHttpClientManager.ResultCallback<CounponHallResult> callBack) {
        // The page is taken as a String and sent unchanged.
        base().put("pagecode", page);
        get(HttpUrl.get_coupon_hall_url, callBack);
    }

    /**
     * 我的抵扣券, state: 1 可用, 0 过期
     */
    public void GetMyCouponRecord(int pagecode, int type, OkHttpClientManager.ResultCallback<CouponMyRecordResult> callBack) {
        // The type argument is sent under the key "state".
        base().put("pagecode", pagecode)
                .put("state", type);
        get(HttpUrl.get_my_coupon_url, callBack);
    }

    /**
     * 代金券
     */
    public void getVouchersResult(String page, OkHttpClientManager.ResultCallback<VoucherResult> callBack) {
        // The page String is passed through under "pagecode".
        base().put("pagecode", page);
        get(HttpUrl.get_vouchers_url, callBack);
    }

    /**
     * 我的投诉
     */
    public void getMyComplaintDatas(String page, OkHttpClientManager.ResultCallback<MyComplaintResult> callBack) {
        base().put("pagecode", page);
        get(HttpUrl.get_my_complaint_url, callBack);
    }

    /**
     * 返利, kind: 0 可申请, 1 申请记录
     */
    public void getRebateData(int type, OkHttpClientManager.ResultCallback<RebateResult> callBack) {
        // The type argument is sent under "kind", with no paging parameter.
        base().put("kind", type);
        get(HttpUrl.get_rebate_url, callBack);
    }

    /**
     * 提交返利申请
     */
    public void submitRebateInfo(String h5, String userName, String gid, String time, String zone, String roleId,
                                 String name, String note, OkHttpClientManager.ResultCallback<ABCResult> callBack) {
        // Here h5 is a caller-supplied String sent as-is, not converted through the boolean put.
        // The username argument overwrites the common one. The role id and name use the keys
        // "roleid" and "rolename".
        base().put("h5", h5)
                .put("username", userName)
                .put("gid", gid)
                .put("time", time)
                .put("zone", zone)
                .put("roleid", roleId)
                .put("rolename", name)
                .put("note", note);
        post(HttpUrl.submit_rebate_url, callBack);
    }

    /**
     * 获取验证码, smstype: 1 绑定手机, 4 注册, 5 找回密码
     */
    public void requestYzmUrl(String phone, String type, OkHttpClientManager.ResultCallback<YzmResult> callBack) {
        // The phone number and the SMS type are both sent as given, by POST.
        base().put("phone", phone)
                .put("smstype", type);
        post(HttpUrl.get_yzm_url, callBack);
    }

    /**
     * 解绑手机获取验证码 (发到已绑定的手机)
     */
    public void requestYzmbindUrl(String type, OkHttpClientManager.ResultCallback<YzmResult> callBack) {
        // No phone key is added: only smstype goes on top of the common fields.
        base().put("smstype", type);
        post(HttpUrl.get_yzm_bind_url, callBack);
    }

    // ---------- 任务, 金币夺宝, 视频 ----------

    /**
     * 任务列表, tasktype: 1 每日任务, 2 新手任务, 3 成就任务
     */
    public void requestTaskList(int taskType, OkHttpClientManager.ResultCallback<TaskResult> callBack) {
        // The task type is sent as decimal text under "tasktype".
        base().put("tasktype", taskType);
        get(HttpUrl.get_task_list_url, callBack);
    }

    /**
     * 试玩任务
     */
    public void getTryTasks(String page, OkHttpClientManager.ResultCallback<TaskTryResult> callBack) {
        base().put("pagecode", page);
        get(HttpUrl.get_try_tasks_url, callBack);
    }

    /**
     * Same shape as getTryTasks, against the try-task record path.
     */
    public void getTryTaskRecord(String page, OkHttpClientManager.ResultCallback<TaskRecordResult> callBack) {
        base().put("pagecode", page);
        get(HttpUrl.get_try_task_record_url, callBack);
    }

    /**
     * The task id is sent under "tid".
     */
    public void getTryTaskDetail(String tid, OkHttpClientManager.ResultCallback<TaskDetailResult> callBack) {
        base().put("tid", tid);
        get(HttpUrl.get_try_task_detail_url, callBack);
    }

    /**
     * 夺宝列表
     */
    public void getCoinTreasureList(int page, OkHttpClientManager.ResultCallback<CoinTreasureListResult> callBack) {
        // Sends only the page on top of the common fields.
        base().put("pagecode", page);
        get(HttpUrl.get_coin_list_url, callBack);
    }

    /**
     * 夺宝详情
     */
    public void getCoinDetails(String id, OkHttpClientManager.ResultCallback<CoinDetalisResult> callBack) {
        // The treasure entry is identified by "id".
        base().put("id", id);
        get(HttpUrl.get_coin_detail_url, callBack);
    }

    /**
     * 获取开奖结果
     */
    public void getStartPrize(String id, OkHttpClientManager.ResultCallback<CoinStartPrizeResult> callBack) {
        // Uses the same "id" key as getCoinDetails.
        base().put("id", id);
        get(HttpUrl.get_coin_prize_url, callBack);
    }

    /**
     * Keyed by the same "id" as the other coin lookups.
     */
    public void getCoinDetailsNow(String id, OkHttpClientManager.ResultCallback<CoinDetailsNowResult> callBack) {
        base().put("id", id);
        get(HttpUrl.get_coin_now_url, callBack);
    }

    /**
     * Adds paging to the "id" lookup.
     */
    public void getCoinDetailsHistory(String id, String page, OkHttpClientManager.ResultCallback<CoinDetailsHistoryResult> callBack) {
        base().put("id", id)
                .put("pagecode", page);
        get(HttpUrl.get_coin_history_url, callBack);
    }

    /**
     * The type argument is sent under "kind", followed by "pagecode".
     */
    public void getCoinMyRecord(String type, String page, OkHttpClientManager.ResultCallback<CoinMyRecordResult> callBack) {
        base().put("kind", type)
                .put("pagecode", page);
        get(HttpUrl.get_coin_my_record_url, callBack);
    }

    /**
     * Fetches purchase data for one coin entry by "id".
     */
    public void getCoinBuyData(String id, OkHttpClientManager.ResultCallback<CoinBuyDialogResult> callBack) {
        base().put("id", id);
        get(HttpUrl.get_coin_buy_url, callBack);
    }

    /**
     * 获取视频列表
     */
    public void getVideoList(int page, OkHttpClientManager.ResultCallback<VideoResult> callBack) {
        // Shares VideoResult with getVideoLikeList; only the endpoint differs.
        base().put("pagecode", page);
        get(HttpUrl.get_video_list_url, callBack);
    }

    /**
     * 视频足迹
     */
    public void getVideoLikeList(int page, OkHttpClientManager.ResultCallback<VideoResult> callBack) {
        // Same parameters as getVideoList, sent to the video like path.
        base().put("pagecode", page);
        get(HttpUrl.get_video_like_url, callBack);
    }

    // ---------- 交易, 账号回收 ----------

    /**
     * 交易列表, sort: 0 时间, 1 价格降序, 2 价格升序; status: 0 出售中, 1 已出售
     */
    public void requestDealList(String gameName, String uid, String sort, String status, String page,
                                OkHttpClientManager.ResultCallback<DealBean> callBack) {
        // This overload sends no h5 key at all, whereas the overload below always sends h5=1 or
        // h5=0. The uid argument overwrites the common uid.
        base().put("gamename", gameName)
                .put("uid", uid)
                .put("sort", sort)
                .put("status", status)
                .put("pagecode", page);
        get(HttpUrl.get_deal_list_url, callBack);
    }

    /**
     * 获取交易列表 (单个游戏)
     */
    public void requestDealList(boolean ish5, String gameName, String uid, String sort, String status, String page,
                                OkHttpClientManager.ResultCallback<DealBean> callBack) {
        // Identical to the previous overload plus the h5 flag, against the same URL.
        base().put("gamename", gameName)
                .put("uid", uid)
                .put("sort", sort)
                .put("status", status)
                .put("pagecode", page)
                .put("h5", ish5);
        get(HttpUrl.get_deal_list_url, callBack);
    }

    /**
     * 交易记录, model: 0 全部, 1 已购买, 2 出售中, 3 已出售
     */
    public void requestDealRecord(String uid, String model, String page, OkHttpClientManager.ResultCallback<DealRecordBean> callBack) {
        // The uid argument replaces the common uid; the record filter is sent under "model".
        base().put("uid", uid)
                .put("model", model)
                .put("pagecode", page);
        get(HttpUrl.get_deal_record_url, callBack);
    }

    /**
     * 下架
     */
    public void requestDealsealOff(String id, String uid, OkHttpClientManager.ResultCallback<ABCResult> callBack) {
        // The listing id and the uid argument are posted, replacing the common uid.
        base().put("id", id)
                .put("uid", uid);
        post(HttpUrl.deal_off_url, callBack);
    }

    /**
     * 交易详情
     */
    public void requestDealDetail(String uid, String id, OkHttpClientManager.ResultCallback<DealDetail> callBack) {
        // uid overwrites the common value, and the deal is identified by "id".
        base().put("uid", uid)
                .put("id", id);
        get(HttpUrl.get_deal_detail_url, callBack);
    }

    /**
     * 可出售小号的游戏
     */
    public void requestDealsellGame(String uid, OkHttpClientManager.ResultCallback<DealsellGame> callBack) {
        // Only the uid is replaced before the GET.
        base().put("uid", uid);
        get(HttpUrl.get_dealsell_game_url, callBack);
    }

    /**
     * 游戏中的小号
     */
    public void requestDealsellXiaohao(String uid, String gid, String username,
                                       OkHttpClientManager.ResultCallback<DealsellXiaohao> callBack) {
        // Both uid and username are overwritten with the caller's values, and the game is given by
        // gid.
        base().put("uid", uid)
                .put("gid", gid)
                .put("username", username);
        get(HttpUrl.get_dealsell_xiaohao_url, callBack);
    }

    /**
     * 出售/回收前获取验证码
     */
    public void requestDealsellYZM(String uid, OkHttpClientManager.ResultCallback<ABCResult> callBack) {
        // Posts the uid, replacing the common one, to request the code.
        base().put("uid", uid);
        post(HttpUrl.get_dealsell_yzm_url, callBack);
    }

    /**
     * 按游戏名筛选交易游戏
     */
    public void requestDealFilterGame(String gameName, OkHttpClientManager.ResultCallback<FilterGameBean> callBack) {
        // Filters by the game name under "gamename".
        base().put("gamename", gameName);
        get(HttpUrl.get_deal_filter_game_url, callBack);
    }

    /**
     * 可回收的游戏和小号
     */
    public void getRecycleGameList(OkHttpClientManager.ResultCallback<RecycleGameResult> callBack) {
        // Only the common fields are sent.
        base();
        get(HttpUrl.get_recycle_game_url, callBack);
    }

    /**
     * 回收记录, status: "" 全部, 1-6
     */
    public void getRecycleRecord(String type, String page, OkHttpClientManager.ResultCallback<RecycleRecordResult> callBack) {
        // The type argument is sent unchanged under "status".
        base().put("status", type)
                .put("pagecode", page);
        get(HttpUrl.get_recycle_record_url, callBack);
    }

    /**
     * 赎回
     */
    public void redeemAccount(String id, OkHttpClientManager.ResultCallback<ABCResult> callBack) {
        // Posts the record id under "id".
        base().put("id", id);
        post(HttpUrl.redeem_account_url, callBack);
    }

    /**
     * 小号回收报价, xiaohao: 小号的用户名
     */
    public void getAccountDetail(String gid, String xiaohao, OkHttpClientManager.ResultCallback<AccountDetailResult> callBack) {
        // The sub-account name is sent under "xiaohao" alongside gid.
        base().put("gid", gid)
                .put("xiaohao", xiaohao);
        get(HttpUrl.get_account_detail_url, callBack);
    }

    // ---------- 社区: 帖子, 话题 ----------

    /**
     * 帖子列表, kind: 1 最新, 2 热门
     */
    public void getPostList(int page, String topicId, int postType, OkHttpClientManager.ResultCallback<PostListResult> callBack) {
        // The post type is sent under "kind", and the topic under "topicid".
        base().put("pagecode", page)
                .put("topicid", topicId)
                .put("kind", postType);
        get(HttpUrl.get_post_list_url, callBack);
    }

    /**
     * 获取话题列表
     */
    public void getPostTopicList(OkHttpClientManager.ResultCallback<com.zalmelix.gamebox.ui.post.TopicResult> callBack) {
        // Declared with the fully qualified ui.post TopicResult because the imported domain
        // TopicResult already takes the simple name. getTopicDetail below uses that domain type.
        base();
        get(HttpUrl.get_post_topic_url, callBack);
    }

    /**
     * The post is identified by "pid".
     */
    public void getPostDetail(String pid, OkHttpClientManager.ResultCallback<PostDetailResult> callBack) {
        base().put("pid", pid);
        get(HttpUrl.get_post_detail_url, callBack);
    }

    /**
     * Comments come back as a PostListResult, the same type as the post list itself.
     */
    public void getPostComments(int page, String pid, OkHttpClientManager.ResultCallback<PostListResult> callBack) {
        base().put("pagecode", page)
                .put("pid", pid);
        get(HttpUrl.get_post_comments_url, callBack);
    }

    /**
     * 点赞 (1) / 取消 (0)
     */
    public void collectPost(int action, String pid, OkHttpClientManager.ResultCallback<ABResult> callBack) {
        // The action int is sent as "1" or "0" text, as the Javadoc values suggest.
        base().put("action", action)
                .put("pid", pid);
        post(HttpUrl.collect_post_url, callBack);
    }

    /**
     * 发帖 (pid "0") 或回复
     */
    public void commitPost(String content, String pid, String pics, String topicId,
                           OkHttpClientManager.ResultCallback<ABResult> callBack) {
        // Picture references travel in the single "pics" string. The pid argument decides between
        // a new post and a reply.
        base().put("content", content)
                .put("pid", pid)
                .put("pics", pics)
                .put("topicid", topicId);
        post(HttpUrl.commit_post_url, callBack);
    }

    /**
     * 举报
     */
    public void report(String pid, OkHttpClientManager.ResultCallback<ABResult> callBack) {
        base().put("pid", pid);
        post(HttpUrl.report_post_url, callBack);
    }

    /**
     * 删除帖子
     */
    public void deletePostDetail(String pid, OkHttpClientManager.ResultCallback<PostDetailResult> callBack) {
        // Posted, with the response parsed as a PostDetailResult.
        base().put("pid", pid);
        post(HttpUrl.delete_post_url, callBack);
    }

    /**
     * 分享
     */
    public void share(String pid, OkHttpClientManager.ResultCallback<ShareResult> callBack) {
        // Fetched with GET although it performs an action, returning a ShareResult.
        base().put("pid", pid);
        get(HttpUrl.share_post_url, callBack);
    }

    /**
     * 用户的帖子
     */
    public void getMyPost(String username, int page, OkHttpClientManager.ResultCallback<PostListResult> callBack) {
        // The username argument overwrites the common one, so any user's posts can be listed.
        base().put("username", username)
                .put("pagecode", page);
        get(HttpUrl.get_my_post_url, callBack);
    }

    /**
     * 关注 (1) / 取消关注 (0)
     */
    public void setCare(int action, String touid, OkHttpClientManager.ResultCallback<ABResult> callBack) {
        // The target user goes under "touid", leaving the common uid as the acting user.
        base().put("action", action)
                .put("touid", touid);
        post(HttpUrl.set_care_url, callBack);
    }

    /**
     * 粉丝 (777) / 关注 (666)
     */
    public void getFansList(int type, int page, OkHttpClientManager.ResultCallback<FansResult> callBack) {
        // The list type is sent under "kind" as decimal text.
        base().put("kind", type)
                .put("pagecode", page);
        get(HttpUrl.get_fans_list_url, callBack);
    }

    /**
     * 话题详情, topicid "" 为当前话题
     */
    public void getTopicDetail(String page, String topicId, OkHttpClientManager.ResultCallback<TopicResult> callBack) {
        // The page arrives as a String and the topic id is sent unchanged.
        base().put("pagecode", page)
                .put("topicid", topicId);
        get(HttpUrl.get_topic_detail_url, callBack);
    }

    /**
     * 评论话题 (pid "0") 或回复评论
     */
    public void sendTopicComment(String topicId, String content, String pid, OkHttpClientManager.ResultCallback<ABCResult> callBack) {
        // The pid argument decides between a top-level topic comment and a reply.
        base().put("topicid", topicId)
                .put("content", content)
                .put("pid", pid);
        // Sent by POST, with the response parsed as an ABCResult.
        post(HttpUrl.send_topic_comment_url, callBack);
    }

    /**
     * Pages through replies to one topic comment, identified by both topicid and pid.
     */
    public void getTopicCommentDetail(int page, String topicId, String pid,
                                      OkHttpClientManager.ResultCallback<TopicCommentDetail> callBack) {
        base().put("pagecode", page)
                .put("topicid", topicId)
                .put("pid", pid);
        get(HttpUrl.get_topic_comment_detail_url, callBack);
    }

    /**
     * 话题评论点赞
     */
    public void setTopicCommentGood(String id, OkHttpClientManager.ResultCallback<ABResult> callBack) {
        // Posts the comment id under "id".
        base().put("id", id);
        post(HttpUrl.topic_comment_good_url, callBack);
    }

    /**
     * 往期话题
     */
    public void getPastTopic(OkHttpClientManager.ResultCallback<PastTopicResult> callBack) {
        // Sends only the common fields.
        base();
        get(HttpUrl.get_past_topic_url, callBack);
    }
}
