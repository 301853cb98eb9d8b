/*
 * Tests InspectionScanActivity, the home screen. The first test checks the title, a pending count
 * of one stored feedback, the visible download icon and a 30-second repeating alarm aimed at
 * AlarmReceiver. It also checks that logging out clears RememberMe_SP and opens login, and that
 * the icon is hidden without a network. The second test starts StubService and downloads, then
 * checks the row counts of eight tables. It confirms a second download over existing data and gets
 * the same counts, then makes the service fail and expects the failure toast.
 */
package com.i2i.its;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.i2i.its.offline.AlarmReceiver;
import com.i2i.its.offline.DatabaseHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubservice.StubService;

/** Jobs 3 and 4: Home, and the download of a user's checklists into the tables. */
public class HomeTest extends ItsTestBase {

    @Test
    public void homeShowsPendingsSchedulesSyncAndLogsOut() {
        loggedIn();
        // One stored feedback row is what the pending button counts, giving "1".
        new DatabaseHandler(context).InsertFeedback("1", "10", "path", "7", "12/17/2026", "", "C", "", "", "A", "",
                "1000", "0", "guid-1", "device-1");
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("RememberMe_SP", "true").commit();
        InspectionScanActivity home = Robolectric.buildActivity(InspectionScanActivity.class).setup().get();
        assertEquals("Scan iTs Bar Code", ((TextView) home.findViewById(R.id.text1)).getText().toString());
        assertEquals("1", ((Button) home.findViewById(R.id.btnPendings)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.im_download).getVisibility());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm sync = alarms.peekNextScheduledAlarm();
        // 30000 ms means the sync alarm repeats every 30 seconds.
        assertEquals(30000, sync.getIntervalMs());
        assertEquals(AlarmReceiver.class.getName(), shadowOf(sync.operation).getSavedIntent().getComponent().getClassName());

        home.onBackPressed();
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Really You Want to LogOut or Exit?", shadowOf(quit).getMessage());
        quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted to the main looper before its effects are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("false", PreferenceManager.getDefaultSharedPreferences(context).getString("RememberMe_SP", ""));
        follow(home, InsepctionLoginActivity.class);

        // With no active network the home screen hides the download icon, checked on a newly built
        // activity.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        InspectionScanActivity offline = Robolectric.buildActivity(InspectionScanActivity.class).setup().get();
        assertEquals(View.INVISIBLE, offline.findViewById(R.id.im_download).getVisibility());
    }

    @Test
    public void downloadFillsTheTablesForTheUserAndGroup() throws Exception {
        StubService.start();
        loggedIn();
        InspectionScanActivity home = Robolectric.buildActivity(InspectionScanActivity.class).setup().get();
        home.findViewById(R.id.im_download).performClick();
        waitFor(() -> "Download Success!\nThanks for your Patience".equals(ShadowToast.getTextOfLatestToast()));
        // Counts pair with the table names by index, so "score" expects 6 rows and "scoremapper"
        // expects 9.
        int[] expected = {2, 3, 2, 2, 6, 3, 4, 9};
        String[] tables = {"company", "location", "checklist", "category", "score", "question", "locationmapper", "scoremapper"};
        for (int i = 0; i < tables.length; i++) {
            assertEquals(tables[i], expected[i], rows(tables[i]));
        }
        assertEquals("Main Kitchen", new DatabaseHandler(context).getlocationname(1, 10));

        // with data already there it asks first, and a second download replaces the rows
        ShadowToast.reset();
        home.findViewById(R.id.im_download).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // With data already stored, the click asks for confirmation before downloading.
        assertTrue(shadowOf(ask).getMessage().toString().startsWith("Already Some data available in offline."));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Download Success!\nThanks for your Patience".equals(ShadowToast.getTextOfLatestToast()));
        // Equal counts after the second run show that the rows are replaced, not appended.
        for (int i = 0; i < tables.length; i++) {
            assertEquals(tables[i], expected[i], rows(tables[i]));
        }

        // a failing service is reported
        System.setProperty("stub.data", "missing.json");
        try {
            home.findViewById(R.id.im_download).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> "Download Failed!\nPlease Try Again".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.clearProperty("stub.data");
        }
    }
}
