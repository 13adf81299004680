/*
 * Hosts an OrderFragment in the flOrder_content container and passes on the integer "TypeFrom"
 * extra the screen was started with as the fragment argument of the same key. Tapping the left
 * header area closes the screen.
 */
package com.norridor.mlmmjs.orderManager.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.norridor.mlmmjs.BaseViewManager.BaseActivity;
import com.norridor.mlmmjs.R;
import com.norridor.mlmmjs.mainManager.fragment.OrderFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_order)
public class OrderActivity extends BaseActivity {

    @ViewInject(R.id.llOrder_left)
    private LinearLayout llOrder_left;

    private int type = 0;

    @Override
    public void initView(String tag) {
        super.initView("");

        // A missing extra reads as 0, so the fragment always receives a TypeFrom value.
        type = getIntent().getIntExtra("TypeFrom", 0);

        OrderFragment orderFragment = new OrderFragment();
        Bundle bundle = new Bundle();
        // The key must match the one OrderFragment reads from its arguments.
        bundle.putInt("TypeFrom", type);
        orderFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.flOrder_content, orderFragment).commit();

        llOrder_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
