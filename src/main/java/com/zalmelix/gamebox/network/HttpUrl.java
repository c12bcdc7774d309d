/*
 * Collects the server endpoint addresses that the app's request code sends to. Every address is a
 * compile-time String constant formed by appending a relative path such as "game/detail" to
 * URL_RELEASE. The constants are grouped by feature: H5 games, home and lists, game detail, user
 * and messages, tasks and coins, trading and recycling, community posts and topics, and a final
 * block of account, payment and task actions. NetWork picks one constant per request. In several
 * places it chooses between an app-game and an H5-game variant by a boolean flag.
 */
package com.zalmelix.gamebox.network;

public class HttpUrl {

    /**
     * Mutable public flag. Because it is not final it is not a compile-time constant, so an
     * assignment at runtime is seen by every later read of HttpUrl.isDebug.
     */
    public static boolean isDebug = false;

    /**
     * Ends with a slash because none of the paths below starts with one. For example,
     * "welcome/agreement" is joined with exactly one separator. This field and every field derived
     * from it are static final constants built from literals, so Java inlines their values into
     * each class that reads them. Changing the base therefore means recompiling those classes as
     * well, not just this one.
     */
    public static final String URL_RELEASE = "http://box.example/Cdcloudxx/";

    /**
     * Built the same way as the request endpoints. NetWork does not read these two, so they reach
     * the app through other code.
     */
    public static final String agreement_url = URL_RELEASE + "welcome/agreement";
    public static final String privacy_url = URL_RELEASE + "welcome/privacy";

    // ui.h5.NetWork
    public static final String get_type_game = URL_RELEASE + "game/typegame";
    /**
     * H5 counterparts of the app-game paths live under the "h5/" prefix rather than "game/". Where
     * both exist, NetWork selects between them by flag, for example get_h5_gamedetail_url against
     * get_gamedetail_url in getGameDetailsUrl.
     */
    public static final String get_type_h5_game = URL_RELEASE + "h5/typegame";
    public static final String get_slide_h5_url = URL_RELEASE + "h5/slide";
    public static final String get_recommend_h5_url = URL_RELEASE + "h5/recommend";
    public static final String get_hotgame_h5_url = URL_RELEASE + "h5/rank";
    /**
     * Posted, not fetched: NetWork.getGameDetailsUrl sends it with post() when isH5 is true, with
     * gid, imei and type.
     */
    public static final String get_h5_gamedetail_url = URL_RELEASE + "h5/detail";
    public static final String url_gameh5_Type = URL_RELEASE + "h5/types";
    public static final String url_game_Type = URL_RELEASE + "game/types";
    public static final String get_newgame_urlh5 = URL_RELEASE + "h5/newgame";
    public static final String get_synewgame_h5_url = URL_RELEASE + "h5/hotgame";
    /**
     * Sits in the H5 block but uses a "game/" path. NetWork.requestSearchUrl sends it with an
     * "all" flag of "1" or "0" instead of switching to an h5 path.
     */
    public static final String get_search_url = URL_RELEASE + "game/search";
    public static final String get_h5_game_week = URL_RELEASE + "h5/week";
    public static final String get_h5_game_day = URL_RELEASE + "h5/day";
    public static final String get_h5_game_played = URL_RELEASE + "h5/played";
    public static final String get_game_played = URL_RELEASE + "game/played";
    public static final String get_h5_game_infomation = URL_RELEASE + "h5/news";
    /**
     * Chosen over get_game_server_url by NetWork.requestGameDetailServerUrl when its ish5 argument
     * is true. Both are fetched with GET.
     */
    public static final String get_h5_game_server = URL_RELEASE + "h5/server";

