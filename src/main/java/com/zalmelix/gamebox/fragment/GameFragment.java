/*
 * Builds a game home screen from one MainDataResult fetched over the network. The response fills a
 * slide banner, a rebate ticker, a featured daily game, several horizontal and grid lists, three
 * paged recommendation groups, a coupon strip and a server list. The real layout sits behind a
 * ViewStub that init() inflates once, on the first non-null response, and init() also creates each
 * adapter over a list field of this fragment. Later responses clear and refill those same lists
 * and then notify the adapters. The edition passed to getInstance is sent with every request and
 * forwarded to launched screens; edition "3" also sets ish5, which hides tv_book and re_djq and
 * relabels today_download.
 */
package com.zalmelix.gamebox.fragment;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterViewFlipper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.adapter.FlipperAdapter;
import com.zalmelix.gamebox.adapter.GameRecommendAdapter;
import com.zalmelix.gamebox.adapter.MainDjqAdapter;
import com.zalmelix.gamebox.adapter.MainGameAdapter;
import com.zalmelix.gamebox.adapter.MainGameTypeAdapter;
import com.zalmelix.gamebox.adapter.MainRecommendAdapter;
import com.zalmelix.gamebox.adapter.MainServerAdapter;
import com.zalmelix.gamebox.adapter.MainTypeGameAdapter;
import com.zalmelix.gamebox.adapter.WeeklyTwoAdapter;
import com.zalmelix.gamebox.databinding.FragmentGameBinding;
import com.zalmelix.gamebox.domain.MainDataResult;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.ui.AllGameActivity;
import com.zalmelix.gamebox.ui.BaseActivity;
import com.zalmelix.gamebox.ui.BookGameFastActivity;
import com.zalmelix.gamebox.ui.CoinTreasureHuntActivity;
import com.zalmelix.gamebox.ui.CouponHallActivity;
import com.zalmelix.gamebox.ui.GameDetailActivity;
import com.zalmelix.gamebox.ui.InviteActivity;
import com.zalmelix.gamebox.ui.RankActivity;
import com.zalmelix.gamebox.ui.ServerActivity;
import com.zalmelix.gamebox.ui.TaskActivity;
import com.zalmelix.gamebox.ui.VIPActivity;
import com.zalmelix.gamebox.util.RecycViewFixedPoint;
import com.zalmelix.gamebox.util.Util;
import com.zalmelix.gamebox.view.GalleryTransformer;
import com.zalmelix.gamebox.view.Indicator;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * Content views exist only after init() runs, so every method that touches them is reached from
 * onResponse, from a listener created in init(), or from one of the init helpers.
 */
public class GameFragment extends BaseLazyLoadFragment<BaseActivity> implements View.OnClickListener {

    /**
     * Placeholder that init() inflates into fragment_game; a ViewStub can be inflated only once,
     * which is why init() checks inflatedView first.
     */
    private ViewStub viewStub;
    /**
     * Null until the first non-null response arrives; it marks the stub as inflated and is the
     * root for every findViewById of the home content.
     */
    private View inflatedView;
    /**
     * Assigned by the inflate listener while viewStub.inflate() runs, so it stays null until
     * init() and is then used for the second and third recommendation groups.
     */
    private FragmentGameBinding mBinding;

    private ConvenientBanner cbTab;
    private RecyclerView rvRecommend, rvNew;
    private TextView tvBook, tvMore;
    private LinearLayout ll_server;
    private ImageView ivMore;

    private RecyclerView server_list, recommend_list, rv_weeklytwo, djq_list, game_type_list, type_game_list;
    private Indicator indicatorWeek, indicatorRecommend;
    private RelativeLayout re_djq;
    private ImageView ivDayGame, change_image;
    private ConstraintLayout clDayGame;
    private TextView tvDayGame, tvDayGameType, day_game_down_number, today_download, type_text, change_text, djq_jump, tv_vip, tv_coupon, tvcoin, tvTask, tvPost, tvRank;
    private NestedScrollView appBarLayout;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Banner image URLs, rebuilt from the slide list on each response in the same order as the
     * slides, so a banner position also indexes the slide list.
     */
    private List<String> networkImages = new ArrayList<>();
    /**
     * Backing list of recommendAdapter; it is mutated in place and never replaced, because the
     * adapter was built over this exact list.
     */
    private List<MainDataResult.JpBean> recommendData = new ArrayList<>();
    /**
     * Backing list of newAdapter; a pull-to-refresh empties it at once, and it is refilled only if
     * the response holds new games.
     */
    private List<MainDataResult.NewgameBean> newData = new ArrayList<>();
    /**
     * Holds the response's nested lists unchanged and backs WeeklyTwoAdapter; indicatorWeek is
     * then sized from that adapter's item count.
     */
    private List<List<MainDataResult.HomegamelistsBean>> HotWeekDatas = new ArrayList<>();
    /**
     * Backing list of serverAdapter; click positions index into it to find the gid of the game to
     * open.
     */
    private List<MainDataResult.GetserverBean> Serverdatas = new ArrayList<>();
    /**
     * Nested editor lists backing mainrecommendAdapter; indicatorRecommend is sized from that
     * adapter's count.
     */
    private List<List<MainDataResult.EditorBean>> Recommenddatas = new ArrayList<>();
    /**
     * Visible page of the first recommendation group, holding at most six games, that
     * TypeGameadapter shows; each page change clears and refills it.
     */
    private List<MainDataResult.GetrecommendationBean.GamesBean> TypeGamedatas = new ArrayList<>();
    /**
     * Visible page of the second recommendation group, holding at most six games, shown by
     * TypeGameadapter1.
     */
    private List<MainDataResult.GetrecommendationBean.GamesBean> TypeGamedatas1 = new ArrayList<>();
    /**
     * Visible page of the third recommendation group, holding at most six games, shown by
     * TypeGameadapter2.
     */
    private List<MainDataResult.GetrecommendationBean.GamesBean> TypeGamedatas2 = new ArrayList<>();
    /**
     * 记录全部数据
     */
    private List<MainDataResult.GetrecommendationBean.GamesBean> SumTypeGamedatas = new ArrayList<>();
    /**
     * Full game list of the second recommendation group, from which changeGame1 cuts pages of six.
     */
    private List<MainDataResult.GetrecommendationBean.GamesBean> SumTypeGamedatas1 = new ArrayList<>();
    /**
     * Full game list of the third recommendation group, from which changeGame2 cuts pages of six.
     */
    private List<MainDataResult.GetrecommendationBean.GamesBean> SumTypeGamedatas2 = new ArrayList<>();
    /**
     * 用于记录当前游戏等位置
     */
    private int nowNumber = 0;
    /**
     * Index in SumTypeGamedatas1 of the next game not yet shown; when it equals that list's size,
     * every page has been shown.
     */
    private int nowNumber1 = 0;
    /**
     * Index in SumTypeGamedatas2 of the next game not yet shown, kept by the same rule as
     * nowNumber1.
     */
    private int nowNumber2 = 0;

