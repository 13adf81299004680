/*
 * Drives the app's main screen under Robolectric: it logs in through the base case, starts
 * MainActivity, switches TabHost tabs and checks the fragment each tab shows, the two-step Back
 * exit, and the paged training and news lists. The helpers share the main looper's fake clock:
 * tab, row, settle and drag each idle or advance it, so fragment transactions, layout, refresh
 * animations and server replies have run before the next assertion. row, settle and drag are
 * static and need only a RecyclerView. tab reads the main field, so startMain must have run first.
 */
package com.norridor.mlmmjs;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norridor.mlmmjs.CommonAdapter.CommonAdapter;
import com.norridor.mlmmjs.mainManager.controller.MainActivity;
import com.norridor.mlmmjs.mainManager.fragment.MineFragment;
import com.norridor.mlmmjs.mainManager.fragment.NewsFragment;
import com.norridor.mlmmjs.mainManager.fragment.OrderFragment;
import com.norridor.mlmmjs.mainManager.fragment.TrainingFragment;
import com.norridor.mlmmjs.mineManager.controller.WebContentActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tabs and Back, the training and news lists. */
public class MainTabsTest extends AppTestCase {

    /**
     * Set by startMain; each test here calls startMain before anything reads this field.
     */
    private MainActivity main;

