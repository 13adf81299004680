/*
 * Checks the request cycle that the app's screens share, through real screens and the JSON parser.
 * A known-missing phone answered at login leads to the register screen with the phone carried
 * along. With the server stopped, each screen that sends a request must show the network_error
 * toast and close every dialog; released() checks this screen by screen, in the order the test
 * opens them. Two parser checks close the file: models parsed from a reply with one empty entry
 * must survive Java serialisation, and a reply that is not JSON must raise HttpException.
 */
package com.norridor.mlmmjs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;

import com.norridor.huibase.BaseAction.StatusMessage;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.mlmmjs.loginManager.controller.LoginActivity;
import com.norridor.mlmmjs.loginManager.controller.LoginMessageActivity;
import com.norridor.mlmmjs.loginManager.controller.RegisterActivity;
import com.norridor.mlmmjs.mainManager.controller.MainActivity;
import com.norridor.mlmmjs.mineManager.controller.PersonalActivity;
import com.norridor.mlmmjs.mineManager.controller.PwdEditActivity;
import com.norridor.mlmmjs.mineManager.controller.UploadCertificationActivity;
import com.norridor.mlmmjs.mineManager.model.CenterInformationModel;
import com.norridor.mlmmjs.mineManager.model.CertificationModel;
import com.norridor.mlmmjs.mineManager.model.ShopEntityModel;
import com.norridor.mlmmjs.mineManager.model.WithdrawRecordModel;
import com.norridor.mlmmjs.newsManager.model.NewsListModel;
import com.norridor.mlmmjs.orderManager.controller.OrderActivity;
import com.norridor.mlmmjs.orderManager.controller.OrderDetailsActivity;
import com.norridor.mlmmjs.orderManager.model.OrderDetailModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The request cycle every screen rests on: post, reply on the main thread, failure and parse errors. */
public class RequestCycleTest extends AppTestCase {

    /**
     * Fills the phone and a fixed password, ticks the agreement and taps login, which makes the
     * app ask the server about the phone first.
     */
    private LoginActivity loginWith(String phone) {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.etLogin_name)).setText(phone);
        ((EditText) login.findViewById(R.id.etLogin_pwd)).setText("secret");
        click(login, R.id.ivLogin_agree);
        click(login, R.id.tvLogin_login);
        return login;
    }

    @Test
    public void replyReachesOnSuccess() {
        // 13700000000 is not registered, so the reply leads to a dialog offering registration.
        LoginActivity login = loginWith("13700000000");
        waitUntil(() -> latestDialog() != null && texts(latestDialog().getWindow().getDecorView()).contains("手机号不存在，立即去注册"));
        // its 确定 carries the phone into the register screen
        ArrayList<View> yes = new ArrayList<>();
        latestDialog().getWindow().getDecorView().findViewsWithText(yes, "确定", View.FIND_VIEWS_WITH_TEXT);
        click(yes.get(0));
        // The register screen is started from the intent the 确定 click produced, and it must show
        // the phone that was typed at login.
        RegisterActivity register = start(RegisterActivity.class, nextStarted(login));
        assertEquals("13700000000", ((EditText) register.findViewById(R.id.etRegister_phone)).getText().toString());
    }

    /** Each screen that shows the loading dialog for a request takes it down when the server can't be reached. */
    @Test
    public void unreachableServerReachesOnFailureAndReleasesTheLoadingDialog() {
        // Stopping the server first means every request below fails, so each screen's failure path
        // runs.
        server.stop();
        released(loginWith(PHONE));
        loggedIn();
        LoginMessageActivity sms = start(LoginMessageActivity.class);
        ((EditText) sms.findViewById(R.id.etMessage_phone)).setText(PHONE);
        click(sms, R.id.tvMessage_code);
        released(sms);
        PersonalActivity personal = start(PersonalActivity.class);
        click(personal, R.id.tvPersonal_save_info);
        released(personal);
        PwdEditActivity pwd = start(PwdEditActivity.class);
        // The same PASSWORD goes into all three fields before saving, and the test expects the
        // save to reach the network.
        for (int id : new int[]{R.id.etPwd_old, R.id.etPwd_new, R.id.etPwd_confirm}) ((EditText) pwd.findViewById(id)).setText(PASSWORD);
        click(pwd, R.id.tvPwd_save);
        released(pwd);
        released(start(UploadCertificationActivity.class));
        released(start(OrderDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("OrderId", "3004")));
        released(start(OrderActivity.class));
        MainActivity main = start(MainActivity.class);
        released(main);
        ((TabHost) main.findViewById(R.id.tabhost)).setCurrentTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.tvMine_month);
        released(main);
    }

    /**
     * Waits until the last toast is the network_error string and no shown dialog is still showing,
     * so a loading dialog left open fails here. Toasts are then reset, so the next screen can't
     * pass on this toast.
     */
    private static void released(Activity screen) {
        waitUntil(() -> screen.getString(R.string.network_error).equals(toast())
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        ShadowToast.reset();
    }

    @Test
    public void parsedModelsWithEntriesCanBeSerialized() throws Exception {
        // The bytes are only written, never read back: the test passes when no model, parsed with
        // one empty entry in data, throws NotSerializableException.
        ObjectOutputStream out = new ObjectOutputStream(new ByteArrayOutputStream());
        for (Class<?> type : new Class<?>[]{CenterInformationModel.class, ShopEntityModel.class, WithdrawRecordModel.class,
                NewsListModel.class, OrderDetailModel.class}) {
            out.writeObject(JsonMananger.jsonToBean("{\"status\":1,\"data\":[{}]}", type));
        }
        // CertificationModel is parsed from a data object rather than a list.
        out.writeObject(JsonMananger.jsonToBean("{\"status\":1,\"data\":{}}", CertificationModel.class));
    }

    @Test
    public void replyThatIsNotJsonRaisesHttpException() {
        // Text that is not JSON must surface as HttpException carrying a message.
        try {
            JsonMananger.jsonToBean("<html>", StatusMessage.class);
            fail();
        } catch (HttpException e) {
            assertTrue(e.getMessage() != null);
        }
        try {
            // A well-formed reply must parse without an exception and keep its status of 1.
            assertEquals(1, JsonMananger.jsonToBean("{\"status\":1,\"message\":\"ok\"}", StatusMessage.class).getStatus());
        } catch (HttpException e) {
            fail(e.getMessage());
        }
    }
}
