/*
 * Builds a complaint form in which the user picks a game, chooses one of nine categories, writes a
 * description and a QQ contact, attaches screenshots, and must retype a four-digit code derived
 * from the clock before anything is sent. onCreate builds that code before initview, which shows
 * it in text_yzm and wires every view and listener. Typing in edit_game drives server searches
 * through mSearchWatch and SearchGame, which share the isloading and ischange flags. mListPhoto is
 * shared by the submit check, the delete and picker handlers, onActivityResult and mHandler;
 * flag-2 entries are image paths and a flag-1 entry is the add-photo tile, kept last.
 */
package com.zalmelix.gamebox.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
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
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.donkingliang.imageselector.ImageSelectorActivity;
import com.gyf.barlibrary.ImmersionBar;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.adapter.DealsellPhotoAdapter;
import com.zalmelix.gamebox.domain.ABCResult;
import com.zalmelix.gamebox.domain.AllGameResult;
import com.zalmelix.gamebox.domain.DealsellPhotoBean;
import com.zalmelix.gamebox.network.GetDataImpl;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.util.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

public class ComplaintActivity extends AppCompatActivity {

    private ImageView back;
    private TextView my_complaint;
    private RecyclerView game_list;
    private EditText edit_qq;
    private EditText problem;
    private TextView button;
    private RecyclerView select_list;
    private RecyclerView recyclerViewPhoto;
    private TextView phone_vlaue;
    private TextView text_yzm;
    private EditText edit_yzm;
    /**
     * Creation time in milliseconds; only its last four digits feed yzm.
     */
    private long time;
    private EditText edit_game;

