/*
 * Shows orders in four tabs, one FragmentOrderList per title in tittleOrder, bound to a ViewPager
 * through XTabLayout. The TypeFrom argument picks the tab shown first and is also passed to every
 * page.
 */
package com.norridor.mlmmjs.mainManager.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.norridor.mlmmjs.BaseViewManager.BaseFragment;
import com.norridor.mlmmjs.R;
import com.norridor.mlmmjs.Utils.TabUtils.FragmentInfo;
import com.norridor.mlmmjs.Utils.TabUtils.TablayoutAdapter;
import com.norridor.mlmmjs.orderManager.controller.FragmentOrderList;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 我的订单
 */
public class OrderFragment extends BaseFragment {

    @ViewInject(R.id.tvTopM_tittle)
    protected TextView tvTopM_tittle;
    @ViewInject(R.id.tab_order)
    private XTabLayout tab_layout;
    @ViewInject(R.id.vp_order)
    private ViewPager view_pager;

    private List<FragmentInfo> fragmentInfos = new ArrayList<>();
    private String[] tittleOrder = {"待接单","进行中","已完成","售后",};
    /**
     * Read from the TypeFrom argument; Bundle.getInt gives 0 when the key is absent, so the first
     * tab is selected by default.
     */
    private int orderType = 0;

    @Override
    public int attachLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    public void initView(View view) {
        tvTopM_tittle.setText("我的订单");

        Bundle bundle = getArguments();
        if (bundle != null) {
            orderType = bundle.getInt("TypeFrom");
        }

        initViewPager();
    }

    private void initViewPager() {
        TablayoutAdapter myTabFragmentPagerAdapter = new TablayoutAdapter(getChildFragmentManager(), getItemList());
        view_pager.setAdapter(myTabFragmentPagerAdapter);

        //将ViewPager和TabLayout绑定在一起
        tab_layout.setupWithViewPager(view_pager);
        //tab固定模式
        tab_layout.setTabMode(1);

        // orderType is used as a page index, so values 0 to 3 select one of the four tabs.
        view_pager.setCurrentItem(orderType);
    }

    public List<FragmentInfo> getItemList() {
        // Pages are created only while the cached list is empty, so a second initView reuses the
        // same fragments instead of adding four more tabs.
        if (fragmentInfos.size() == 0) {
            for (int i = 0; i < tittleOrder.length; i++) {
                // Each page gets its tab index i and the same orderType, e.g. opening with
                // TypeFrom 2 gives pages (0,2), (1,2), (2,2) and (3,2).
                fragmentInfos.add(new FragmentInfo(tittleOrder[i], FragmentOrderList.newInstance(i,orderType)));
            }
        }
        return fragmentInfos;
    }
}
