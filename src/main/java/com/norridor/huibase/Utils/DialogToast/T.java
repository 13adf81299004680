/*
 * Shows the given message as a plain, short-duration Toast on the given context.
 */
package com.norridor.huibase.Utils.DialogToast;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class T {

    public static void showAnimErrorToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
