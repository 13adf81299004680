/*
 * Pager adapter that serves pages and tab titles straight from a list of FragmentInfo, indexed by
 * page position.
 */
package com.norridor.mlmmjs.Utils.TabUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TablayoutAdapter extends FragmentPagerAdapter {

    private List<FragmentInfo> fragmentInfos;

    public TablayoutAdapter(FragmentManager fm, List<FragmentInfo> fragmentInfos) {
        // With this behavior only the visible page's fragment reaches the resumed state, and the
        // other pages stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentInfos = fragmentInfos;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored fragment instance itself rather than creating one.
        return fragmentInfos.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return fragmentInfos.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentInfos.get(position).getTitle();
    }
}
