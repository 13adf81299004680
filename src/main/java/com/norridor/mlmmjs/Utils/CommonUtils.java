/*
 * Validates phone numbers and builds an identifier string from a phone number and the current
 * time.
 */
package com.norridor.mlmmjs.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 常用校验与生成
 */
public class CommonUtils {

    /**
     * 11 位、以 1 开头的手机号
     */
    public static boolean isTelPhoneNumber(String phone) {
        // Checks only the length and the leading 1; for example "12345678901" passes and
        // "02345678901" fails.
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * 手机号加当前时间（yyyyMMddHHmmss），登录时作为设备标识保存
     */
    public static String getOrderTime(String phone) {
        // Appends 14 time digits in the device's time zone, so an 11-digit number gives a
        // 25-character result.
        return phone + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }
}
