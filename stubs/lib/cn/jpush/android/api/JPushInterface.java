// Stand-in for the JPush client JPushInterface: no push service here, tags are accepted locally and there is no registration id.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {

    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, null, tags));
    }

    public static String getRegistrationID(Context context) {
        return "";
    }
}
