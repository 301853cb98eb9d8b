/*
 * Builds the questionnaire for one inspection at the saved company and location, then stores the
 * answers offline. onCreate reads ids from the "MyPrefsFile" preferences and the launching intent.
 * It groups the database's per-score rows into one QuestionModel per question behind one category
 * header, and shows them through QuestionAdpater above a footer with the client and auditor names.
 * onActivityResult attaches a camera or gallery photo to the adapter's current question. onClick
 * refuses unanswered forms and writes an XML file named by a new GUID. It then inserts the
 * feedback, a per-day check row, one spec row per question and one image row per photo.
 */
package com.i2i.its;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.i2i.its.adapters.QuestionAdpater;
import com.i2i.its.getset.GetSet;
import com.i2i.its.models.CategoryModel;
import com.i2i.its.models.Item;
import com.i2i.its.models.QuestionModel;
import com.i2i.its.offline.DatabaseHandler;
import com.i2i.its.offline.FileOperations;
import com.i2i.its.other.DisplayAlert;
import com.i2i.its.other.InsepctionConstant;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.UUID;

/**
 * @desciption Questionnaire of one inspection: its category, its questions with their answer
 * buttons, notes and a photo each, and the client's and auditor's names. Submit saves it offline.
 */
public class InspectionQuestionActivity extends Activity implements View.OnClickListener {

    /**
     * Folder and file name of the camera's picture, read by QuestionAdpater.
     */
    public static String strCurrentImagePath = "";
    /**
     * Set in onCreate to the "iTs" folder on external storage; after a REQUEST_CAMERA result the
     * picture is read from this folder plus this name, so the camera must have written it there.
     * Being static, the values are shared by every instance.
     */
    public static String strCurrentImageName = "temp.jpg";

    /**
     * A result only attaches a photo when its request code equals one of these two values; any
     * other code leaves the bitmap null.
     */
    int REQUEST_CAMERA = 5555;
    int SELECT_FILE = 2222;

    /**
     * intCategoryId comes from the saved "CategoryID" preference in barcode mode, otherwise from
     * the inspection's category record.
     */
    int intCompanyId, intLocationId, intCategoryId, intInspectionId;
    /**
     * strFromBarcode is "1" when the inspection came from a scan. It picks the category source,
     * turns on the once-a-day check in onClick and is stored with the feedback.
     */
    String strUserID, strFromBarcode;
    /**
     * Index 0 is the CategoryModel header, followed by the question models in database order.
     * Positions match the adapter's, which onActivityResult relies on when it casts the item at
     * the current position.
     */
    ArrayList<Item> arrItems = new ArrayList<Item>();
    QuestionAdpater objQuestionAdpater;
    ListView objListviewQuestion;
    EditText edtClientName, edtAuditorName;
    Button btnSubmit;

