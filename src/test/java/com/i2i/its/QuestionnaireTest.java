/*
 * Robolectric tests of the path from Home to the questionnaire and its offline save. The path
 * starts either from a typed barcode whose parts are joined by dashes, or from a client and
 * facility chosen on spinners. Helpers log in and build Home, type "1-10-100-1000", and follow the
 * started activity. They also lay out the question list, whose row 0 is a section header and whose
 * questions start at row 1. Submitting writes a feedbackdetails row, an answers file, score rows
 * and image rows, which the tests read back through SQL and the helper rows. A barcode inspection
 * can be saved only once on the same day.
 */
package com.i2i.its;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.i2i.its.offline.DatabaseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5, 7, 8 and 9: a barcode or a chosen facility opens the questionnaire, which saves offline. */
public class QuestionnaireTest extends ItsTestBase {

    private InspectionScanActivity home() {
        loggedIn();
        return Robolectric.buildActivity(InspectionScanActivity.class).setup().get();
    }

    /**
     * The fourth part of this code is the inspection id the questions screen receives, "1000".
     */
    private InspectionQuestionActivity scanBarcode(InspectionScanActivity home) {
        ((EditText) home.findViewById(R.id.edtScannedBarCode)).setText("1-10-100-1000");
        home.findViewById(R.id.btnGetIssueDetails).performClick();
        return follow(home, InspectionQuestionActivity.class);
    }

    private static View row(Activity questions, int position) {
        ListView list = questions.findViewById(R.id.listview_question);
        // The rows exist only once the shadow lays the list out, so each lookup lays it out first.
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static CharSequence latestAlert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
    }

    private static void answerAll(Activity questions) {
        // Yes on the first question and No on the second. In the submit test these give ScoreID 1
        // for question 501 and ScoreID 2 for question 502.
        row(questions, 1).findViewById(R.id.btnYes).performClick();
        row(questions, 2).findViewById(R.id.btnNo).performClick();
    }

    @Test
    public void barcodeOpensQuestionsOfThatInspection() {
        fillTables();
        InspectionQuestionActivity questions = scanBarcode(home());
        assertEquals("1000", questions.getIntent().getStringExtra("insepctionId"));
        // The heading joins company and location names with " - ".
        assertEquals("Acme Foods - Main Kitchen", text(questions.getWindow().getDecorView(), R.id.text1));
        assertEquals("Kitchen", text(row(questions, 0), R.id.list_item_section_text));
        View first = row(questions, 1);
        assertEquals("Are the floors clean?", text(first, R.id.txtQuestion));
        assertEquals("Yes", text(first, R.id.btnYes));
        assertEquals("No", text(first, R.id.btnNo));
        assertEquals("NA", text(first, R.id.btnNA));
        // This question shows three options, so the fourth button is gone.
        assertEquals(View.GONE, first.findViewById(R.id.btn4).getVisibility());
        assertEquals("Are hands washed?", text(row(questions, 2), R.id.txtQuestion));
    }

