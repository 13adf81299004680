/*
 * Supplies the three parallel arrays that MainActivity uses to build its tabs: labels, drawable
 * ids and fragment classes. Each has four entries in the same order, so index i describes one tab.
 * Every call returns a new array.
 */
package com.norridor.mlmmjs.mainManager.controller;

import com.norridor.mlmmjs.R;
import com.norridor.mlmmjs.mainManager.fragment.MineFragment;
import com.norridor.mlmmjs.mainManager.fragment.NewsFragment;
import com.norridor.mlmmjs.mainManager.fragment.OrderFragment;
import com.norridor.mlmmjs.mainManager.fragment.TrainingFragment;

/**
 * TabBar的数据控制
 */
public class MainTabBarController {

    public static String[] getTabText() {
        return new String[]{"培训", "新闻", "订单", "我的"};
    }

    public static int[] getTabImg() {
        return new int[]{
                R.drawable.tabbar_training
                , R.drawable.tabbar_news
                , R.drawable.tabbar_order
                , R.drawable.tabbar_mine};
    }

    public static Class[] getFragments() {
        return new Class[]{
                TrainingFragment.class
                , NewsFragment.class
                , OrderFragment.class
                , MineFragment.class};
    }

}
