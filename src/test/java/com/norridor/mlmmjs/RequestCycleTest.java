package com.norridor.mlmmjs;

import android.view.View;
import android.widget.EditText;

import com.norridor.huibase.BaseAction.StatusMessage;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.mlmmjs.loginManager.controller.LoginActivity;
import com.norridor.mlmmjs.loginManager.controller.RegisterActivity;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The request cycle every screen rests on: post, reply on the main thread, failure and parse errors. */
public class RequestCycleTest extends AppTestCase {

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
        LoginActivity login = loginWith("13700000000");
        waitUntil(() -> latestDialog() != null && texts(latestDialog().getWindow().getDecorView()).contains("手机号不存在，立即去注册"));
        // its 确定 carries the phone into the register screen
        ArrayList<View> yes = new ArrayList<>();
        latestDialog().getWindow().getDecorView().findViewsWithText(yes, "确定", View.FIND_VIEWS_WITH_TEXT);
        click(yes.get(0));
        RegisterActivity register = start(RegisterActivity.class, nextStarted(login));
        assertEquals("13700000000", ((EditText) register.findViewById(R.id.etRegister_phone)).getText().toString());
    }

    @Test
    public void unreachableServerReachesOnFailure() {
        server.stop();
        LoginActivity login = loginWith(PHONE);
        waitUntil(() -> login.getString(R.string.network_error).equals(toast()));
    }

    @Test
    public void replyThatIsNotJsonRaisesHttpException() {
        try {
            JsonMananger.jsonToBean("<html>", StatusMessage.class);
            fail();
        } catch (HttpException e) {
            assertTrue(e.getMessage() != null);
        }
        try {
            assertEquals(1, JsonMananger.jsonToBean("{\"status\":1,\"message\":\"ok\"}", StatusMessage.class).getStatus());
        } catch (HttpException e) {
            fail(e.getMessage());
        }
    }
}
