/*
 * Drives OrderActivity and OrderDetailsActivity against the shared test server and checks both the
 * screens and the server's stored order JSON. orders() logs in and opens the order screen. list()
 * finds the page for one status and waits for its row count. rowOf() then locates an order's row
 * by its code, and confirm() accepts the dialog an action raises. server.orders() hands back the
 * stored objects themselves, so a JsonObject fetched before an action shows the server's changes
 * afterwards, and a test can edit one to change an order behind the app's back.
 */
package com.norridor.mlmmjs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.norridor.mlmmjs.orderManager.controller.OrderActivity;
import com.norridor.mlmmjs.orderManager.controller.OrderDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static com.norridor.mlmmjs.MainTabsTest.drag;
import static com.norridor.mlmmjs.MainTabsTest.row;
import static com.norridor.mlmmjs.MainTabsTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order lists of OrderFragment (in OrderActivity) and the order details with their actions. */
public class OrdersTest extends AppTestCase {

    /**
     * Logs in before starting, since the order screen is only opened for a logged-in technician
     * here. TypeFrom picks the first page: the tests pass 0 and 1, and the second test checks that
     * 1 opens the pager on page 1.
     */
    private OrderActivity orders(int typeFrom) {
        loggedIn();
        return start(OrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("TypeFrom", typeFrom));
    }

    /**
     * Searches the child fragments of the activity's first fragment for the one whose OrderStatus
     * argument equals status, then uses settle to wait until its adapter holds exactly rows items.
     * A list that never reaches that count, or a missing page, fails the test rather than
     * returning a half-loaded list.
     */
    private static RecyclerView list(OrderActivity a, int status, int rows) {
        for (Fragment f : a.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (f.getArguments().getInt("OrderStatus") == status) {
                RecyclerView list = f.getView().findViewById(R.id.recyclerView);
                settle(() -> list.getAdapter().getItemCount() == rows);
                return list;
            }
        }
        throw new AssertionError("no list " + status);
    }

    /**
     * Linear search by the ID string, giving null once the order is gone from the server, which
     * the delete step relies on.
     */
    private JsonObject order(String id) {
        for (JsonObject o : server.orders()) if (o.get("ID").getAsString().equals(id)) return o;
        return null;
    }

    private static String text(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    /**
     * Asserts that the latest dialog shows message, then clicks the views whose text is exactly
     * 确定. findViewsWithText also matches substrings, ignoring case, which is why each hit is
     * compared again before clicking.
     */
    private static void confirm(String message) {
        View dialog = latestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains(message));
        ArrayList<View> buttons = new ArrayList<>();
        dialog.findViewsWithText(buttons, "确定", View.FIND_VIEWS_WITH_TEXT);
        for (View b : buttons) if (((TextView) b).getText().toString().equals("确定")) click(b);
    }