    /**
     * Backing list of gameTypeAdapter; a tap reads the type name at the tapped position from here.
     */
    private List<MainDataResult.GamestypesallBean> gametypeDatas = new ArrayList<>();

    /**
     * 推荐
     */
    private GameRecommendAdapter recommendAdapter;
    /**
     * 最新热游
     */
    private MainGameAdapter newAdapter;

    /**
     * 每周力荐
     */
    private WeeklyTwoAdapter weeklyTwoAdapter;

    private MainDjqAdapter djqAdapter;
    private MainServerAdapter serverAdapter;
    private MainRecommendAdapter mainrecommendAdapter;
    private MainTypeGameAdapter TypeGameadapter, TypeGameadapter1, TypeGameadapter2;
    private MainGameTypeAdapter gameTypeAdapter;

    /**
     * Last non-null response; init() binds it to the layout, and the end-of-list taps in
     * changeGame methods read group names from it.
     */
    private MainDataResult mainDataResult;
    /**
     * Sent with every main-data request and passed as the "edition" extra to AllGameActivity and
     * RankActivity.
     */
    private String edition;
    /**
     * Retry label from the placeholder layout, so it exists before inflation; onError shows it.
     */
    private TextView tvRefresh;
    /**
     * Set only by getInstance, true when the edition is "3"; it hides some sections and is passed
     * on as the h5 flag when opening games.
     */
    private boolean ish5 = false;
    private LinearLayout ll_rebate, li_class;

