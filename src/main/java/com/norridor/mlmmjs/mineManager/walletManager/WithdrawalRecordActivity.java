/*
 * Shows withdrawal records on three swipeable pages, one per withdrawal state (in progress,
 * withdrawn, rejected), with three text views acting as a segmented tab bar above a ViewPager.
 * initView sets a fixed title and calls createTabLayoutView, which wires the tab clicks, fills the
 * pager through getItemList and attaches a page listener. A tab click moves the pager in onClick.
 * Any page change, from a click or a swipe, comes back through onPageSelected to changeTabLineImg,
 * so the pager position alone decides which tab looks selected.
 */
package com.norridor.mlmmjs.mineManager.walletManager;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norridor.mlmmjs.BaseViewManager.BaseActivity;
import com.norridor.mlmmjs.R;
import com.norridor.mlmmjs.Utils.TabUtils.FragmentInfo;
import com.norridor.mlmmjs.Utils.TabUtils.TablayoutAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 提现记录
 */
@ContentView(R.layout.activity_withdrawal_record)
public class WithdrawalRecordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Left tab, mapped to page 0; the middle and right tabs map to pages 1 and 2.
     */
    @ViewInject(R.id.tvWithdraw_left)
    private TextView tvWithdraw_left;

    @ViewInject(R.id.tvWithdraw_middle)
    private TextView tvWithdraw_middle;

    @ViewInject(R.id.tvWithdraw_right)
    private TextView tvWithdraw_right;

    /**
     * Separators switched by changeTabLineImg: line1 shows only on page 2, line2 only on page 0,
     * and neither shows on page 1.
     */
    @ViewInject(R.id.tvWithdraw_line1)
    private TextView tvWithdraw_line1;

    @ViewInject(R.id.tvWithdraw_line2)
    private TextView tvWithdraw_line2;

    @ViewInject(R.id.vpWithdraw_record)
    private ViewPager view_pager;

    /**
     * Filled lazily by getItemList in the same order as tittle, so index i is both the pager
     * position and the argument given to FragmentWithdrawalRecord.newInstance.
     */
    private List<FragmentInfo> fragmentInfos = new ArrayList<>();
    /**
     * Page titles; the array length also sets the page count and the offscreen page limit.
     */
    private String[] tittle = {"提现中","已提现","已驳回"};//提现中，已提现，已驳回

    @Override
    public void initView(String title) {
        // The title parameter is ignored and a fixed title is passed up instead.
        super.initView("提现记录");

        createTabLayoutView();
    }

    @Override
    public void onClick(View v) {
        int item_id = v.getId();
        // Any view other than the middle and right tabs, including the left one, falls through to
        // page 0; the resulting page change restyles the tabs through onPageSelected.
        switch (item_id) {
            case R.id.tvWithdraw_middle:
                view_pager.setCurrentItem(1);
                break;
            case R.id.tvWithdraw_right:
                view_pager.setCurrentItem(2);
                break;
            case R.id.tvWithdraw_left:
            default:
                view_pager.setCurrentItem(0);
                break;
        }
    }

    public List<FragmentInfo> getItemList() {
        // Builds the entries only while the list is empty, so with three titles the first call
        // adds three fragments and later calls return the same three instead of appending more.
        if (fragmentInfos.size() == 0) {
            for (int i = 0; i < tittle.length; i++) {
                fragmentInfos.add(new FragmentInfo(tittle[i], FragmentWithdrawalRecord.newInstance(i)));
            }
        }
        return fragmentInfos;
    }

    public void createTabLayoutView() {

        tvWithdraw_left.setOnClickListener(this);
        tvWithdraw_middle.setOnClickListener(this);
        tvWithdraw_right.setOnClickListener(this);

        view_pager.setAdapter(new TablayoutAdapter(getSupportFragmentManager(), getItemList()));
        // A limit equal to the page count keeps every other page alive once created, so switching
        // tabs does not rebuild them.
        view_pager.setOffscreenPageLimit(tittle.length);
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                changeTabLineImg(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The listener reacts only to later changes, so the page-0 style is applied by hand here.
        changeTabLineImg(0);
    }

    /**
     * Handles positions 0, 1 and 2 only; any other value leaves the styles unchanged. Each branch
     * sets the background and text colour of all three tabs, so no highlight from the previous
     * page is left behind. The outer tabs use rounded drawables, while the middle one gets a plain
     * colour background.
     */
    public void changeTabLineImg(int position) {
        if (position == 0) {
            tvWithdraw_left.setBackgroundResource(R.drawable.rounded_default_left_10);
            tvWithdraw_middle.setBackgroundResource(0);
            tvWithdraw_right.setBackgroundResource(0);
            tvWithdraw_left.setTextColor(getResources().getColor(R.color.white));
            tvWithdraw_middle.setTextColor(getResources().getColor(R.color.default_color));
            tvWithdraw_right.setTextColor(getResources().getColor(R.color.default_color));
            tvWithdraw_line1.setVisibility(View.GONE);
            tvWithdraw_line2.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            tvWithdraw_left.setBackgroundResource(0);
            tvWithdraw_middle.setBackgroundResource(R.color.default_color);
            tvWithdraw_right.setBackgroundResource(0);
            tvWithdraw_left.setTextColor(getResources().getColor(R.color.default_color));
            tvWithdraw_middle.setTextColor(getResources().getColor(R.color.white));
            tvWithdraw_right.setTextColor(getResources().getColor(R.color.default_color));
            tvWithdraw_line1.setVisibility(View.GONE);
            tvWithdraw_line2.setVisibility(View.GONE);
        } else if (position == 2) {
            tvWithdraw_left.setBackgroundResource(0);
            tvWithdraw_middle.setBackgroundResource(0);
            tvWithdraw_right.setBackgroundResource(R.drawable.rounded_default_right_10);
            tvWithdraw_left.setTextColor(getResources().getColor(R.color.default_color));
            tvWithdraw_middle.setTextColor(getResources().getColor(R.color.default_color));
            tvWithdraw_right.setTextColor(getResources().getColor(R.color.white));
            tvWithdraw_line1.setVisibility(View.VISIBLE);
            tvWithdraw_line2.setVisibility(View.GONE);
        }
    }

}
