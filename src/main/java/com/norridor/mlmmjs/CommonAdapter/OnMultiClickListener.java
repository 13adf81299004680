/*
 * Click listener that passes a click on to onMultiClick only if at least 1000 ms have passed since
 * the last accepted click.
 */
package com.norridor.mlmmjs.CommonAdapter;

import android.view.View;

public abstract class OnMultiClickListener implements View.OnClickListener {//实现OnClickListener接口

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Static, so it is shared by every instance: taps at 5000 and 5600 ms on two different buttons
     * run the first and drop the second.
     */
    private static long lastClickTime;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        long costTime = currentTime - lastClickTime;
        if(costTime >= MIN_CLICK_DELAY_TIME ){
            lastClickTime = currentTime;
            onMultiClick(v);
        }
    }
    public abstract void onMultiClick(View v);//子类需要实现方法
}
