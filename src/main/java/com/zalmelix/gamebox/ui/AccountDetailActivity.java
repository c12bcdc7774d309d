/*
 * Builds and submits a recycle listing for one game account. It first loads the account's game,
 * nickname, total and earnings, using the gid and username extras. When a non-empty "id" extra is
 * passed, it loads that listing and prefills its text fields and screenshots. Screenshots live in
 * mListPhoto: flag 2 entries are image paths, kept before one trailing flag 1 "add" tile while
 * fewer than nine images exist. The picker result, background downloads and delete taps all edit
 * that list on the main thread. Row taps open input dialogs that fill title, des and secondPwd.
 * The sell button validates, asks for confirmation, and then uploads through a create or modify
 * call chosen by oldId.
 */
package com.zalmelix.gamebox.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.donkingliang.imageselector.ImageSelectorActivity;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.adapter.DealsellPhotoAdapter;
import com.zalmelix.gamebox.domain.ABCResult;
import com.zalmelix.gamebox.domain.AccountDetailResult;
import com.zalmelix.gamebox.domain.DealDetail;
import com.zalmelix.gamebox.domain.DealsellPhotoBean;
import com.zalmelix.gamebox.fragment.DialogDealSellInput;
import com.zalmelix.gamebox.fragment.DialogRecycleSure;
import com.zalmelix.gamebox.network.GetDataImpl;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.util.APPUtil;
import com.zalmelix.gamebox.util.LogUtils;
import com.zalmelix.gamebox.util.MyApplication;
import com.zalmelix.gamebox.util.Util;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class AccountDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String ID = "id";
    private FragmentManager fragmentManager;

    private TextView activityTitle;
    private ImageView imageLeft;

    /**
     * Takes the gid extra when it is present; otherwise it stays "" and that is what getData
     * sends.
     */
    private String id = "";
    private String username = "";


    private TextView showGame, showXiaohao;
    private TextView textViewPop1, textViewPop2;
    private ConstraintLayout selectDevice, dealTitle, dealSecondPwd;
    private RelativeLayout dealDes;
    private TextView showDevice;
    private TextView showTitle, showDes, showEarnings;
    private EditText sellPrice, gameZone;

    private PopupWindow popupWindow;

    private RecyclerView recyclerViewPhoto;
    private DealsellPhotoAdapter adapterPhoto;
    private List<DealsellPhotoBean> mListPhoto;
    /**
     * Limits the number of flag 2 entries. The add tile is not counted, so a full list holds nine
     * images and no tile.
     */
    private final int MAX_PHOTO = 9;

    private Button btnSell;

    /**
     * Starts from the intent and is overwritten by the listing detail response or by the game
     * picker result. Both ids are sent with the listing.
     */
    private String gameId, xiaohaoId;

    private SwipeRefreshLayout root;
    private ZLoadingDialog dialog;

    /**
     * Created on the main thread, so handleMessage runs there. The download thread posts each
     * saved screenshot path with what 100.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                if (getPhotoCount() < MAX_PHOTO) {
                    // Inserts just before the last entry, which keeps the add tile at the end.
                    // Example: [a, b, +] becomes [a, b, new, +].
                    mListPhoto.add(mListPhoto.size() - 1, new DealsellPhotoBean(2, msg.obj.toString()));
                    // Once the ninth image makes the list ten long, the trailing add tile is
                    // dropped so the list holds exactly nine images.
                    if (mListPhoto.size() > MAX_PHOTO) {
                        mListPhoto.remove(mListPhoto.size() - 1);
                    }
                    adapterPhoto.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_detail);
        // A gid extra sets both id, used for the account summary, and gameId, which is sent on
        // submit.
        if (getIntent().getStringExtra("gid") != null) {
            id = getIntent().getStringExtra("gid");
            gameId = id;
        }
        xiaohaoId = getIntent().getStringExtra("xiaohaoId");
        username = getIntent().getStringExtra("username");
        // Starts the account summary request. Its callback writes to root, showGame, showXiaohao,
        // sellPrice and showEarnings, which intiViews assigns a few lines below.
        getData(id,username);
        APPUtil.settoolbar(getWindow(), AccountDetailActivity.this);

        fragmentManager = getSupportFragmentManager();

        intiViews();
        // A non-empty listing id means an existing listing is being edited. Its details are
        // loaded, and requestDealSell then calls dealRecycleModify. A null id is turned into "" so
        // later equals("") checks work.
        oldId = getIntent().getStringExtra("id");
        if (oldId != null && !oldId.equals("")) {
            requestGameDetail(oldId);
        } else {
            oldId = "";
        }
    }

    public void intiViews() {
        activityTitle = findViewById(R.id.toolbar_title);
        activityTitle.setText("我要回收");

        imageLeft = findViewById(R.id.toolbar_image_left);
        imageLeft.setOnClickListener(this);

        showGame = findViewById(R.id.show_game);
        showXiaohao = findViewById(R.id.show_xiaohao);

        selectDevice = findViewById(R.id.select_device_root);
        showDevice = findViewById(R.id.text_device);
        selectDevice.setOnClickListener(this);

        dealTitle = findViewById(R.id.title_root);
        dealTitle.setOnClickListener(this);

        dealDes = findViewById(R.id.description_root);
        dealDes.setOnClickListener(this);

        dealSecondPwd = findViewById(R.id.secondpwd_root);
        dealSecondPwd.setOnClickListener(this);

        showTitle = findViewById(R.id.title_show);
        showDes = findViewById(R.id.des_show);

        showEarnings = findViewById(R.id.show_earnings);
        gameZone = findViewById(R.id.input_zone);

        sellPrice = findViewById(R.id.input_price);

        btnSell = findViewById(R.id.btn_sell);
        btnSell.setOnClickListener(this);

        mListPhoto = new ArrayList<>();
        // The list starts as just the add tile with an empty path. commitListenerImpl treats that
        // exact state as "no screenshots".
        mListPhoto.add(new DealsellPhotoBean(1, ""));
        adapterPhoto = new DealsellPhotoAdapter(R.layout.item_deal_sell_photo, mListPhoto);

        adapterPhoto.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.image_delete:
                        // Only image entries can be deleted. If the removed image came from a full
                        // list with no tile, a tile is appended again. Example: nine images,
                        // delete one, giving eight images plus the tile.
                        if (mListPhoto.get(position).getFlag() == 2) {
                            mListPhoto.remove(position);
                            if (mListPhoto.get(mListPhoto.size() - 1).getFlag() != 1) {
                                mListPhoto.add(new DealsellPhotoBean(1, ""));
                            }
                            adapterPhoto.notifyDataSetChanged();
                        }
                        break;

                    case R.id.image_photo:
                        // Tapping the add tile opens the picker, limited to the free slots.
                        // Example: three images leave room for six. With no free slot a toast is
                        // shown instead.
                        if (mListPhoto.get(position).getFlag() == 1) {
                            int maxSelectCount = getMaxSelectCount();
                            if (maxSelectCount < 1) {
                                Toast.makeText(AccountDetailActivity.this, "已经超出最大选择图片数", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            ImageSelectorActivity.openActivity(AccountDetailActivity.this, REQUEST_CODE, false, false, false, getMaxSelectCount(), null);
                        }
                        break;
                }
            }
        });

        recyclerViewPhoto = findViewById(R.id.recycler_photo);
        recyclerViewPhoto.setAdapter(adapterPhoto);
        // Lays the screenshots out in a grid three columns wide.
        recyclerViewPhoto.setLayoutManager(new GridLayoutManager(this, 3));

        root = findViewById(R.id.root);
        // Pull-to-refresh is disabled. The layout only shows a spinner, which each request
        // callback turns off.
        root.setEnabled(false);
        root.setRefreshing(true);
    }


    /**
     * Loads an existing listing for the current user. It fills ids, labels, server, title,
     * description and second password, then copies the listing's pictures into local files on a
     * background thread.
     */
    private void requestGameDetail(String id) {
        NetWork.getInstance().requestDealDetail(MyApplication.id, id, new OkHttpClientManager.ResultCallback<DealDetail>() {
            @Override
            public void onError(Request request, Exception e) {
                LogUtils.e("onError");
                root.setRefreshing(false);
            }

            @Override
            public void onResponse(DealDetail response) {
                root.setRefreshing(false);
                if (response != null &&
                        response.getC() != null) {
                    gameId = response.getC().getGameinfo().getId();
                    xiaohaoId = response.getC().getTransaction_info().getXiaohao_id();

                    showGame.setText(response.getC().getGameinfo().getGamename());
                    showXiaohao.setText(response.getC().getTransaction_info().getNickname());
                    showDevice.setText(response.getC().getGameinfo().getDevice_type2());

                    gameZone.setText(response.getC().getTransaction_info().getServer());
                    title = response.getC().getTransaction_info().getTitle();
                    showTitle.setText(title);

                    des = response.getC().getTransaction_info().getDescribe();
                    showDes.setText(des);

                    // The second password is kept only in the field, so its dialog can be
                    // prefilled with it. It is not shown on screen.
                    secondPwd = response.getC().getTransaction_info().getSecondary_code();

                    //下载已有的截图到本地，再加入图片列表
                    new Thread() {
                        @Override
                        public void run() {
                            // Without write permission, the thread asks for it, shows a toast and
                            // ends. That run adds no screenshots.
                            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(AccountDetailActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(context, "请授予app读写的权限", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                return;
                            }

                            for (String url : response.getC().getTransaction_info().getPic()) {
                                // Uses the last path segment as the local file name. Example:
                                // "a/b/shot.jpg" gives "shot.jpg".
                                String fileName = url.substring(url.lastIndexOf("/")+1);
                                try {
                                    if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                                        // Glide's downloadOnly(...).get() blocks until the image
                                        // is in Glide's cache and returns that cache file. This is
                                        // why the work runs off the main thread.
                                        File cacheFile = Glide.with(context).load(url).downloadOnly(100, 100).get();
                                        String externalStorageDirectory = Environment.getExternalStorageDirectory().getCanonicalPath();
                                        // Copies go into a dealimg folder at the root of external
                                        // storage. Each stored path can later be turned into a
                                        // File for upload.
                                        String savePath = externalStorageDirectory + "/dealimg";
                                        File file = new File(savePath);
                                        if (!file.exists()) {
                                            //该目录不存在，则创建该目录
                                            file.mkdirs();
                                        }
                                        String imgPath = savePath + "/" + fileName;

                                        File saveFile = new File(imgPath);
                                        // Opening and closing the stream creates the target file,
                                        // or empties it, before Util.copy is called with the cache
                                        // file and this file.
                                        FileOutputStream fos = new FileOutputStream(saveFile);
                                        fos.flush();
                                        fos.close();

                                        Util.copy(cacheFile, saveFile);
                                        // The list is not edited from this thread. The path goes
                                        // to mHandler, which updates mListPhoto and the adapter on
                                        // the main thread.
                                        Message msg = new Message();
                                        msg.what = 100;
                                        msg.obj = imgPath;
                                        mHandler.sendMessage(msg);
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(AccountDetailActivity.this, "SD卡不存在或者不可读写", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    // A failure on one picture is printed, and the loop goes on
                                    // with the next URL.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }.start();
                }
            }
        });

    }

    /**
     * Shows a full-width drop-down under the device label with two choices; each choice writes its
     * text to showDevice and closes the popup. The window is dimmed to half opacity while the
     * popup is open. Dismissing it restores full opacity and clears popupWindow.
     */
    private void selectDeviceListenerImpl() {

        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_deal_pop_device, null);
        textViewPop1 = contentView.findViewById(R.id.text_pop_1);
        textViewPop2 = contentView.findViewById(R.id.text_pop_2);
        textViewPop1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                showDevice.setText("安卓");
            }
        });

        textViewPop2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                showDevice.setText("苹果");
            }
        });

        try {
            popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.half_transparent)));

            int[] location = new int[2];
            showDevice.getLocationOnScreen(location);
            popupWindow.setAnimationStyle(R.style.style_pop_animation);
            backgroundAlpha(0.5f);
            popupWindow.showAsDropDown(showDevice);

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupWindow = null;
                    backgroundAlpha(1f);
                }
            });

            // Highlights the current choice. Any label other than the first option's text
            // highlights the second option.
            if (showDevice.getText().toString().equals("安卓")) {
                textViewPop1.setTextColor(getResources().getColor(R.color.colorPrimary));
                textViewPop2.setTextColor(getResources().getColor(R.color.common_text_gray_l));
            } else {
                textViewPop1.setTextColor(getResources().getColor(R.color.common_text_gray_l));
                textViewPop2.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the alpha of the whole activity window, not of the popup.
     */
    private void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Filled by the input dialogs or by the listing detail response. Of these three, only a
     * non-empty title is required at commit.
     */
    private String title = "", des = "", secondPwd = "";

    /**
     * Opens the shared input dialog with a heading, a hint, length bounds 6 and 20, and the
     * current title if one exists. The text the dialog returns replaces both the label and the
     * field.
     */
    private void inputTitleListenerImpl() {
        Bundle bundle = new Bundle();
        bundle.putString("title", "商品标题");
        bundle.putString("hint", "说说账号亮点，6-20字体");
        bundle.putInt("inputmin", 6);
        bundle.putInt("inputmax", 20);
        if (!TextUtils.isEmpty(title)) {
            bundle.putString("content", title);
        }
        DialogDealSellInput.showDialog(fragmentManager.beginTransaction(), bundle).setListener(new DialogDealSellInput.OnInputCompleteListener() {
            @Override
            public void onInputComplete(String text) {
                showTitle.setText(text);
                title = text;
            }
        });
    }

    /**
     * Same dialog as the title, with bounds 10 and 100 and the current description as content.
     */
    private void inputDesListenerImpl() {
        Bundle bundle = new Bundle();
        bundle.putString("title", "商品描述");
        bundle.putString("hint", "可以按照角色等级、装备、道具等，10到100字以内，填写描述，可以更快速的完成交易哦!");
        bundle.putInt("inputmin", 10);
        bundle.putInt("inputmax", 100);
        if (!TextUtils.isEmpty(des)) {
            bundle.putString("content", des);
        }
        DialogDealSellInput.showDialog(fragmentManager.beginTransaction(), bundle).setListener(new DialogDealSellInput.OnInputCompleteListener() {
            @Override
            public void onInputComplete(String text) {
                showDes.setText(text);
                des = text;
            }
        });
    }

    /**
     * Bounds are 4 and 200. The entered text is only stored in secondPwd and is sent with the
     * listing.
     */
    private void inputSecondPwdListenerImpl() {
        Bundle bundle = new Bundle();
        bundle.putString("title", "二级密码");
        bundle.putString("hint", "若有二级密码必须填写。填写规范：仓库密码123456。该密码仅审核人员以及最终买家可见");
        bundle.putInt("inputmin", 4);
        bundle.putInt("inputmax", 200);
        if (!TextUtils.isEmpty(secondPwd)) {
            bundle.putString("content", secondPwd);
        }
        DialogDealSellInput.showDialog(fragmentManager.beginTransaction(), bundle).setListener(new DialogDealSellInput.OnInputCompleteListener() {
            @Override
            public void onInputComplete(String text) {
                secondPwd = text;
            }
        });
    }

    /**
     * Read from the server input at commit time and sent with the listing.
     */
    private String zone;

    private void commitListenerImpl() {

        zone = gameZone.getText().toString();
        // The price field shows "￥" and the account's total until the user types a price.
        String price = sellPrice.getText().toString().replace("￥", "");
        // Only one to nine digits count as a price; anything else becomes 0. Examples: "￥120"
        // gives 120, while "12.5" or an empty field gives 0. Nine digits at most, 999999999,
        // always fit in an int.
        inputPrice = price.matches("\\d{1,9}") ? Integer.parseInt(price) : 0;

        // Checks run in order: title, then at least one screenshot, then the list size. The first
        // failure shows a toast and stops.
        if (title.isEmpty()) {
            Toast.makeText(this, "请设置标题", Toast.LENGTH_SHORT).show();
        } else if (mListPhoto.size() == 1 && "".equals(mListPhoto.get(0).getPath())) {
            Toast.makeText(this, "游戏截图不少于1张", Toast.LENGTH_SHORT).show();
        } else if (mListPhoto.size() > MAX_PHOTO) {
            Toast.makeText(this, "游戏截图不多于9张", Toast.LENGTH_SHORT).show();
        } else {
            showMessageDialog();
        }
    }

    /**
     * Set by getData to ten times the account price. It stays 0 if that request fails or returns
     * no data.
     */
    private int earningPTB;
    private int inputPrice;

    /**
     * Shows the confirmation dialog with the earnings figure. The message it returns on sell is
     * passed on as the extra note in the upload.
     */
    private void showMessageDialog() {
        Bundle bundle = new Bundle();
        bundle.putInt("EARNING", earningPTB);
        DialogRecycleSure.showDialog(fragmentManager.beginTransaction(), bundle).setListener(new DialogRecycleSure.OnSellListener() {
            @Override
            public void onSell(String message) {
                requestDealSell(message);
            }
        });
    }

    private String oldId = "";

    /**
     * Shows a transparent loading dialog, builds the upload file list, and sends either a new
     * listing or a change to oldId. The callback closes the dialog in every outcome.
     */
    private void requestDealSell(String otherMessage) {

        dialog = new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.PAC_MAN)//设置显示类型
                .setLoadingColor(Color.WHITE)//颜色
                .setHintText("")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(1)  // 设置动画时间百分比
                .setDialogBackgroundColor(Color.parseColor("#00000000")) // 设置背景色
                .show();

        // Assumes images fill indices 0 to count minus 1, with the tile after them. Every edit to
        // mListPhoto keeps this order. Example: [a, b, +] gives count 2 and files a and b.
        int size = getPhotoCount();
        File[] files = new File[size];
        for (int i = 0; i < size; i++) {
            files[i] = new File(mListPhoto.get(i).getPath());
        }

        GetDataImpl.dealSellCallback dealSellCallback = new GetDataImpl.dealSellCallback() {
            @Override
            public void success(ABCResult result) {
                if (result != null && result.getC() != null) {
                    // The status in getA() is parsed as an int, and a value above 0 means success.
                    // Success opens the recycle record screen and closes this one. Otherwise
                    // getB() is shown as the message. A null result or null getC() only closes
                    // the loading dialog.
                    if (Integer.parseInt(result.getA()) > 0) {
                        Intent intent = new Intent(context, AccountRecycleRecordActivity.class);
                        startActivity(intent);//跳转到回收记录界面
                        dialog.dismiss();
                        finish();
                    } else {
                        dialog.dismiss();
                        Toast.makeText(AccountDetailActivity.this, result.getB(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialog.dismiss();
                }
            }

            @Override
            public void failure(String msg) {
                dialog.dismiss();
                Toast.makeText(AccountDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        };
        // An empty oldId creates a new listing. Otherwise the same fields plus oldId go to the
        // modify call.
        if (oldId.equals("")) {
            GetDataImpl.getInstance(this).dealRecycle(gameId, xiaohaoId, MyApplication.id, showDevice.getText().toString(), String.valueOf(inputPrice),
                    String.valueOf(earningPTB), title, des, secondPwd, zone, otherMessage, files, dealSellCallback);
        } else {
            GetDataImpl.getInstance(this).dealRecycleModify(gameId, xiaohaoId, MyApplication.id, showDevice.getText().toString(), String.valueOf(inputPrice),
                    String.valueOf(earningPTB), title, des, secondPwd, zone, otherMessage, oldId, files, dealSellCallback);
        }
    }


    /**
     * Counts flag 2 entries, which are real images. The add tile is excluded.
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

    /**
     * Gives the free picker slots. Example: four images leave five.
     */
    private int getMaxSelectCount() {
        return MAX_PHOTO - getPhotoCount();
    }

    /**
     * Sends each clickable row, the sell button and the back arrow to its handler.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_device_root:
                selectDeviceListenerImpl();
                break;

            case R.id.title_root:
                inputTitleListenerImpl();
                break;

            case R.id.description_root:
                inputDesListenerImpl();
                break;

            case R.id.secondpwd_root:
                inputSecondPwdListenerImpl();
                break;

            case R.id.btn_sell:
                commitListenerImpl();
                break;

            case R.id.toolbar_image_left:
                finish();
                break;
        }
    }

    /**
     * Request code for the image picker started from the add tile.
     */
    private int REQUEST_CODE = 11;//从相册选图片的requestCode

    /**
     * Merges picker results into the photo list, or applies a chosen game and sub-account.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //选择图片的结果
        if (requestCode == REQUEST_CODE && data != null) {
            ArrayList<String> images = data.getStringArrayListExtra("select_result");

            // The tile is removed first so new images land after the existing ones. It is added
            // back only while fewer than nine entries remain. Example: [a, +] plus three picks
            // gives [a, b, c, d, +].
            if (mListPhoto.get(mListPhoto.size() - 1).getFlag() == 1) {
                mListPhoto.remove(mListPhoto.size() - 1);
            }

            for (String s : images) {
                mListPhoto.add(new DealsellPhotoBean(2, s));
            }

            if (mListPhoto.size() < MAX_PHOTO) {
                mListPhoto.add(new DealsellPhotoBean(1, ""));
            }

            adapterPhoto.notifyDataSetChanged();

        } else if (requestCode == REQUEST_CODE_SELECT_GAME && resultCode == 612) {
            gameId = data.getStringExtra("gameid");
            xiaohaoId = data.getStringExtra("xiaohaoid");
            showGame.setText(data.getStringExtra("gamename"));
            showXiaohao.setText(data.getStringExtra("xiaohaoname"));
        }
    }


    private int REQUEST_CODE_SELECT_GAME = 111;//从选择游戏界面返回

    /**
     * Fetches the account summary by gid and username. The price field is prefilled with "￥" and
     * the account total. getPrice() must be a whole-number string; it is parsed and multiplied by
     * ten for earnings. Example: "15" gives 150, shown with the platform coin label.
     */
    private void getData(String id, String username) {
        NetWork.getInstance().getAccountDetail(id, username, new OkHttpClientManager.ResultCallback<AccountDetailResult>() {
            @Override
            public void onError(Request request, Exception e) {
                root.setRefreshing(false);
            }

            @Override
            public void onResponse(AccountDetailResult response) {
                root.setRefreshing(false);
                if (response != null && response.getC() != null) {
                    showGame.setText(response.getC().getGameinfo().getGamename());
                    showXiaohao.setText(response.getC().getNickname());

                    sellPrice.setText("￥" + response.getC().getAllsum());
                    earningPTB = Integer.valueOf(response.getC().getPrice()) * 10;
                    showEarnings.setText(earningPTB + "平台币");
                }
            }
        });

    }
}
