/*
 * Drives start-up and the login screens against the test server: splash routing by the stored
 * agreement and login flags, web pages chosen by title, password and SMS login, registration, and
 * each screen's checks together with the server's refusals. Most interactions go through said,
 * which clicks a view and returns the toast or the first text of a newly shown dialog, waiting for
 * the server's reply when asked. The test starts each follow-up screen with the intent the
 * previous one recorded, and hands results back with receiveResult. SMS codes are read back with
 * server.lastCode, so tests type the code the server actually sent.
 */
package com.norridor.mlmmjs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norridor.mlmmjs.loginManager.controller.LoginActivity;
import com.norridor.mlmmjs.loginManager.controller.LoginMessageActivity;
import com.norridor.mlmmjs.loginManager.controller.RegisterActivity;
import com.norridor.mlmmjs.loginManager.controller.SplashActivity;
import com.norridor.mlmmjs.mainManager.controller.MainActivity;
import com.norridor.mlmmjs.mineManager.controller.WebContentActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start-up, agreement pages, password and SMS login, registration and the other-device notice. */
public class LoginTest extends AppTestCase {

    /**
     * A phone the server treats as not registered, used for the SMS refusal and for registration.
     */
    private static final String NEW_PHONE = "13700001234";

    /**
     * setText replaces what the field held, so calling it again changes a value between checks.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Unlike started in the other tests, gives null rather than throwing when nothing was started.
     */
    private static String started(Activity a) {
        Intent next = nextStarted(a);
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Clicks and answers the toast or the dialog message the click (or the reply it waits for) brought. */
    private static String said(View view, boolean waitForReply) {
        // Clearing toasts first means toast() only sees one raised by this click or by its reply.
        ShadowToast.reset();
        // Remembering the dialog that was open before the click keeps an older dialog's text from
        // counting as the answer.
        Dialog before = latestDialog();
        click(view);
        // the loading dialog shows no text, so it is not an answer
        BooleanSupplier dialogSays = () -> latestDialog() != before && !texts(latestDialog().getWindow().getDecorView()).isEmpty();
        // Without a wait, only what the click itself showed is read; with one, waitUntil fails
        // after 10 seconds if neither a toast nor a new dialog with text appears.
        if (waitForReply) waitUntil(() -> toast() != null || dialogSays.getAsBoolean());
        // A toast wins over a dialog; null means the click brought neither.
        if (toast() != null) return toast();
        return dialogSays.getAsBoolean() ? texts(latestDialog().getWindow().getDecorView()).get(0) : null;
    }

    private static View button(Dialog dialog, String text) {
        ArrayList<View> out = new ArrayList<>();
        // findViewsWithText matches views whose text contains the given string, ignoring case; the
        // first match is taken, and no match throws.
        dialog.getWindow().getDecorView().findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        return out.get(0);
    }

    private static int status(String url) throws Exception {
        // A live request to the page URL, returning its HTTP status so the test can check that the
        // server serves it.
        return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
    }

    @Test
    public void splashRoutesByAgreementFirstLaunchAndLogin() {
        // first launch: the key text opens the privacy page; cancel stores false and goes on to the login
        SplashActivity splash = start(SplashActivity.class);
        // On the first launch, the privacy dialog shows before any routing.
        TextView content = latestDialog().findViewById(R.id.tvPrivacy_content);
        click(content); // a user's tap: passes the app's click throttle that the key text checks
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
        // The privacy page opens through WebContentActivity, with its title in the Tittle extra.
        Intent page = nextStarted(splash);
        assertEquals(WebContentActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("隐私政策", page.getStringExtra("Tittle"));
        // Cancelling stores agreement false and the first-login flag false, then opens the login.
        click(latestDialog().findViewById(R.id.tvPrivacy_cancel));
        assertFalse(prefs().getIsAgreement());
        assertFalse(prefs().getFistLoginTag());
        assertEquals(LoginActivity.class.getName(), started(splash));

        // later launch, logged in: the privacy dialog again, then the 3-second countdown opens MainActivity
        loggedIn();
        // loggedIn stores agreement true, so it is turned off again to make the dialog show on
        // this launch.
        prefs().setIsAgreement(false);
        splash = start(SplashActivity.class);
        click(latestDialog().findViewById(R.id.tvPrivacy_agree));
        // Agreeing shows the skip countdown.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.tvSplash_pass).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Nothing starts after 2 seconds, but MainActivity does by 4, which brackets the
        // countdown.
        assertNull(nextStarted(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), started(splash));

        // later launch, logged out: skipping goes to the login at once, and only once
        prefs().userLogoutApp();
        // Agreement is still stored true, so this launch must not show a new dialog: the latest
        // one stays the one from before.
        Dialog privacy = latestDialog();
        splash = start(SplashActivity.class);
        assertSame(privacy, latestDialog());
        click(splash.findViewById(R.id.tvSplash_pass));
        assertEquals(LoginActivity.class.getName(), started(splash));
        // Running 4 more seconds, past the countdown, starts nothing else, so skipping stopped the
        // countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(nextStarted(splash));
    }

    @Test
    public void webPagesByTitleAreServed() throws Exception {
        // Each title paired with the path the screen should load under the server's base URL.
        String[][] pages = {{"隐私政策", "yinsi168.html"}, {"用户协议", "yonghuxieyi.html"}, {"商户协议", "shanghuxieyi.html"},
                {"新闻详情", "news/6001.html"}, {"培训详情", "video/7001.html"}};
        for (String[] p : pages) {
            // only the detail pages get a WebUrl, as the news and training lists pass their webaddr
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebContentActivity.class)
                    .putExtra("Tittle", p[0]).putExtra("WebUrl", p[1].contains("/") ? p[1] : null);
            // Titles without a WebUrl extra map to fixed pages; the detail pages load the relative
            // path they are given.
            WebContentActivity web = start(WebContentActivity.class, intent);
            String url = shadowOf((WebView) ((FrameLayout) web.findViewById(R.id.web_frame_layout)).getChildAt(0)).getLastLoadedUrl();
            // Port 8686 is the one AppTestCase starts the server on.
            assertEquals("http://127.0.0.1:8686/" + p[1], url);
            // The URL is the assertion message, so a failing page names itself.
            assertEquals(url, 200, status(url));
        }
    }

    @Test
    public void passwordLoginSavesUserAndOpensMain() {
        LoginActivity login = start(LoginActivity.class);
        EditText pwd = login.findViewById(R.id.etLogin_pwd);
        // The eye icon switches the field to a visible password, and a second click switches it
        // back to a hidden one.
        click(login, R.id.ivLogin_pwd);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType());
        click(login, R.id.ivLogin_pwd);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType());

