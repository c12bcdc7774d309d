/*
 * Runs a game search screen: on creation it shows a loading dialog, wires up the views, loads
 * saved search history from SharedPreferences, and requests the game types and a hot-game ranking
 * over the network. Panels li1 and li2 show while the search box is empty, and li3, holding the
 * result list, shows once it has text. Typing, tapping a history entry, tapping a type and
 * pressing the lookup button all lead to SearchGame, which refills the shared datas list. The
 * isloading and isall flags are shared by the text watcher and the search callback. They stop the
 * watcher from starting a new search while one is pending, and decide whether a reply for outdated
 * text is kept.
 */
package com.zalmelix.gamebox.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonArray;
import com.gyf.barlibrary.ImmersionBar;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.dialog.LoadDialog;
import com.zalmelix.gamebox.domain.GameTpeAllResult;
import com.zalmelix.gamebox.domain.LookUpHotResult;
import com.zalmelix.gamebox.domain.LookupGameResult;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.util.Util;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 搜索游戏
 */

public class LookUpActivity extends Activity implements View.OnClickListener {
    private RecyclerView rv_newserver;
    private RecyclerView allgame_rv_type;
    private RecyclerView game_list;
    private GameAdapter gameAdapter;
    private HotGameAdapter hotGameAdapter;
    private TextView lookup;
    private ImageView delete_image;
    private TextView delete_text;
    /**
     * Backing list of gameAdapter, which was built on this list; SearchGame clears and refills it
     * in place rather than replacing it.
     */
    private List<LookupGameResult> datas = new ArrayList<>();
    private List<LookUpHotResult> hotdatas = new ArrayList<>();
    private SharedPreferences sharedPref;
    /**
     * Search history, newest first, mirrored as a JSON string array under key "type" in the
     * "GameType" preferences.
     */
    private List<String> historyList = new ArrayList<>();
    private TypeAdapter historyAdapter;
    private EditText edit_gamename;
    private LinearLayout li1;
    private LinearLayout li2;
    private LinearLayout li3;
    private ImageView game_back;
    /**
     * Type sent with typed and lookup-button searches. It starts as "全部游戏" and changes only when a
     * type chip is tapped; GametypeAdapter highlights the chip whose name equals it.
     */
    private String gametype="全部游戏";
    /**
     * When true, every result row uses the game_rv_item layout and SearchGame keeps a reply even
     * if the box text has moved on; clicks set it and typing clears it.
     */
    private boolean isall=false;
    /**
     * True while a search is in flight; afterTextChanged starts no search while it is set.
     */
    private boolean isloading=false;
    private LoadDialog loadDialog;
    private RecyclerView rv_gametype;
    private List<GameTpeAllResult.CBean> typedata = new ArrayList<>();
    private GametypeAdapter gametypeAdapter;
    private LinearLayout li4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_up);
        ImmersionBar.with(this).statusBarColor(R.color.common_white).statusBarDarkFont(true).init();
        sharedPref = getSharedPreferences("GameType", Context.MODE_PRIVATE);
        loadDialog = new LoadDialog(LookUpActivity.this);
        // The dialog is closed only when the hot-game request returns, on success or error; the
        // type request never touches it.
        loadDialog.show();
        initView();
        initGameTypes();
        initHistory();
        getTypeData();
        gethotdatas();

    }

    /**
     * Binds the four-column type grid to typedata, which starts empty and is filled later by
     * getTypeData.
     */
    private void initGameTypes() {
        gametypeAdapter = new GametypeAdapter(typedata);
        rv_gametype = findViewById(R.id.rv_gametype);
        li4 = findViewById(R.id.li4);
        rv_gametype.setLayoutManager(new GridLayoutManager(this, 4));
        rv_gametype.setAdapter(gametypeAdapter);
        gametypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Setting isloading before setText means the watcher fired by setText only
                // switches panels and starts no second search. isall keeps this reply even though
                // the box text, the type name, differs from the empty key.
                isloading=true;
                isall=true;
                edit_gamename.setText(typedata.get(position).getName());
                // The new gametype also scopes later typed searches to this type, and
                // notifyDataSetChanged repaints the highlighted chip.
                gametype = typedata.get(position).getName();
                gametypeAdapter.notifyDataSetChanged();
                // An empty key means the type alone selects the games.
                SearchGame(gametype,"");
                li1.setVisibility(View.GONE);
                li2.setVisibility(View.GONE);
                li3.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Finds the views and builds the adapters for history, hot games and search results, each on
     * its own RecyclerView.
     */
    private void initView() {
        delete_image = findViewById(R.id.delete_image);
        delete_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LookUpActivity.this.finish();
            }
        });
        game_back = findViewById(R.id.game_back);
        game_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LookUpActivity.this.finish();
            }
        });
        delete_text = findViewById(R.id.delete_text);
        // The clear-history tap is handled in onClick.
        delete_text.setOnClickListener(this);


        //历史记录RecyclerView
        rv_newserver = findViewById(R.id.rv_newserver);
        rv_newserver.setLayoutManager(new GridLayoutManager(LookUpActivity.this, 4));
        historyAdapter = new TypeAdapter(historyList);
        rv_newserver.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Searches the entry under "全部游戏" regardless of gametype, and leaves gametype
                // itself unchanged for later searches.
                isloading=true;
                isall=true;
                edit_gamename.setText(historyList.get(position));
                SearchGame("全部游戏",historyList.get(position));
                li1.setVisibility(View.GONE);
                li2.setVisibility(View.GONE);
                li3.setVisibility(View.VISIBLE);
            }
        });
        //搜索框游戏RecyclerView
        gameAdapter = new GameAdapter(datas);
        gameAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LookupGameResult gameBean = gameAdapter.getItem(position);
                // A null item is skipped, so no detail screen opens without a game.
                if (gameBean != null) {
                    Intent intent = new Intent(LookUpActivity.this, GameDetailActivity.class);
                    // The id goes as a string and h5 as a boolean, true only when getH5() is 1.
                    intent.putExtra("gid", "" + gameBean.getId());
                    intent.putExtra("h5",gameBean.getH5()==1?true:false);
                    startActivity(intent);
                }
            }
        });

        //热门游戏排行
        hotGameAdapter = new HotGameAdapter(R.layout.lookup_hotgame_item, hotdatas);
        hotGameAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LookUpHotResult gameBean = hotGameAdapter.getItem(position);
                if (gameBean != null) {
                    Intent intent = new Intent(LookUpActivity.this, GameDetailActivity.class);
                    intent.putExtra("gid", "" + gameBean.getId());
                    intent.putExtra("h5",gameBean.getH5()==1?true:false);
                    startActivity(intent);
                }
            }
        });
        allgame_rv_type = findViewById(R.id.allgame_rv_type);
        allgame_rv_type.setLayoutManager(new GridLayoutManager(LookUpActivity.this, 2));
        allgame_rv_type.setAdapter(hotGameAdapter);
        //搜索出来的游戏RecyclerView
        game_list = findViewById(R.id.game_list);
        game_list.setLayoutManager(new LinearLayoutManager(LookUpActivity.this, LinearLayoutManager.VERTICAL, false));
        game_list.setAdapter(gameAdapter);

        edit_gamename = findViewById(R.id.edit_gamename);
        // From here on, every edit of the box, including setText from click handlers, runs
        // mSearchWatch.
        edit_gamename.addTextChangedListener(mSearchWatch);
        lookup = findViewById(R.id.lookup);
        lookup.setOnClickListener(this);
        li1 = findViewById(R.id.li1);
        li2 = findViewById(R.id.li2);
        li3 = findViewById(R.id.li3);


        delete_text = findViewById(R.id.delete_text);
        delete_image = findViewById(R.id.delete_image);
    }

    /*
    初始化历史记录类型
     */
    public void initHistory() {
        // Clearing first makes a repeat call replace the list rather than append to it.
        historyList.clear();
        // A missing key and the "" written by the clear-history tap both skip parsing and leave
        // the history empty.
        if (!sharedPref.getString("type", "").equals("")) {

            try {
                // A malformed value is caught below; entries parsed before the error stay in
                // historyList.
                JSONArray array = new JSONArray(sharedPref.getString("type", ""));

                for (int i = 0; i < array.length(); i++) {

                    historyList.add(array.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Must run after initView, because historyAdapter is created there.
            historyAdapter.notifyDataSetChanged();


        }

    }

    /**
     * gamename, 游戏名称
     * typeword  游戏类型
     * downloadnum 下载次数
     * id 游戏id
     * 使用搜出的信息填充item
     */
    class GameAdapter extends BaseQuickAdapter<LookupGameResult, BaseViewHolder> {

        /**
         * Uses the game_lookup_item row layout over the activity's datas list.
         */
        public GameAdapter(List<LookupGameResult> datas) {
            super(R.layout.game_lookup_item, datas);
        }

        @Override
        protected void convert(BaseViewHolder helper, LookupGameResult item) {
            // The intro joins type and play count, e.g. typeword "RPG" with downloadnum 120 gives
            // "RPG 120人在玩"; an empty type blanks the line.
            if(!TextUtils.isEmpty(item.getTypeword())){
                helper.setText(R.id.game_intro, item.getTypeword() + " " + item.getDownloadnum() + "人在玩");

            }else{
                helper.setText(R.id.game_intro, "");

            }
            // Games with h5 equal to 1 get the "开始" label, and all others get "下载".
            if(item.getH5()==1){
                helper.setText(R.id.tv_download, "开始");

            }else{
                helper.setText(R.id.tv_download, "下载");

            }
            // The badge is set visible or hidden on both paths, because a recycled row may still
            // carry another game's badge state.
            if (!"".equals(item.getGame_tag())) {
                helper.setText(R.id.game_item_discount, item.getGame_tag()).setVisible(R.id.game_item_discount, true);
            } else {
                helper.setVisible(R.id.game_item_discount, false);
            }
            helper.setText(R.id.game_name1, item.getGamename());
            helper.setText(R.id.tv_game_name, item.getGamename());
            ImageView imageView = helper.getView(R.id.game_item_sdv);
            RequestOptions options = new RequestOptions()
                    .placeholder(mContext.getResources().getDrawable(R.mipmap.no_png))                  //占位图
                    .error(mContext.getResources().getDrawable(R.mipmap.no_png));                      //加载失败显示的图片
            Glide.with(mContext).load(item.getPic1()).apply(options).into(imageView);

            // Only one of the two row layouts shows. Row 0, or every row when isall is set, gets
            // game_rv_item, and other rows get re2. E.g. a typed search returning three games
            // shows the first in game_rv_item and the next two in re2.
            RelativeLayout re1 = helper.getView(R.id.game_rv_item);
            RelativeLayout re2 = helper.getView(R.id.re2);
            if (helper.getPosition() == 0 || isall) {
                re2.setVisibility(View.GONE);
                re1.setVisibility(View.VISIBLE);
            } else {
                re2.setVisibility(View.VISIBLE);
                re1.setVisibility(View.GONE);
            }
            LinearLayout ll_benefit = helper.getView(R.id.ll_benefit);
            // Cleared before refilling, since a recycled holder would otherwise keep the previous
            // game's benefit words.
            ll_benefit.removeAllViews();
            // A null or empty getFuli list leaves ll_benefit empty.
            if (item.getFuli() != null && item.getFuli().size() != 0) {
                for (int i = 0; i < item.getFuli().size(); i++) {
                    Util.addBenefitWord(mContext,i,item.getFuli().get(i),ll_benefit);
                }

            }
        }


    }

    /**
     * 设置历史记录控件
     */
    class TypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public TypeAdapter(List<String> data) {
            // Shares the item_gametype layout with GametypeAdapter.
            super(R.layout.item_gametype, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {

            TextView text = helper.getView(R.id.text);
            // Long entries shrink: length 7 to 10 gets 10sp and over 10 gets 8sp. E.g. a
            // 12-character entry passes both checks and ends at 8sp.
            if(item.length()>6){
                text.setTextSize(10f);
            }
            if(item.length()>10){
                text.setTextSize(8f);
            }
            helper.setText(R.id.text,item);

        }
    }

    /*
   游戏类型适配器
    */
    class GametypeAdapter extends BaseQuickAdapter<GameTpeAllResult.CBean, BaseViewHolder> {
        public GametypeAdapter(List<GameTpeAllResult.CBean> data) {
            super(R.layout.item_gametype, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GameTpeAllResult.CBean item) {

            TextView text = helper.getView(R.id.text);
            // The chip whose name equals gametype is drawn in colorPrimary and marked selected;
            // every other chip uses common_text_gray_l and is unselected.
            helper.setText(R.id.text, item.getName())
                    .setTextColor(R.id.text,gametype.equals(item.getName())?mContext.getResources().getColor(R.color.colorPrimary):mContext.getResources().getColor(R.color.common_text_gray_l))
                    .getView(R.id.text).setSelected(gametype.equals(item.getName()));

        }
    }

    /*
    热门游戏排行
     */
    class HotGameAdapter extends BaseQuickAdapter<LookUpHotResult, BaseViewHolder> {
        public HotGameAdapter(int layoutResId, List<LookUpHotResult> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LookUpHotResult item) {
            // The integer sum is taken before string concatenation, so position 0 shows "1".
            helper.setText(R.id.top, helper.getPosition() + 1 + "");
            ImageView icon = helper.getView(R.id.icon);
            RequestOptions options = new RequestOptions()
                    .placeholder(mContext.getResources().getDrawable(R.mipmap.no_png))                  //占位图
                    .error(mContext.getResources().getDrawable(R.mipmap.no_png));                      //加载失败显示的图片
            Glide.with(mContext).load(item.getPic1()).apply(options).into(icon);

            helper.setText(R.id.gamename, item.getGamename());
        }
    }

    /**
     * 搜索框搜索
     */
    private TextWatcher mSearchWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }


        @Override
        public void onTextChanged(CharSequence s, int start,  int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The panels switch on every edit, even while a search is pending and no new search
            // starts.
            if (s.toString().length() == 0) {
                li1.setVisibility(View.VISIBLE);
                li2.setVisibility(View.VISIBLE);
                li3.setVisibility(View.GONE);
            } else {
                li1.setVisibility(View.GONE);
                li2.setVisibility(View.GONE);
                li3.setVisibility(View.VISIBLE);
            }
            // Skips text changes made by code while a search started by a click is pending, and
            // typing while a search is pending, which SearchGame searches when its reply comes;
            // isloading is cleared when the search ends.
            if(isloading){
               return;
           }else{
               // A typed search drops isall, so rows after the first use re2 and a reply for
               // outdated text is not kept.
               isall=false;
               isloading=true;
               SearchGame(gametype,edit_gamename.getText().toString());
           }

        }
    };

    /**
     * 获取搜索列表信息
     *
     * @param gametype 游戏类型
     * @param key      搜索关键词
     */
    public void SearchGame(String gametype,String key) {
        // Clears the results at once so the old list is not shown while the request runs.
        datas.clear();
        gameAdapter.notifyDataSetChanged();
        // key is captured by the callback and compared with the box text when the reply arrives.
        NetWork.getInstance().requestLookupUrl(gametype,key, new OkHttpClientManager.ResultCallback<List<LookupGameResult>>() {
            @Override
            public void onError(Request request, Exception e) {
                // The error path only clears the flag, so the list stays empty until the next edit
                // or click.
                isloading=false;
            }

            @Override
            public void onResponse(List<LookupGameResult> list) {
                isloading=false;
                // For typed searches, a reply for text the box no longer holds is dropped. The
                // watcher is rerun for the current text, and it now passes its isloading check.
                // E.g. if "ab" is searched while the user has typed on to "abc", the "ab" reply is
                // discarded and "abc" is searched.
                if (!isall && !key.equals(edit_gamename.getText().toString())) {
                    mSearchWatch.afterTextChanged(edit_gamename.getText());
                    return;
                }
                // An empty or null reply leaves the list as cleared at the start of this method.
                if (list == null || list.size() == 0) {
                    gameAdapter.notifyDataSetChanged();
                    return;
                }
                datas.clear();
                datas.addAll(list);
                gameAdapter.notifyDataSetChanged();
            }
        });

    }


    //获取热门游戏信息
    public void gethotdatas() {
        // Hot games are appended rather than replaced; onCreate requests them once.
        NetWork.getInstance().lookupHotGmae(new OkHttpClientManager.ResultCallback<List<LookUpHotResult>>() {
            @Override
            public void onError(Request request, Exception e) {
                loadDialog.dismiss();
            }

            @Override
            public void onResponse(List<LookUpHotResult> list) {
                loadDialog.dismiss();
                if (list != null && list.size() > 0) {
                    hotdatas.addAll(list);
                }
                hotGameAdapter.notifyDataSetChanged();
            }
        });
    }
    private void getTypeData() {
        NetWork.getInstance().getGameTypeAll(new OkHttpClientManager.ResultCallback<GameTpeAllResult>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(GameTpeAllResult result) {
                // Only a result whose A is "1" and whose C list is non-empty fills typedata;
                // anything else leaves the type grid empty.
                if (result == null) return;

                if ("1".equals(result.getA()) && result.getC().size() > 0) {
                    typedata.addAll(result.getC());
                    gametypeAdapter.notifyDataSetChanged();

                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_text:
                // Clears both the stored value and the on-screen list, so the two stay in step.
                SharedPreferences.Editor editor = sharedPref.edit();
                // Writes "" rather than removing the key; initHistory reads "" as no history.
                editor.putString("type", "");
                editor.commit();
                historyList.clear();
                historyAdapter.notifyDataSetChanged();
                break;
            case R.id.lookup:
                // Pressing lookup does nothing when the box text equals a type name, as it does
                // after a type chip tap, or when the box is empty.
                for (int i=0;i<typedata.size();i++){
                    if(edit_gamename.getText().toString().equals(typedata.get(i).getName())){

                        return;
                    }

                }
                if(edit_gamename.getText().toString().equals("")){
                    return;
                }

                // isall keeps the reply even if the text later changes, and isloading stops the
                // watcher from starting a second search meanwhile.
                isall=true;
                isloading=true;
                // The new term goes to the front; an older copy of it is removed below.
                historyList.add(0,edit_gamename.getText().toString());
                SharedPreferences.Editor editor0 = sharedPref.edit();

                try {
                    JsonArray array=new JsonArray();
                    int k=0;
                    for(int i=0;i<historyList.size();i++){
                        // Skipping the matching later entry keeps it out of the saved JSON; k
                        // records its index so the same entry can be removed from historyList.
                        if(historyList.get(i).equals(edit_gamename.getText().toString())&&i!=0){
                            k=i;
                        }else{
                            array.add(historyList.get(i));
                        }
                    }
                    // k stays 0 when there is no older copy, since index 0 is the new entry
                    // itself. E.g. history [x, y] plus x gives [x, x, y], k becomes 1, and both
                    // the saved array and the list end as [x, y].
                    if(k!=0){
                        historyList.remove(k);

                    }
                    historyAdapter.notifyDataSetChanged();
                    // History is saved as a JSON string array, the format initHistory parses.
                    editor0.putString("type",array.toString());
                    editor0.commit();

                }catch (Exception e){
                    Log.i("aaa",e.toString());
                }
                // Uses the current gametype, whereas a history tap always searches "全部游戏".
                SearchGame(gametype,edit_gamename.getText().toString());

                break;

        }

    }
}