    /**
     * The edition must not be null, since equals is called on it; ish5 is written directly on the
     * new instance.
     */
    public static GameFragment getInstance(String edition) {
        GameFragment sf = new GameFragment();
        sf.setEdition(edition);
        if (edition.equals("3")) {
            sf.ish5 = true;
        } else {
            sf.ish5 = false;
        }

        return sf;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    @Override
    protected int getLayoutId() {
        // Only the placeholder is inflated up front; fragment_game comes later through the
        // ViewStub.
        return R.layout.fragment_layout_placeholder;
    }

    @Override
    protected void initView() {
        // Binding in the inflate listener means mBinding is set by the time inflate() returns
        // inside init(), before setData is called on it.
        viewStub = findViewById(R.id.placeholder);
        viewStub.setLayoutResource(R.layout.fragment_game);
        viewStub.setOnInflateListener((stub, view) -> mBinding = DataBindingUtil.bind(view));
        tvRefresh = findViewById(R.id.tv_refresh);
        // A retry hides the label first, so a failing request makes it visible again through
        // onError.
        tvRefresh.setOnClickListener(view -> {
            view.setVisibility(View.GONE);
            getData();
        });
    }

    @Override
    protected void initData() {
        // Starts the first load; the content layout stays uninflated until this or a later request
        // returns a non-null response.
        getData();
    }

    private void init() {
        // Makes repeated responses reuse the views and adapters from the first inflation instead
        // of calling inflate() on the stub again.
        if (inflatedView != null) {
            return;
        }
        inflatedView = viewStub.inflate();
        // Only the response that triggered inflation is set on the binding here; later responses
        // update the fields and lists instead.
        mBinding.setData(mainDataResult);
        ll_rebate = inflatedView.findViewById(R.id.ll_rebate);
        ll_server = inflatedView.findViewById(R.id.ll_server);
        ll_server.setOnClickListener(this);
        indicatorWeek = inflatedView.findViewById(R.id.indicator_weekly);
        indicatorRecommend = inflatedView.findViewById(R.id.indicator_recommend);
        today_download = inflatedView.findViewById(R.id.today_download);
        day_game_down_number = inflatedView.findViewById(R.id.day_game_down_number);
        refreshLayout = inflatedView.findViewById(R.id.refresh);
        cbTab = inflatedView.findViewById(R.id.cb_tab);
        clDayGame = inflatedView.findViewById(R.id.cl_day_game);
        ivDayGame = inflatedView.findViewById(R.id.iv_day_game);
        tvDayGame = inflatedView.findViewById(R.id.tv_day_game);
        tvDayGameType = inflatedView.findViewById(R.id.tv_day_game_type);
        tvRank = inflatedView.findViewById(R.id.tv_rank);
        tvRank.setOnClickListener(this);
        tvTask = inflatedView.findViewById(R.id.tv_task);
        tvTask.setOnClickListener(this);
        tvPost = inflatedView.findViewById(R.id.tv_post);
        tvPost.setOnClickListener(this);
        tvTask = inflatedView.findViewById(R.id.tv_task);
        tvTask.setOnClickListener(this);
        tv_vip = inflatedView.findViewById(R.id.tv_vip);
        tv_vip.setOnClickListener(this);
        tvcoin = inflatedView.findViewById(R.id.tv_coin);
        tvcoin.setOnClickListener(this);
        tv_coupon = inflatedView.findViewById(R.id.tv_coupon);
        tv_coupon.setOnClickListener(this);
        ivMore = inflatedView.findViewById(R.id.iv_more);
        ivMore.setOnClickListener(this);
        rvRecommend = inflatedView.findViewById(R.id.rv_recommend);
        tvBook = inflatedView.findViewById(R.id.tv_book);
        tvBook.setOnClickListener(this);
        // Edition "3" hides the booking entry; its click handler stays attached.
        if (ish5) {
            tvBook.setVisibility(View.GONE);
        }
        tvMore = inflatedView.findViewById(R.id.tv_more);
        tvMore.setOnClickListener(this);
        rvNew = inflatedView.findViewById(R.id.rv_new);

        // Every adapter and content view must exist before init() returns, because onResponse
        // fills the sections right after calling it.
        initRefresh();
        initRVRecommend();
        initRVNew();
        initRVHotWeek();
        initRVDjq();
        initRVServer();
        initRVRecommendtwo();
        initTypeGame();
        initTypeGame1();
        initGametype();
    }

    private void initGametype() {
        game_type_list = inflatedView.findViewById(R.id.game_type_list);
        // Four columns of game types; a tap opens the full game list filtered by the tapped type's
        // name.
        game_type_list.setLayoutManager(new GridLayoutManager(getAttachActivity(), 4));
        gameTypeAdapter = new MainGameTypeAdapter(gametypeDatas);
        game_type_list.setAdapter(gameTypeAdapter);
        gameTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getAttachActivity(), AllGameActivity.class);
                /**
                 * 区分是否是H5
                 */
                intent.putExtra("edition", edition);
                // The adapter was built over gametypeDatas, so the click position indexes it
                // directly.
                intent.putExtra("gametype", gametypeDatas.get(position).getName());
                startActivity(intent);
            }
        });

    }

    private void initDataGametype(List<MainDataResult.GamestypesallBean> gamestypesall) {
        // Replaced in place so gameTypeAdapter, which holds this list, sees the new items after
        // the notify.
        gametypeDatas.clear();
        gametypeDatas.addAll(gamestypesall);
        gameTypeAdapter.notifyDataSetChanged();
    }

    private void initDataRVRecommendtwo(List<List<MainDataResult.EditorBean>> editor) {
        Recommenddatas.clear();
        Recommenddatas.addAll(editor);
        mainrecommendAdapter.notifyDataSetChanged();
        // The indicator is sized after the notify so it counts the new pages.
        indicatorRecommend.setIndicatorSize(mainrecommendAdapter.getItemCount());
    }

    private void initTypeGame() {
        li_class = inflatedView.findViewById(R.id.li_class);
        type_text = inflatedView.findViewById(R.id.type_text);
        change_image = inflatedView.findViewById(R.id.change_image);
        change_image.setOnClickListener(this);
        change_text = inflatedView.findViewById(R.id.change_text);
        change_text.setOnClickListener(this);
        type_game_list = inflatedView.findViewById(R.id.type_game_list);
        // Three columns, so a six-game page fills two rows.
        type_game_list.setLayoutManager(new GridLayoutManager(getAttachActivity(), 3));
        TypeGameadapter = new MainTypeGameAdapter(TypeGamedatas);
        type_game_list.setAdapter(TypeGameadapter);
        TypeGameadapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getAttachActivity(), GameDetailActivity.class);
                intent.putExtra("gid", "" + TypeGamedatas.get(position).getId());
                // The h5 extra comes from each game's own h5 field, and is true only for "1", not
                // from the fragment's ish5.
                intent.putExtra("h5", TypeGamedatas.get(position).getH5().equals("1"));
                startActivity(intent);
            }
        });
    }

    private void initTypeGame1() {
        // Both the icon and the label of each group lead to the same paging method through
        // onClick.
        mBinding.changeImage1.setOnClickListener(this);
        mBinding.changeImage2.setOnClickListener(this);
        mBinding.changeText1.setOnClickListener(this);
        mBinding.changeText2.setOnClickListener(this);

        mBinding.typeGameList1.setLayoutManager(new GridLayoutManager(getAttachActivity(), 3));
        mBinding.typeGameList2.setLayoutManager(new GridLayoutManager(getAttachActivity(), 3));
        TypeGameadapter1 = new MainTypeGameAdapter(TypeGamedatas1);
        TypeGameadapter2 = new MainTypeGameAdapter(TypeGamedatas2);
        mBinding.typeGameList1.setAdapter(TypeGameadapter1);
        mBinding.typeGameList2.setAdapter(TypeGameadapter2);
        TypeGameadapter1.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getAttachActivity(), GameDetailActivity.class);
            // getItem reads from the adapter's data, which is TypeGamedatas1, so this matches a
            // lookup by position in that list.
            intent.putExtra("gid", "" + TypeGameadapter1.getItem(position).getId());
            intent.putExtra("h5", TypeGameadapter1.getItem(position).getH5().equals("1"));
            startActivity(intent);
        });
        TypeGameadapter2.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getAttachActivity(), GameDetailActivity.class);
            intent.putExtra("gid", "" + TypeGameadapter2.getItem(position).getId());
            intent.putExtra("h5", TypeGameadapter2.getItem(position).getH5().equals("1"));
            startActivity(intent);
        });
    }

    /**
     * Stores the full first-group list and shows its first page of up to six games. Example with
     * 14 games: positions 0 to 5 are shown and nowNumber becomes 6; later taps show 6 to 11, then
     * 12 and 13.
     */
    private void initDataTypeGame(List<MainDataResult.GetrecommendationBean.GamesBean> list) {
        // Label and icon are reset because an earlier response may have left the end-of-list text
        // and a hidden icon.
        change_text.setText("换一批");
        change_text.setVisibility(View.VISIBLE);
        change_image.setVisibility(View.VISIBLE);
        nowNumber = 0;//记录当前的游戏位置
        SumTypeGamedatas.clear();
        SumTypeGamedatas.addAll(list);
        TypeGamedatas.clear();
        // The size check comes before each add, so the early return happens only when a seventh
        // game exists. With exactly 6 games the loop ends with nowNumber equal to 6 and falls
        // through to the end-of-list text.
        while (nowNumber < SumTypeGamedatas.size()) {
            if (TypeGamedatas.size() == 6) {
                TypeGameadapter.notifyDataSetChanged();
                return;
            }
            TypeGamedatas.add(SumTypeGamedatas.get(nowNumber));
            nowNumber++;
        }
        /**
         *每当nowNumber变为等于SumTypeGamedatas等长度时 说明以及换到最后
         * 就需要将换一批变成跳转相应游戏大全页
         */

        if (nowNumber == SumTypeGamedatas.size()) {
            // Reached when the whole list fits on one page, including an empty list, where
            // nowNumber stays 0 and equals the size 0.
            change_text.setText("请前往游戏大厅查看更多>>");
            change_image.setVisibility(View.GONE);
        }
        TypeGameadapter.notifyDataSetChanged();
    }

    /**
     * Same paging as initDataTypeGame, for the second recommendation group. A null games list from
     * the server counts as an empty one.
     */
    private void initDataTypeGame1(List<MainDataResult.GetrecommendationBean.GamesBean> list) {
        // Resets the second group's label and icon the same way, since a previous response may
        // have switched them to the end-of-list state.
        mBinding.changeText1.setText("换一批");
        mBinding.changeText1.setVisibility(View.VISIBLE);
        mBinding.changeImage1.setVisibility(View.VISIBLE);
        nowNumber1 = 0;//记录当前的游戏位置
        SumTypeGamedatas1.clear();
        // With a null list, SumTypeGamedatas1 stays empty, so the group shows no games and goes
        // straight to the end-of-list label.
        if (list != null) {
            SumTypeGamedatas1.addAll(list);
        }
        TypeGamedatas1.clear();
        // Same six-per-page cut as the first group, with the check before each add.
        while (nowNumber1 < SumTypeGamedatas1.size()) {
            if (TypeGamedatas1.size() == 6) {
                TypeGameadapter1.notifyDataSetChanged();
                return;
            }
            TypeGamedatas1.add(SumTypeGamedatas1.get(nowNumber1));
            nowNumber1++;
        }
        /**
         *每当nowNumber变为等于SumTypeGamedatas等长度时 说明以及换到最后
         * 就需要将换一批变成跳转相应游戏大全页
         */

        if (nowNumber1 == SumTypeGamedatas1.size()) {
            mBinding.changeText1.setText("请前往游戏大厅查看更多>>");
            mBinding.changeImage1.setVisibility(View.GONE);
        }
        TypeGameadapter1.notifyDataSetChanged();
    }

    /**
     * Same paging as initDataTypeGame, for the third recommendation group. A null games list also
     * counts as an empty one.
     */
    private void initDataTypeGame2(List<MainDataResult.GetrecommendationBean.GamesBean> list) {
        // Resets the third group's label and icon the same way.
        mBinding.changeText2.setText("换一批");
        mBinding.changeText2.setVisibility(View.VISIBLE);
        mBinding.changeImage2.setVisibility(View.VISIBLE);
        nowNumber2 = 0;//记录当前的游戏位置
        SumTypeGamedatas2.clear();
        if (list != null) {
            SumTypeGamedatas2.addAll(list);
        }
        TypeGamedatas2.clear();
        // Same paging loop, using nowNumber2 over SumTypeGamedatas2.
        while (nowNumber2 < SumTypeGamedatas2.size()) {
            if (TypeGamedatas2.size() == 6) {
                TypeGameadapter2.notifyDataSetChanged();
                return;
            }
            TypeGamedatas2.add(SumTypeGamedatas2.get(nowNumber2));
            nowNumber2++;
        }
        /**
         *每当nowNumber变为等于SumTypeGamedatas等长度时 说明以及换到最后
         * 就需要将换一批变成跳转相应游戏大全页
         */

        if (nowNumber2 == SumTypeGamedatas2.size()) {
            mBinding.changeText2.setText("请前往游戏大厅查看更多>>");
            mBinding.changeImage2.setVisibility(View.GONE);
        }
        TypeGameadapter2.notifyDataSetChanged();
    }

    /**
     * 判断当前所拥有的游戏数据于是什么时候
     */
    private void changeGame() {
        // The label text itself serves as the state: once it holds the end-of-list text, a tap
        // navigates instead of paging. Example with 12 games: the first tap shows 6 to 11 and
        // leaves nowNumber at 12, and the animation end then switches the label.
        if (change_text.getText().toString().equals("请前往游戏大厅查看更多>>")) {
            //跳转相应游戏大厅
            if (mainDataResult == null) return;
            // Opens the full game list filtered by the first recommendation group's name from the
            // stored response.
            Intent intent = new Intent(getAttachActivity(), AllGameActivity.class);
            /**
             * 区分是否是H5
             */
            intent.putExtra("edition", edition);
            intent.putExtra("gametype",
                    mainDataResult.getGetrecommendation().get(0).getName());
            startActivity(intent);

        } else {
            // The icon spins while the next page loads; the end-of-list check waits for the
            // animation to end so the icon is not hidden mid-spin.
            Animation anim = AnimationUtils.loadAnimation(getAttachActivity(), R.anim.anim_rotate2);
            anim.setInterpolator(new LinearInterpolator());
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    //在动画结束之后将图片换成游戏大全
                    if (nowNumber == SumTypeGamedatas.size()) {
                        change_text.setText("请前往游戏大厅查看更多>>");
                        change_image.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            change_image.startAnimation(anim);
            // Continues from nowNumber, so each tap shows the six games after the previous page,
            // or fewer when the list runs out.
            TypeGamedatas.clear();
            while (nowNumber < SumTypeGamedatas.size()) {
                if (TypeGamedatas.size() == 6) {//当游戏加到第六个的时候就刷新并退出
                    TypeGameadapter.notifyDataSetChanged();
                    return;
                }
                TypeGamedatas.add(SumTypeGamedatas.get(nowNumber));
                nowNumber++;
            }
            //防止当SumTypeGamedatas不能加完6个是直接刷新
            TypeGameadapter.notifyDataSetChanged();
        }
    }

    private void changeGame1() {
        // Same two-state behaviour as changeGame, driven by the second group's label, nowNumber1
        // and SumTypeGamedatas1.
        if (mBinding.changeText1.getText().toString().equals("请前往游戏大厅查看更多>>")) {
            //跳转相应游戏大厅
            if (mainDataResult == null) return;
            Intent intent = new Intent(getAttachActivity(), AllGameActivity.class);
            /**
             * 区分是否是H5
             */
            intent.putExtra("edition", edition);
            // The second recommendation group's name selects the game type for the list screen.
            intent.putExtra("gametype",
                    mainDataResult.getGetrecommendation().get(1).getName());
            startActivity(intent);

        } else {
            // Spins the second group's icon and switches to the end-of-list state when the
            // animation ends on the last page.
            Animation anim = AnimationUtils.loadAnimation(getAttachActivity(), R.anim.anim_rotate2);
            anim.setInterpolator(new LinearInterpolator());
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    //在动画结束之后将图片换成游戏大全
                    if (nowNumber1 == SumTypeGamedatas1.size()) {
                        mBinding.changeText1.setText("请前往游戏大厅查看更多>>");
                        mBinding.changeImage1.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mBinding.changeImage1.startAnimation(anim);
            // Cuts the next page from nowNumber1 onward.
            TypeGamedatas1.clear();
            while (nowNumber1 < SumTypeGamedatas1.size()) {
                if (TypeGamedatas1.size() == 6) {//当游戏加到第六个的时候就刷新并退出
                    TypeGameadapter1.notifyDataSetChanged();
                    return;
                }
                TypeGamedatas1.add(SumTypeGamedatas1.get(nowNumber1));
                nowNumber1++;
            }
            //防止当SumTypeGamedatas不能加完6个是直接刷新
            TypeGameadapter1.notifyDataSetChanged();
        }
    }

    private void changeGame2() {
        // Same two-state behaviour for the third group, driven by changeText2, nowNumber2 and
        // SumTypeGamedatas2.
        if (mBinding.changeText2.getText().toString().equals("请前往游戏大厅查看更多>>")) {
            //跳转相应游戏大厅
            if (mainDataResult == null) return;
            Intent intent = new Intent(getAttachActivity(), AllGameActivity.class);
            /**
             * 区分是否是H5
             */
            intent.putExtra("edition", edition);
            // The third recommendation group's name is used as the game type.
            intent.putExtra("gametype",
                    mainDataResult.getGetrecommendation().get(2).getName());
            startActivity(intent);

        } else {
            // Spins the third group's icon, with the same end-of-list switch when the animation
            // ends.
            Animation anim = AnimationUtils.loadAnimation(getAttachActivity(), R.anim.anim_rotate2);
            anim.setInterpolator(new LinearInterpolator());
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    //在动画结束之后将图片换成游戏大全
                    if (nowNumber2 == SumTypeGamedatas2.size()) {
                        mBinding.changeText2.setText("请前往游戏大厅查看更多>>");
                        mBinding.changeImage2.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mBinding.changeImage2.startAnimation(anim);
            // Cuts the next page from nowNumber2 onward.
            TypeGamedatas2.clear();
            while (nowNumber2 < SumTypeGamedatas2.size()) {
                if (TypeGamedatas2.size() == 6) {//当游戏加到第六个的时候就刷新并退出
                    TypeGameadapter2.notifyDataSetChanged();
                    return;
                }
                TypeGamedatas2.add(SumTypeGamedatas2.get(nowNumber2));
                nowNumber2++;
            }
            //防止当SumTypeGamedatas不能加完6个是直接刷新
            TypeGameadapter2.notifyDataSetChanged();
        }
    }

    private void initRVRecommendtwo() {
        recommend_list = inflatedView.findViewById(R.id.recommend_list);
        // Horizontal list; RecycViewFixedPoint reports a position through jump, and that position
        // selects the matching dot of indicatorRecommend.
        recommend_list.setLayoutManager(new LinearLayoutManager(getAttachActivity(), LinearLayoutManager.HORIZONTAL, false));
        mainrecommendAdapter = new MainRecommendAdapter(Recommenddatas);
        recommend_list.setAdapter(mainrecommendAdapter);
        new RecycViewFixedPoint(recommend_list, 0, new RecycViewFixedPoint.Listener() {
            @Override
            public void jump(int position) {
                indicatorRecommend.select(position);
            }
        });
    }

    private void initRVServer() {
        server_list = inflatedView.findViewById(R.id.server_list);
        server_list.setLayoutManager(new LinearLayoutManager(getAttachActivity(), LinearLayoutManager.HORIZONTAL, false));
        serverAdapter = new MainServerAdapter(Serverdatas);
        serverAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getAttachActivity(), GameDetailActivity.class);
                // The gid comes from the server entry, while the h5 flag is the fragment's ish5
                // and not a per-entry value.
                intent.putExtra("gid", "" + Serverdatas.get(position).getGid());
                intent.putExtra("h5", ish5);
                startActivity(intent);
            }
        });
        server_list.setAdapter(serverAdapter);
    }

    private void initDataRVServer(List<MainDataResult.GetserverBean> getserver) {
        // Shown here because a previous response with no servers hides ll_server in onResponse.
        ll_server.setVisibility(View.VISIBLE);
        Serverdatas.clear();
        Serverdatas.addAll(getserver);
        serverAdapter.notifyDataSetChanged();
    }

    private void initRVDjq() {
        re_djq = inflatedView.findViewById(R.id.re_djq);
        // In edition "3" the coupon strip stays hidden from the start.
        if (ish5) {
            re_djq.setVisibility(View.GONE);
        }
        // The jump label opens the coupon hall without the fragment's edition.
        djq_jump = inflatedView.findViewById(R.id.djq_jump);
        djq_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到优惠券大厅
                startActivity(new Intent(getAttachActivity(), CouponHallActivity.class));
            }
        });
        djq_list = inflatedView.findViewById(R.id.djq_list);
        djq_list.setLayoutManager(new LinearLayoutManager(getAttachActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Starts with no data; initDataRVDjq later supplies the list through setNewData.
        djqAdapter = new MainDjqAdapter(null);
        djq_list.setAdapter(djqAdapter);
    }

    private void initDataRVDjq(List<MainDataResult.CouponsBean> list) {
        // An empty or null coupon list hides the whole strip and leaves the adapter's old data in
        // place.
        if (list == null || list.size() == 0) {
            re_djq.setVisibility(View.GONE);
            return;
        }
        // setNewData makes the response list itself the adapter's data, unlike the other sections,
        // which copy into fragment-owned lists.
        djqAdapter.setNewData(list);

    }

    private void initDataRVhotWeek(List<List<MainDataResult.HomegamelistsBean>> homegamelists) {
        // Cleared and refilled in place because WeeklyTwoAdapter holds this list.
        HotWeekDatas.clear();
        HotWeekDatas.addAll(homegamelists);
        weeklyTwoAdapter.notifyDataSetChanged();
        indicatorWeek.setIndicatorSize(weeklyTwoAdapter.getItemCount());
    }

    private void initRVHotWeek() {
        rv_weeklytwo = inflatedView.findViewById(R.id.rv_weeklytwo);
        rv_weeklytwo.setLayoutManager(new LinearLayoutManager(getAttachActivity(), LinearLayoutManager.HORIZONTAL, false));
        weeklyTwoAdapter = new WeeklyTwoAdapter(HotWeekDatas);
        rv_weeklytwo.setAdapter(weeklyTwoAdapter);
        // Same snapping helper as the editor list; the reported position selects the matching dot
        // of indicatorWeek.
        new RecycViewFixedPoint(rv_weeklytwo, 0, position -> indicatorWeek.select(position));
    }

    private void initRefresh() {
        // The lambda reads recommendAdapter and newAdapter only when it runs, so creating them
        // after this call in init() works.
        refreshLayout.setEnabled(true);
        // Only the recommendation and new-game lists are cleared up front, and their adapters told,
        // so a failed refresh shows no rows of the old lists. The other sections are replaced when
        // the response arrives.
        refreshLayout.setOnRefreshListener(() -> {
            recommendData.clear();
            newData.clear();
            recommendAdapter.notifyDataSetChanged();
            newAdapter.notifyDataSetChanged();
            getData();
        });
    }

    /**
     * One request loads every section. Both callbacks stop the refresh spinner, and refreshLayout
     * is null until the first inflation, hence the null checks.
     */
    private void getData() {
        NetWork.getInstance().getMainData(edition, new OkHttpClientManager.ResultCallback<MainDataResult>() {
            @Override
            public void onError(Request request, Exception e) {
                // Shows the retry label; the content layout, if already inflated, keeps its
                // previous data.
                tvRefresh.setVisibility(View.VISIBLE);
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onResponse(MainDataResult response) {
                // The spinner is stopped before the null check, so a null response also ends the
                // refresh.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }

                if (response == null) return;
                mainDataResult = response;
                // Must run before any section is filled, since it creates the views and adapters
                // used below; a repeat call returns at once.
                init();
                // Each section is updated only when its list is present and non-empty, so missing
                // data leaves that section as the previous response set it.
                if (response.getSlide() != null && response.getSlide().size() > 0) {
                    getSlideData(response.getSlide());
                }
                if (response.getFanli() != null && response.getFanli().size() > 0) {
                    getRebateData(response.getFanli());
                }
                if (response.getDay() != null && response.getDay().size() > 0) {
                    // For edition "3" the second line holds only the game type; otherwise the game
                    // size is appended to it directly.
                    if ("3".equals(edition)) {
                        initDayGame(
                                response.getDay().get(0).getGamename(),
                                response.getDay().get(0).getGametype(),
                                response.getDay().get(0).getDownloadnum() + "",
                                response.getDay().get(0).getPic1(),
                                response.getDay().get(0).getId() + "",
                                response.getDay().get(0).getTypeword());
                    } else {
                        initDayGame(
                                response.getDay().get(0).getGamename(),
                                response.getDay().get(0).getGametype() + response.getDay().get(0).getGamesize(),
                                response.getDay().get(0).getDownloadnum() + "",
                                response.getDay().get(0).getPic1(),
                                response.getDay().get(0).getId() + "",
                                response.getDay().get(0).getTypeword());
                    }
                }
                // getRecommendData replaces the recommendation row with the new list.
                if (response.getJp() != null && response.getJp().size() > 0) {
                    getRecommendData(response.getJp());
                }
                if (response.getHomegamelists() != null && response.getHomegamelists().size() > 0) {
                    initDataRVhotWeek(response.getHomegamelists());
                }
                if (response.getNewgame() != null && response.getNewgame().size() > 0) {
                    getNewData(response.getNewgame());
                }
                // Servers are the one list whose absence hides its section here instead of leaving
                // old rows.
                if (response.getGetserver() != null && response.getGetserver().size() > 0) {
                    initDataRVServer(response.getGetserver());
                } else {
                    ll_server.setVisibility(View.GONE);
                }
                if (response.getEditor() != null && response.getEditor().size() > 0) {
                    initDataRVRecommendtwo(response.getEditor());
                }
                // The first group needs non-empty games to show the section. Groups 1 and 2 are
                // filled whenever they exist, even with empty or null games.
                if (response.getGetrecommendation() != null && response.getGetrecommendation().size() > 0
                        && response.getGetrecommendation().get(0).getGames() != null && response.getGetrecommendation().get(0).getGames().size() > 0) {
                    li_class.setVisibility(View.VISIBLE);
                    type_text.setText(response.getGetrecommendation().get(0).getName());
                    initDataTypeGame(response.getGetrecommendation().get(0).getGames());
                } else {
                    li_class.setVisibility(View.GONE);
                    change_text.setVisibility(View.GONE);
                    change_image.setVisibility(View.GONE);
                }
                // Groups two and three depend only on how many groups exist, so a present group
                // with no games gets its end-of-list label.
                if (response.getGetrecommendation() != null && response.getGetrecommendation().size() > 1) {
                    initDataTypeGame1(response.getGetrecommendation().get(1).getGames());
                }
                if (response.getGetrecommendation() != null && response.getGetrecommendation().size() > 2) {
                    initDataTypeGame2(response.getGetrecommendation().get(2).getGames());
                }
                if (response.getGamestypesall() != null && response.getGamestypesall().size() > 0) {
                    initDataGametype(response.getGamestypesall());
                }
                // Passed without a check, because initDataRVDjq itself hides the strip on a null
                // or empty list.
                initDataRVDjq(response.getCoupons());

            }
        });
    }

    /**
     * Fills a flipping ticker with one colored line per rebate entry; the caller passes only
     * non-empty lists, so the visible branch is the one taken.
     */
    private void getRebateData(List<MainDataResult.FanliBean> list) {
        if (list == null || list.size() == 0) {
            ll_rebate.setVisibility(View.GONE);
        } else {
            ll_rebate.setVisibility(View.VISIBLE);
        }
        AdapterViewFlipper adsFlipper = findViewById(R.id.vf);

        List<SpannableString> data = new ArrayList<>();
        // Each line comes from the main_rebate format with username, game name and money filled
        // in.
        for (int i = 0; i < list.size(); i++) {
            String username = list.get(i).getUsername();
            String gamename = list.get(i).getGamename();
            String money = list.get(i).getMoney() + "";
            String content = String.format(getResources().getString(R.string.main_rebate), username, gamename, money);
            // 用户名、游戏名和金额分别着色
            SpannableString spannableString = new SpannableString(content);
            // Span offsets are field lengths plus fixed gaps. Example with username "abc", game
            // "xy" and money "10": black covers 2 to 5, primary color 9 to 11, red 12 to 14, so
            // they fit only a format with exactly those gap lengths around the fields.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_black)), 2, username.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), username.length() + 2 + 4, username.length() + 4 + gamename.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_red)), username.length() + gamename.length() + 5 + 2, username.length() + gamename.length() + 5 + 2 + money.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            data.add(spannableString);
        }
        // A new FlipperAdapter replaces the old one, so earlier lines do not carry over into the
        // ticker.
        adsFlipper.setAdapter(new FlipperAdapter(data, getAttachActivity()));

    }

    /**
     * Fills the featured daily game card; its arguments are already formatted strings, and a tap
     * opens the game by gid with the fragment's ish5.
     */
    private void initDayGame(String name, String des, String downloadNum, String pic, String gid, String typeword) {
        // The no_png image serves both while loading and when the load fails.
        Glide.with(getAttachActivity()).load(pic).apply(new RequestOptions().placeholder(R.mipmap.no_png).error(R.mipmap.no_png)).into(ivDayGame);
        if (ish5) {
            // Relabels the download caption only for edition "3"; other editions keep the layout's
            // text.
            today_download.setText("开始游戏");
        }
        tvDayGame.setText(name);
        tvDayGameType.setText(des);
        // Combines the download count, a fixed caption and the type word into one line.
        day_game_down_number.setText(downloadNum + "人在玩此游戏|" + typeword);
        clDayGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click listener is replaced on each response, so it opens the latest day
                // game's gid.
                Util.skipGame(getAttachActivity(), gid, ish5);
            }
        });
    }

    private void initRVRecommend() {
        // Horizontal row; a tap opens the game whose id sits at the tapped position in
        // recommendData.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getAttachActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvRecommend.setLayoutManager(layoutManager);
        recommendAdapter = new GameRecommendAdapter(R.layout.item_game_recommend, recommendData);
        rvRecommend.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the fragment's ish5 rather than a per-game flag.
                Util.skipGame(getAttachActivity(), recommendData.get(position).getId() + "", ish5);
            }
        });
    }

    private void initRVNew() {
        // Vertical list of new games, backed by newData.
        rvNew.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        newAdapter = new MainGameAdapter(R.layout.week_hot_game_item, newData);
        rvNew.setAdapter(newAdapter);
        newAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // newData is the list the rows show; the last response may hold fewer new games or
                // none.
                Util.skipGame(getAttachActivity(), newData.get(position).getId() + "", ish5);
            }
        });
    }


    private void getSlideData(List<MainDataResult.SlideBean> response) {
        // Cleared first so the banner shows only the current response's slides, in the order used
        // for click lookups.
        networkImages.clear();
        for (MainDataResult.SlideBean bean : response) {
            networkImages.add(bean.getSlide_pic());
        }

        // Pages auto-turn every 2000 ms and can also be swiped by hand; clicks look up the slide
        // at the same position in the response list.
        cbTab.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, networkImages)
                .setPointViewVisible(true)
                .startTurning(2000)
                .setPageIndicator(new int[]{R.mipmap.wancms_point_black, R.mipmap.wancms_point_blue})
                //设置指示器的方向
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // A slide whose gid is 0 shows a toast instead of opening a game.
                        if (response.get(position).getGid() == 0) {
                            Toast.makeText(getAttachActivity(), "未绑定游戏！", Toast.LENGTH_SHORT).show();
                        } else {
                            Util.skipGame(getAttachActivity(), response.get(position).getGid() + "", ish5);
                        }
                    }
                })
                .setManualPageable(true);//可以手动切换

        // Sets a 30-pixel gap between banner pages on the inner ViewPager.
        cbTab.getViewPager().setPageMargin(30);
        cbTab.setPageTransformer(new GalleryTransformer());
        // Looping is turned off when there are fewer than two images.
        if (networkImages.size() < 2) {
            cbTab.setCanLoop(false);
        }

    }

    /**
     * Banner page holder: createView builds one stretched ImageView, and UpdateUI loads the URL
     * for each position into it.
     */
    public static class NetworkImageHolderView implements com.bigkoo.convenientbanner.holder.Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
            imageView = new ImageView(context);
            // FIT_XY stretches the image to fill the page, ignoring its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            // The same default picture is used as placeholder and on error, and corners are
            // rounded with a 30-pixel radius.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.wancms_default_pic)
                    .error(R.mipmap.wancms_default_pic)
                    .transform(new RoundedCorners(30));

            Glide.with(context).load(data).apply(options).into(imageView);
        }
    }

    /**
     * Copies into the list recommendAdapter holds, then notifies it.
     */
    private void getRecommendData(List<MainDataResult.JpBean> recommend) {
        recommendData.clear();
        recommendData.addAll(recommend);
        recommendAdapter.notifyDataSetChanged();
    }

    /**
     * Copies into the list newAdapter holds, then notifies it.
     */
    private void getNewData(List<MainDataResult.NewgameBean> newgame) {
        newData.clear();
        newData.addAll(newgame);
        newAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id; entries for task, coin, post and booking go through
        // Util.skipWithLogin, and those for coupon, VIP and server through Util.skip.
        switch (v.getId()) {
            case R.id.iv_more:
                Intent intent = new Intent(getAttachActivity(), AllGameActivity.class);
                /**
                 * 区分是否是H5
                 */
                intent.putExtra("edition", edition);
                startActivity(intent);
                break;
            // The icon and the label of the first group share one handler, so either one pages or
            // navigates according to the label's state.
            case R.id.change_image:
            case R.id.change_text:
                changeGame();
                break;
            case R.id.tv_book:
                Util.skipWithLogin(getAttachActivity(), BookGameFastActivity.class);
                break;
            case R.id.change_image1:
            case R.id.change_text1:
                changeGame1();
                break;
            case R.id.change_image2:
            case R.id.change_text2:
                changeGame2();
                break;
            case R.id.tv_coupon:
                Util.skip(getAttachActivity(), CouponHallActivity.class);// 领劵
                break;
            case R.id.tv_coin:
                Util.skipWithLogin(getAttachActivity(), CoinTreasureHuntActivity.class);// 积分大厅
                break;
            case R.id.tv_vip:
                Util.skip(getAttachActivity(), VIPActivity.class);// VIP
                break;
            case R.id.tv_task:
                Util.skipWithLogin(getAttachActivity(), TaskActivity.class);// 任务
                break;
            case R.id.tv_post:
                //帖子
                Util.skipWithLogin(getAttachActivity(), InviteActivity.class);//跳转到邀请好友界面
                break;
            case R.id.tv_rank:
                // Opens the rank screen with 0 and the edition; tv_more below passes 1 instead.
                RankActivity.startSelf(getAttachActivity(), 0, edition);
                break;
            case R.id.tv_more:
                RankActivity.startSelf(getAttachActivity(), 1, edition);
                break;
            case R.id.ll_server:
                Util.skip(getAttachActivity(), ServerActivity.class); //跳转服务器开服界面
                break;
            default:
                break;
        }
    }
}
