package com.norridor.mlmmjs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.norridor.mlmmjs.CommonAdapter.OnMultiClickListener;
import com.norridor.mlmmjs.Utils.CommonCode;
import com.norridor.mlmmjs.Utils.CommonPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.MlmmServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a freshly seeded server stand-in on the address the app's setting names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /** The seeded technician of stubs/server/data/seed.json. */
    protected static final String PHONE = "13812345678", PASSWORD = "123456", USER_ID = "1001";

    protected MlmmServer server;

    @Before
    public void startServer() throws Exception {
        server = MlmmServer.start(8686);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static CommonPreferences prefs() {
        return new CommonPreferences(RuntimeEnvironment.getApplication());
    }

    /** Stores the seeded technician as logged in, as a password login does. */
    protected static void loggedIn() {
        CommonPreferences p = prefs();
        p.setIsAgreement(true);
        p.setFirstLogin(false);
        p.saveUserLoginInfo(USER_ID, PHONE, "王美丽", "小美", "", "2", PHONE, "MLM1001");
    }

    /** Runs the main looper until the condition holds; requests answer on a background thread. */
    protected static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks a view, past the app's click throttles (CommonCode, OnMultiClickListener) as a user who waits. */
    protected static void click(View view) {
        passClickThrottles();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As a user who waits: the app's click throttles let the next click through. */
    protected static void passClickThrottles() {
        try {
            Field last = CommonCode.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.set(CommonCode.getInstance(), 0L);
            last = OnMultiClickListener.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.set(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The activity that the given one started last, or null. */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Every text shown under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
