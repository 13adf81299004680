/*
 * Exercises the personal-centre tab of MainActivity and the screens it leads to, against the test
 * server from the base case. It covers the figures for two date ranges; the settings screen with
 * cache size, agreements, phone change, account closing and logout; the personal-info editor; and
 * the password and phone screens with their refusals. Tests walk the screens as a user would:
 * click a view, take the started intent with nextStarted, start that activity with it, and hand
 * its result back with receiveResult. Expected values are checked against both the views and the
 * server's stored technicians and orders. The static helpers image, activityOf, type and text are
 * also used by MineCertificationTest.
 */
package com.norridor.mlmmjs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.norridor.huibase.BaseViewManager.BaseHuiApp;
import com.norridor.mlmmjs.mainManager.controller.MainActivity;
import com.norridor.mlmmjs.mineManager.controller.BindPhoneEditActivity;
import com.norridor.mlmmjs.mineManager.controller.PwdEditActivity;
import com.norridor.mlmmjs.loginManager.controller.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal centre, settings, personal info, password and phone change, about us. */
public class MineCentreTest extends AppTestCase {

    @Test
    public void centreShowsFiguresOfTwoRanges() {
        MainActivity main = mine();
        // Waits until the pay count reads 5, then checks all five figures in the order figures
        // reads them: name, pay count, deal count, paid amount, deal amount.
        waitUntil(() -> "5".equals(text(main, R.id.tvMine_pay_number)));
        assertEquals(Arrays.asList("王美丽", "5", "1", "725.3", "178"), figures(main));

        // the name follows the server's real name
        server.technician(USER_ID).addProperty("F_RealName", "王丽");
        // The month figures are derived from the server's own orders instead of fixed numbers.
        // They count and sum the seeded technician's orders whose payDate or confirmDate falls in
        // the current month, so the test holds on any date.
        Predicate<JsonObject> paid = thisMonth("payDate"), done = thisMonth("confirmDate");
        List<String> expected = Arrays.asList("王丽", count(paid), count(done), sum(paid), sum(done));
        // After the server's real name was changed above, the month click must also bring the new
        // name.
        click(main, R.id.tvMine_month);
        // Waits until the latest dialog is no longer showing and all figures match.
        waitUntil(() -> !latestDialog().isShowing() && expected.equals(figures(main)));
        // The chosen range is coloured choose_color and the other one text_gray.
        assertEquals(main.getColor(R.color.choose_color), ((TextView) main.findViewById(R.id.tvMine_month)).getCurrentTextColor());
        assertEquals(main.getColor(R.color.text_gray), ((TextView) main.findViewById(R.id.tvMine_today)).getCurrentTextColor());

        // The order entry at index 3 opens OrderActivity with its ViewPager on page 3.
        click(((RecyclerView) main.findViewById(R.id.rvMine_order)).getChildAt(3));
        Intent order = nextStarted(main);
        assertEquals("OrderActivity", simpleName(order));
        assertEquals(3, ((ViewPager) start(activityOf(order), order).findViewById(R.id.vp_order)).getCurrentItem());
        RecyclerView parts = main.findViewById(R.id.rvMine_type);
        // The four type entries open, in order, the wallet, customer list, evaluation and
        // certification upload screens.
        for (int i = 0; i < 4; i++) {
            click(parts.getChildAt(i));
            assertEquals(Arrays.asList("WalletActivity", "CustomerListActivity", "EvaluationCustomerActivity",
                    "UploadCertificationActivity").get(i), simpleName(nextStarted(main)));
        }
    }