    // 首页, 列表, 搜索
    public static final String get_main_data_url = URL_RELEASE + "home/index";
    /**
     * Each constant in this block is read by one NetWork list or search method and fetched with
     * GET. Paging is passed as the "pagecode" parameter, not in the path.
     */
    public static final String get_rank_game_url = URL_RELEASE + "game/rank";
    public static final String get_all_game_url = URL_RELEASE + "game/all";
    public static final String get_game_type_all_url = URL_RELEASE + "game/typeall";
    public static final String get_lookup_hot_url = URL_RELEASE + "game/hotsearch";
    public static final String get_lookup_url = URL_RELEASE + "game/lookup";
    public static final String get_book_game_url = URL_RELEASE + "game/booklist";
    public static final String get_service_list_url = URL_RELEASE + "server/list";
    public static final String get_game_message_url = URL_RELEASE + "news/list";

    // 游戏详情
    public static final String get_gamedetail_url = URL_RELEASE + "game/detail";
    /**
     * The "get_" prefix does not mean HTTP GET. get_gamedetail_url and get_download_url are sent
     * with post() by NetWork, as are game_score_url and booking_game_url. The welfare, like,
     * server, comment and answer lists are fetched with GET.
     */
    public static final String get_game_fuli_url = URL_RELEASE + "game/welfare";
    public static final String get_change_game_url = URL_RELEASE + "game/like";
    public static final String get_game_server_url = URL_RELEASE + "game/server";
    /**
     * Shared by app and H5 games. NetWork.getH5CommentUrl tells them apart only through its "h5"
     * parameter, while the answer lists below use two separate paths.
     */
    public static final String get_comment_url = URL_RELEASE + "comment/list";
    public static final String game_score_url = URL_RELEASE + "comment/score";
    /**
     * Fetched with identical parameters (pagecode, gid, pid) to get_h5_answer_url; only the path
     * differs.
     */
    public static final String get_answer_url = URL_RELEASE + "answer/list";
    public static final String get_h5_answer_url = URL_RELEASE + "h5/answer";
    public static final String booking_game_url = URL_RELEASE + "game/book";
    public static final String get_download_url = URL_RELEASE + "game/download";

    // 用户, 消息, 邀请
    public static final String get_my_info_url = URL_RELEASE + "user/info";
    /**
     * In this block, do_sign_url, set_news_read_url, jpush_url, exchange_goods_url,
     * submit_rebate_url, get_yzm_url and get_yzm_bind_url are sent by POST. The other constants
     * here are fetched with GET.
     */
    public static final String do_sign_url = URL_RELEASE + "user/sign";
    public static final String get_news_list_url = URL_RELEASE + "message/list";
    public static final String set_news_read_url = URL_RELEASE + "message/read";
    public static final String get_invite_url = URL_RELEASE + "invite/info";
    public static final String get_invite_message_url = URL_RELEASE + "invite/share";
    /**
     * NetWork.getJpushUrl posts the push registration id, platform, username and tag here. Its
     * callback is typed as a raw String.
     */
    public static final String jpush_url = URL_RELEASE + "push/register";
    public static final String get_splash_img_url = URL_RELEASE + "splash/img";
    public static final String get_vip_price_url = URL_RELEASE + "vip/price";
    public static final String get_my_gift_url = URL_RELEASE + "gift/mine";
    public static final String get_mall_list_url = URL_RELEASE + "mall/list";
    public static final String get_mall_detail_url = URL_RELEASE + "mall/detail";
    public static final String exchange_goods_url = URL_RELEASE + "mall/exchange";
    public static final String get_bill_url = URL_RELEASE + "user/bill";
    public static final String get_exchange_record_url = URL_RELEASE + "mall/record";
    public static final String get_coupon_hall_url = URL_RELEASE + "coupon/hall";
    public static final String get_my_coupon_url = URL_RELEASE + "coupon/mine";
    public static final String get_vouchers_url = URL_RELEASE + "coupon/vouchers";
    public static final String get_my_complaint_url = URL_RELEASE + "complaint/mine";
    public static final String get_rebate_url = URL_RELEASE + "rebate/list";
    public static final String submit_rebate_url = URL_RELEASE + "rebate/submit";
    /**
     * The two SMS endpoints differ in input. get_yzm_url receives an explicit "phone", while
     * get_yzm_bind_url receives only "smstype" on top of the common parameters.
     */
    public static final String get_yzm_url = URL_RELEASE + "sms/send";
    public static final String get_yzm_bind_url = URL_RELEASE + "sms/bound";

