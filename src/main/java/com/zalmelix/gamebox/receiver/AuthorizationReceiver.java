/*
 * Handles an authorization broadcast: it sets a static flag, logs the broadcast's "msg" extra,
 * shows a short toast and opens InviteActivity in a new task.
 */
package com.zalmelix.gamebox.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.zalmelix.gamebox.ui.InviteActivity;

public class AuthorizationReceiver extends BroadcastReceiver {
    /**
     * Static, so once any broadcast arrives it stays true for the rest of the process; nothing
     * here resets it.
     */
    public static boolean isau=false;
    @Override
    public void onReceive(Context context, Intent intent) {
        isau=true;
        Log.i("aaa",intent.getStringExtra("msg"));
        Toast.makeText(context, "收到授权广播", Toast.LENGTH_SHORT).show();
        Intent inviteIntent=new Intent(context, InviteActivity.class);
        // A receiver's context is not an activity, so starting an activity from it needs the
        // new-task flag.
        inviteIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(inviteIntent);
    }
}
