/*
 * Runs the form for listing a game xiaohao for sale, or for editing a listing that already exists.
 * The user picks the game and xiaohao on DealSellSelectActivity, the device from a popup, and the
 * title, description and second password from input dialogs. The typed price is turned into a
 * platform-coin earning figure. Screenshots sit in a grid list made of photo entries (flag 2)
 * followed by one add-button placeholder (flag 1) while there is room. Submitting validates the
 * fields, shows a confirmation dialog, then calls dealSell or dealSellModify depending on oldId.
 * In edit mode the stored listing is loaded first, and its screenshots are downloaded to local
 * files on a worker thread.
 */
package com.zalmelix.gamebox.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.zalmelix.gamebox.domain.DealDetail;
import com.zalmelix.gamebox.domain.DealsellPhotoBean;
import com.zalmelix.gamebox.fragment.DialogDealSellInput;
import com.zalmelix.gamebox.fragment.DialogDealSellNotice;
import com.zalmelix.gamebox.fragment.DialogDealSellSure;
import com.zalmelix.gamebox.network.GetDataImpl;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.util.APPUtil;
import com.zalmelix.gamebox.util.LogUtils;
import com.zalmelix.gamebox.util.MyApplication;
import com.zalmelix.gamebox.util.Util;
import com.zalmelix.gamebox.view.BasePopupWindow;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 我要卖号 activity
 */

