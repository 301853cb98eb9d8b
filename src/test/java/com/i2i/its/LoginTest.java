/*
 * Tests InsepctionLoginActivity, with StubService started before each test. With good credentials
 * and remember checked, the login finishes asynchronously without printing the password and opens
 * home. It fills the user preferences and a users table kept in the app's private database, with
 * the password not stored as typed. It keeps the remember flag without a password, and the next
 * screen offers the saved mail. A wrong password, empty fields or a failing service each give an
 * alert and no navigation, and back asks to exit. Without a network the stored users table
 * decides.
 */
package com.i2i.its;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.i2i.its.offline.DatabaseHandler;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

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

    /**
     * Only fills the fields; callers click the button themselves.
     */
    private InsepctionLoginActivity form(String email, String password, boolean remember) {
        InsepctionLoginActivity login = Robolectric.buildActivity(InsepctionLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.text_email)).setText(email);
        ((EditText) login.findViewById(R.id.text_pass)).setText(password);
        ((CheckBox) login.findViewById(R.id.ch_rememberme)).setChecked(remember);
        return login;
    }

    /** Logs in and waits until Home opens or an alert answers, as the service is called off the UI thread. */
    private InsepctionLoginActivity login(String email, String password, boolean remember) throws InterruptedException {
        InsepctionLoginActivity login = form(email, password, remember);
        // The dialog shown before the click is kept so the wait ends on a new dialog, not an old
        // one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> login.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != before);
        return login;
    }

    private static String field(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    private static CharSequence alertTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle();
    }

    private void offline() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void goodCredentialsOpenHomeAndAreKept() throws Exception {
        InsepctionLoginActivity login = form("auditor@example.com", "secret", true);
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output is captured during the login to check what gets printed, and restored in
        // finally.
        System.setOut(new PrintStream(printed, true));
        try {
            login.findViewById(R.id.btnLogin).performClick();
            // the service is called off the UI thread, whose answer is handled later on it
            assertFalse(login.isFinishing());
            waitFor(login::isFinishing);
        } finally {
            System.setOut(console);
        }
        assertFalse(printed.toString().contains("secret"));
        follow(login, InspectionScanActivity.class);
        SharedPreferences user = context.getSharedPreferences("MyPrefsFile", 0);
        assertEquals(7, user.getInt("id_user", 0));
        assertEquals(3, user.getInt("id_group", 0));
        assertEquals("2", user.getString("id_role", ""));
        assertEquals("Asha", user.getString("userf_name", ""));
        assertEquals("auditor@example.com", user.getString("id_mail", ""));
        // The online login also stores the user, so GetUsers can find them by mail and password
        // for offline use.
        assertEquals(7, new DatabaseHandler(context).GetUsers("auditor@example.com", "secret").getIntUserID());
        // the users table is private to the app and holds no plain password
        assertTrue(context.getDatabasePath("iTS.db").exists());
        // The database must not exist under the external storage folder.
        assertFalse(storage("iTs/DB/iTS.db").exists());
        try (Cursor users = new DatabaseHandler(context).getReadableDatabase().rawQuery("SELECT its_userpassword FROM users", null)) {
            users.moveToFirst();
            assertNotEquals("secret", users.getString(0));
        }
        SharedPreferences remembered = PreferenceManager.getDefaultSharedPreferences(context);
        assertEquals("true", remembered.getString("RememberMe_SP", ""));
        // Remembering stores the flag and the user name but no password key.
        assertFalse(remembered.contains("Password_SP"));
        // the next login screen offers the saved user name
        InsepctionLoginActivity next = Robolectric.buildActivity(InsepctionLoginActivity.class).setup().get();
        assertEquals("auditor@example.com", field(next, R.id.text_email));
        assertEquals("", field(next, R.id.text_pass));
    }

    @Test
    public void wrongOrMissingCredentialsAreRefused() throws Exception {
        InsepctionLoginActivity login = login("auditor@example.com", "wrong", false);
        assertEquals("Login Failure", alertTitle());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A refused login leaves id_user at its default of 0.
        assertEquals(0, context.getSharedPreferences("MyPrefsFile", 0).getInt("id_user", 0));

        // Empty fields give the prompt to check the user name and password.
        login = login("", "", false);
        assertEquals("Please Check Your Username and Password",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(shadowOf(login).getNextStartedActivity());

        // a failing service is reported
        System.setProperty("stub.data", "missing.json");
        try {
            login = login("auditor@example.com", "secret", false);
        } finally {
            System.clearProperty("stub.data");
        }
        assertEquals("Please Check Your Internet Connectivity",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(shadowOf(login).getNextStartedActivity());

        // The back key on the login screen asks before exiting instead of closing.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Do you want to exit application?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void withoutNetworkTheUsersTableDecides() throws Exception {
        // Seeds the users table so the offline login has a user to check against.
        new DatabaseHandler(context).InsertUsers("auditor@example.com", "secret", 7, 2, 3, "Asha", "Rao", "auditor@example.com");
        offline();
        // An address that is not in the table is refused offline.
        InsepctionLoginActivity unknown = login("other@example.com", "pass2", false);
        assertEquals("Login Failure", alertTitle());
        assertNull(shadowOf(unknown).getNextStartedActivity());

        InsepctionLoginActivity known = login("auditor@example.com", "secret", false);
        follow(known, InspectionScanActivity.class);
        assertEquals(3, context.getSharedPreferences("MyPrefsFile", 0).getInt("id_group", 0));
        // With remember unchecked the flag is stored as "false".
        assertEquals("false", PreferenceManager.getDefaultSharedPreferences(context).getString("RememberMe_SP", ""));
        // not remembered: the next login screen starts empty
        assertEquals("", field(Robolectric.buildActivity(InsepctionLoginActivity.class).setup().get(), R.id.text_email));
    }
}