    DatabaseHandler db = new DatabaseHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_question);

        InsepctionConstant.objDisplayAlert = new DisplayAlert(this);
        InsepctionConstant.settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        intCompanyId = InsepctionConstant.settings.getInt("CompanyID", 0);
        intLocationId = InsepctionConstant.settings.getInt("LocationID", 0);
        strUserID = Integer.toString(InsepctionConstant.settings.getInt("id_user", 0));
        // The launcher must pass "insepctionId" as a decimal string; a missing or non-numeric
        // extra makes parseInt throw and the screen cannot open.
        intInspectionId = Integer.parseInt(getIntent().getStringExtra("insepctionId"));
        // FromBarcode lives in the default shared preferences, not in "MyPrefsFile" like the ids
        // above.
        strFromBarcode = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("FromBarcode", "0");

        GetSet category = db.GetCategoryDetails(intInspectionId, intCompanyId);
        // Example: with FromBarcode "1" and a saved CategoryID of 100, the questions are loaded
        // for category 100 even if the inspection's own record names another category.
        if (strFromBarcode.equals("1")) {
            intCategoryId = InsepctionConstant.settings.getInt("CategoryID", 0);
        } else {
            intCategoryId = category.getCategoryID();
        }

        InsepctionConstant.txtTitleview = (TextView) findViewById(R.id.text1);
        InsepctionConstant.txtTitleview.setText(db.getcompanyname(intCompanyId) + " - "
                + db.getlocationname(intCompanyId, intLocationId));

        // One question model per question; the rows come one per question and score
        arrItems.add(new CategoryModel(category.getCategoryName(), intCategoryId));
        // Keyed by question id, keeping first-seen order. Example: rows (501, Yes), (501, No),
        // (502, Yes) give two models, with 501 carrying two button labels and 502 one.
        LinkedHashMap<Integer, QuestionModel> questions = new LinkedHashMap<Integer, QuestionModel>();
        for (GetSet row : db.GetFeedbackDetails(intLocationId, intCategoryId, intInspectionId)) {
            QuestionModel objQuestionModel = questions.get(row.getQuestionID());
            if (objQuestionModel == null) {
                objQuestionModel = new QuestionModel(intCategoryId, Integer.toString(row.getQuestionID()),
                        row.getQuestionName(), "", "", "", "", "", "", 0, new LinkedHashMap<String, String>());
                questions.put(row.getQuestionID(), objQuestionModel);
                arrItems.add(objQuestionModel);
            }
            // Each label maps the score name to "description##scoreId"; a second row with the same
            // score name for a question replaces the earlier entry.
            objQuestionModel.arrStrButtonLabel.put(row.getScoreName(), row.getScoreDesc() + "##" + row.getScoreID());
        }

        strCurrentImagePath = Environment.getExternalStorageDirectory() + "/iTs/";
        objQuestionAdpater = new QuestionAdpater(this, arrItems, strCurrentImagePath,
                new ArrayList<String>(), new ArrayList<String>());

        objListviewQuestion = (ListView) findViewById(R.id.listview_question);
        // Inflated without a parent and added before setAdapter, the order older Android versions
        // require for footers.
        View footer = getLayoutInflater().inflate(R.layout.footer_layout, null);
        edtClientName = (EditText) footer.findViewById(R.id.edtclientname);
        edtAuditorName = (EditText) footer.findViewById(R.id.edtauditorname);
        btnSubmit = (Button) footer.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        objListviewQuestion.addFooterView(footer);
        objListviewQuestion.setAdapter(objQuestionAdpater);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the question's photo as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        try {
            Bitmap bitmap = null;
            if (requestCode == REQUEST_CAMERA) {
                bitmap = BitmapFactory.decodeFile(strCurrentImagePath + strCurrentImageName);
            } else if (requestCode == SELECT_FILE) {
                bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
            }
            ByteArrayOutputStream objStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality 100 has no effect. The bytes are stored as Base64
            // text on the item at the adapter's current position, and onClick later saves that
            // text as an image row.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, objStream);
            ((QuestionModel) arrItems.get(objQuestionAdpater.getCurrentPosition()))
                    .setBitmapImage(Base64.encodeToString(objStream.toByteArray(), Base64.DEFAULT));
        } catch (Exception e) {
            // Decode and stream failures, including a null bitmap, are only logged; no photo is
            // attached.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Notes are kept when their field loses focus
        View focused = getWindow().getDecorView().findFocus();
        if (focused != null) {
            focused.clearFocus();
        }
        for (Item objItem : arrItems) {
            // Header items are skipped. The first question with an empty answer stops the submit
            // before anything is written.
            if (!objItem.isSection() && ((QuestionModel) objItem).getStrAns().isEmpty()) {
                InsepctionConstant.objDisplayAlert.showAlert("Info", "Please Answer All the Questions");
                return;
            }
        }
        Calendar objCalendar = Calendar.getInstance();
        // Both strings format the same moment. The colon form is the per-day key of the feedback
        // check table; the slash form is the feedback's date.
        String strCheckDate = new SimpleDateFormat("dd:MM:yyyy").format(objCalendar.getTime());
        String strDate = new SimpleDateFormat("MM/dd/yyyy").format(objCalendar.getTime());
        String strCompanyId = Integer.toString(intCompanyId);
        String strLocationId = Integer.toString(intLocationId);
        String strCategoryId = Integer.toString(intCategoryId);
        String strInspectionId = Integer.toString(intInspectionId);
        // Only barcode submissions are limited. If a check row already exists for this company,
        // location, category, inspection and day, nothing is saved.
        if (strFromBarcode.equals("1") && db.checkfeedbackbarcode(strCompanyId, strLocationId,
                strCategoryId, strInspectionId, strCheckDate) > 0) {
            InsepctionConstant.objDisplayAlert.showAlert("Info", "Invoice Already Submitted Today");
            return;
        }

        // One Question element per answer carries the category, question and score ids plus the
        // notes. Notes are HTML-encoded so characters such as & or < keep the XML well-formed; the
        // ids are appended as they are.
        StringBuilder sbXML = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><Feedback>");
        for (Item objItem : arrItems) {
            if (!objItem.isSection()) {
                QuestionModel objQuestionModel = (QuestionModel) objItem;
                sbXML.append("<Question><CategoryID>").append(objQuestionModel.getIntCategoryId())
                        .append("</CategoryID><QuestionID>").append(objQuestionModel.getStrQuestionId())
                        .append("</QuestionID><ScoreID>").append(objQuestionModel.getStrScoreId())
                        .append("</ScoreID><Notes>").append(TextUtils.htmlEncode(objQuestionModel.getStrNotes()))
                        .append("</Notes></Question>");
            }
        }
        sbXML.append("</Feedback>");

        // The GUID names the XML file, is stored on the feedback row and prefixes each image's
        // name.
        String strGUID = UUID.randomUUID().toString();
        String strDeviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        new FileOperations().write(strGUID, sbXML.toString());
        // The feedback row records this path, built from the same GUID passed to
        // FileOperations.write.
        String strFilePath = Environment.getExternalStorageDirectory() + "/iTs-InvoiceFiles/" + strGUID;

        // The returned row id links every spec row below to this feedback.
        long feedbackid = db.InsertFeedback(strCompanyId, strLocationId, strFilePath, strUserID, strDate, "",
                edtClientName.getText().toString(), "", "", edtAuditorName.getText().toString(), "",
                strInspectionId, strFromBarcode, strGUID, strDeviceID);
        // A check row is written on every submit, barcode or not, so a later barcode submit of the
        // same inspection on the same day is refused.
        db.InsertFeedbackCheck(strCompanyId, strLocationId, strCategoryId, strInspectionId, strCheckDate);
        for (Item objItem : arrItems) {
            if (!objItem.isSection()) {
                QuestionModel objQuestionModel = (QuestionModel) objItem;
                // The spec row id is kept so that the question's photo can be linked to it.
                long specid = db.InsertFeedbackSpec(Long.toString(feedbackid), objQuestionModel.getStrQuestionId(),
                        objQuestionModel.getStrAns(), objQuestionModel.getStrScoreId(), strInspectionId,
                        strCategoryId, strLocationId, strCompanyId, objQuestionModel.getStrNotes());
                // Only questions with a photo get an image row. Example: company 1, location 10
                // and question 501 give the group "1-10" and the name "<guid>-501".
                if (!objQuestionModel.getBitmapImage().isEmpty()) {
                    db.InsertFeedbackImage(Long.toString(specid), objQuestionModel.getBitmapImage(),
                            strCompanyId + "-" + strLocationId, strGUID + "-" + objQuestionModel.getStrQuestionId(),
                            "0", "0");
                }
            }
        }

        Toast.makeText(this, "Inspection Saved Offline", Toast.LENGTH_LONG).show();
        Intent objIntent = new Intent(this, InspectionScanActivity.class);
        // CLEAR_TOP returns to an existing InspectionScanActivity and drops the screens above it;
        // finish closes this one as well.
        objIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(objIntent);
        finish();
    }
}