    /**
     * Limit on real screenshots; getPhotoCount counts only flag-2 entries, so the add-photo tile
     * never uses up a slot.
     */
    private final int MAX_PHOTO = 9;
    private List<DealsellPhotoBean> mListPhoto;
    private DealsellPhotoAdapter adapterPhoto;
    private GameAdapter gameAdapter;
    /**
     * Backs gameAdapter; SearchGame clears it before each request and refills it from the reply.
     */
    private List<AllGameResult.ListsBean> datas = new ArrayList<>();
    private selectAdapter selectadapter;
    private List<String> SelectDatas = new ArrayList<>();
    /**
     * 1-based index into SelectDatas for the chosen category, sent as text on submit; starts on
     * the first label.
     */
    private int select = 1;
    private int gameselect;
    private boolean isloading = false;
    /**
     * Starts empty so the four appended digits form a string, e.g. a time ending in 0427 gives
     * "0427" with the leading zero kept.
     */
    private String yzm = "";
    /**
     * Raised for about one second after a search result is tapped, so the setText that copies its
     * name does not start another search.
     */
    private boolean ischange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        ImmersionBar.with(this)
                .statusBarColor(R.color.common_white)
                .statusBarDarkFont(true)
                .init();
        time = System.currentTimeMillis();
        // Four-digit verification code taken from the last digits of the current time
        yzm += (time % 10000) / 1000;
        yzm += (time % 1000) / 100;
        yzm += (time % 100) / 10;
        yzm += time % 10;
        Log.i("aaa", MyApplication.id);
        // initview puts yzm into text_yzm, so the code must be complete before this call.
        initview();
    }

    private void initview() {
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        my_complaint = findViewById(R.id.my_complaint);
        my_complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ComplaintActivity.this, MyComplaintActivity.class);
                startActivity(intent);
            }
        });
        edit_qq = findViewById(R.id.edit_qq);
        problem = findViewById(R.id.problem);
        button = findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The typed code must equal yzm as a string, so "427" does not match "0427"; only
                // then are game, description, QQ and photos checked in that order, stopping at the
                // first failure.
                if (!edit_yzm.getText().toString().equals("") && edit_yzm.getText().toString().equals(yzm)) {


                    if (TextUtils.isEmpty(edit_game.getText().toString())) {
                        Toast.makeText(ComplaintActivity.this, "请输入游戏名", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (TextUtils.isEmpty(problem.getText().toString())) {
                        Toast.makeText(ComplaintActivity.this, "请输入问题描述", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (TextUtils.isEmpty(edit_qq.getText().toString())) {
                        Toast.makeText(ComplaintActivity.this, "请输入qq号,以便我们及时联系", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // size() includes the add-photo tile, e.g. three photos plus the tile gives 4
                    // and passes, while nine photos with no tile gives 9.
                    if (mListPhoto.size() < 4) {
                        Toast.makeText(ComplaintActivity.this, "游戏截图不少于3张", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (mListPhoto.size() > MAX_PHOTO) {
                        Toast.makeText(ComplaintActivity.this, "游戏截图不多于9张", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Only success closes the activity; on failure the message is shown and the
                    // filled form stays for another try.
                    GetDataImpl.dealSellCallback callback = new GetDataImpl.dealSellCallback() {
                        @Override
                        public void success(ABCResult result) {
                            Toast.makeText(ComplaintActivity.this, result.getB(), Toast.LENGTH_SHORT).show();
                            finish();
                        }

                        @Override
                        public void failure(String msg) {
                            Toast.makeText(ComplaintActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    };

                    // Files come from the first count entries, which works because photos always
                    // sit ahead of the tile in mListPhoto.
                    int count = getPhotoCount();
                    File[] files = new File[count];
                    for (int i = 0; i < count; i++) {
                        files[i] = new File(mListPhoto.get(i).getPath());
                    }

                    // Sends the device model, description, QQ text, the 1-based category as a
                    // string, the typed game name and the screenshot files.
                    GetDataImpl.getInstance(ComplaintActivity.this).SumbitComplanit(android.os.Build.MODEL, problem.getText().toString(),
                            edit_qq.getText().toString(), select + "", edit_game.getText().toString(), files, callback);
                } else {
                    Toast.makeText(ComplaintActivity.this, "验证码不正确", Toast.LENGTH_SHORT).show();
                }
            }
        });
        game_list = findViewById(R.id.game_list);
        gameAdapter = new GameAdapter(datas);
        game_list.setLayoutManager(new LinearLayoutManager(ComplaintActivity.this, LinearLayoutManager.VERTICAL, false));
        game_list.setAdapter(gameAdapter);
        gameAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // ischange must be set before setText below, because that setText fires
                // mSearchWatch synchronously.
                ischange = true;
                gameselect = position;
                edit_game.setText(datas.get(position).getGamename());
                game_list.setVisibility(View.GONE);
                // The task clears ischange after 1000 ms, after which typing in edit_game searches
                // again.
                Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        ischange = false;
                    }
                };
                timer.schedule(task, 1000);
            }
        });

        edit_game = findViewById(R.id.edit_game);
        edit_game.addTextChangedListener(mSearchWatch);
        phone_vlaue = findViewById(R.id.phone_vlaue);
        phone_vlaue.setText("手机型号:" + android.os.Build.MODEL);
        // Order matters: the label at position p is sent as category p + 1, so the ninth label is
        // sent as 9.
        SelectDatas.add("色情内容");
        SelectDatas.add("暴力内容");
        SelectDatas.add("反动内容");
        SelectDatas.add("侵犯版权");
        SelectDatas.add("携带病毒");
        SelectDatas.add("恶意扣费");
        SelectDatas.add("含有不良插件");
        SelectDatas.add("无法安装或重启");
        SelectDatas.add("其他");
        selectadapter = new selectAdapter(SelectDatas);
        selectadapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the previous and the new rows are rebound, so convert swaps their images
                // without redrawing the whole grid.
                int oldSelect = select;
                select = position + 1;
                // oldSelect - 1 turns the stored 1-based value back into an adapter position.
                selectadapter.notifyItemChanged(oldSelect - 1);
                selectadapter.notifyItemChanged(position);
            }
        });
        select_list = findViewById(R.id.select_list);
        select_list.setLayoutManager(new GridLayoutManager(ComplaintActivity.this, 2));
        select_list.setAdapter(selectadapter);
        text_yzm = findViewById(R.id.text_yzm);
        // Shows the code the user must copy into edit_yzm.
        text_yzm.setText(yzm);
        edit_yzm = findViewById(R.id.edit_yzm);

        mListPhoto = new ArrayList<>();
        // Starts with only the add-photo tile so the grid offers a way to pick images.
        mListPhoto.add(new DealsellPhotoBean(1, ""));
        adapterPhoto = new DealsellPhotoAdapter(R.layout.item_deal_sell_photo, mListPhoto);
        adapterPhoto.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    case R.id.image_delete:

                        // Only photo entries can be removed. A tile is appended only when the last
                        // entry is a photo, which happens when the list was full at nine photos
                        // with no tile.
                        if (mListPhoto.get(position).getFlag() == 2) {
                            mListPhoto.remove(position);
                            if (mListPhoto.get(mListPhoto.size() - 1).getFlag() != 1) {
                                mListPhoto.add(new DealsellPhotoBean(1, ""));
                            }
                            adapterPhoto.notifyDataSetChanged();
                        }

                        break;
                    case R.id.image_photo:

                        // Only the tile opens the picker, with request code 11 and room for
                        // MAX_PHOTO minus current photos, e.g. 9 - 6 = 3 more.
                        if (mListPhoto.get(position).getFlag() == 1) {
                            if (getMaxSelectCount() < 1) {
                                Toast.makeText(ComplaintActivity.this, "已经超出最大选择图片数", Toast.LENGTH_SHORT).show();
                            } else {
                                ImageSelectorActivity.openActivity(ComplaintActivity.this, 11, false, false, false, getMaxSelectCount(), null);
                            }
                        }

                        break;
                }

            }
        });

        recyclerViewPhoto = findViewById(R.id.recycler_photo);
        recyclerViewPhoto.setAdapter(adapterPhoto);
        recyclerViewPhoto.setLayoutManager(new GridLayoutManager(this, 3));

    }

    /**
     * Remaining photo slots, from 9 down to 0; at 0 the tile shows a toast instead of opening the
     * picker.
     */
    private int getMaxSelectCount() {
        return MAX_PHOTO - getPhotoCount();
    }

    /**
     * Counts flag-2 entries only, so the tile is left out of both the submit file array and the
     * remaining-slot count.
     */
    private int getPhotoCount() {
        int count = 0;
        for (int i = 0; i < mListPhoto.size(); i++) {
            if (mListPhoto.get(i).getFlag() == 2) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker that returns no Intent leaves the list untouched.
        if (requestCode == 11 && data != null) {
            ArrayList<String> images = data.getStringArrayListExtra("select_result");

            // The tile is taken off first so new photos are appended ahead of it.
            if (mListPhoto.get(mListPhoto.size() - 1).getFlag() == 1) {
                mListPhoto.remove(mListPhoto.size() - 1);
            }

            for (String path : images) {
                mListPhoto.add(new DealsellPhotoBean(2, path));
            }

            // Re-adds the tile while there is room, e.g. 2 photos plus 3 picked gives 5 photos and
            // the tile; at nine photos the size is 9 and no tile is added.
            if (mListPhoto.size() < MAX_PHOTO) {
                mListPhoto.add(new DealsellPhotoBean(1, ""));
            }
            adapterPhoto.notifyDataSetChanged();
        }
    }

    /**
     * Draws each category label and picks one of two images for it, depending on whether its row
     * is the selected one.
     */
    class selectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public selectAdapter(List<String> data) {
            super(R.layout.complaint_select_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {

            helper.setText(R.id.select_content, item);
            // getPosition is 0-based, so 1 is added before comparing with the 1-based select.
            if (1 + helper.getPosition() == select) {
                helper.setImageResource(R.id.button, R.mipmap.wancms_complaint_yuan2);
            } else {
                helper.setImageResource(R.id.button, R.mipmap.wancms_complaint_yuan);
            }
        }
    }


    private TextWatcher mSearchWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Clearing the field hides the results without sending a request.
            if (s.toString().length() == 0) {
                game_list.setVisibility(View.GONE);
            } else {
                // isloading allows only one search request in flight at a time and is cleared
                // when it ends. Text typed while a request is pending is searched after it.
                if (!isloading && !ischange) {
                    isloading = true;
                    SearchGame(edit_game.getText().toString());
                }

            }
        }
    };

    public void SearchGame(String keywords) {
        // Old results are cleared before the request, so stale names vanish while it runs.
        datas.clear();
        gameAdapter.notifyDataSetChanged();
        NetWork.getInstance().requestSearchUrl(true, keywords, new OkHttpClientManager.ResultCallback<List<AllGameResult.ListsBean>>() {
            @Override
            public void onError(Request request, Exception e) {
                // An error only releases isloading; the list stays empty until the next change to
                // edit_game.
                isloading = false;
            }

            @Override
            public void onResponse(List<AllGameResult.ListsBean> response) {
                isloading = false;
                // A reply for keywords that no longer match the field is dropped and the current
                // text is searched instead, so only the latest keywords fill the list.
                if (!keywords.equals(edit_game.getText().toString())) {
                    mSearchWatch.afterTextChanged(edit_game.getText());
                    return;
                }
                // An empty or null reply leaves the list empty and does not change its visibility.
                if (response == null || response.size() == 0) {
                    gameAdapter.notifyDataSetChanged();
                } else {
                    datas.addAll(response);
                    gameAdapter.notifyDataSetChanged();
                    game_list.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Shows each search result's name; the R.id.view child is visible only on the first row.
     */
    class GameAdapter extends BaseQuickAdapter<AllGameResult.ListsBean, BaseViewHolder> {

        public GameAdapter(List<AllGameResult.ListsBean> data) {
            super(R.layout.comolaint_game_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AllGameResult.ListsBean item) {

            helper.setText(R.id.gamename, item.getGamename());
            if (helper.getPosition() == 0) {
                helper.setVisible(R.id.view, true);
            } else {
                helper.setVisible(R.id.view, false);
            }
        }
    }

    /**
     * For what 100, msg.obj's text is inserted as a photo just before the last entry, the tile,
     * while fewer than nine photos exist. If that makes the list longer than nine, the last entry
     * is dropped, e.g. 8 photos plus the tile becomes 9 photos plus the tile, and then the tile is
     * removed.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:

                    if (getPhotoCount() < MAX_PHOTO) {
                        mListPhoto.add(mListPhoto.size() - 1, new DealsellPhotoBean(2, msg.obj.toString()));
                        if (mListPhoto.size() > MAX_PHOTO) {
                            mListPhoto.remove(mListPhoto.size() - 1);
                        }
                        adapterPhoto.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };
}