    @Test
    public void barcodeFieldRules() {
        InspectionScanActivity home = home();
        // An empty field gives a toast and starts nothing.
        home.findViewById(R.id.btnGetIssueDetails).performClick();
        assertEquals("Please! Enter the Bar Code Number", ShadowToast.getTextOfLatestToast());
        ((EditText) home.findViewById(R.id.edtScannedBarCode)).setText("1-10-100-1000");
        // Without fillTables, a well-formed code finds no offline data, so the alert appears and
        // no questionnaire starts.
        home.findViewById(R.id.btnGetIssueDetails).performClick();
        assertEquals("NO Offline Data Available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        ((EditText) home.findViewById(R.id.edtScannedBarCode)).setText("1-10");
        home.findViewById(R.id.btnGetIssueDetails).performClick();
        assertEquals("Please! Enter a Valid Bar Code Number", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void chosenFacilityOpensInspectionListThenQuestions() throws Exception {
        fillTables();
        // A second client with no locations, used below to check that changing client reloads the
        // facility list.
        new DatabaseHandler(context).InsertCompanies(2, "Beta Foods");
        InspectionScanActivity home = home();
        home.findViewById(R.id.btnAdd).performClick();
        InsepctionCompanyDetailsScreenActivity choose = follow(home, InsepctionCompanyDetailsScreenActivity.class);
        Spinner client = choose.findViewById(R.id.spin_Client);
        Spinner facility = choose.findViewById(R.id.spin_Facility);
        // Item 0 of each spinner is not a choice, so the first company is item 1.
        assertEquals("Acme Foods", client.getAdapter().getItem(1));

        // Next with nothing chosen is refused with an alert.
        choose.findViewById(R.id.btn_next_companydetails).performClick();
        assertEquals("Please Select Company Name and Location", latestAlert());

        client.setSelection(1);
        // The facility list is filled after the client changes, not at once, so the test waits
        // until it has three items.
        waitFor(() -> facility.getAdapter().getCount() == 3);
        assertEquals("Main Kitchen", facility.getAdapter().getItem(1));
        facility.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // another client asks for its own facility again
        client.setSelection(2);
        // Beta Foods has no facility, so only item 0 is left, and Next is refused again even
        // though a facility was chosen for Acme before.
        waitFor(() -> facility.getAdapter().getCount() == 1);
        choose.findViewById(R.id.btn_next_companydetails).performClick();
        assertEquals("Please Select Company Name and Location", latestAlert());
        assertEquals(null, shadowOf(choose).getNextStartedActivity());
        client.setSelection(1);
        waitFor(() -> facility.getAdapter().getCount() == 3);
        facility.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        choose.findViewById(R.id.btn_next_companydetails).performClick();
        InspectionActivity list = follow(choose, InspectionActivity.class);

        ListView inspections = list.findViewById(R.id.listview_inspection);
        // The inspection list also loads later, so its adapter can still be null here.
        waitFor(() -> inspections.getAdapter() != null && inspections.getAdapter().getCount() == 1);
        shadowOf(inspections).populateItems();
        assertEquals("Hygiene Audit", text(inspections.getChildAt(0), R.id.txt_inspecation_title));
        // Choosing the single inspection opens its questions with id "1000".
        shadowOf(inspections).performItemClick(0);
        InspectionQuestionActivity questions = follow(list, InspectionQuestionActivity.class);
        assertEquals("1000", questions.getIntent().getStringExtra("insepctionId"));
        assertEquals("Are the floors clean?", text(row(questions, 1), R.id.txtQuestion));
    }

    @Test
    public void submitSavesTheInspectionOffline() throws Exception {
        fillTables();
        InspectionScanActivity home = home();
        // The pending button shows how many inspections wait for sync: "0" now, "1" after this
        // save.
        assertEquals("0", ((Button) home.findViewById(R.id.btnPendings)).getText().toString());
        // The questions screen reads the company and location from these preferences instead of
        // from a barcode, and barcodeFlag("0") marks the save as not from a barcode.
        context.getSharedPreferences("MyPrefsFile", 0).edit().putInt("CompanyID", 1).putInt("LocationID", 10).commit();
        barcodeFlag("0");
        Intent open = new Intent(context, InspectionQuestionActivity.class).putExtra("insepctionId", "1000");
        InspectionQuestionActivity questions = Robolectric.buildActivity(InspectionQuestionActivity.class, open).setup().get();

        answerAll(questions);
        // a photo for the first question, as the camera app leaves it
        row(questions, 1).findViewById(R.id.btnPhoto).performClick();
        // Item 0 of the photo dialog starts the camera for a result.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent capture = shadowOf(questions).getNextStartedActivityForResult().intent;
        try (FileOutputStream out = new FileOutputStream(storage("iTs/temp.jpg"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries an empty intent, so the photo must come from the temp file written
        // above.
        shadowOf(questions).receiveResult(capture, Activity.RESULT_OK, new Intent());
        EditText notes = row(questions, 2).findViewById(R.id.edtNotes);
        notes.requestFocus();
        notes.setText("Soap & towels missing");
        ((EditText) questions.findViewById(R.id.edtclientname)).setText("Carla Client");
        ((EditText) questions.findViewById(R.id.edtauditorname)).setText("Asha Rao");
        questions.findViewById(R.id.btn_submit).performClick();

        DatabaseHandler db = new DatabaseHandler(context);
        try (Cursor fb = db.getReadableDatabase().rawQuery(
                "SELECT its_companyid, its_locationid, its_xmldata, its_userid, its_date, its_clientname, its_auditorname,"
                        + " its_inspectionid, its_frombarcode, its_deviceid FROM feedbackdetails", null)) {
            assertEquals(1, fb.getCount());
            fb.moveToFirst();
            assertEquals("1", fb.getString(0));
            assertEquals("10", fb.getString(1));
            // its_xmldata holds a file path under iTs-InvoiceFiles, and the answers are in that
            // path plus ".txt".
            assertTrue(fb.getString(2).startsWith(storage("iTs-InvoiceFiles").getPath() + "/"));
            String answers = Files.readString(new File(fb.getString(2) + ".txt").toPath());
            assertTrue(answers, answers.contains("<QuestionID>501</QuestionID><ScoreID>1</ScoreID>"));
            // The notes are XML-escaped, so "&" is saved as "&amp;".
            assertTrue(answers, answers.contains("<QuestionID>502</QuestionID><ScoreID>2</ScoreID><Notes>Soap &amp; towels missing</Notes>"));
            assertEquals("7", fb.getString(3));
            // The feedback row uses the MM/dd/yyyy date, while the same-day barcode check below
            // takes dd:MM:yyyy.
            assertEquals(new SimpleDateFormat("MM/dd/yyyy").format(new Date()), fb.getString(4));
            assertEquals("Carla Client", fb.getString(5));
            assertEquals("Asha Rao", fb.getString(6));
            assertEquals("1000", fb.getString(7));
            assertEquals("0", fb.getString(8));
            assertEquals("device-1", fb.getString(9));
        }
        String today = new SimpleDateFormat("dd:MM:yyyy").format(new Date());
        // The save is also recorded for the barcode parts and today's date, and that record is
        // what refuses a second barcode submit on the same day.
        assertEquals(1, db.checkfeedbackbarcode("1", "10", "100", "1000", today));
        // Two score rows, matching the two answered questions.
        assertEquals(2, rows("feedbackspec"));
        try (Cursor image = db.getReadableDatabase().rawQuery(
                "SELECT its_fbi_imageid, its_fbi_status, its_fbi_noa, its_fbi_image FROM feedbackimage", null)) {
            assertEquals(1, image.getCount());
            image.moveToFirst();
            // The photo row takes the "1-10" id from company 1 and location 10. Its two counters
            // start at "0", and the Base64 image text is well over 20 characters.
            assertEquals("1-10", image.getString(0));
            assertEquals("0", image.getString(1));
            assertEquals("0", image.getString(2));
            assertTrue(image.getString(3).length() > 20);
        }
        Intent back = shadowOf(questions).getNextStartedActivity();
        assertEquals(InspectionScanActivity.class.getName(), back.getComponent().getClassName());
        // Home is reopened with CLEAR_TOP, and Home built from that intent counts the new pending
        // inspection.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        InspectionScanActivity again = Robolectric.buildActivity(InspectionScanActivity.class, back).setup().get();
        assertEquals("1", ((Button) again.findViewById(R.id.btnPendings)).getText().toString());

        // the facility now shows as submitted instead of Next
        InsepctionCompanyDetailsScreenActivity choose =
                Robolectric.buildActivity(InsepctionCompanyDetailsScreenActivity.class).setup().get();
        ((Spinner) choose.findViewById(R.id.spin_Client)).setSelection(1);
        // Picking the same client and facility again waits for the list to fill, as above.
        waitFor(() -> ((Spinner) choose.findViewById(R.id.spin_Facility)).getAdapter().getCount() == 3);
        ((Spinner) choose.findViewById(R.id.spin_Facility)).setSelection(1);
        Button invoice = choose.findViewById(R.id.btn_invoicesbmt);
        waitFor(() -> invoice.getVisibility() == View.VISIBLE);
        // A facility already submitted offline shows this fixed text on the invoice button, and
        // Next is hidden.
        assertEquals("  (Offline)\nInvoice Sumbitted.", invoice.getText().toString());
        assertEquals(View.INVISIBLE, choose.findViewById(R.id.btn_next_companydetails).getVisibility());
    }

    @Test
    public void eachOptionSavesTheScoreOfItsOwnRow() throws Exception {
        DatabaseHandler db = new DatabaseHandler(context);
        db.InsertCompanies(1, "Acme Foods");
        db.InsertLocations(1, 10, "Main Kitchen");
        // Its own data: inspection 8000 with category 800, and scores 31 to 36 named Low, Mid,
        // High, Severe, Open and Shut.
        db.InsertInspections(1, 8000, "Mixed Audit", "Checklist");
        db.InsertCategories(1, 8000, 800, "Cold Store", "CS", "cold@example.com");
        String[] scores = {"Low", "Mid", "High", "Severe", "Open", "Shut"};
        for (int s = 0; s < 6; s++) {
            db.InsertScores(1, 8000, 31 + s, scores[s], scores[s] + " answer");
            // Question 881 maps to the first four scores (31 to 34) and question 882 to the last
            // two (35 and 36).
            db.InsertScoreMapper(1, 8000, 800, s < 4 ? 881 : 882, 31 + s, 31 + s, 0);
        }
        db.InsertQuestions(8000, 800, 881, "Temperature risk?");
        db.InsertQuestions(8000, 800, 882, "Door state?");
        // The location mapping puts 881 first, so it is row 1 and 882 is row 2.
        db.InsertLocationMapper(1, 10, 8000, 800, 881, 1);
        db.InsertLocationMapper(1, 10, 8000, 800, 882, 2);
        loggedIn();
        context.getSharedPreferences("MyPrefsFile", 0).edit().putInt("CompanyID", 1).putInt("LocationID", 10).commit();
        barcodeFlag("0");
        Intent open = new Intent(context, InspectionQuestionActivity.class).putExtra("insepctionId", "8000");
        InspectionQuestionActivity questions = Robolectric.buildActivity(InspectionQuestionActivity.class, open).setup().get();

        // The fourth option of 881 is "Severe", score 34. Yes on row 2 is the first option of 882,
        // "Open", score 35.
        Button severe = row(questions, 1).findViewById(R.id.btn4);
        assertEquals("Severe", severe.getText().toString());
        severe.performClick();
        row(questions, 2).findViewById(R.id.btnYes).performClick();
        questions.findViewById(R.id.btn_submit).performClick();

        // the third option of a row bound before a row with two options
        questions = Robolectric.buildActivity(InspectionQuestionActivity.class, open).setup().get();
        // NA is the third option of 881, "High", score 33. No is the second option of 882, "Shut",
        // score 36, and it must not take a score from the row above.
        row(questions, 1).findViewById(R.id.btnNA).performClick();
        row(questions, 2).findViewById(R.id.btnNo).performClick();
        questions.findViewById(R.id.btn_submit).performClick();

        // Ordering by its_id reads the two saves in the order they were made.
        try (Cursor fb = db.getReadableDatabase().rawQuery("SELECT its_xmldata FROM feedbackdetails ORDER BY its_id", null)) {
            assertEquals(2, fb.getCount());
            fb.moveToFirst();
            String answers = Files.readString(new File(fb.getString(0) + ".txt").toPath());
            assertTrue(answers, answers.contains("<QuestionID>881</QuestionID><ScoreID>34</ScoreID>"));
            assertTrue(answers, answers.contains("<QuestionID>882</QuestionID><ScoreID>35</ScoreID>"));
            fb.moveToNext();
            answers = Files.readString(new File(fb.getString(0) + ".txt").toPath());
            assertTrue(answers, answers.contains("<QuestionID>881</QuestionID><ScoreID>33</ScoreID>"));
            assertTrue(answers, answers.contains("<QuestionID>882</QuestionID><ScoreID>36</ScoreID>"));
        }
    }

    @Test
    public void unansweredSubmitSavesNothing() {
        fillTables();
        InspectionQuestionActivity questions = scanBarcode(home());
        // Only the first of two questions is answered, so submit shows an alert and adds nothing
        // to either table.
        row(questions, 1).findViewById(R.id.btnYes).performClick();
        questions.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Answer All the Questions", latestAlert());
        assertEquals(0, rows("feedbackdetails"));
        assertEquals(0, rows("feedbacks"));
    }

    @Test
    public void secondBarcodeSubmitOnTheSameDayIsRefused() {
        fillTables();
        InspectionScanActivity home = home();
        InspectionQuestionActivity first = scanBarcode(home);
        answerAll(first);
        first.findViewById(R.id.btn_submit).performClick();
        assertEquals(1, rows("feedbackdetails"));

        // The same barcode on the same day is refused with an alert, and both tables still hold
        // one row.
        InspectionQuestionActivity second = scanBarcode(home);
        answerAll(second);
        second.findViewById(R.id.btn_submit).performClick();
        assertEquals("Invoice Already Submitted Today", latestAlert());
        assertEquals(1, rows("feedbackdetails"));
        assertEquals(1, rows("feedbacks"));
    }
}