        type(login, R.id.etLogin_name, PHONE);
        type(login, R.id.etLogin_pwd, PASSWORD);
        // The agreement must be ticked before a login is sent.
        click(login, R.id.ivLogin_agree);
        click(login, R.id.tvLogin_login);
        // The login reply arrives on a background thread, so the test waits for the screen to
        // finish.
        waitUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), started(login));
        assertTrue(prefs().getIsLoginTag());
        assertEquals(USER_ID, prefs().getUserId());
        assertEquals("小美", prefs().getUserNickName());
        // The header image is stored as an absolute URL on the test server.
        assertEquals("http://127.0.0.1:8686/upload/head/t1001.png", prefs().getUserHeaderImg());
        assertEquals(PHONE, prefs().getMobile());
        // The stored device id begins with the phone number.
        assertTrue(prefs().getAndroidDeviceId().startsWith(PHONE));
    }

    @Test
    public void smsLoginSavesUserAndClosesBothLoginScreens() {
        LoginActivity login = start(LoginActivity.class);
        // The SMS link records LoginMessageActivity as started, and the test starts it with that
        // same intent.
        click(login, R.id.tvLogin_message);
        LoginMessageActivity sms = start(LoginMessageActivity.class, nextStarted(login));
        type(sms, R.id.etMessage_phone, PHONE);
        // Waits for the server's reply confirming that the code was sent.
        assertEquals("验证码已发送", said(sms.findViewById(R.id.tvMessage_code), true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView codeButton = sms.findViewById(R.id.tvMessage_code);
        // One second after sending, the button counts down and shows a number in the fifties
        // followed by s.
        assertTrue(codeButton.getText().toString(), codeButton.getText().toString().matches("5\\d s"));
        // Types the code the server recorded for this phone.
        type(sms, R.id.etMessage_code, server.lastCode(PHONE));
        click(sms, R.id.ivMessage_agree);
        click(sms, R.id.tvMessage_submit);
        waitUntil(sms::isFinishing);
        // An SMS login also closes the password login screen beneath it.
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), started(sms));
        assertEquals(USER_ID, prefs().getUserId());
        assertTrue(prefs().getIsLoginTag());
    }

    /**
     * Kept so that receiveResult can hand the register screen's result back for the same request.
     */
    private Intent registerRequest;

    /** Opens the register screen from the login, sends a code to the phone and fills the form but the agreement. */
    private RegisterActivity registerForm(LoginActivity login, String phone, String invite) {
        click(login, R.id.tvLogin_register);
        registerRequest = nextStarted(login);
        RegisterActivity reg = start(RegisterActivity.class, registerRequest);
        type(reg, R.id.etRegister_phone, phone);
        // Waiting on the code reply matters: lastCode is read right after it and is null until the
        // server has sent a code. The agreement is left unticked so callers can test that check.
        said(reg.findViewById(R.id.tvRegister_code), true);
        type(reg, R.id.etRegister_code, server.lastCode(phone));
        type(reg, R.id.etRegister_pwd, "abc123");
        type(reg, R.id.etRegister_second, "abc123");
        type(reg, R.id.etRegister_invite, invite);
        return reg;
    }

    @Test
    public void registrationLogsInAtOnce() {
        LoginActivity login = start(LoginActivity.class);
        RegisterActivity reg = registerForm(login, NEW_PHONE, "MLM1002");
        // Sending the code started the button's countdown.
        assertTrue(((TextView) reg.findViewById(R.id.tvRegister_code)).getText().toString().matches("\\d+ s"));
        click(reg, R.id.ivRegister_agree);
        // Referrer MLM1002 exists, and the new technician gets invite code MLM1003 and, as checked
        // below, id 1003.
        assertEquals("注册成功，您的邀请码为MLM1003", said(reg.findViewById(R.id.tvRegister_submit), true));
        // Confirming sets RESULT_OK, with the password in the result.
        click(button(latestDialog(), "确定"));
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        Intent result = shadowOf(reg).getResultIntent();
        assertEquals("abc123", result.getStringExtra("Password"));
        // Handing the result to the login makes it log in with that password and open
        // MainActivity.
        shadowOf(login).receiveResult(registerRequest, Activity.RESULT_OK, result);
        waitUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), started(login));
        assertEquals("1003", prefs().getUserId());
        // The server stored the same invite code for the new phone.
        assertEquals("MLM1003", server.technician(NEW_PHONE).get("InviteCode").getAsString());
    }

    @Test
    public void otherDeviceNoticeFillsLastLoginName() {
        // The other-device flag is written straight into the mlmm_common preferences, with a last
        // login name saved next.
        RuntimeEnvironment.getApplication().getSharedPreferences("mlmm_common", Context.MODE_PRIVATE).edit().putBoolean("IsOtherDeviceLogin", true).apply();
        prefs().saveUserLoginName(PHONE);
        // The Message extra marks this launch as an other-device notice.
        LoginActivity login = start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("Message", "异地登录"));
        // The name field is filled with the last login name.
        assertEquals(PHONE, ((EditText) login.findViewById(R.id.etLogin_name)).getText().toString());
        // The notice dialog shows the text of R.string.test_other_login.
        assertEquals(login.getString(R.string.test_other_login), texts(latestDialog().getWindow().getDecorView()).get(0));
    }

    @Test
    public void loginChecksInCodedOrderAndServerRefusals() {
        LoginActivity login = start(LoginActivity.class);
        View submit = login.findViewById(R.id.tvLogin_login);
        // Without a wait, each local check answers at once, in order: phone, password, agreement.
        assertEquals("请填写手机号", said(submit, false));
        type(login, R.id.etLogin_name, PHONE);
        assertEquals("请填写密码", said(submit, false));
        type(login, R.id.etLogin_pwd, "000000");
        assertEquals("请先阅读并同意用户协议~", said(submit, false));
        click(login, R.id.ivLogin_agree);
        // Only with all three passed does a wrong password reach the server, whose refusal leaves
        // the login flag false.
        assertEquals("密码错误，请重新输入", said(submit, true));
        assertFalse(prefs().getIsLoginTag());

        click(login, R.id.tvLogin_message);
        LoginMessageActivity sms = start(LoginMessageActivity.class, nextStarted(login));
        View code = sms.findViewById(R.id.tvMessage_code), send = sms.findViewById(R.id.tvMessage_submit);
        // Submitting with no phone is refused first.
        assertEquals("请输入手机号", said(send, false));
        type(sms, R.id.etMessage_phone, "1381234");
        // A 7-digit phone fails the format check before anything is sent.
        assertEquals("手机号格式不正确", said(code, false));
        type(sms, R.id.etMessage_phone, NEW_PHONE);
        // The server refuses an unregistered phone and records no code for it.
        assertEquals("该手机号未注册，请先注册", said(code, true));
        assertNull(server.lastCode(NEW_PHONE));
        // Submitting before any code was sent is refused.
        assertEquals("请发送验证码", said(send, false));
        type(sms, R.id.etMessage_phone, PHONE);
        said(code, true);
        // With a code sent, an empty code field is refused.
        assertEquals("请输入短信验证码", said(send, false));
        // Picks a code sure to differ from the one sent, so the server must refuse it.
        type(sms, R.id.etMessage_code, "000000".equals(server.lastCode(PHONE)) ? "111111" : "000000");
        // The submitted phone must equal the one the code went to.
        type(sms, R.id.etMessage_phone, "13900001111");
        assertEquals("手机号不正确", said(send, false));
        type(sms, R.id.etMessage_phone, PHONE);
        assertEquals("请先阅读并同意用户协议~", said(send, false));
        click(sms, R.id.ivMessage_agree);
        // Past all local checks, the server refuses the wrong code and the screen stays open.
        assertEquals("验证码错误", said(send, true));
        assertFalse(sms.isFinishing());
    }

    @Test
    public void registrationChecksInCodedOrderAndServerRefusals() {
        LoginActivity login = start(LoginActivity.class);
        // a registered phone: the dialog returns result 1 with the phone, which the login fills in
        click(login, R.id.tvLogin_register);
        Intent request = nextStarted(login);
        RegisterActivity reg = start(RegisterActivity.class, request);
        View code = reg.findViewById(R.id.tvRegister_code), submit = reg.findViewById(R.id.tvRegister_submit);
        // Submitting with an empty phone is refused first.
        assertEquals("请输入手机号", said(submit, false));
        type(reg, R.id.etRegister_phone, "12345");
        // A 5-digit phone fails the format check on sending, and submitting still finds no code
        // sent.
        assertEquals("手机号格式不正确", said(code, false));
        assertEquals("请发送验证码", said(submit, false));
        type(reg, R.id.etRegister_phone, PHONE);
        // A registered phone gets a dialog asking whether to log in, and no code is sent.
        assertEquals("手机号已注册，是否直接登陆", said(code, true));
        assertNull(server.lastCode(PHONE));
        click(button(latestDialog(), "登录"));
        // The login button closes registration with result 1 and the phone, which the login screen
        // then fills into its name field.
        assertEquals(1, shadowOf(reg).getResultCode());
        shadowOf(login).receiveResult(request, 1, shadowOf(reg).getResultIntent());
        assertEquals(PHONE, ((EditText) login.findViewById(R.id.etLogin_name)).getText().toString());

        // a free phone: the submit checks in order, then the server's own rules
        reg = registerForm(login, NEW_PHONE, "MLM9999");
        // The free phone now has a code; each field is cleared or changed in turn to reach the
        // local checks in their order.
        submit = reg.findViewById(R.id.tvRegister_submit);
        String sent = server.lastCode(NEW_PHONE);
        type(reg, R.id.etRegister_code, "");
        assertEquals("请输入验证码", said(submit, false));
        type(reg, R.id.etRegister_code, sent);
        type(reg, R.id.etRegister_pwd, "");
        assertEquals("请设置新密码", said(submit, false));
        // A first password of abc12 against a repeat of abc123 gives the mismatch message.
        type(reg, R.id.etRegister_pwd, "abc12");
        assertEquals("密码不一致", said(submit, false));
        type(reg, R.id.etRegister_pwd, "abc123");
        type(reg, R.id.etRegister_invite, "");
        assertEquals("请输入推荐人的邀请码", said(submit, false));
        // The user's own phone number given as the invite is refused locally.
        type(reg, R.id.etRegister_invite, NEW_PHONE);
        assertEquals("亲，推荐人不能是自己哟~", said(submit, false));
        type(reg, R.id.etRegister_invite, "MLM9999");
        // Changing the phone after the code was sent is refused.
        type(reg, R.id.etRegister_phone, "13700009999");
        assertEquals("手机号不正确", said(submit, false));
        type(reg, R.id.etRegister_phone, NEW_PHONE);
        assertEquals("请先阅读并同意用户协议~", said(submit, false));
        click(reg, R.id.ivRegister_agree);
        // Past the local checks, the server rejects the unknown invite MLM9999.
        assertEquals("邀请码不存在", said(submit, true));
        type(reg, R.id.etRegister_invite, "MLM1001");
        // With a real invite, a code sure to differ from the sent one is refused by the server.
        type(reg, R.id.etRegister_code, "000000".equals(sent) ? "111111" : "000000");
        assertEquals("验证码错误", said(submit, true));
        // After both refusals, the server holds no technician for the phone.
        assertNull(server.technician(NEW_PHONE));
    }
}