public class DealSellActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the listing id. A non-empty value puts the screen into edit mode in
     * onCreate.
     */
    private static final String ID = "id";
    private RecyclerView recyclerViewPhoto;
    private DealsellPhotoAdapter adapterPhoto;
    /**
     * Backing list for the photo grid: flag-2 entries hold local image paths, and while fewer than
     * MAX_PHOTO photos exist a single flag-1 placeholder is kept as the last element.
     * requestDealSell relies on the photos coming before the placeholder.
     */
    private List<DealsellPhotoBean> mListPhoto;
    /**
     * Upper bound on screenshots. It also limits how many the image selector may return, through
     * getMaxSelectCount.
     */
    private final int MAX_PHOTO = 9;
    private Button btnSell;
    private ZLoadingDialog dialog;
    private FragmentManager fragmentManager;
    private ImageView imageLeft;
    private TextView activityTitle;
    private ConstraintLayout selectGame, selectXiaohao, selectDevice;
    private ConstraintLayout dealTitle, dealSecondPwd;
    private RelativeLayout dealDes;
    private PopupWindow popupWindow;

    private TextView showGame, showXiaohao, showDevice;
    private TextView showTitle, showDes, showEarnings;
    private TextView textViewPop1, textViewPop2;
    private EditText sellPrice, gameZone;
    /**
     * inputPrice mirrors the price field, with anything under 5 raised to 5 and an empty field
     * stored as 0. earningPTB is the value shown in showEarnings, sent with the listing and passed
     * to the confirmation dialog.
     */
    private int inputPrice, earningPTB;
    /**
     * Filled either by the selection screen result (result code 612) or by the loaded listing.
     * commitListenerImpl refuses to continue while gameId or xiaohaoId is empty.
     */
    private String gameId, xiaohaoId, zone;

    /**
     * Created during field initialisation on the UI thread, so messages posted from the download
     * thread are handled on the UI thread, where the list and adapter may be changed.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // What 100 carries: a local file path for one downloaded screenshot from the
                // existing listing.
                case 100:
                    if (getPhotoCount() >= MAX_PHOTO) {
                        return;
                    }
                    // Inserts before the last element, which is expected to be the placeholder.
                    // Example: 8 photos plus placeholder gives size 9; the insert makes 10, so the
                    // next check drops the placeholder and leaves 9 photos.
                    mListPhoto.add(mListPhoto.size() - 1, new DealsellPhotoBean(2, msg.obj.toString()));
                    if (mListPhoto.size() > MAX_PHOTO) {
                        mListPhoto.remove(mListPhoto.size() - 1);
                    }
                    adapterPhoto.notifyDataSetChanged();
                    break;
            }
        }
    };


    /**
     * Opens this screen in edit mode for the listing with the given id. Without the extra,
     * onCreate treats the visit as a new listing.
     */
    public static void startSelfModify(Context context,String id) {
        Intent target = new Intent(context, DealSellActivity.class);
        target.putExtra(ID, id);
        context.startActivity(target);
    }

    /**
     * title, des and secondPwd start as empty strings so the isEmpty checks and the dialogs'
     * prefill logic never see null.
     */
    private String title = ""; //标题

    private String des = ""; //游戏描述

    private String secondPwd = ""; //二级密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_sell);
        APPUtil.settoolbar(getWindow(), DealSellActivity.this);

        fragmentManager = getSupportFragmentManager();

        intiViews();

        // A null or missing extra is normalised to "" below, so the later oldId.equals("") checks
        // work on either path.
        oldId = getIntent().getStringExtra(ID);
        if (oldId != null && oldId.equals("") == false) {
            requestGameDetail(oldId);
        } else {
            oldId = "";
            // Only new listings show the notice dialog. Edit mode instead fetches the stored
            // listing.
            DialogDealSellNotice.showDialog(getSupportFragmentManager());
        }


    }

    public void intiViews() {
        activityTitle = findViewById(R.id.toolbar_title);
        activityTitle.setText("我要卖号");
        imageLeft = findViewById(R.id.toolbar_image_left);
        imageLeft.setOnClickListener(this);
        selectGame = findViewById(R.id.select_game_root);
        selectGame.setOnClickListener(this);
        selectXiaohao = findViewById(R.id.select_xiaohao_root);
        selectXiaohao.setOnClickListener(this);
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
        sellPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    // Any typed value under 5 is stored as 5. Example: typing 3 keeps inputPrice
                    // at 5, which still fails the submit check for a minimum of 6.
                    inputPrice = Integer.parseInt(s.toString());
                    if (inputPrice < 5) {
                        inputPrice = 5;
                    }
                    inputPriceContentChanged(inputPrice);
                } else {
                    // An empty field resets the price to 0 and recomputes earnings, so both the
                    // price and the shown earnings go to 0.
                    inputPrice = 0;
                    inputPriceContentChanged(0);
                }

            }
        });
        btnSell = findViewById(R.id.btn_sell);
        btnSell.setOnClickListener(this);

        mListPhoto = new ArrayList<>();
        // The list starts holding only the placeholder, so the grid first shows just the add
        // button.
        mListPhoto.add(new DealsellPhotoBean(1, ""));
        adapterPhoto = new DealsellPhotoAdapter(R.layout.item_deal_sell_photo, mListPhoto);
        adapterPhoto.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.image_delete:
                        // Only real photos can be deleted. A delete tap on the placeholder is
                        // ignored.
                        if (mListPhoto.get(position).getFlag() == 2) {
                            mListPhoto.remove(position);
                            // Puts the placeholder back when the list was full. Example: 9 photos
                            // with no placeholder drop to 8, and the last entry is now flag 2, so
                            // an add button is appended.
                            if (mListPhoto.get(mListPhoto.size() - 1).getFlag() != 1) {
                                mListPhoto.add(new DealsellPhotoBean(1, ""));
                            }
                            adapterPhoto.notifyDataSetChanged();
                        }
                        break;
                    case R.id.image_photo:
                        // Only the placeholder opens the image selector. Taps on existing photos
                        // do nothing here.
                        if (mListPhoto.get(position).getFlag() == 1) {
                            if (getMaxSelectCount() < 1) {
                                Toast.makeText(DealSellActivity.this, "已经超出最大选择图片数", Toast.LENGTH_SHORT).show();
                            } else {
                                // The selector is capped at the remaining free slots, so a
                                // returned batch cannot push the photo count past MAX_PHOTO.
                                // Results come back through onActivityResult with REQUEST_CODE.
                                ImageSelectorActivity.openActivity(DealSellActivity.this, REQUEST_CODE,
                                        false, false, false,
                                        getMaxSelectCount(), null);
                            }
                        }
                        break;
                }
            }
        });

        recyclerViewPhoto = findViewById(R.id.recycler_photo);
        recyclerViewPhoto.setAdapter(adapterPhoto);
        // Three columns, so a full set of nine screenshots fills three rows.
        recyclerViewPhoto.setLayoutManager(new GridLayoutManager(this, 3));
    }

    //请求游戏详情
    private void requestGameDetail(String id) {
        NetWork.getInstance().requestDealDetail(MyApplication.id, id, new OkHttpClientManager.ResultCallback<DealDetail>() {
            @Override
            public void onError(Request request, Exception e) {
                LogUtils.e("onError");
            }

            @Override
            public void onResponse(final DealDetail response) {
                // Stores the ids along with the display text so a later submit passes validation
                // without the user reselecting the game or xiaohao.
                gameId = response.getC().getGameinfo().getId();
                xiaohaoId = response.getC().getTransaction_info().getXiaohao_id();
                showGame.setText(response.getC().getGameinfo().getGamename());
                showXiaohao.setText(response.getC().getTransaction_info().getNickname());
                showDevice.setText(response.getC().getGameinfo().getDevice_type2());
                gameZone.setText(response.getC().getTransaction_info().getServer());

                inputPrice = Integer.parseInt(response.getC().getTransaction_info().getPrices());
                // setText fires the price watcher synchronously, which recomputes earningPTB and
                // shows it with the coin suffix. The two lines after it then overwrite that with
                // the server's stored gathering value.
                sellPrice.setText(inputPrice + "");

                earningPTB = Integer.parseInt(response.getC().getTransaction_info().getGathering());
                showEarnings.setText(earningPTB + "");

                title = response.getC().getTransaction_info().getTitle();
                showTitle.setText(title);

                des = response.getC().getTransaction_info().getDescribe();
                showDes.setText(des);

                // The stored second password is kept only in the field. It is shown nowhere, but
                // it prefills its input dialog and is sent again on submit.
                secondPwd = response.getC().getTransaction_info().getSecondary_code();

                // 下载已有的截图到本地，再加入图片列表
                new Thread() {
                    @Override
                    public void run() {
                        // Runs on a worker thread because Glide's downloadOnly(...).get() blocks
                        // until the file is fetched. Without write permission it requests the
                        // permission and shows a toast instead of downloading.
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                            for (String url :
                                    response.getC().getTransaction_info().getPic()) {
                                int index = url.lastIndexOf("/"); // 获取路径中最后一次出现/符号的索引位置
                                // File name is everything after the last slash. Example: a URL
                                // ending in /a/b/shot.jpg yields shot.jpg, saved under dealimg in
                                // external storage.
                                String fileName = url.substring(index + 1); // 获取索引位置之后的字串，就是文件名

                                try {
                                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                        // Returns Glide's cached copy of the image. That file is
                                        // then copied to a stable path under dealimg, which later
                                        // becomes the upload source.
                                        File file = Glide.with(context)
                                                .load(url)
                                                .downloadOnly(100, 100)
                                                .get();
                                        String rootPath = Environment.getExternalStorageDirectory().getCanonicalPath();
                                        File saveFile = new File(rootPath + "/dealimg");
                                        if (!saveFile.exists()) {
                                            saveFile.mkdirs();
                                        }
                                        File pic = new File(rootPath + "/dealimg", fileName);
                                        // Opening and closing the stream creates an empty target
                                        // file, or empties an existing one, before Util.copy is
                                        // handed the cache file and the target.
                                        FileOutputStream fos = new FileOutputStream(pic);
                                        fos.flush();
                                        fos.close();
                                        Util.copy(file, pic);

                                        Message message = new Message();
                                        message.what = 100;
                                        message.obj = rootPath + "/dealimg" + "/" + fileName;
                                        // Hands the saved path to the UI-thread handler, case 100,
                                        // which inserts it into the photo list. Any exception
                                        // skips only that one URL.
                                        mHandler.sendMessage(message);
                                    } else {
                                        runOnUiThread(() -> Toast.makeText(DealSellActivity.this, "SD卡不存在或者不可读写", Toast.LENGTH_SHORT).show());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // The permission request and the toast are both issued from this
                            // worker thread; the toast is posted through runOnUiThread.
                            ActivityCompat.requestPermissions(DealSellActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                            runOnUiThread(() -> Toast.makeText(context, "请授予app读写的权限", Toast.LENGTH_SHORT).show());

                        }
                    }
                }.start();
            }
        });
    }

    private void selectGameListenerImpl() {
        // Results arrive in onActivityResult under REQUEST_CODE_SELECT_GAME and are accepted only
        // with result code 612.
        DealSellSelectActivity.startSelf(DealSellActivity.this, REQUEST_CODE_SELECT_GAME);
    }

    private void inputPriceContentChanged(int price) {
        // Fee is 5% of the price, with a minimum of 5. What remains, floored at 0, is multiplied
        // by 10 and floored to whole platform coins.
        double agentPercent = 0.05;
        double tax = agentPercent * price;
        if (tax < 5.00) {
            tax = 5.00;
        }

        double sellearnings = price - tax;
        if (sellearnings < 0.00) {
            sellearnings = 0.00;
        }

        // Worked values: price 100 gives fee 5, remainder 95, 950 coins. Price 60 gives fee 3,
        // raised to 5, so 550. Price 5 gives fee 5, so 0. Price 200 gives fee 10, so 1900.
        sellearnings = Math.floor(sellearnings * 10);
        earningPTB = (int) sellearnings;
        showEarnings.setText(earningPTB + "平台币");
    }

    private void selectDeviceListenerImpl() {
        // Each option writes its label into showDevice and closes the popup. That text is what
        // gets submitted as the device type, so no separate field holds the choice.
        new BasePopupWindow.Builder<>(this)
                .setContentView(R.layout.layout_deal_pop_device)
                .setOnClickListener(R.id.text_pop_1, (popup, v) -> {
                    showDevice.setText("安卓");
                    popup.dismiss();
                })
                .setOnClickListener(R.id.text_pop_2, (popup, v) -> {
                    showDevice.setText("苹果");
                    popup.dismiss();
                })
                .setOnClickListener(R.id.text_pop_3, (popup, v) -> {
                    showDevice.setText("双端");
                    popup.dismiss();
                })
                .showAsDropDown(showDevice);

    }

    private void inputTitleListenerImpl() {
        Bundle data = new Bundle();
        data.putString("title", "商品标题");
        // The dialog is configured through the Bundle: title, hint and the min/max input lengths
        // (6 to 20 here). Existing text is passed as content so reopening edits the current value.
        data.putString("hint", "说说账号亮点，6-20字体");
        data.putInt("inputmin", 6);
        data.putInt("inputmax", 20);
        if (!TextUtils.isEmpty(title)) {
            data.putString("content", title);
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        DialogDealSellInput transactionFragment = DialogDealSellInput.showDialog(transaction, data);
        transactionFragment.setListener(new DialogDealSellInput.OnInputCompleteListener() {
            @Override
            public void onInputComplete(String input) {
                showTitle.setText(input);
                // Stored in the field as well as shown, because commitListenerImpl and the request
                // read title, not the TextView.
                title = input;
            }
        });
    }


    private void inputDesListenerImpl() {
        Bundle data = new Bundle();
        data.putString("title", "商品描述");
        data.putString("hint", "可以按照角色等级、装备、道具等，10到100字以内，填写描述，可以更快速的完成交易哦!");
        data.putInt("inputmin", 10);
        // Description length is bounded to 10–100 characters by the dialog. The submit checks do
        // not test des, so an empty description can be sent.
        data.putInt("inputmax", 100);
        if (!TextUtils.isEmpty(des)) {
            data.putString("content", des);
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        DialogDealSellInput transactionFragment = DialogDealSellInput.showDialog(transaction, data);
        transactionFragment.setListener(new DialogDealSellInput.OnInputCompleteListener() {
            @Override
            public void onInputComplete(String input) {
                showDes.setText(input);
                des = input;
            }
        });
    }

    private void inputSecondPwdListenerImpl() {
        Bundle data = new Bundle();
        data.putString("title", "二级密码");
        data.putString("hint", "若有二级密码必须填写。填写规范：仓库密码123456。该密码仅审核人员以及最终买家可见");
        data.putInt("inputmin", 4);
        // Second password accepts 4 to 200 characters. It is optional on submit, since
        // commitListenerImpl does not check it.
        data.putInt("inputmax", 200);
        if (!TextUtils.isEmpty(secondPwd)) {
            data.putString("content", secondPwd);
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        DialogDealSellInput transactionFragment = DialogDealSellInput.showDialog(transaction, data);
        transactionFragment.setListener(new DialogDealSellInput.OnInputCompleteListener() {
            @Override
            public void onInputComplete(String input) {
                // Not echoed to any view; it lives only in secondPwd until it is sent.
                secondPwd = input;
            }
        });
    }

    private void commitListenerImpl() {
        // Checks run in order and the first failure shows its toast and stops. None of them covers
        // the device or description.
        if (TextUtils.isEmpty(gameId)) {
            Toast.makeText(this, "请选择游戏", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(xiaohaoId)) {
            Toast.makeText(this, "请选择小号", Toast.LENGTH_SHORT).show();
            return;
        }

        zone = gameZone.getText().toString();
        if (zone.length() < 1) {
            Toast.makeText(this, "请填写游戏区服", Toast.LENGTH_SHORT).show();
            return;
        }

        // Requires at least 6, although the watcher raises low input only to 5, so a typed 1–5 is
        // rejected here.
        if (inputPrice < 6) {
            Toast.makeText(this, "不低于6元", Toast.LENGTH_SHORT).show();
            return;
        }

        if (title.isEmpty()) {
            Toast.makeText(this, "请设置标题", Toast.LENGTH_SHORT).show();
            return;
        }

        // Needs at least three real photos. The placeholder is not counted, because getPhotoCount
        // only counts flag 2.
        if (getPhotoCount() < 3) {
            Toast.makeText(this, "游戏截图不少于3张", Toast.LENGTH_SHORT).show();
            return;
        }

        // Compares the whole list size, placeholder included. With the placeholder rules above the
        // list never grows beyond MAX_PHOTO.
        if (mListPhoto.size() > MAX_PHOTO) {
            Toast.makeText(this, "游戏截图不多于9张", Toast.LENGTH_SHORT).show();
            return;
        }

        showMessageDialog();
    }

    private void showMessageDialog() {
        Bundle data = new Bundle();
        // The confirmation dialog receives the computed earnings under "EARNING".
        data.putInt("EARNING", earningPTB);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        DialogDealSellSure transactionFragment = DialogDealSellSure.showDialog(transaction, data);
        transactionFragment.setListener(new DialogDealSellSure.OnSellListener() {
            @Override
            public void onSell(String input) {
                // The string the confirmation dialog returns is forwarded unchanged as the input
                // argument of the sell request.
                requestDealSell(input);
            }
        });
    }

    private void requestDealSell(String input) {
        // A loading dialog is shown for the request. Each callback branch that reports a result or
        // error dismisses it.
        dialog = new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.PAC_MAN)
                .setLoadingColor(Color.WHITE)
                .setHintText("")
                .setHintTextSize(16)
                .setHintTextColor(Color.GRAY)
                .setDurationTime(1)
                .setDialogBackgroundColor(Color.parseColor("#00000000"))
                .show();

        // Takes the first getPhotoCount() entries, relying on the placeholder sitting last.
        // Example: three photos plus placeholder give indices 0–2 as files.
        File[] photos = new File[getPhotoCount()];
        for (int i = 0; i < photos.length; ++i) {
            photos[i] = new File(mListPhoto.get(i).getPath());
        }

        GetDataImpl.dealSellCallback callback = new GetDataImpl.dealSellCallback() {
            @Override
            public void success(ABCResult result) {
                if (result == null) {
                    return;
                }
                // The server's A field is parsed as an integer. A positive value counts as
                // success, opens the deal record screen and finishes this one; otherwise the B
                // field is shown as a toast.
                if (Integer.parseInt(result.getA()) > 0) {
                    Intent intent = new Intent(DealSellActivity.this.context, DealRecordActivity.class);
                    startActivity(intent);

                    dialog.dismiss();
                    finish();
                } else {
                    dialog.dismiss();
                    Toast.makeText(DealSellActivity.this, result.getB(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(String msg) {
                dialog.dismiss();
                Toast.makeText(DealSellActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        };

        // An empty oldId means a new listing. Otherwise dealSellModify receives the same fields
        // plus oldId to update the existing one.
        if(oldId.equals("")){
            GetDataImpl.getInstance(DealSellActivity.this)
                    .dealSell(gameId, xiaohaoId, MyApplication.id, showDevice.getText().toString(),
                            String.valueOf(inputPrice), String.valueOf(earningPTB), title, des,
                            secondPwd, zone, input,
                            photos,
                            callback);
        }else{
            GetDataImpl.getInstance(DealSellActivity.this)
                    .dealSellModify(gameId, xiaohaoId, MyApplication.id, showDevice.getText().toString(),
                            String.valueOf(inputPrice), String.valueOf(earningPTB), title, des,
                            secondPwd, zone, input,oldId,
                            photos,
                            callback);
        }
    }

    /**
     * Counts only flag-2 entries, so the placeholder never counts toward the photo limits.
     */
    private int getPhotoCount() {
        int count = 0;
        for (int i = 0; i < mListPhoto.size(); ++i) {
            if (mListPhoto.get(i).getFlag() == 2) {
                count++;
            }
        }
        return count;
    }

    /**
     * Remaining photo slots. Example: 4 photos leave 5, which becomes the selector's maximum.
     */
    private int getMaxSelectCount() {
        return (MAX_PHOTO - getPhotoCount());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_image_left: {
                finish();
            }
            break;

            case R.id.select_game_root: {
                // In edit mode the game and xiaohao are fixed, so the selection screen is not
                // opened.
                if(oldId.equals("")){
                    selectGameListenerImpl();
                }else{
                    Toast.makeText(this, "游戏名无法修改", Toast.LENGTH_SHORT).show();
                }
            }
            break;

            case R.id.select_xiaohao_root: {
                if (oldId.equals("")) {
                    // Opens the same selection screen as the game row, whose result carries both
                    // the game and the xiaohao.
                    selectGameListenerImpl();
                } else {
                    Toast.makeText(this, "小号无法修改", Toast.LENGTH_SHORT).show();
                }
            }
            break;

            case R.id.select_device_root: {
                selectDeviceListenerImpl();
            }
            break;

            case R.id.title_root: {
                inputTitleListenerImpl();
            }
            break;

            case R.id.description_root: {
                inputDesListenerImpl();
            }
            break;

            case R.id.secondpwd_root: {
                inputSecondPwdListenerImpl();
            }
            break;

            case R.id.btn_sell: {
                commitListenerImpl();
            }
            break;
        }
    }


    /**
     * Empty for a new listing, or the id being edited. It chooses between the create and modify
     * requests and locks the game and xiaohao rows.
     */
    private String oldId = ""; //出售游戏ID
    /**
     * Request codes telling apart the image selector and the game selection screen in
     * onActivityResult.
     */
    private int REQUEST_CODE = 11;
    private int REQUEST_CODE_SELECT_GAME = 111;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && data != null) {
            // Paths chosen in the image selector, read from the "select_result" extra.
            ArrayList<String> images = data.getStringArrayListExtra("select_result");
            // The placeholder is removed first so new photos are appended directly after the
            // existing ones.
            if (mListPhoto.get(mListPhoto.size() - 1).getFlag() == 1) {
                mListPhoto.remove(mListPhoto.size() - 1);
            }
            for (String path : images) {
                mListPhoto.add(new DealsellPhotoBean(2, path));
            }
            // The placeholder is re-added only if room remains. Example: 2 photos plus 7 selected
            // makes 9, so no add button remains.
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
}
