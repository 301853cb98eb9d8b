/*
 * Robolectric tests of offline work: inspections saved through DatabaseHandler and FileOperations,
 * shown on the pending screen, then uploaded by the sync alarm that Home schedules. saveInspection
 * builds one saved inspection with one photo row, and fireSync fires the next alarm on the shadow
 * AlarmManager. The retry tests first send every AsyncTask to a queue, so runTasksUntil can run
 * those tasks one at a time. Uploads go to StubService, which each sync test starts and clears
 * before its recorded images and submissions are checked. The last test writes a version 2
 * database file before DatabaseHandler first opens it.
 */
package com.i2i.its;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.i2i.its.offline.DatabaseHandler;
import com.i2i.its.offline.FileOperations;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.Properties;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubservice.StubService;

/** Jobs 10, 11 and 12: the saved inspections, their photos, and the background sync. */
public class OfflineTest extends ItsTestBase {

    /**
     * A 4x4 bitmap compressed to PNG and Base64 encoded, the form in which the image rows hold
     * photos.
     */
    private static String png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /** An inspection as the questionnaire saves it, with one photo. */
    private String saveInspection(String image) {
        // The answers file is named by the guid, and the feedback row stores its path without the
        // ".txt" extension that the sync test later checks for.
        DatabaseHandler db = new DatabaseHandler(context);
        new FileOperations().write("guid-1", "<Feedback><Question><QuestionID>501</QuestionID></Question></Feedback>");
        String path = storage("iTs-InvoiceFiles/guid-1").getPath();
        db.InsertFeedback("1", "10", path, "7", "12/17/2026", "", "Carla", "", "", "Asha", "", "1000", "0", "guid-1", "device-1");
        // The photo is keyed by the guid plus question 501 from the XML above, so the sync test
        // expects it under "guid-1-501.png". The last two arguments start at "0", while the
        // flagged-image test passes "1" and "3".
        db.InsertFeedbackImage("1", image, "1-10", "guid-1-501", "0", "0");
        return path;
    }

    /** Hands the receiver's AsyncTasks to a queue, so that the test runs them one at a time. */
    private static Queue<Runnable> queueTasks() {
        Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
        // From here on, every AsyncTask the app executes is only added to the queue, and runs only
        // when runTasksUntil polls it.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        return tasks;
    }

    /** Runs the queued tasks, and what they post, until none is left and the condition holds. */
    private static void runTasksUntil(Queue<Runnable> tasks, BooleanSupplier done) throws InterruptedException {
        // Each check runs at most one queued task. It reports done only when the queue was already
        // empty on this check and the condition holds, so a condition met while tasks remain keeps
        // draining them.
        waitFor(() -> {
            Runnable next = tasks.poll();
            if (next != null) {
                next.run();
            }
            return next == null && done.getAsBoolean();
        });
    }

