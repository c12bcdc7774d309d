/*
 * Reversible Base64 over UTF-8 bytes with no line breaks; decode(encode(s)) gives back s.
 */
package com.zalmelix.gamebox.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 本地存储用的可逆编码
 */
public class Encrypt {

    public static String encode(String s) {
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String s) {
        return new String(Base64.decode(s, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