    /**
     * Switches to the tab at index and returns the list inside the fragment registered under tag.
     * The idle lets the fragment transaction commit and its view inflate; without it
     * findFragmentByTag or getView can give null. The tag is the tab label, as the first test
     * shows by comparing labels with fragment tags.
     */
    private RecyclerView tab(int index, String tag) {
        ((TabHost) main.findViewById(R.id.tabhost)).setCurrentTab(index);
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.refresh_recycler);
    }

    private void startMain() {
        // Login state is stored before the activity is created, so it is already in place when
        // MainActivity starts.
        loggedIn();
        main = start(MainActivity.class);
    }

    @Test
    public void tabsOpenTheirFragmentsAndBackTwiceCloses() {
        startMain();
        TabHost host = main.findViewById(R.id.tabhost);
        List<String> labels = new ArrayList<>();
        // Collects every icon view with this id anywhere under the tab host, checks that each has
        // a drawable, and adds the texts of its parent, which yields the tab labels in view order.
        for (View icon : withId(host, R.id.itemImgView)) {
            assertNotNull(((ImageView) icon).getDrawable());
            labels.addAll(texts((View) icon.getParent()));
        }
        // Four labels in tab order; the loop below uses them as the expected fragment tags.
        assertEquals(Arrays.asList("培训", "新闻", "订单", "我的"), labels);
        Class<?>[] shown = {TrainingFragment.class, NewsFragment.class, OrderFragment.class, MineFragment.class};
        for (int i = 0; i < 4; i++) {
            host.setCurrentTab(i);
            shadowOf(Looper.getMainLooper()).idle();
            // The fragment now in the content container must carry the tab's label as its tag, be
            // of the matching class and be visible, so a tab that left an older fragment shown
            // fails.
            Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.contentLayout);
            assertEquals(labels.get(i), f.getTag());
            assertTrue(shown[i].isInstance(f) && f.isVisible());
        }

        // The first Back only shows the toast and keeps the activity; a second Back right after it
        // finishes the activity.
        main.onBackPressed();
        assertEquals("再按一次退出", toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void trainingPagesByTenUntilAnEmptyPageAndOpensDetails() {
        startMain();
        RecyclerView list = tab(0, "培训");
        RefreshLayout refresh = main.findViewById(R.id.refresh_layout);
        // The first page holds ten rows; settle advances fake time in 100 ms steps until the
        // adapter has them.
        settle(() -> list.getAdapter().getItemCount() == 10);
        // Row 0 carries the highest issue number, dated today. Each lower number is one day older:
        // issue 3 at row 10 is 13 − 3 = 10 days before today.
        assertEquals(Arrays.asList("技师培训第13期：面部清洁标准流程", LocalDate.now() + " 10:00"), texts(row(list, 0)));

        // Dragging up at the list end loads page 2, which brings three more rows: 10 + 3 = 13.
        drag(list, -1);
        settle(() -> list.getAdapter().getItemCount() == 13);
        assertEquals(Arrays.asList("技师培训第3期：面部清洁标准流程", LocalDate.now().minusDays(10) + " 10:00"), texts(row(list, 10)));
        drag(list, -1); // the page after the last is empty: no more data, load-more ends
        // Waits until the layout is back at rest before checking that autoLoadMore no longer
        // starts a load.
        settle(() -> refresh.getState() == RefreshState.None);
        assertFalse(refresh.autoLoadMore());
        // The empty page added no rows, so the count stays at 13.
        assertEquals(13, list.getAdapter().getItemCount());

        drag(list, 1); // pull to refresh: page 1 again
        // A refresh replaces the 13 rows with page 1 again, 10 rows, and the state must be back at
        // None before the click.
        settle(() -> list.getAdapter().getItemCount() == 10 && refresh.getState() == RefreshState.None);
        // Row 1 opens the training detail, passing the title under the extra key Tittle and the
        // page path under WebUrl.
        click(row(list, 1));
        Intent detail = nextStarted(main);
        assertEquals(WebContentActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("培训详情", detail.getStringExtra("Tittle"));
        assertEquals("video/7002.html", detail.getStringExtra("WebUrl"));
    }

    @Test
    public void newsRowsOpenTheirDetailPage() {
        startMain();
        RecyclerView list = tab(1, "新闻");
        settle(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(Arrays.asList("美业资讯第13期：职业女性要化妆更要保养", "职业女性要化妆更要保养的要点与日常建议",
                LocalDate.now() + " 10:00", "47阅读"), texts(row(list, 0)));

        // a long press that a long-click listener takes opens nothing when the finger lifts
        List<Integer> pressed = new ArrayList<>();
        ((CommonAdapter<?>) list.getAdapter()).setOnLongItemClicklistener((holder, position) -> pressed.add(position));
        View second = row(list, 1);
        passClickThrottles();
        long t = SystemClock.uptimeMillis();
        // DOWN, then idling past the long-press timeout plus 200 ms, makes the long press fire
        // while the finger is still down. The UP at the same point comes afterwards.
        second.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        second.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The long-click listener got position 1 exactly once, and no activity started, so the
        // long press did not also count as a click.
        assertEquals(Arrays.asList(1), pressed);
        assertNull(nextStarted(main));

        // An ordinary click on row 0 does open the news detail.
        click(row(list, 0));
        Intent detail = nextStarted(main);
        assertEquals("新闻详情", detail.getStringExtra("Tittle"));
        // Starting the detail activity with that intent: its WebView, the first child of
        // web_frame_layout, loads news/6001.html from the local test server.
        WebContentActivity page = start(WebContentActivity.class, detail);
        assertEquals("http://127.0.0.1:8686/news/6001.html",
                shadowOf((WebView) ((ViewGroup) page.findViewById(R.id.web_frame_layout)).getChildAt(0)).getLastLoadedUrl());
    }

    static View row(RecyclerView list, int position) {
        // Scrolls the position into view first, since findViewHolderForAdapterPosition returns
        // only laid-out holders and would give null for an off-screen row; the idle runs that
        // layout.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Like waitUntil, and lets the refresh layout's animations and delays run their time. */
    static void settle(BooleanSupplier done) {
        waitUntil(() -> {
            // Each poll first lets 100 ms of fake time pass on the main looper, so animations and
            // posted delays move on between checks. A plain idle would run only what is already
            // due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    /** A finger drag on the list's refresh layout: up at the list's end (-1, load more) or down at its top (1, refresh). */
    static void drag(RecyclerView list, int direction) {
        // Advances one second first, so delayed work from a previous drag has run before this drag
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Loading more needs the last row shown, refreshing needs the first.
        list.scrollToPosition(direction < 0 ? list.getAdapter().getItemCount() - 1 : 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The touches go to the list's parent, the layout that handles the pull.
        View layout = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 10 ms and 40 px apart, reach 400 px from the centre; direction −1 moves up, 1
        // moves down.
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + direction * i * 40, 0));
        }
        // The UP lands at the same 400 px offset at 120 ms; then the idle lets the release
        // handling run.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + direction * 400, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns every view with the id, parent before children. The first
     * test relies on this order matching the tab order.
     */
    private static List<View> withId(View view, int id) {
        List<View> out = new ArrayList<>();
        if (view.getId() == id) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(withId(((ViewGroup) view).getChildAt(i), id));
        }
        return out;
    }
}
