package com.norridor.mlmmjs;

import android.app.Dialog;

import com.norridor.mlmmjs.loginManager.controller.LoginActivity;
import com.norridor.mlmmjs.loginManager.controller.SplashActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's start: the first launch shows the privacy dialog, and agreeing goes on to the login. */
public class StartTest extends AppTestCase {

    @Test
    public void firstLaunchAsksPrivacyThenOpensLogin() {
        SplashActivity splash = start(SplashActivity.class);
        Dialog privacy = latestDialog();
        assertTrue(privacy.isShowing());
        click(privacy.findViewById(R.id.tvPrivacy_agree));
        assertTrue(prefs().getIsAgreement());
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
