/*
 * null, empty and whitespace-only strings all count as empty.
 */
package com.zalmelix.gamebox.util;

public class ExampleUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
