/*
 * Checks a 15- or 18-character ID number in order: length, digits in the first 17 characters
 * (15-digit numbers are expanded first), a strictly parsed birth date within range, a listed
 * two-digit area prefix, and for 18 characters a weighted mod-11 check character. It returns the
 * message of the first failing check, or an empty string.
 */
package com.zalmelix.gamebox.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * 身份证号校验：长度、数字、出生日期、地区码、校验位
 */
public class IDCardValidate {

    private static final Set<String> AREA_CODES = new HashSet<>(Arrays.asList(
            "11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64", "65",
            "71", "81", "82", "91"));
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /** 有效返回""，否则返回错误信息 */
    public static String IDCardValidate(String id) throws ParseException {
        // id must not be null, since length() is called on it right away.
        if (id.length() != 15 && id.length() != 18) {
            return "身份证号码长度应该为15位或18位";
        }
        // 15位号码补成18位前17位（年份前加19）
        String first17 = id.length() == 18 ? id.substring(0, 17) : id.substring(0, 6) + "19" + id.substring(6, 15);
        // For 15 characters all must be digits; for 18 the last one is left to the check step and
        // may be X.
        if (!first17.matches("\\d{17}")) {
            return "身份证15位号码都应为数字；18位号码除最后一位外都应为数字";
        }
        String birthday = first17.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects values like month 13 or February 30 instead of rolling them
        // over.
        format.setLenient(false);
        Date date;
        try {
            date = format.parse(birthday);
        } catch (ParseException e) {
            return "身份证生日无效";
        }
        Calendar min = Calendar.getInstance();
        // Only year, month and day are set; the time of day stays at the current time.
        min.set(1900, Calendar.JANUARY, 1);
        if (date.after(new Date()) || date.before(min.getTime())) {
            return "身份证生日不在有效范围";
        }
        if (!AREA_CODES.contains(first17.substring(0, 2))) {
            return "身份证地区编码错误";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each digit is multiplied by its weight. Example: a sum of 200 gives 200 % 11 = 2, so
            // the expected check character is CHECK_CODES.charAt(2), which is X.
            sum += (first17.charAt(i) - '0') * WEIGHTS[i];
        }
        char check = CHECK_CODES.charAt(sum % 11);
        // toUpperCase lets a lower-case x pass; 15-character numbers have no check character to
        // compare.
        if (id.length() == 18 && Character.toUpperCase(id.charAt(17)) != check) {
            return "身份证无效，不是合法的身份证号码";
        }
        return "";
    }
}
