package com.i2i.its;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.i2i.its.offline.DatabaseHandler;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stubservice.StubService;

/** Job 2: logging in against the service stand-in, and from the users table without a network. */
public class LoginTest extends ItsTestBase {

    @Before
    public void startService() {
        StubService.start();
    }

    private InsepctionLoginActivity login(String email, String password, boolean remember) {
        InsepctionLoginActivity login = Robolectric.buildActivity(InsepctionLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.text_email)).setText(email);
        ((EditText) login.findViewById(R.id.text_pass)).setText(password);
        ((CheckBox) login.findViewById(R.id.ch_rememberme)).setChecked(remember);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    private static CharSequence alertTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle();
    }

    private void offline() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void goodCredentialsOpenHomeAndAreKept() {
        InsepctionLoginActivity login = login("auditor@example.com", "secret", true);
        follow(login, InspectionScanActivity.class);
        SharedPreferences user = context.getSharedPreferences("MyPrefsFile", 0);
        assertEquals(7, user.getInt("id_user", 0));
        assertEquals(3, user.getInt("id_group", 0));
        assertEquals("2", user.getString("id_role", ""));
        assertEquals("Asha", user.getString("userf_name", ""));
        assertEquals("auditor@example.com", user.getString("id_mail", ""));
        assertEquals(7, new DatabaseHandler(context).GetUsers("auditor@example.com", "secret").getIntUserID());
        SharedPreferences remembered = PreferenceManager.getDefaultSharedPreferences(context);
        assertEquals("true", remembered.getString("RememberMe_SP", ""));
        // the next login screen offers the saved credentials
        InsepctionLoginActivity next = Robolectric.buildActivity(InsepctionLoginActivity.class).setup().get();
        assertEquals("auditor@example.com", ((EditText) next.findViewById(R.id.text_email)).getText().toString());
    }

    @Test
    public void wrongOrMissingCredentialsAreRefused() {
        InsepctionLoginActivity login = login("auditor@example.com", "wrong", false);
        assertEquals("Login Failure", alertTitle());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(0, context.getSharedPreferences("MyPrefsFile", 0).getInt("id_user", 0));

        login = login("", "", false);
        assertEquals("Please Check Your Username and Password",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(shadowOf(login).getNextStartedActivity());

        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Do you want to exit application?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void withoutNetworkTheUsersTableDecides() {
        new DatabaseHandler(context).InsertUsers("auditor@example.com", "secret", 7, 2, 3, "Asha", "Rao", "auditor@example.com");
        offline();
        InsepctionLoginActivity unknown = login("other@example.com", "pass2", false);
        assertEquals("Login Failure", alertTitle());
        assertNull(shadowOf(unknown).getNextStartedActivity());

        InsepctionLoginActivity known = login("auditor@example.com", "secret", false);
        follow(known, InspectionScanActivity.class);
        assertEquals(3, context.getSharedPreferences("MyPrefsFile", 0).getInt("id_group", 0));
        assertEquals("false", PreferenceManager.getDefaultSharedPreferences(context).getString("RememberMe_SP", ""));
    }
}
