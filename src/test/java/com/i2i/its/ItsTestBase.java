/*
 * Base class for the Robolectric tests. Before each test it deletes and recreates one folder under
 * target, makes it the external storage directory and fixes ANDROID_ID. The helpers poll the main
 * looper (waitFor), launch the activity another one started (follow) and store a logged-in user's
 * preferences. Others insert a small master data set, count a table's rows, set the FromBarcode
 * flag and resolve paths under storage.
 */
package com.i2i.its;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.i2i.its.offline.DatabaseHandler;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Shared set-up: one external storage folder for the whole run, as DatabaseHandler's path is static. */
@RunWith(RobolectricTestRunner.class)
public abstract class ItsTestBase {
    static final Path STORAGE = Path.of("target", "external-storage").toAbsolutePath();

    Context context;

    @Before
    public void setUpStorage() throws Exception {
        if (Files.exists(STORAGE)) {
            try (var paths = Files.walk(STORAGE)) {
                // Reverse order visits children before their parents, since File.delete cannot
                // remove a folder that still has entries.
                paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        // the login screen makes this folder; the photos go there
        Files.createDirectories(STORAGE.resolve("iTs"));
        ShadowEnvironment.setExternalStorageDirectory(STORAGE);
        context = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID makes the device id stored with a feedback predictable.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    /** Runs the main looper until the condition holds, for work that background threads post. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 400 rounds 25 ms apart, about ten seconds of sleeping, before the test fails.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("condition not reached");
    }

    /** Starts the activity that the given one started last, as Android would. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A missing intent or one for another class fails with both the expected name and what was
        // started.
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        // The activity is built from the captured intent, so its extras reach onCreate as they
        // would on a device.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    void loggedIn() {
        // User 7 in group 3; other tests expect these same ids.
        context.getSharedPreferences("MyPrefsFile", 0).edit().putInt("id_user", 7).putInt("id_group", 3)
                .putString("userf_name", "Asha").putString("userl_name", "Rao")
                .putString("id_mail", "auditor@example.com").commit();
    }

    /** The master data of one client as a download leaves it: Acme Foods, Main Kitchen, Hygiene Audit. */
    void fillTables() {
        DatabaseHandler db = new DatabaseHandler(context);
        db.InsertCompanies(1, "Acme Foods");
        db.InsertLocations(1, 10, "Main Kitchen");
        db.InsertLocations(1, 11, "Store Room");
        db.InsertInspections(1, 1000, "Hygiene Audit", "Daily hygiene check");
        db.InsertCategories(1, 1000, 100, "Kitchen", "KIT", "kitchen@example.com");
        String[] scores = {"Yes", "No", "NA"};
        // Score ids 1 to 3, each with its name and a description.
        for (int s = 0; s < 3; s++) {
            db.InsertScores(1, 1000, s + 1, scores[s], scores[s] + " answer");
        }
        db.InsertQuestions(1000, 100, 501, "Are the floors clean?");
        db.InsertQuestions(1000, 100, 502, "Are hands washed?");
        // Maps location 10 to both questions, in order 1 and 2; location 11 gets no questions.
        db.InsertLocationMapper(1, 10, 1000, 100, 501, 1);
        db.InsertLocationMapper(1, 10, 1000, 100, 502, 2);
        // Score mapper ids run from 1 to 6: two questions times three scores.
        int id = 1;
        for (int q : new int[] {501, 502}) {
            for (int s = 1; s <= 3; s++) {
                db.InsertScoreMapper(1, 1000, 100, q, s, id++, 0);
            }
        }
    }

    int rows(String table) {
        // The cursor is closed by try-with-resources. The table name is concatenated into the
        // query, so only fixed names should be passed.
        try (Cursor cursor = new DatabaseHandler(context).getReadableDatabase().rawQuery("SELECT * FROM " + table, null)) {
            return cursor.getCount();
        }
    }

    void barcodeFlag(String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("FromBarcode", value).commit();
    }

    static File storage(String relative) {
        return new File(Environment.getExternalStorageDirectory(), relative);
    }
}
