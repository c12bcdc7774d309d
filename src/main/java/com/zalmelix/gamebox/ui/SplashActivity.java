/*
 * Shows a splash image for four seconds, then hands off to MainActivity and, when the launching
 * intent carried a supported actionId, to a target screen stacked on top of it. onCreate first
 * resolves actionIntent. It then schedules a one-second task that fetches a remote splash image
 * and a four-second task that navigates and finishes. It also registers a local receiver for
 * custom push messages, sets push tags and reports the push registration id to the server. The
 * skip label and, once loaded, the splash image both cancel the four-second timer and navigate at
 * once; onDestroy unregisters the receiver and cancels that timer.
 */
package com.zalmelix.gamebox.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.ImgResult;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.receiver.AuthorizationReceiver;
import com.zalmelix.gamebox.util.APPUtil;
import com.zalmelix.gamebox.util.ExampleUtil;
import com.zalmelix.gamebox.util.LogUtils;
import com.zalmelix.gamebox.util.MyApplication;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

public class SplashActivity extends Activity {

    private ImageView imageView;

    private TextView tv_jump;

    private Context context;
    /**
     * Always targets MainActivity; every navigation path starts it, except the timed one when
     * AuthorizationReceiver.isau is true.
     */
    private Intent startActivityIntent;

    /**
     * Read from the launching intent's "actionId" extra; 0, which is also the value when the extra
     * is absent, means there is no extra target screen.
     */
    private int actionId;

    private Timer timer;

    /**
     * Game id for GameDetailActivity; starts as "1", is replaced by the intent's gid extra for
     * actionId 3 and later by the splash-image response, and the image click sends whatever value
     * it holds then.
     */
    private String gid = "1";


    /**
     * Secondary screen chosen from actionId; stays null when actionId is 0 or not one of 3 to 9,
     * so only MainActivity is opened.
     */
    private Intent actionIntent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        startActivityIntent = new Intent(this, MainActivity.class);

        actionId = getIntent().getIntExtra("actionId", 0);
        LogUtils.e("康康actionId" + actionId);
        if (actionId != 0) {
            // For cases 4, 5, 6 and 8, when MyApplication.isLogined is false the user is routed to
            // LoginActivity instead and a toast explains why, so the requested screen is not
            // reached.
            switch (actionId) {
                case 3:
                    actionIntent = new Intent(this, GameDetailActivity.class);
                    // getStringExtra returns null when the key is absent, so a missing gid falls
                    // back to "1".
                    gid = getIntent().getStringExtra("gid") == null ? "1" : getIntent().getStringExtra("gid");
                    // Only a "deal" value of exactly 1 gives true; 0, 2 or a missing extra all
                    // give false.
                    boolean isdeal = getIntent().getIntExtra("deal", 0) == 1;
                    actionIntent.putExtra("isDeal", isdeal);
                    actionIntent.putExtra("h5", false);
                    // The gid is copied into the intent now, so a later change to the field by the
                    // image response does not alter this intent.
                    actionIntent.putExtra("gid", gid);
                    break;
                case 4:
                    if (MyApplication.isLogined) {
                        actionIntent = new Intent(this, ExchangeActivity.class);
                    } else {
                        actionIntent = new Intent(this, LoginActivity.class);
                        Toast.makeText(context, "只有登录后才能前往金币商城兑换商品", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 5:
                    if (MyApplication.isLogined) {
                        actionIntent = new Intent(this, PtbActivity.class);
                    } else {
                        actionIntent = new Intent(this, LoginActivity.class);
                        Toast.makeText(context, "只有登录后才能充值平台币", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 6:
                    if (MyApplication.isLogined) {
                        actionIntent = new Intent(this, RebateActivity.class);
                    } else {
                        actionIntent = new Intent(this, LoginActivity.class);
                        Toast.makeText(context, "只有登录后才能申请返利", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 7:
                    actionIntent = new Intent(this, EventActivity.class);
                    break;
                case 8:
                    if (MyApplication.isLogined) {
                        actionIntent = new Intent(this, AccountRecycleActivity.class);
                    } else {
                        actionIntent = new Intent(this, LoginActivity.class);
                        Toast.makeText(context, "只有登录后才能小号回收", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 9:
                    actionIntent = new Intent(this, CouponHallActivity.class);
                    break;
            }
        }


        setContentView(R.layout.activity_splash);

        imageView = findViewById(R.id.iv_splash);

        // Fetches the splash image one second after creation on this Timer's own thread; this
        // Timer is not kept in a field.
        TimerTask imageTask = new TimerTask() {
            @Override
            public void run() {
                getImageUrl();
            }
        };
        new Timer().schedule(imageTask, 1000);

        // Four seconds after creation, opens MainActivity unless AuthorizationReceiver.isau is
        // set, then any actionIntent, then finishes; starting actionIntent second puts it above
        // MainActivity in the back stack.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (!AuthorizationReceiver.isau) {
                    startActivity(startActivityIntent);
                }
                if (actionIntent != null) {
                    startActivity(actionIntent);
                }
                finish();
            }
        };

        // Kept in the field so the skip label, the image click and onDestroy can cancel this
        // pending navigation.
        timer = new Timer();
        timer.schedule(task, 4000);

        registerMessageReceiver();

        // A Set drops duplicates, so if agentId and gameId are equal only two tags are sent.
        Set set = new HashSet();
        String gameId = MyApplication.gameId;
        String agentId = APPUtil.getAgentId(this);
        set.add(agentId);
        set.add(gameId); // 游戏ID
        set.add("box"); // 标识
        // Code 0 means the tags were accepted; any other code is ignored.
        JPushInterface.setTags(getApplicationContext(), set, (code, s, tags) -> {
            if (code == 0) {
                // tag设置成功
                LogUtils.e("设置成功");
            }
        });

        // The same registration id is then sent with the platform "android",
        // MyApplication.username and "box"; both callbacks are empty, so a failed report is
        // silent.
        LogUtils.e("极光推送参数=" + JPushInterface.getRegistrationID(getApplicationContext()));
        //发给自己服务端
        NetWork.getInstance().getJpushUrl(JPushInterface.getRegistrationID(getApplicationContext()),
                "android", MyApplication.username, "box", new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {

                    }
                });


        tv_jump = findViewById(R.id.tv_jump);
        // The skip label starts MainActivity without checking AuthorizationReceiver.isau, then any
        // actionIntent, and cancels the timer so the four-second task does not navigate a second
        // time.
        tv_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(startActivityIntent);
                if (actionIntent != null) {
                    startActivity(actionIntent);
                }
                timer.cancel();
                finish();
            }
        });
    }