    /**
     * Compares the first text of each row with the order's OrderCode. A null result is how the
     * first test proves that a received order has left the waiting list.
     */
    private static View rowOf(RecyclerView list, JsonObject order) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (texts(row).get(0).equals(text(order, "OrderCode"))) return row;
        }
        return null;
    }

    /**
     * Gives null for a view that is not shown, so a hidden field and a shown but empty one assert
     * differently below.
     */
    private static String shown(Activity a, int id) {
        View v = a.findViewById(id);
        return v.isShown() ? ((TextView) v).getText().toString() : null;
    }

    @Test
    public void receivedOrderLeavesWaitingAndIsFoundInService() {
        OrderActivity a = orders(0);
        // Status 0 is the waiting list, which loads with three orders.
        RecyclerView waiting = list(a, 0, 3);
        JsonObject o = order("3002");
        // The row reads as code, status label, service, kind and price, then label and value
        // pairs, then the refuse and receive buttons.
        assertEquals(Arrays.asList(text(o, "OrderCode"), "待接单", "肩颈舒缓按摩", "上门服务", "168", "联系人", "周可",
                "联系电话", "13700000002", "服务时间", text(o, "workDate"), "服务地址", "广东省广州市越秀区中山五路20号",
                "拒绝接单", "接收订单"), texts(rowOf(waiting, o)));

        click(rowOf(waiting, o).findViewById(R.id.tvOrderS_receive));
        confirm("确定要接收此订单吗？");
        // The list reloads without the received order (3 to 2 rows), and the same object o now
        // holds status 2 and a receive date.
        settle(() -> waiting.getAdapter().getItemCount() == 2);
        assertNull(rowOf(waiting, o));
        assertEquals(2, o.get("status").getAsInt());
        assertFalse(text(o, "receivelDate").isEmpty());

        ArrayList<View> tab = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(tab, "进行中", View.FIND_VIEWS_WITH_TEXT);
        click(tab.get(0));
        RecyclerView inService = list(a, 1, 2); // loaded beside the first tab, before the order was received
        // Dragging the in-service list is what brings in the received order: settle waits for its
        // third row.
        drag(inService, 1);
        settle(() -> inService.getAdapter().getItemCount() == 3);
        // An in-service order's bottom bar offers only the finish action.
        assertEquals(Arrays.asList("服务结束"), texts(rowOf(inService, o).findViewById(R.id.llOrderS_bottom)));
    }

    @Test
    public void detailsShowTheAmountsFinishReloadsTheListAndDeleteCloses() {
        OrderActivity a = orders(1);
        assertEquals(1, ((ViewPager) a.findViewById(R.id.vp_order)).getCurrentItem());
        RecyclerView inService = list(a, 1, 2);
        JsonObject o = order("3005");
        click(rowOf(inService, o));
        // The details screen is started by the test from the intent the row click produced, so
        // that its result can later be handed to a by hand.
        Intent opened = nextStarted(a);
        assertEquals("3005", opened.getStringExtra("OrderId"));
        OrderDetailsActivity d = start(OrderDetailsActivity.class, opened);
        waitUntil(() -> "服务中".equals(shown(d, R.id.tvOrderD_status)));
        // The figures agree as 336 × 0.95 = 319.2, minus 6 = 313.2. The three trailing nulls are
        // the finish time, remark and evaluation, all hidden while the order is in service.
        assertEquals(Arrays.asList(text(o, "OrderCode"), "肩颈舒缓按摩", "168", "陈静", "13700000004",
                        "广东省广州市海珠区江南大道中66号6楼602", "336元", "0元", "6元", "9.5折", "313.2元", text(o, "payDate"),
                        text(o, "receivelDate"), null, null, null),
                Arrays.asList(shown(d, R.id.tvOrderD_code), shown(d, R.id.tvOrderL_project), shown(d, R.id.tvOrderL_price),
                        shown(d, R.id.tvOrderD_name), shown(d, R.id.tvOrderD_phone), shown(d, R.id.tvOrderD_address),
                        shown(d, R.id.tvOrderD_price_service), shown(d, R.id.tvOrderD_price_coupon),
                        shown(d, R.id.tvOrderD_price_integral), shown(d, R.id.tvOrderD_price_vip), shown(d, R.id.tvOrderD_pay_money),
                        shown(d, R.id.tvOrderD_payTime), shown(d, R.id.tvOrderD_received), shown(d, R.id.tvOrderD_finish),
                        shown(d, R.id.tvOrderD_remark), shown(d, R.id.tvOrderD_evaluation_content)));

        // CALL_PHONE is granted first, so the phone row starts ACTION_CALL directly with a tel:
        // uri.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(d, R.id.llOrderD_phone);
        Intent call = nextStarted(d);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700000004", call.getDataString());

        click(d, R.id.tvOrderS_finish);
        confirm("确定此订单的服务已经结束了吗？");
        // Finishing makes the server set a confirmDate, which the screen then shows as the finish
        // time, while hiding the finish button.
        waitUntil(() -> "已完成".equals(shown(d, R.id.tvOrderD_status)));
        assertEquals(text(o, "confirmDate"), shown(d, R.id.tvOrderD_finish));
        assertFalse(d.findViewById(R.id.tvOrderS_finish).isShown());
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        // d was not started by a, so its RESULT_OK is delivered to a explicitly; a then reloads
        // the in-service list, which drops to one row.
        shadowOf(a).receiveResult(opened, Activity.RESULT_OK, null);
        settle(() -> inService.getAdapter().getItemCount() == 1);

        click(d, R.id.tvOrderS_delete);
        confirm("确定要删除此条订单吗？");
        // Deleting a finished order closes the screen, with a 删除成功 toast, and removes the order
        // from the server.
        waitUntil(d::isFinishing);
        assertEquals("删除成功", toast());
        assertNull(order("3005"));

        // Order 3006 carries a customer evaluation, so its details show the content, the appraise
        // date and an image.
        OrderDetailsActivity rated = start(OrderDetailsActivity.class, new Intent(d, OrderDetailsActivity.class).putExtra("OrderId", "3006"));
        waitUntil(() -> "手法专业，皮肤清爽了很多".equals(shown(rated, R.id.tvOrderD_evaluation_content)));
        assertEquals(text(order("3006"), "appraiseDate"), shown(rated, R.id.tvOrderD_evaluation));
        assertTrue(rated.findViewById(R.id.ivImageE_11).isShown());
    }

    @Test
    public void anActionOnAnOrderInAnotherStateIsRefused() {
        OrderActivity a = orders(0);
        RecyclerView waiting = list(a, 0, 3);
        JsonObject o = order("3001");
        o.addProperty("status", 6); // refused elsewhere since the list was loaded
        click(rowOf(waiting, o).findViewById(R.id.tvOrderS_receive));
        confirm("确定要接收此订单吗？");
        // The server rejects the receive with this message and the app shows it as a toast. The
        // list keeps all three rows because nothing was changed.
        waitUntil(() -> "该订单不是待接单状态，无法接单".equals(toast()));
        assertEquals(3, waiting.getAdapter().getItemCount());

        // Order 3004 is in service (status 2), and the server refuses to delete an unfinished
        // order, so the screen must stay open and the order's status must not change.
        OrderDetailsActivity d = start(OrderDetailsActivity.class, new Intent(a, OrderDetailsActivity.class).putExtra("OrderId", "3004"));
        waitUntil(() -> "服务中".equals(shown(d, R.id.tvOrderD_status)));
        click(d, R.id.tvOrderS_delete);
        confirm("确定要删除此条订单吗？");
        waitUntil(() -> "该订单尚未结束，不能删除".equals(toast()));
        assertFalse(d.isFinishing());
        assertEquals(2, order("3004").get("status").getAsInt());
    }
}
