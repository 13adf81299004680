package com.norridor.huibase.Utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨打电话（需要 CALL_PHONE 权限）
 */
public class PhoneUtils {

    public static final int TYPE_DIAL = 1;
    public static final int TYPE_CALL = 2;

    public static void startCalling(Activity activity, String phone) {
        makePhoneCall(activity, phone, TYPE_CALL);
    }

    /**
     * type 为 TYPE_DIAL 时只打开拨号盘，否则直接呼出
     */
    public static void makePhoneCall(Activity activity, String phone, int type) {
        String action = type == TYPE_DIAL ? Intent.ACTION_DIAL : Intent.ACTION_CALL;
        activity.startActivity(new Intent(action, Uri.parse("tel:" + phone)));
    }
}
