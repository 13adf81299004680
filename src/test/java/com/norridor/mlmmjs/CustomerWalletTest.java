/*
 * Checks the customer, evaluation, wallet and withdrawal-record screens of the logged-in
 * technician 1001 against what the MlmmServer of AppTestCase holds. Each test stores the login,
 * starts a screen, then polls the main looper until the server's background reply has filled it.
 * Rows are read by laying a RecyclerView out at a fixed size and collecting the visible texts of
 * each child. Some tests edit server.orders() mid-test and then pull down or load more, so the
 * screen must show what the server holds at that moment, not what it first loaded.
 */
package com.norridor.mlmmjs;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.norridor.mlmmjs.Utils.StarBar;
import com.norridor.mlmmjs.mineManager.controller.CustomerListActivity;
import com.norridor.mlmmjs.mineManager.controller.EvaluationCustomerActivity;
import com.norridor.mlmmjs.mineManager.walletManager.WalletActivity;
import com.norridor.mlmmjs.mineManager.walletManager.WithdrawalRecordActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Customers, evaluations, wallet and withdrawal records of the seeded technician 1001. */
public class CustomerWalletTest extends AppTestCase {

    /** The texts of each row of a list, once it holds the given number of rows. */
    private static List<List<String>> rows(RecyclerView list, int count) {
        // The count must match exactly: a list that never reaches it, or passes it, fails
        // waitUntil after its 10-second limit.
        waitUntil(() -> list.getAdapter().getItemCount() == count);
        // A RecyclerView creates child views only once it is laid out, so without measure and
        // layout getChildCount stays 0 however many items the adapter holds; the 8000-pixel height
        // leaves room for every row these tests expect.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        List<List<String>> out = new ArrayList<>();
        // A row whose text views are hidden or empty gives a shorter list, as the third evaluation
        // row shows with no name entry.
        for (int i = 0; i < list.getChildCount(); i++) out.add(texts(list.getChildAt(i)));
        return out;
    }

    /**
     * Reading from server.orders() ties the expected dates to the seed data; null means no order
     * has that ID.
     */
    private String stored(String orderId, String key) {
        for (JsonObject o : server.orders()) if (o.get("ID").getAsString().equals(orderId)) return o.get(key).getAsString();
        return null;
    }

    @Test
    public void customerRowsGatherTheOrdersByCustomer() {
        loggedIn();
        CustomerListActivity a = start(CustomerListActivity.class);
        RecyclerView list = a.findViewById(R.id.recycler_View);
        // Each customer row reads name, phone, order count and total amount, which the server sums
        // over that customer's orders.
        assertEquals(Arrays.asList(
                Arrays.asList("李女士", "13700000001", "4单", "647.3元"),
                Arrays.asList("Coco", "13700000002", "3单", "619.4元"),
                Arrays.asList("小雨", "13700000003", "3单", "321.2元"),
                Arrays.asList("爱上美平台忠实用户", "13700000004", "2单", "434.8元")), rows(list, 4));

        // a refresh asks page 1 again and replaces the rows
        server.orders().removeIf(o -> o.get("CustomerId").getAsString().equals("2004"));
        ((SmartRefreshLayout) a.findViewById(R.id.refresh_layout)).autoRefresh();
        // Waiting for 3 rows shows that the customer whose orders were removed has dropped out of
        // the list after the refresh.
        assertEquals(3, rows(list, 3).size());
    }

    @Test
    public void evaluationRowsShowTheImageRowOnlyWithAnImage() throws Exception {
        loggedIn();
        EvaluationCustomerActivity a = start(EvaluationCustomerActivity.class);
        RecyclerView list = a.findViewById(R.id.recycler_View);
        // The third evaluation has no name text, so its row lists only date and comment.
        List<List<String>> rows = rows(list, 3);
        assertEquals(Arrays.asList(
                Arrays.asList("李女士", stored("3006", "appraiseDate"), "手法专业，皮肤清爽了很多"),
                Arrays.asList("Coco", stored("3007", "appraiseDate"), "很细心，下次还约"),
                Arrays.asList(stored("3009", "appraiseDate"), "服务态度很好")), rows);
        // starMark is a private field of StarBar read by reflection; if it is renamed, this test
        // throws instead of comparing.
        Field mark = StarBar.class.getDeclaredField("starMark");
        mark.setAccessible(true);
        // Indexed by row position: only the first evaluation carries an image, and the star marks
        // are 5, 4 and 5; the delta of 0 asks for exact floats.
        int[] image = {View.VISIBLE, View.GONE, View.GONE};
        float[] stars = {5, 4, 5};
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals(image[i], row.findViewById(R.id.llImage_evaluation).getVisibility());
            assertEquals(stars[i], mark.getFloat(row.findViewById(R.id.starEvaluationS_shop)), 0);
        }

