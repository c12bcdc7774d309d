/*
 * Builds parameter maps and sends the app's game data requests through OkHttpClientManager,
 * passing the caller's callback along. A single instance, created on first use, owns one
 * LinkedHashMap that every request method fills through the chaining put helpers. Most methods
 * clear the map first, add keys in the order they should appear, and pass it with a fixed HttpUrl
 * endpoint to a GET or POST call. Because the map is shared, requests build their parameters one
 * after another on the same object rather than each in its own map.
 */
package com.zalmelix.gamebox.ui.h5;

import com.zalmelix.gamebox.domain.AllGameResult;
import com.zalmelix.gamebox.domain.GameDetail;
import com.zalmelix.gamebox.domain.GameTypeResult;
import com.zalmelix.gamebox.domain.MessageNewsResult;
import com.zalmelix.gamebox.domain.NewServerResult;
import com.zalmelix.gamebox.domain.RecommendResult;
import com.zalmelix.gamebox.domain.SlideResult;
import com.zalmelix.gamebox.domain.SyGameResult;
import com.zalmelix.gamebox.network.HttpUrl;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.util.APPUtil;
import com.zalmelix.gamebox.util.MyApplication;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NetWork {

    private static NetWork netWork;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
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
     * Reused across all requests. LinkedHashMap keeps keys in insertion order, so parameters go
     * out in the order they were put.
     */
    private LinkedHashMap params;

    /**
     * Creates the map lazily on first use and always returns the same map.
     */
    private Map getParams() {
        if (params == null) {
            params = new LinkedHashMap();
        }
        return params;
    }

    private String picUrl;

    /**
     * Returns this so several puts can be chained in one expression.
     */
    private NetWork put(String key, String value) {
        getParams().put(key, value);
        return this;
    }

    /**
     * Stores numbers as their decimal string (3 becomes "3"), so the map holds only strings.
     */
    private NetWork put(String key, int value) {
        getParams().put(key, String.valueOf(value));
        return this;
    }

    public void requestAllGameMessage(String edition, int pagecode, String imei,
                                      String gametype, OkHttpClientManager.ResultCallback<AllGameResult> callBack) {

        String url;

        // Cleared first so keys from an earlier request do not go out with this one.
        getParams().clear();

        put("pagecode", String.valueOf(pagecode))
                .put("imei", imei)
                .put("type", "android")
                .put("edition", edition)
                .put("gametype", gametype);

        // Edition "2" selects the H5 type endpoint and any other value the regular one. The
        // constant-first equals also handles a null edition.
        if ("2".equals(edition)) {
            url=HttpUrl.get_type_h5_game;
        }else {
            url=HttpUrl.get_type_game;
        }

        OkHttpClientManager.getAsyn(url,
                callBack,
                getParams());
    }

    /**
     * 轮播图
     *
     * @param callBack
     */
    public void requestSlideUrl(OkHttpClientManager.ResultCallback<List<SlideResult>> callBack) {
        // edition is fixed at "2", and type comes from the app-wide phone type.
        put("edition", "2");
        put("type", MyApplication.phoneType);
        OkHttpClientManager.getAsyn(HttpUrl.get_slide_h5_url, callBack, getParams());
    }

    /**
     * 新游推荐
     *
     * @param pagecode
     * @param callBack
     */
    public void requestRecommendUrl(String type, String cpsId, String imei, int pagecode,
                                    OkHttpClientManager.ResultCallback<List<RecommendResult>> callBack) {

        getParams().clear();

        put("type", type)
                .put("cpsId", cpsId)
                .put("imei", imei)
                .put("edition", "2");

        OkHttpClientManager.getAsyn(HttpUrl.get_recommend_h5_url, callBack, getParams());
    }

    /**
     * 游戏排行榜
     */
    public void requestRankGameUrl(String pktype, String imei, int pagecode,
                                   OkHttpClientManager.ResultCallback<AllGameResult> callBack) {
        getParams().clear();

        // edition is always "2" here. cpsId is looked up from the app context on each call, the
        // page is sent as a string, and the request is a POST.
        put("type", MyApplication.phoneType)
                .put("edition", "2")
                .put("cpsId", APPUtil.getAgentId(MyApplication.getContext()))
                .put("pktype", pktype)
                .put("imei", imei)
                .put("pagecode", String.valueOf(pagecode));

        OkHttpClientManager.postAsyn(HttpUrl.get_hotgame_h5_url, callBack, getParams());
    }

    /**
     * 获取游戏详情
     *
     * @param gid
     * @param imei
     * @param type
     * @param requestCallBack
     */
    public void getGameDetailsUrl(String gid, String imei, String type,
                                  OkHttpClientManager.ResultCallback<GameDetail> requestCallBack) {
        getParams().clear();

        put("gid", gid)
                .put("imei", imei)
                .put("type", type);

        OkHttpClientManager.postAsyn(HttpUrl.get_h5_gamedetail_url, requestCallBack, getParams());
    }

    /**
     * 游戏分类
     *
     * @param requestCallBack
     */
    public void getGameType(String edition, OkHttpClientManager.ResultCallback<GameTypeResult> requestCallBack) {
        getParams().clear();
        put("type", MyApplication.phoneType)
                .put("cpsId", APPUtil.getAgentId(MyApplication.getContext()));
        // The parameters are the same either way; only the endpoint differs, with H5 categories
        // for "2".
        if (edition.equals("2")) {
            OkHttpClientManager.postAsyn(HttpUrl.url_gameh5_Type, requestCallBack, getParams());
        } else {
            OkHttpClientManager.postAsyn(HttpUrl.url_game_Type, requestCallBack, getParams());
        }
    }

    /**
     * 最新游戏
     * @param type
     * @param cpsId
     * @param imei
     * @param pagecode
     * @param requestCallBack
     */
    public void requestSyNewGameUrl(String type, String cpsId, String imei, int pagecode,
                                    OkHttpClientManager.ResultCallback<AllGameResult> requestCallBack) {
        // Unlike the hot-game request below, no edition key is sent.
        getParams().clear();
        put("type", type)
                .put("cpsId", cpsId)
                .put("imei", imei)
                .put("pagecode", String.valueOf(pagecode));
        OkHttpClientManager.postAsyn(HttpUrl.get_newgame_urlh5, requestCallBack, getParams());
    }

    /**
     * 热门游戏
     * @param type
     * @param cpsId
     * @param imei
     * @param pagecode
     * @param requestCallBack
     */
    public void requestSyHotGameUrl(String type, String cpsId, String imei, int pagecode,
                                    OkHttpClientManager.ResultCallback<SyGameResult> requestCallBack) {
        // Same fields as the newest-games request, plus edition "2", sent to a different endpoint.
        getParams().clear();
        put("type", type)
                .put("cpsId", cpsId)
                .put("imei", imei)
                .put("pagecode", String.valueOf(pagecode))
                .put("edition","2");
        OkHttpClientManager.postAsyn(HttpUrl.get_synewgame_h5_url, requestCallBack, getParams());
    }

    /**
     * 游戏搜索
     *
     * @param requestCallBack
     */
    public void requestSearchUrl(String keyword,
                                 OkHttpClientManager.ResultCallback<List<AllGameResult.ListsBean>> requestCallBack) {
        getParams().clear();
        // Search sends only the keyword, under the key "val", as a GET.
        put("val", keyword);
        OkHttpClientManager.getAsyn(HttpUrl.get_search_url, requestCallBack, getParams());
    }

    /**
     * 周推
     * @param requestCallBack
     */
    public void requestRecommendWeek(OkHttpClientManager.ResultCallback<List<RecommendResult>> requestCallBack) {
        getParams().clear();
        // Reads imei and phone type from app-wide fields rather than from arguments.
        put("edition","2")
                .put("type", MyApplication.phoneType)
                .put("cpsId", APPUtil.getAgentId(MyApplication.getContext()))
                .put("imei", MyApplication.imei);

        OkHttpClientManager.getAsyn(HttpUrl.get_h5_game_week, requestCallBack, getParams());
    }

    /**
     * 日推
     * @param type
     * @param cpsId
     * @param imei
     * @param requestCallBack
     */
    public void requestRecommendDay(String type, String cpsId, String imei, OkHttpClientManager.ResultCallback<List<RecommendResult>> requestCallBack) {
        getParams().clear();
        put("type", type)
                .put("cpsId", cpsId)
                .put("imei", imei)
                .put("edition","2");

        // Day picks take type, cpsId and imei as arguments, while weekly picks read them from
        // app-wide fields. Both add edition "2" and use GET.
        OkHttpClientManager.getAsyn(HttpUrl.get_h5_game_day, requestCallBack, getParams());
    }

    /**
     * 浏览记录
     *
     * @param pagecode
     * @param requestCallBack
     */
    public void getPlayedGame(int kind, int pagecode, OkHttpClientManager.ResultCallback<AllGameResult> requestCallBack) {
        getParams().clear();
        put("type", MyApplication.phoneType)
                .put("cpsId", APPUtil.getAgentId(MyApplication.getContext()))
                .put("pagecode", pagecode)
                .put("username", MyApplication.username);

        // kind 1 fetches H5 play history and any other value the regular history. The field is
        // passed directly; it is the same map getParams just filled.
        if (kind == 1) {
            OkHttpClientManager.postAsyn(HttpUrl.get_h5_game_played, requestCallBack, params);

        } else {
            OkHttpClientManager.postAsyn(HttpUrl.get_game_played, requestCallBack, params);

        }
    }

    /**
     * 游戏介绍
     *
     * @param gid
     * @param cpsId
     * @param phoneType
     * @param requestCallBack
     */
    public void getGameDetailsMessageUrl(String gid, String cpsId, String phoneType,
                                         OkHttpClientManager.ResultCallback<MessageNewsResult> requestCallBack) {
        getParams().clear();
        put("gid", gid)
                .put("cpsId", cpsId)
                .put("phoneType", phoneType);
        // The phone type goes under the key "phoneType" here, while most other methods send it as
        // "type".
        OkHttpClientManager.postAsyn(HttpUrl.get_h5_game_infomation, requestCallBack, getParams());
    }

    /**
     * 开服列表
     *
     * @param gid
     * @param requestCallBack
     */
    public void requestGameDetailServerUrl(String gid,
                                           OkHttpClientManager.ResultCallback<List<NewServerResult>> requestCallBack) {
        getParams();
        put("gid", gid)
                .put("cpsid", APPUtil.getAgentId(MyApplication.getContext()))
                .put("type", MyApplication.phoneType)
                .put("imei", MyApplication.imei);

        OkHttpClientManager.getAsyn(HttpUrl.get_h5_game_server, requestCallBack, getParams());
    }
}