    /**
     * Requests a splash image for MyApplication.phoneType. Errors and null responses leave the
     * layout's own image in place. On a response whose A is "1", C becomes gid, B is loaded into
     * the ImageView and the image becomes clickable.
     */
    private void getImageUrl() {
        NetWork.getInstance().requestImg(MyApplication.phoneType, new OkHttpClientManager.ResultCallback<ImgResult>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(ImgResult response) {
                if (response == null) {
                    return;
                }
                if (response.getA().equals("1")) {
                    gid = response.getC();
                    RequestOptions options;
                    // The bundled splash drawable is shown while the remote image loads and again
                    // if loading fails.
                    options = new RequestOptions()
                            .placeholder(R.mipmap.wancms_splash)
                            .error(R.mipmap.wancms_splash);
                    try {
                        // Any exception thrown while starting the Glide load is swallowed, and the
                        // splash carries on without the remote image.
                        Glide.with(SplashActivity.this).load(response.getB()).apply(options).into(imageView);
                    } catch (Exception ex) {
                    }

                    // The click cancels the timed navigation, opens MainActivity and then
                    // GameDetailActivity for the response's gid; any actionIntent from the
                    // launching intent is not started on this path.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            timer.cancel();
                            startActivity(startActivityIntent);
                            Intent gameIntent = new Intent(SplashActivity.this, GameDetailActivity.class);
                            gameIntent.putExtra("gid", gid);
                            gameIntent.putExtra("h5", false);
                            startActivity(gameIntent);

                            finish();
                        }
                    });
                }

            }
        });
    }

    //for received customer msg from jpush server
    private MessageReceiver mMessageReceiver;
    /**
     * Action string the receiver matches; senders put the text under KEY_MESSAGE and optional data
     * under KEY_EXTRAS.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.zalmelix.gamebox.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    /**
     * Registers through LocalBroadcastManager, so only broadcasts sent through the same manager
     * inside this app reach the receiver; onDestroy unregisters it.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Builds toast text such as "message : hello\n", and appends an "extras : ...\n"
                // line only when extras is not empty; any exception is swallowed and nothing is
                // shown.
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                    setCustomMsg(showMsg.toString());
                }
            } catch (Exception e) {
            }
        }
    }

    private void setCustomMsg(String msg) {
        Toast.makeText(SplashActivity.this, msg, Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void onDestroy() {
        // Pairs with registerMessageReceiver in onCreate; cancelling the timer keeps the
        // four-second navigation from running after the activity is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        timer.cancel();
        super.onDestroy();
    }

}