    @Test
    public void settingsMaskPhoneFollowsChangeAndLogoutClearsLogin() throws Exception {
        MainActivity main = mine();
        // Writes 3 << 20 = 3,145,728 bytes into the cache, so the shown cache size is in MB; after
        // clearing it must show KB.
        try (FileOutputStream out = new FileOutputStream(new File(main.getCacheDir(), "big.bin"))) {
            out.write(new byte[3 << 20]);
        }
        click(main, R.id.ivTopM_right);
        Activity setting = follow(main);
        // The phone shows only its first three and last two digits, with six asterisks between.
        assertEquals("138******78", text(setting, R.id.tvSet_phone));
        assertTrue(text(setting, R.id.tvSet_clear).endsWith("MB"));
        click(setting, R.id.llSet_clear);
        assertTrue(text(setting, R.id.tvSet_clear).endsWith("KB"));
        int[] rows = {R.id.llSet_agreement_shop, R.id.llSet_agreement_user};
        String[] pages = {"shanghuxieyi.html", "yinsi168.html"};
        // Each agreement row opens a web screen whose WebView loads its page under the app's web
        // base URL.
        for (int i = 0; i < 2; i++) {
            click(setting, rows[i]);
            WebView web = (WebView) ((ViewGroup) follow(setting).findViewById(R.id.web_frame_layout)).getChildAt(0);
            assertEquals(BaseHuiApp.APP_SERVER_WEB_URL + pages[i], shadowOf(web).getLastLoadedUrl());
        }

        click(setting, R.id.llSet_phone);
        Intent bindIntent = nextStarted(setting);
        Activity bind = start(activityOf(bindIntent), bindIntent);
        // Phone change: request a code for the new number, type the code the server recorded and
        // submit. The server must then know the new number as the same technician ID.
        requestCode(bind, "13700009999");
        type(bind, R.id.etBindE_code, server.lastCode("13700009999"));
        click(bind, R.id.tvBindE_submit);
        waitUntil(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals(USER_ID, server.technician("13700009999").get("ID").getAsString());
        // Delivers the bind screen's OK result to settings, after which the masked number shows
        // the new phone.
        shadowOf(setting).receiveResult(bindIntent, Activity.RESULT_OK, null);
        assertEquals("137******99", text(setting, R.id.tvSet_phone));

        click(setting, R.id.llSet_about);
        Activity about = follow(setting);
        // The about page's texts, in view order, are its title, the app name and the version line.
        assertEquals(Arrays.asList("关于我们", about.getString(R.string.app_name), "版本号 V1.0"), texts(about.findViewById(android.R.id.content)));

        click(setting, R.id.llSet_cancel);
        // Confirming the account closing leaves a dialog showing. After five seconds of fake time,
        // the latest dialog's first text says the request was received.
        click(withText(latestDialog(), "注销"));
        assertTrue(latestDialog().isShowing());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(texts(latestDialog().getWindow().getDecorView()).get(0).contains("我们已接收到您的注销请求"));

        // Logout clears the login flag, opens LoginActivity and finishes both settings and the
        // main screen.
        click(setting, R.id.tvSet_exit);
        assertFalse(prefs().getIsLoginTag());
        assertEquals("LoginActivity", simpleName(nextStarted(setting)));
        assertTrue(setting.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void personalInfoSavesNicknameGenderAvatarAndPhone() {
        MainActivity main = mine();
        click(main, R.id.llMine_name);
        Activity personal = follow(main);
        // The form starts from the seeded user: login phone, real name, nickname and gender.
        assertEquals(PHONE, text(personal, R.id.etPersonal_mobile));
        assertEquals("王美丽", text(personal, R.id.tvPersonal_real));
        assertEquals(Arrays.asList("小美", "女"), Arrays.asList(text(personal, R.id.tvPersonal_nick), text(personal, R.id.tvPersonal_sex)));

        click(personal, R.id.llPersonal_nick);
        Intent nameIntent = nextStarted(personal);
        Activity name = start(activityOf(nameIntent), nameIntent);
        // An empty nickname is refused with a toast and the screen stays open; a non-empty one
        // finishes it.
        type(name, R.id.etPersonal_name, "");
        click(name, R.id.tvPersonal_save);
        assertEquals("请输入昵称", toast());
        type(name, R.id.etPersonal_name, "美美");
        click(name, R.id.tvPersonal_save);
        assertTrue(name.isFinishing());
        // The nickname screen's result code goes back to the personal screen, which then shows and
        // stores the new name.
        shadowOf(personal).receiveResult(nameIntent, shadowOf(name).getResultCode(), null);
        assertEquals("美美", text(personal, R.id.tvPersonal_nick));
        assertEquals("美美", prefs().getUserNickName());

        click(personal, R.id.llPersonal_sex);
        click(latestDialog().findViewById(R.id.llGender_nan));
        assertEquals("男", text(personal, R.id.tvPersonal_sex));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(personal, R.id.ivPersonal_photo);
        click(latestDialog().findViewById(R.id.photo_gallery));
        Intent pick = nextStarted(personal);
        // A 300 x 200 image comes back as the gallery pick. The screen then starts a crop
        // activity, whose result code and intent are passed back unchanged.
        shadowOf(personal).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image(new File(personal.getCacheDir(), "pick.png"), 300, 200)));
        Intent cropIntent = nextStarted(personal);
        Activity crop = start(activityOf(cropIntent), cropIntent);
        shadowOf(personal).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        Bitmap shown = ((BitmapDrawable) ((ImageView) personal.findViewById(R.id.ivPersonal_photo)).getDrawable()).getBitmap();
        // The shown avatar is 200 x 200, so the 300 x 200 pick arrives square after the crop.
        assertEquals(200, shown.getWidth());
        assertEquals(200, shown.getHeight());

        // Saving with an empty phone is refused. With a phone filled in, the save reaches the
        // server, and the stored head icon must name an upload the server kept.
        type(personal, R.id.etPersonal_mobile, "");
        click(personal, R.id.tvPersonal_save_info);
        assertEquals("请填写联系电话", toast());
        type(personal, R.id.etPersonal_mobile, "13700002222");
        click(personal, R.id.tvPersonal_save_info);
        waitUntil(personal::isFinishing);
        JsonObject tech = server.technician(USER_ID);
        assertEquals("13700002222", tech.get("MobilePhone").getAsString());
        assertEquals("资料修改成功", toast());
        assertNotNull(server.upload(tech.get("F_HeadIcon").getAsString()));
    }

    @Test
    public void passwordChangeIsAcceptedByNextLogin() {
        loggedIn();
        Activity pwd = start(PwdEditActivity.class);
        // Changes the password to abc789; a fresh login with that password must then reach
        // MainActivity.
        changePassword(pwd, PASSWORD, "abc789", "abc789");
        waitUntil(pwd::isFinishing);
        assertEquals("密码修改成功", toast());

        Activity login = start(LoginActivity.class);
        type(login, R.id.etLogin_name, PHONE);
        type(login, R.id.etLogin_pwd, "abc789");
        // Ticks the agreement icon before pressing login.
        click(login, R.id.ivLogin_agree);
        click(login, R.id.tvLogin_login);
        waitUntil(login::isFinishing);
        assertEquals("MainActivity", simpleName(nextStarted(login)));
    }

    @Test
    public void refusedPasswordAndPhoneChanges() {
        loggedIn();
        Activity pwd = start(PwdEditActivity.class);
        // These three refusals are checked right after the click with no wait, so the form gives
        // them itself. The wrong old password below needs waitUntil because its answer comes from
        // the server.
        changePassword(pwd, "", "", "");
        assertEquals("请输入原密码", toast());
        changePassword(pwd, PASSWORD, "", "");
        assertEquals("请输入新密码", toast());
        changePassword(pwd, PASSWORD, "abc789", "abc788");
        assertEquals("新密码不一致", toast());
        changePassword(pwd, "654321", "abc789", "abc789");
        waitUntil(() -> "原密码不正确".equals(toast()));
        assertFalse(pwd.isFinishing());
        // The stored password is unchanged after the refusal.
        assertEquals(PASSWORD, server.technician(USER_ID).get("Password").getAsString());

        Activity bind = start(BindPhoneEditActivity.class);
        // A seven-digit number is refused before any request.
        type(bind, R.id.etBindE_phone, "1370000");
        click(bind, R.id.tvBindE_code);
        assertEquals("手机号格式不正确", toast());
        requestCode(bind, "13900001111");
        String code = server.lastCode("13900001111");
        // Types a code that surely differs from the real one: 111111 if the real code is 000000,
        // else 000000.
        type(bind, R.id.etBindE_code, code.equals("000000") ? "111111" : "000000");
        click(bind, R.id.tvBindE_submit);
        waitUntil(() -> "验证码错误".equals(toast()));
        type(bind, R.id.etBindE_code, code);
        click(bind, R.id.tvBindE_submit);
        // Even with the right code the server refuses, since 13900001111 belongs to technician
        // 1002. The login name and that account stay as they were.
        waitUntil(() -> "该手机号已被其他账号绑定".equals(toast()));
        assertFalse(bind.isFinishing());
        assertEquals(PHONE, prefs().getUserLoginName());
        assertEquals("1002", server.technician("13900001111").get("ID").getAsString());
    }

    /**
     * Fills the three fields and presses save without waiting, so callers wait themselves where
     * the answer comes from the server.
     */
    private static void changePassword(Activity pwd, String old, String fresh, String confirm) {
        type(pwd, R.id.etPwd_old, old);
        type(pwd, R.id.etPwd_new, fresh);
        type(pwd, R.id.etPwd_confirm, confirm);
        click(pwd, R.id.tvPwd_save);
    }

    /** Writes a real w x h bitmap to the file (as a camera or gallery would) and answers its Uri. */
    static Uri image(File file, int w, int h) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // noise, so the file is past the compressor's 100 KB threshold
            int[] pixels = new Random(w).ints(w * h).toArray();
            Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // An IO failure fails the test.
            throw new AssertionError(e);
        }
        return Uri.fromFile(file);
    }

    /** The seeded technician's orders whose date under this key falls in the current month. */
    private static Predicate<JsonObject> thisMonth(String dateKey) {
        // Compares only year and month by moving both dates to day 1. The first ten characters of
        // the stored value are parsed as an ISO date, so whatever follows them is ignored. Orders
        // without the key or belonging to another technician do not match.
        return o -> USER_ID.equals(o.get("TechnicianId").getAsString()) && o.has(dateKey) && LocalDate.now().withDayOfMonth(1)
                .equals(LocalDate.parse(o.get(dateKey).getAsString().substring(0, 10)).withDayOfMonth(1));
    }

    private String count(Predicate<JsonObject> filter) {
        return "" + server.orders().stream().filter(filter).count();
    }

    private String sum(Predicate<JsonObject> filter) {
        // Sums payMoney as BigDecimal. stripTrailingZeros and toPlainString give the screen's
        // form: 725.30 becomes 725.3, and 178.00 becomes 178 instead of 1.78E+2.
        return server.orders().stream().filter(filter).map(o -> o.get("payMoney").getAsBigDecimal())
                .reduce(BigDecimal.ZERO, BigDecimal::add).stripTrailingZeros().toPlainString();
    }

    private static List<String> figures(Activity a) {
        // Name, pay count, deal count, paid amount, deal amount: the order used by the expected
        // lists.
        return Arrays.asList(text(a, R.id.tvMine_name), text(a, R.id.tvMine_pay_number), text(a, R.id.tvMine_deal_number),
                text(a, R.id.tvMine_payment_amount), text(a, R.id.tvMine_deal_amount));
    }

    private static MainActivity mine() {
        // Logs in, starts the main screen and switches to tab 3, idling so the centre's fragment
        // is shown.
        loggedIn();
        MainActivity main = start(MainActivity.class);
        ((TabHost) main.findViewById(R.id.tabhost)).setCurrentTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Asks the phone-change screen for a code and waits until the server says it was sent. */
    private void requestCode(Activity bind, String phone) {
        // Resets toasts, so the wait below cannot match a sent-code toast left from an earlier
        // request.
        ShadowToast.reset();
        type(bind, R.id.etBindE_phone, phone);
        click(bind, R.id.tvBindE_code);
        waitUntil(() -> "验证码已发送".equals(toast()));
    }

    private static View withText(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches substrings regardless of case, so views whose text is not
        // exactly equal are dropped; get(0) throws if none is left.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !((TextView) v).getText().toString().equals(text));
        return found.get(0);
    }

    /** Starts the activity that the given one started last. */
    private static Activity follow(Activity from) {
        Intent intent = nextStarted(from);
        return start(activityOf(intent), intent);
    }

    @SuppressWarnings("unchecked")
    static Class<Activity> activityOf(Intent intent) {
        try {
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String simpleName(Intent intent) {
        // The class name after its last dot.
        String name = intent.getComponent().getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