    /**
     * The tests build Home first, since Home schedules the alarm that this fires.
     */
    private void fireSync() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
    }

    /**
     * With no saved inspection, the pending screen shows its empty view. After one save, its row
     * shows the names that fillTables set up and counts the one photo.
     */
    @Test
    public void pendingListShowsSavedInspectionsAndOpensTheirImages() {
        fillTables();
        loggedIn();
        InspectionScanActivity home = Robolectric.buildActivity(InspectionScanActivity.class).setup().get();
        home.findViewById(R.id.btnPendings).performClick();
        InspectionPendingActivity empty = follow(home, InspectionPendingActivity.class);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.list_viewempty).getVisibility());

        saveInspection(png());
        home.findViewById(R.id.btnPendings).performClick();
        InspectionPendingActivity pending = follow(home, InspectionPendingActivity.class);
        ListView list = pending.findViewById(R.id.listview_inspection);
        shadowOf(list).populateItems();
        View row = list.getChildAt(0);
        assertEquals("Acme Foods", ((TextView) row.findViewById(R.id.textview_companyname)).getText().toString());
        assertEquals("Main Kitchen", ((TextView) row.findViewById(R.id.textview_locationname)).getText().toString());
        assertEquals("Hygiene Audit", ((TextView) row.findViewById(R.id.textview_inspectionname)).getText().toString());
        assertEquals("1 Image Pending", ((TextView) row.findViewById(R.id.textview_pendingimageslist)).getText().toString());

        // Tapping the row stores the photo's "1-10" id under Image_ID before the images screen
        // opens with one child for the one photo.
        shadowOf(list).performItemClick(0);
        assertEquals("1-10", PreferenceManager.getDefaultSharedPreferences(context).getString("Image_ID", ""));
        InspectionPendingImagesActivity images = follow(pending, InspectionPendingImagesActivity.class);
        assertEquals(1, ((LinearLayout) images.findViewById(R.id.linearLayout1)).getChildCount());
    }

    @Test
    public void syncUploadsImagesThenTheInspection() throws Exception {
        StubService.start();
        StubService.clear();
        String path = saveInspection(png());
        Robolectric.buildActivity(InspectionScanActivity.class).setup(); // Home schedules the sync alarm

        // The first alarm uploads only the photo: the image row goes, but the inspection row stays
        // until a second alarm sends it.
        fireSync();
        waitFor(() -> rows("feedbackimage") == 0);
        assertNotNull(StubService.image("guid-1-501.png"));
        assertEquals(1, rows("feedbackdetails"));

        fireSync();
        waitFor(() -> rows("feedbackdetails") == 0);
        List<Properties> received = StubService.submissions();
        assertEquals(1, received.size());
        Properties submission = received.get(0);
        assertEquals("Save_OfflineFeedBack", submission.getProperty("method"));
        assertEquals("<Feedback><Question><QuestionID>501</QuestionID></Question></Feedback>", submission.getProperty("Data"));
        assertEquals("guid-1", submission.getProperty("GuID"));
        assertEquals("device-1", submission.getProperty("DeviceID"));
        assertEquals("1000", submission.getProperty("InspectionID"));
        // A sent inspection also loses its answers file.
        assertFalse(new File(path + ".txt").exists());
    }

    @Test
    public void rejectedImageCountsItsAttempts() throws Exception {
        StubService.start();
        StubService.clear();
        // Text that does not decode to an image, so every upload attempt of it is rejected.
        String notAnImage = "this is not base64 image data at all!";
        saveInspection(notAnImage);
        Robolectric.buildActivity(InspectionScanActivity.class).setup();
        // a rejected image is retried until its third attempt flags it, and then no task is left
        Queue<Runnable> tasks = queueTasks();
        fireSync();
        DatabaseHandler db = new DatabaseHandler(context);
        // Each retry is its own queued task. The wait ends once getnoa reads "3" and the queue has
        // run dry.
        runTasksUntil(tasks, () -> db.getnoa("guid-1-501", notAnImage).equals("3"));
        // Running what the tasks posted to the main thread must add no further task. Both rows
        // stay, and no inspection is submitted while its photo is pending.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tasks.isEmpty());
        assertEquals(1, rows("feedbackimage"));
        assertEquals(1, rows("feedbackdetails"));
        assertEquals(0, StubService.submissions().size());
    }

    @Test
    public void flaggedImageIsSentWhenNoInspectionWaits() throws Exception {
        StubService.start();
        StubService.clear();
        // A photo already at "1" and "3", with no inspection row at all, is still uploaded once
        // the alarm fires.
        new DatabaseHandler(context).InsertFeedbackImage("1", png(), "1-10", "guid-2-501", "1", "3");
        Robolectric.buildActivity(InspectionScanActivity.class).setup();
        Queue<Runnable> tasks = queueTasks();
        fireSync();
        runTasksUntil(tasks, () -> rows("feedbackimage") == 0);
        assertNotNull(StubService.image("guid-2-501.png"));
    }

    @Test
    public void olderDatabaseOpensWithItsRows() {
        File file = context.getDatabasePath("iTS.db");
        file.getParentFile().mkdirs();
        // A version 2 file holding only a company table with one row.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE company(its_c_id INTEGER PRIMARY KEY NOT NULL, its_companyid INTEGER, its_companyname TEXT)");
        old.execSQL("INSERT INTO company(its_companyid, its_companyname) VALUES (?, ?)", new Object[] {1, "Acme Foods"});
        old.setVersion(2);
        old.close();
        DatabaseHandler db = new DatabaseHandler(context);
        // DatabaseHandler must open the file keeping that row: checkdbisempty gives 1, and
        // checkfbisempty gives 0 with no feedback rows.
        assertEquals(1, db.checkdbisempty());
        assertEquals(0, db.checkfbisempty());
    }
}
