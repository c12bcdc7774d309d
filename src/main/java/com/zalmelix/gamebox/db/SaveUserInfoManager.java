/*
 * Stores string pairs in the private SharedPreferences file "data". Every key and value goes
 * through Encrypt.encode on the way in and Encrypt.decode on the way out. One shared instance is
 * handed out, but each getInstance call rebinds the static preferences and editor to the context
 * it is given. getInstance must therefore run before save, remove, get or getAll.
 */
package com.zalmelix.gamebox.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalmelix.gamebox.util.Encrypt;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地化存取数据
 */

public class SaveUserInfoManager {

    private static SharedPreferences mySharedPreferences;
    private static SharedPreferences.Editor editor;
    private static SaveUserInfoManager saveUserInfoUtil;
    private static Context context;



    private SaveUserInfoManager() {
    }

    public static SaveUserInfoManager getInstance(Context context) {

        SaveUserInfoManager.context = context;
        if (saveUserInfoUtil == null) {
            saveUserInfoUtil = new SaveUserInfoManager();
        }
        initSharedPreferences(context);
        return saveUserInfoUtil;
    }

    private static void initSharedPreferences(Context context) {
        mySharedPreferences = context.getSharedPreferences("data",
                android.content.Context.MODE_PRIVATE);
        editor = mySharedPreferences.edit();
    }

    /**
     * The old entry is removed and committed first, then the new one is put and committed, so each
     * save makes two synchronous writes.
     */
    public void save(String key, String value) {

        editor.remove(Encrypt.encode(key)).commit();
        editor.putString(Encrypt.encode(key), Encrypt.encode(value)).commit();

    }

    public void remove(String key) {

        editor.remove(Encrypt.encode(key)).commit();
    }

    public String get(String key) {

        // A missing key yields the default "", which skips decoding and is returned unchanged.
        String val = mySharedPreferences.getString(Encrypt.encode(key), "");

        if (!val.equals("")) {
            val = Encrypt.decode(val);
        }

        return val;
    }

    public Map<String, String> getAll() {

        Map<String, ?> map = mySharedPreferences.getAll();
        Map<String, String> resMap = new HashMap<>();

        if (map != null && map.size() > 0) {

            for (String key : map.keySet()) {

                // Both the stored key and value are decoded, so the returned map uses the same
                // plain keys that save and get take.
                resMap.put(Encrypt.decode(key), Encrypt.decode((String) map.get(key)));
            }
        }
        return resMap;
    }
}