        // 13 evaluations: a pull-down shows the first 10, load-more the other 3, and a pull-down what the server holds now
        for (int i = 10; i < 20; i++) {
            // Copies the sixth order ten times, with IDs 3910 to 3919 and dates 2000-01-10 to
            // 2000-01-19; starting i at 10 keeps the day at two digits. With the three seeded
            // evaluations that makes 13, more than one page of 10.
            JsonObject o = server.orders().get(5).deepCopy();
            o.addProperty("ID", "39" + i);
            o.addProperty("appraiseDate", "2000-01-" + i + " 10:00");
            server.orders().add(o);
        }
        SmartRefreshLayout refresh = a.findViewById(R.id.refresh_layout);
        refresh.autoRefresh();
        assertEquals(10, rows(list, 10).size());
        // Lets the refresh finish first, so autoLoadMore starts from the layout's idle state.
        settle(refresh);
        refresh.autoLoadMore();
        // The copy dated 2000-01-10, the oldest of the 13, comes back as the last row, with the
        // name and comment of the order it was copied from.
        assertEquals(Arrays.asList("李女士", "2000-01-10 10:00", "手法专业，皮肤清爽了很多"), rows(list, 13).get(12));
        // Every copy has an ID starting with 39, so only the copies are removed.
        server.orders().removeIf(o -> o.get("ID").getAsString().startsWith("39"));
        settle(refresh);
        refresh.autoRefresh();
        // Once the copies are gone, a pull-down shows the same three rows that were read at the
        // start.
        assertEquals(rows, rows(list, 3));
    }

    @Test
    public void emptyPages() {
        loggedIn();
        // Emptied before the screen starts, so its first load returns no orders.
        server.orders().clear();
        CustomerListActivity customers = start(CustomerListActivity.class);
        waitUntil(() -> customers.findViewById(R.id.llEmpty_bg).getVisibility() == View.VISIBLE);
        // With no rows, the list is hidden and the empty view is shown instead.
        assertEquals(View.GONE, customers.findViewById(R.id.recycler_View).getVisibility());
        assertEquals(Arrays.asList("暂无数据"), texts(customers.findViewById(R.id.llEmpty_bg)));

        // Evaluations come from the same orders, so this screen is empty too, with its own
        // message.
        EvaluationCustomerActivity evaluations = start(EvaluationCustomerActivity.class);
        waitUntil(() -> evaluations.findViewById(R.id.llEmpty_bg).getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("暂时还没有评价哟~"), texts(evaluations.findViewById(R.id.llEmpty_bg)));
    }

    @Test
    public void walletBalanceAndRecordPages() {
        loggedIn();
        WalletActivity wallet = start(WalletActivity.class);
        // The balance comes from the server reply, so the test waits for the seeded value 1280.5.
        waitUntil(() -> "1280.5".equals(((TextView) wallet.findViewById(R.id.tvWallet_balance)).getText().toString()));
        click(wallet, R.id.llWallet_record);
        // Robolectric only records the started intent, so the test starts the record screen itself
        // next.
        assertEquals(WithdrawalRecordActivity.class.getName(), nextStarted(wallet).getComponent().getClassName());

        WithdrawalRecordActivity records = start(WithdrawalRecordActivity.class);
        // Page 0 lists the two withdrawals still in progress, with dates taken relative to today
        // by applied.
        assertEquals(Arrays.asList(
                Arrays.asList("200元", "提现中", "招商银行 6225********8888", "实到198元  手续费2元", applied(0)),
                Arrays.asList("500元", "提现中", "招商银行 6225********8888", "实到498元  手续费2元", applied(-1))),
                rows(page(records, 0), 2));
        // The right tab moves the pager to page 2 and turns its own text white.
        click(records, R.id.tvWithdraw_right);
        assertEquals(2, ((ViewPager) records.findViewById(R.id.vpWithdraw_record)).getCurrentItem());
        assertEquals(records.getColor(R.color.white), ((TextView) records.findViewById(R.id.tvWithdraw_right)).getCurrentTextColor());
        // Page 2 lists the single rejected withdrawal, applied six days ago.
        assertEquals(Arrays.asList(Arrays.asList("1000元", "已驳回", "中国工商银行 6222********1234", "实到998元  手续费2元",
                applied(-6))), rows(page(records, 2), 1));
    }

    /** Runs the refresh layout's delayed finish and animations until it is idle again. */
    private static void settle(SmartRefreshLayout refresh) {
        // Each check advances the main looper's clock by 100 ms, so the layout's posted finish and
        // its animations run; state None means it is idle again.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return refresh.getState() == RefreshState.None;
        });
    }

    /** The list of the record page at this position of the pager. */
    private static RecyclerView page(Activity a, int i) {
        ViewPager pager = a.findViewById(R.id.vpWithdraw_record);
        // Takes the fragment the adapter gives for position i and finds its list in that
        // fragment's view.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.recyclerView);
    }

    /** A seeded withdrawal's apply date: days from today, at 10:00. */
    private static String applied(int days) {
        // LocalDate prints as year-month-day, so applied(-1) is yesterday's date followed by "
        // 10:00".
        return LocalDate.now().plusDays(days) + " 10:00";
    }
}
