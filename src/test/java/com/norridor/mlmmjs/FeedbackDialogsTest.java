/*
 * Checks the feedback list, details and form, the service-phone dialog that MainActivity shows,
 * the collected news and training lists, and DialogOrderRefund with its money input filter. Only
 * the call test stores a login. The lists are read right after start, without waiting on a server
 * reply. Navigation is checked through the intents Robolectric records as started, not by running
 * the next screen. The refund dialog opens over FeedbackDetailsActivity and reports accepted
 * amounts through a list that the tests read.
 */
package com.norridor.mlmmjs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norridor.mlmmjs.Utils.CommonCode;
import com.norridor.mlmmjs.mainManager.controller.MainActivity;
import com.norridor.mlmmjs.mainManager.controller.MlmmApp;
import com.norridor.mlmmjs.mineManager.controller.CollectedNewsActivity;
import com.norridor.mlmmjs.mineManager.controller.CollectedTrainingActivity;
import com.norridor.mlmmjs.mineManager.controller.FeedbackActivity;
import com.norridor.mlmmjs.mineManager.controller.FeedbackDetailsActivity;
import com.norridor.mlmmjs.mineManager.controller.FeedbackListActivity;
import com.norridor.mlmmjs.orderManager.controller.DialogOrderRefund;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback screens, the service-phone dialog, the collected lists and the refund-amount dialog. */
public class FeedbackDialogsTest extends AppTestCase {

    /**
     * Expects that an activity was started; when none was recorded, nextStarted returns null and
     * this throws.
     */
    private static String started(Activity a) {
        return nextStarted(a).getComponent().getClassName();
    }

    /**
     * Lays the list out so that it creates its row views; before layout it has no children to
     * read.
     */
    private static void laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    @Test
    public void feedbackListDetailsAndForm() {
        FeedbackListActivity list = start(FeedbackListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler_View);
        laidOut(rows);
        // One feedback row, showing its title and its replied status.
        assertEquals(1, rows.getChildCount());
        assertEquals(Arrays.asList("反馈标题", "已回复"), texts(rows.getChildAt(0)));
        click(rows.getChildAt(0));
        assertEquals(FeedbackDetailsActivity.class.getName(), started(list));
        TextView write = list.findViewById(R.id.tv_top_right);
        assertEquals("立即反馈", write.getText().toString());
        // The write button starts the form for a result, under CommonCode.REQUESTCODE_Feedback.
        click(write);
        ShadowActivity.IntentForResult form = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(FeedbackActivity.class.getName(), form.intent.getComponent().getClassName());
        assertEquals(CommonCode.REQUESTCODE_Feedback, form.requestCode);

        FeedbackActivity feedback = start(FeedbackActivity.class);
        TextView tips = feedback.findViewById(R.id.tvFeedback_tips);
        // The span's onClick is called directly below, not through click, so the throttle left by
        // the last click is cleared here by hand; the first clickable span in the tips opens the
        // service-phone dialog.
        passClickThrottles();
        ((Spanned) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class)[0].onClick(tips);
        assertTrue(latestDialog().isShowing());
        // The dialog text names the number from MlmmApp.servicePhoneNo.
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("呼叫：" + MlmmApp.servicePhoneNo));
        latestDialog().dismiss();
        // Submitting finishes the form screen.
        click(feedback, R.id.tvFeedback_submit);
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void serviceDialogAsksThePermissionThenCalls() {
        loggedIn();
        MainActivity main = start(MainActivity.class);
        // Without the CALL_PHONE permission, getPermissions asks for it.
        main.getPermissions();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE), Arrays.asList(asked.requestedPermissions));
        // Answering with a denial shows a toast saying the call permission is off.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("尚未开启通话权限", toast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Once the permission is granted, the same call shows the service dialog at once.
        main.getPermissions();
        Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        while (nextStarted(main) != null) ;
        // The loop above drains every intent started so far, so the next nextStarted is the one
        // this click starts.
        click(dialog.findViewById(R.id.tvService_phone));
        Intent call = nextStarted(main);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The click dials through ACTION_CALL with a tel: URI, and the dialog closes.
        assertEquals("tel:" + MlmmApp.servicePhoneNo, call.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void collectedListsShowTheirRows() {
        CollectedNewsActivity news = start(CollectedNewsActivity.class);
        RecyclerView newsRows = news.findViewById(R.id.recycler_View);
        laidOut(newsRows);
        assertEquals(1, newsRows.getChildCount());
        // The one collected news row shows its top part, and the empty view stays hidden.
        assertEquals(View.VISIBLE, newsRows.getChildAt(0).findViewById(R.id.llNews_top).getVisibility());
        assertEquals(View.GONE, news.findViewById(R.id.llEmpty_bg).getVisibility());

        CollectedTrainingActivity training = start(CollectedTrainingActivity.class);
        RecyclerView rows = training.findViewById(R.id.recycler_View);
        laidOut(rows);
        assertEquals(2, rows.getChildCount());
        // The second training row hides its top part but shows the collected mark.
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.llTraining_top).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.ivTraining_collected).getVisibility());
    }

    /** The refund-amount dialog over a screen (no screen of the app opens it yet), most 100.5; its amount field. */
    private EditText refundDialog(List<String> refunded) {
        // Any started activity can host the dialog; the listener receives the accepted amount as
        // typed, and 100.5 is the upper limit that the hint shows.
        DialogOrderRefund refund = new DialogOrderRefund(start(FeedbackDetailsActivity.class));
        refund.setRefundOnClickListener(refunded::add);
        refund.showDialogOrderRefundView("100.5");
        return latestDialog().findViewById(R.id.etOrderR_text);
    }

    @Test
    public void refundDialogRefusesEmptyAndOverLimitAndPassesAValidAmount() {
        List<String> refunded = new ArrayList<>();
        EditText amount = refundDialog(refunded);
        Dialog dialog = latestDialog();
        assertEquals("本次最多退款金额100.5元", amount.getHint().toString());
        View submit = dialog.findViewById(R.id.btOrderR_submit);
        // An empty field is refused first, then an amount over the limit; neither reaches the
        // listener or closes the dialog.
        click(submit);
        assertEquals("请先输入退款金额", toast());
        amount.setText("100.51");
        click(submit);
        assertEquals("退款金额已经超出额度", toast());
        assertTrue(refunded.isEmpty() && dialog.isShowing());
        // An amount equal to the limit is accepted, so the check includes the limit, and the
        // dialog closes.
        amount.setText("100.5");
        click(submit);
        assertEquals(Arrays.asList("100.5"), refunded);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void moneyFilterKeepsDigitsAndTwoDecimals() {
        EditText amount = refundDialog(new ArrayList<>());
        // Typed one character at a time: 1, 2, the dot and 3 pass, a is dropped, 4 passes to give
        // 12.34, the second dot is dropped, and 5 and 6 would each make a third decimal, so they
        // are dropped too.
        for (char c : "12.3a4.56".toCharArray()) amount.getText().append(c);
        assertEquals("12.34", amount.getText().toString());
        amount.setText("");
        // A dot cannot start the amount.
        amount.getText().append(".");
        assertEquals("", amount.getText().toString());
        amount.setText("0.5");
        assertEquals("0.5", amount.getText().toString());
        // Set as a whole, 1.234 is refused entirely rather than cut to two decimals.
        amount.setText("1.234");
        assertEquals("", amount.getText().toString());
    }
}
