// Stand-in for JShare JShareInterface: no share clients here, so every share reports an error (client not installed).
package cn.jiguang.share.android.api;

import android.os.Handler;
import android.os.Looper;

public class JShareInterface {

    public static void share(String platformName, ShareParams params, PlatActionListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(new Platform(), Platform.ACTION_SHARE,
                40009, new IllegalStateException(platformName + " client is not installed")));
    }
}