    // 任务, 金币夺宝, 视频
    public static final String get_task_list_url = URL_RELEASE + "task/list";
    /**
     * The whole task, coin and video block is read with GET. The coin detail, prize, now and
     * buyinfo paths are all keyed by the same "id" parameter.
     */
    public static final String get_try_tasks_url = URL_RELEASE + "task/try";
    public static final String get_try_task_record_url = URL_RELEASE + "task/tryrecord";
    public static final String get_try_task_detail_url = URL_RELEASE + "task/trydetail";
    public static final String get_coin_list_url = URL_RELEASE + "coin/list";
    public static final String get_coin_detail_url = URL_RELEASE + "coin/detail";
    public static final String get_coin_prize_url = URL_RELEASE + "coin/prize";
    public static final String get_coin_now_url = URL_RELEASE + "coin/now";
    public static final String get_coin_history_url = URL_RELEASE + "coin/history";
    public static final String get_coin_my_record_url = URL_RELEASE + "coin/mine";
    public static final String get_coin_buy_url = URL_RELEASE + "coin/buyinfo";
    public static final String get_video_list_url = URL_RELEASE + "video/list";
    public static final String get_video_like_url = URL_RELEASE + "video/like";

    // 交易, 账号回收
    public static final String get_deal_list_url = URL_RELEASE + "deal/list";
    /**
     * Within trading and recycling, deal_off_url, get_dealsell_yzm_url and redeem_account_url are
     * posted. The rest are fetched with GET.
     */
    public static final String get_deal_record_url = URL_RELEASE + "deal/record";
    public static final String deal_off_url = URL_RELEASE + "deal/off";
    public static final String get_deal_detail_url = URL_RELEASE + "deal/detail";
    public static final String get_dealsell_game_url = URL_RELEASE + "deal/games";
    /**
     * Listed per game: NetWork.requestDealsellXiaohao sends uid, gid and username here.
     */
    public static final String get_dealsell_xiaohao_url = URL_RELEASE + "deal/xiaohao";
    public static final String get_dealsell_yzm_url = URL_RELEASE + "deal/sms";
    public static final String get_deal_filter_game_url = URL_RELEASE + "deal/filter";
    public static final String get_recycle_game_url = URL_RELEASE + "recycle/games";
    public static final String get_recycle_record_url = URL_RELEASE + "recycle/record";
    public static final String redeem_account_url = URL_RELEASE + "recycle/redeem";
    public static final String get_account_detail_url = URL_RELEASE + "recycle/quote";

    // 社区: 帖子, 话题
    public static final String get_post_list_url = URL_RELEASE + "post/list";
    /**
     * Community writes go by POST: collect, commit, report, delete, user/care, topic comment and
     * topic good. share_post_url is fetched with GET even though it names an action.
     */
    public static final String get_post_topic_url = URL_RELEASE + "post/topics";
    public static final String get_post_detail_url = URL_RELEASE + "post/detail";
    public static final String get_post_comments_url = URL_RELEASE + "post/comments";
    public static final String collect_post_url = URL_RELEASE + "post/good";
    public static final String commit_post_url = URL_RELEASE + "post/commit";
    public static final String report_post_url = URL_RELEASE + "post/report";
    public static final String delete_post_url = URL_RELEASE + "post/delete";
    public static final String share_post_url = URL_RELEASE + "post/share";
    public static final String get_my_post_url = URL_RELEASE + "post/mine";
    public static final String set_care_url = URL_RELEASE + "user/care";
    public static final String get_fans_list_url = URL_RELEASE + "user/fans";
    public static final String get_topic_detail_url = URL_RELEASE + "topic/detail";
    public static final String send_topic_comment_url = URL_RELEASE + "topic/comment";
    public static final String get_topic_comment_detail_url = URL_RELEASE + "topic/commentdetail";
    public static final String topic_comment_good_url = URL_RELEASE + "topic/good";
    /**
     * Fetched with only the common parameters, since NetWork.getPastTopic adds nothing after
     * base().
     */
    public static final String get_past_topic_url = URL_RELEASE + "topic/past";

