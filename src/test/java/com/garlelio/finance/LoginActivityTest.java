/*
 * Fills the login form, presses the button and flushes the main looper so that the request to the
 * test server and its reply complete. Each test then checks the stored user id, the latest toast
 * and the next started activity.
 */
package com.garlelio.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.garlelio.finance.activity.LoginActivity;
import com.garlelio.finance.activity.MainActivity;
import com.garlelio.finance.utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends ServerTest {

    private LoginActivity logIn(String mobile, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etMobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        // The click starts the request; because ServerTest runs AsyncTasks in line, the idle below
        // delivers the result before logIn returns.
        activity.findViewById(R.id.btnLogin).performClick();
        idle();
        return activity;
    }

    @Test
    public void loginStoresTheUserAndOpensTheMainScreen() {
        logIn("9000000001", "asha123");
        assertEquals("U1001", Preferences.getUserId());
        Intent intent = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The extra is present but empty, which marks a start that did not come from a
        // notification.
        assertEquals("", intent.getStringExtra("isFromNotification"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        logIn("9000000001", "wrong");
        // A failed login leaves the stored user id as the empty string.
        assertEquals("", Preferences.getUserId());
        assertEquals("Wrong mobile number or password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyFieldIsToldAndNotSent() {
        logIn("9000000001", "");
        assertEquals("Enter your mobile number and password", ShadowToast.getTextOfLatestToast());
        // A null intent means no screen was started, so the empty password was rejected on the
        // form.
        assertNull(nextStartedActivity());
    }
}
