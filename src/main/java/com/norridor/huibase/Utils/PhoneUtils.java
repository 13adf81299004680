/*
 * Starts a direct phone call through an ACTION_CALL intent with a tel: URI built from the number.
 */
package com.norridor.huibase.Utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨打电话（需要 CALL_PHONE 权限）
 */
public class PhoneUtils {

    public static void startCalling(Activity activity, String phone) {
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }

    /**
     * 直接呼出；type 为调用方的呼叫方式，这里只有直接呼出一种
     */
    public static void makePhoneCall(Activity activity, String phone, int type) {
        // type is ignored; every call goes through startCalling.
        startCalling(activity, phone);
    }
}