    // GetDataImpl
    public static final String get_gift_code_url = URL_RELEASE + "gift/code";
    /**
     * NetWork does not reference any constant from here to the end of the class.
     */
    public static final String coin_add_prize_url = URL_RELEASE + "coin/buy";
    public static final String get_authentication_url = URL_RELEASE + "user/realname";
    public static final String set_authentication_url = URL_RELEASE + "user/setrealname";
    public static final String bind_phone_url = URL_RELEASE + "user/bindphone";
    public static final String unbind_phone_url = URL_RELEASE + "user/unbindphone";
    public static final String check_binding_url = URL_RELEASE + "user/bindstate";
    public static final String register_url = URL_RELEASE + "user/register";
    public static final String phone_register_url = URL_RELEASE + "user/phoneregister";
    public static final String login_url = URL_RELEASE + "user/login";
    public static final String forget_pwd_url = URL_RELEASE + "user/forgetpwd";
    public static final String change_name_url = URL_RELEASE + "user/nickname";
    public static final String set_pass_url = URL_RELEASE + "user/setpwd";
    public static final String check_vip_url = URL_RELEASE + "vip/check";
    public static final String ptb_gold_url = URL_RELEASE + "user/balance";
    public static final String get_ttb_url = URL_RELEASE + "ptb/info";
    public static final String receive_coupon_url = URL_RELEASE + "coupon/receive";
    public static final String like_comment_url = URL_RELEASE + "comment/good";
    public static final String send_comment_url = URL_RELEASE + "comment/send";
    public static final String h5_send_comment_url = URL_RELEASE + "h5/comment";
    public static final String send_question_url = URL_RELEASE + "answer/send";
    public static final String h5_send_question_url = URL_RELEASE + "h5/question";
    public static final String deal_sell_url = URL_RELEASE + "deal/sell";
    public static final String deal_sell_modify_url = URL_RELEASE + "deal/modify";
    public static final String deal_recycle_url = URL_RELEASE + "recycle/submit";
    public static final String deal_recycle_modify_url = URL_RELEASE + "recycle/modify";
    public static final String complaint_url = URL_RELEASE + "complaint/submit";
    public static final String upload_portrait_url = URL_RELEASE + "upload/portrait";
    public static final String upload_post_pic_url = URL_RELEASE + "upload/postpic";
    public static final String put_address_url = URL_RELEASE + "mall/address";
    /**
     * The pay paths come in pairs per purpose (deal, ptb, vip), each pair differing only in its
     * suffix. Callers must pick the member of the pair that matches the chosen payment method.
     */
    public static final String official_deal_url = URL_RELEASE + "pay/dealalipay";
    public static final String official_wx_deal_url = URL_RELEASE + "pay/dealwx";
    public static final String wx_pay_url = URL_RELEASE + "pay/ptbwx";
    public static final String alipay_url = URL_RELEASE + "pay/ptbalipay";
    public static final String alipay_vip_url = URL_RELEASE + "pay/vipalipay";
    public static final String wechat_vip_url = URL_RELEASE + "pay/vipwx";
    public static final String achieve_task_url = URL_RELEASE + "task/achieve";
    public static final String accept_task_url = URL_RELEASE + "task/accept";
    public static final String task_reward_url = URL_RELEASE + "task/reward";
    public static final String vip_status_url = URL_RELEASE + "vip/status";
    public static final String vip_reward_url = URL_RELEASE + "vip/reward";
}
