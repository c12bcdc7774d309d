/*
 * Turns JPush events into app navigation. A tapped notification launches SplashActivity with
 * routing extras read from the push's JSON extras. A custom (non-notification) message is
 * rebroadcast locally under SplashActivity's action and keys.
 */
package com.zalmelix.gamebox.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import org.json.JSONObject;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.zalmelix.gamebox.ui.SplashActivity;
import com.zalmelix.gamebox.util.LogUtils;

public class MyJPushMessageReceiver extends JPushMessageReceiver{
    
    @Override
    public void onNotifyMessageOpened(Context context, 
            NotificationMessage message) {
        //点击通知后打开指定的activity
        super.onNotifyMessageOpened(context, message);
        Intent intent = new Intent(context,SplashActivity.class);
        // NEW_TASK is needed because this runs from a receiver context; CLEAR_TOP removes any
        // activities above an existing SplashActivity in that task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
        // The push's extras carry the actionId, gid and deal that SplashActivity routes on.
        try {
            // If notificationExtras is null or not valid JSON, the exception is logged and the
            // activity still starts with none of the three extras.
            JSONObject extras = new JSONObject(message.notificationExtras);
            // optInt gives 0 when a key is missing or not numeric, so actionId and deal default to
            // 0, while gid falls back to null.
            intent.putExtra("actionId", extras.optInt("actionId"));
            intent.putExtra("gid", extras.optString("gid", null));
            intent.putExtra("deal", extras.optInt("deal"));
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        // Runs after the try/catch, so a parse failure never stops the launch.
        context.startActivity(intent);
        LogUtils.e(message.toString());
    }

    @Override
    public void onMessage(Context context, CustomMessage message) {
        // A custom message goes to SplashActivity's local receiver, which shows it while the splash is up.
        Intent intent = new Intent(SplashActivity.MESSAGE_RECEIVED_ACTION);
        intent.putExtra(SplashActivity.KEY_MESSAGE, message.message);
        intent.putExtra(SplashActivity.KEY_EXTRAS, message.extra);
        // A local broadcast stays inside this process, so only receivers registered with
        // LocalBroadcastManager get the message.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
    
}
