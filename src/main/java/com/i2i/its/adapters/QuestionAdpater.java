/*
 * Binds a list of inspection items to rows: section items become title rows, and question items
 * become rows with up to six option buttons, a notes field, a due-date field, an assignee spinner
 * and a photo button. Each question widget is tagged with its list position, and listeners use
 * that tag to find and update the row's QuestionModel. Choices are also entered into four nested
 * tables keyed by category id and then question id, holding score ids, notes, due dates and
 * assignee ids, which callers read through the getters. Calling notifyDataSetChanged after a
 * choice makes getView rebuild the rows from the models.
 */
package com.i2i.its.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.i2i.its.InspectionQuestionActivity;
import com.i2i.its.R;
import com.i2i.its.models.CategoryModel;
import com.i2i.its.models.Item;
import com.i2i.its.models.QuestionModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

public class QuestionAdpater extends BaseAdapter {

    /**
     * The hosting activity, kept as a Context. selectImage casts it back to Activity to start the
     * camera and gallery requests.
     */
    Context objContext;
    /**
     * Folder the camera is told to write temp.jpg into. It comes from the constructor and is not
     * changed afterwards.
     */
    String strImagePath;
    /**
     * Request codes passed to startActivityForResult, so the activity can tell a gallery pick
     * (SELECT_FILE, 2222) from a camera shot (REQUEST_CAMERA, 5555) when the result arrives.
     */
    int SELECT_FILE = 2222;
    int REQUEST_CAMERA = 5555;
    int REQUEST_IMAGES = 1111;
    /**
     * Static, so every adapter instance shares one value. It is written only through
     * selectedimages.
     */
    static Uri selectedimageuri;
    private LayoutInflater objLayoutInflater;
    /**
     * Reassigned to the row being bound on each getView call. The listeners do not read it; they
     * fetch their model from arrItems by the clicked view's tag.
     */
    QuestionModel objQuestionModel;
    CategoryModel objCategoryModel;
    /**
     * These widget fields are overwritten each time a question row is bound, so they hold the
     * views of the row that getView built last.
     */
    Button btnYes;
    Button btnNo;
    Button btnNA;
    Button btn4, btn5, btn6;
    ImageView btnPhoto, btnImage;
    EditText edtNote, edtDueDate;
    Spinner spiAssignTask;
    /**
     * Option map of the row being bound. It maps each button label to a value whose part after ##
     * is the score id.
     */
    HashMap<String, String> objOptionHash;
    LinearLayout container;
    Bitmap bmp;
    String Buttontxt;
    Calendar objCalendar = Calendar.getInstance();
    private ArrayList<Item> arrItems;
    int intYear, intMonth, intDay;
    static final int START_DATE_DIALOG_ID = 0;
    /**
     * Rebuilt from arrAssignTaskName on each question-row bind, so a spinner position indexes both
     * assignee lists.
     */
    ArrayAdapter<String> spinAdapter;

    /**
     * Parallel lists: the name at an index is shown in the spinner, and the id at the same index
     * is recorded when that name is chosen. The constructor replaces these empty lists with the
     * caller's.
     */
    ArrayList<String> arrAssignTaskName = new ArrayList<String>();
    ArrayList<String> arrAssignTaskId = new ArrayList<String>();

    //for scoring matrix
    Hashtable<Integer, Hashtable<String, String>> objHashtable = new Hashtable<Integer, Hashtable<String, String>>();
    /**
     * Scratch reference to the inner score table of the category being written. Every writer
     * fetches or creates it just before use, then puts it back under its category id.
     */
    Hashtable<String, String> objHashtableQuestion;

    // for notes
    Hashtable<Integer, Hashtable<String, String>> objHashtableEnterNotes = new Hashtable<Integer, Hashtable<String, String>>();
    /**
     * Inner notes table of the category being written, mapping question id to note text.
     */
    Hashtable<String, String> objHashtableNotes;

    // for due date
    Hashtable<Integer, Hashtable<String, String>> objHashtableSeletedDueDate = new Hashtable<Integer, Hashtable<String, String>>();
    /**
     * Inner due-date table of the category being written, mapping question id to d/m/yyyy text, or
     * to an empty string after a Y or NA choice.
     */
    Hashtable<String, String> objHashtableDuedate;

    // for assign task
    Hashtable<Integer, Hashtable<String, String>> objHashtableSeletedAssignTask = new Hashtable<Integer, Hashtable<String, String>>();
    /**
     * Inner assignee table of the category being written, mapping question id to an assignee id
     * string, or to an empty string after a Y or NA choice.
     */
    Hashtable<String, String> objHashtableAssignTask;

    /**
     * Position of the row whose photo button was tapped last. It is written before selectImage
     * opens and read back through getCurrentPosition.
     */
    int currentPosition;
    Set<String> arrstrOptionKeys;
    TextView txtSetQuestion;
    /**
     * Static and shared by all instances: Base64 images joined by ##. oldimages writes it and
     * AddImage reads it.
     */
    static String multiimages;

    /**
     * Returns the row recorded by the photo button, so code handling an image result can find
     * which question it belongs to.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * Keeps the passed lists themselves, not copies. Changes the activity makes to them show in
     * this adapter, and answers set here show in the activity's list. assignName and assignid must
     * have the same length and order for the spinner lookups to match.
     */
    public QuestionAdpater(InspectionQuestionActivity inspectionActivity,
                           ArrayList<Item> items, String imagePath,
                           ArrayList<String> assignName, ArrayList<String> assignid) {
        objContext = inspectionActivity;
        arrItems = items;
        strImagePath = imagePath;
        arrAssignTaskName = assignName;
        arrAssignTaskId = assignid;
        objLayoutInflater = (LayoutInflater) inspectionActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Section rows count as well as questions, since both take list positions.
        return arrItems.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int intPosition, View objCOnvertView,
                        ViewGroup objViewGroup) {
        // The recycled view is returned only when the item at this position is null. Every other
        // path inflates a fresh view.
        View objView = objCOnvertView;
        final Item objItem = arrItems.get(intPosition);
        if (objItem != null) {
            // isSection separates headers from questions. The cast that follows relies on this
            // flag matching the item's real class.
            if (objItem.isSection()) {
                objCategoryModel = (CategoryModel) objItem;
                // Header rows use their own layout and show only the category title. No tags or
                // listeners are attached to them.
                objView = objLayoutInflater.inflate(R.layout.category_text,
                        null);
                TextView txtCategoryTitle = (TextView) objView
                        .findViewById(R.id.list_item_section_text);
                txtCategoryTitle.setText(objCategoryModel.getStrCategoryTitle());

            } else {
                // A fresh question_list view on each call means all the listeners below are
                // created anew for every bind.
                objView = objLayoutInflater.inflate(R.layout.question_list,
                        null);
                objQuestionModel = (QuestionModel) objItem;
                final int intPos = intPosition;
                btnYes = (Button) objView.findViewById(R.id.btnYes);
                btnNo = (Button) objView.findViewById(R.id.btnNo);
                btnNA = (Button) objView.findViewById(R.id.btnNA);
                btn4 = (Button) objView.findViewById(R.id.btn4);
                btn5 = (Button) objView.findViewById(R.id.btn5);
                btn6 = (Button) objView.findViewById(R.id.btn6);
                btnPhoto = (ImageView) objView.findViewById(R.id.btnPhoto);
                btnImage = (ImageView) objView.findViewById(R.id.btnImage);
                edtNote = (EditText) objView.findViewById(R.id.edtNotes);
                edtDueDate = (EditText) objView.findViewById(R.id.edtduedate);
                // Due date and assignee controls start hidden, and each answer branch below hides
                // them again.
                edtDueDate.setVisibility(View.GONE);
                spiAssignTask = (Spinner) objView.findViewById(R.id.spinner1);
                spiAssignTask.setVisibility(View.GONE);
                // Every interactive widget gets the row position as its tag. The listeners read
                // the position from the view passed to them, then fetch the model from arrItems.
                edtDueDate.setTag(intPos);
                spiAssignTask.setTag(intPos);
                edtNote.setTag(intPos);
                btnYes.setTag(intPos);
                btnNo.setTag(intPos);
                btnNA.setTag(intPos);
                btn4.setTag(intPos);
                btn5.setTag(intPos);
                btn6.setTag(intPos);
                btnPhoto.setTag(intPos);
                btnImage.setTag(intPos);
                edtNote.setFocusable(true);
                objOptionHash = objQuestionModel.arrStrButtonLabel;

                try {
                    // Buttons are filled in the map's iteration order: the first key labels
                    // btnYes, the second btnNo, the third btnNA, then btn4 to btn6. Keys past the
                    // sixth get no button, and an empty key hides its button. For example, three
                    // keys leave btn4 to btn6 with their layout text.
                    arrstrOptionKeys = objQuestionModel.arrStrButtonLabel.keySet();// obtain a Set view
                    Iterator<String> objKeyOptions = arrstrOptionKeys.iterator();// get an iterator
                    int intSize = arrstrOptionKeys.size();
                    int intCounter = 0;
                    String strKey;
                    while (objKeyOptions.hasNext()) {
                        strKey = objKeyOptions.next();
                        String s = objOptionHash.get(strKey);
                        String[] strScoreId = s.split("##");
                        if (intCounter == 0) {
                            btnYes.setText(strKey);
                            if (strKey.length() == 0) {
                                btnYes.setVisibility(View.GONE);
                                btnYes.setClickable(false);
                            } else {
                                btnYes.setVisibility(View.VISIBLE);
                            }
                        } else {
                            btnYes.setClickable(false);
                        }
                        if (intCounter == 1) {
                            btnNo.setText(strKey);
                            if (strKey.length() == 0) {
                                btnNo.setVisibility(View.GONE);
                                btnNo.setClickable(false);
                            } else {
                                btnNo.setVisibility(View.VISIBLE);
                            }

                        } else {
                            btnNo.setClickable(false);
                        }
                        if (intCounter == 2) {
                            btnNA.setText(strKey);
                            if (strKey.length() == 0) {
                                btnNA.setVisibility(View.GONE);
                                btnNA.setClickable(false);
                            } else {
                                btnNA.setVisibility(View.VISIBLE);
                            }

                        } else {
                            btnNA.setClickable(false);
                        }
                        if (intCounter == 3) {
                            btn4.setText(strKey);
                            if (strKey.length() == 0) {
                                btn4.setVisibility(View.GONE);
                                btn4.setClickable(false);
                            } else {
                                btn4.setVisibility(View.VISIBLE);
                            }

                        } else {
                            btn4.setClickable(false);
                        }
                        if (intCounter == 4) {
                            btn5.setText(strKey);
                            if (strKey.length() == 0) {
                                btn5.setVisibility(View.GONE);
                                btn5.setClickable(false);
                            } else {
                                btn5.setVisibility(View.VISIBLE);
                            }

                        } else {
                            btn5.setClickable(false);
                        }
                        if (intCounter == 5) {
                            btn6.setText(strKey);
                            if (strKey.length() == 0) {
                                btn6.setVisibility(View.GONE);
                                btn6.setClickable(false);
                            } else {
                                btn6.setVisibility(View.VISIBLE);
                            }

                        } else {
                            btn6.setClickable(false);
                        }
                        intCounter++;
                    }

                    txtSetQuestion = (TextView) objView.findViewById(R.id.txtQuestion);
                    txtSetQuestion.setText(objQuestionModel.strQuestion);
                    // The spinner's adapter is built over arrAssignTaskName itself, so spinner
                    // position i shows the name at index i, and arrAssignTaskId holds the matching
                    // id at the same index.
                    spinAdapter = new ArrayAdapter<String>(objContext, R.layout.list_item_spin_assign,
                            R.id.txt_assign_name, arrAssignTaskName);
                    spiAssignTask.setAdapter(spinAdapter);
                    // Buttons the loop never reached keep their layout text. Any button whose text
                    // is empty is hidden here, whatever the loop did.
                    if (btnNA.getText().toString().equals("")) {
                        btnNA.setVisibility(View.GONE);
                    }
                    if (btnNo.getText().toString().equals("")) {
                        btnNo.setVisibility(View.GONE);
                    }
                    if (btnYes.getText().toString().equals("")) {
                        btnYes.setVisibility(View.GONE);
                    }
                    if (btn4.getText().toString().equals("")) {
                        btn4.setVisibility(View.GONE);
                    }
                    if (btn5.getText().toString().equals("")) {
                        btn5.setVisibility(View.GONE);
                    }
                    if (btn6.getText().toString().equals("")) {
                        btn6.setVisibility(View.GONE);
                    }
                    // An empty saved assignee selects the first entry. Otherwise the saved name is
                    // looked up in the adapter to find its position.
                    if (objQuestionModel.getStrAssignTask().isEmpty()) {
                        spiAssignTask.setSelection(0);
                    } else {
                        spiAssignTask.setSelection(spinAdapter.getPosition(objQuestionModel.getStrAssignTask()));
                    }

                    if (objQuestionModel.getStrAns().isEmpty()) {//if no option has been selected then clear all the former color codings
                        edtDueDate.setVisibility(View.GONE);
                        spiAssignTask.setVisibility(View.GONE);
                        btnYes.setBackgroundResource(R.drawable.rounded_corner_button_default);
                        btnNo.setBackgroundResource(R.drawable.rounded_corner_button_default);
                        btnNA.setBackgroundResource(R.drawable.rounded_corner_button_default);
                        btn4.setBackgroundResource(R.drawable.rounded_corner_button_default);
                        btn5.setBackgroundResource(R.drawable.rounded_corner_button_default);
                        btn6.setBackgroundResource(R.drawable.rounded_corner_button_default);

                    } else if (objQuestionModel.getStrAns().equals("Y")) {
                        // Rebinding a row answered "Y" also re-enters its score in objHashtable
                        // and blanks its due date and assigned task, just as a click on btnYes
                        // does. Rows answered with any other option only get their score id and
                        // styling back here.
                        String s = objOptionHash.get(btnYes.getText().toString());
                        // The part of the value after ## is the score id: a value of x##42 gives
                        // 42. A value without ## makes index 1 throw, which the catch below
                        // reports, and the rest of this block is skipped.
                        String[] strScoreId = s.split("##");
                        objQuestionModel.setStrScoreId(strScoreId[1]);

                        // A fresh inner table is made only when the category has no entry yet.
                        // Otherwise that category's own table is taken up again.
                        if (!objHashtable.containsKey(objQuestionModel.getIntCategoryId())) {
                            objHashtableQuestion = new Hashtable<String, String>();
                        } else {
                            objHashtableQuestion = objHashtable.get(objQuestionModel.getIntCategoryId());
                        }
                        if (!objHashtableSeletedDueDate.containsKey(objQuestionModel.getIntCategoryId())) {
                            objHashtableDuedate = new Hashtable<String, String>();
                        } else {
                            objHashtableDuedate = objHashtableSeletedDueDate.get(objQuestionModel.getIntCategoryId());
                        }
                        if (!objHashtableSeletedAssignTask.containsKey(objQuestionModel.getIntCategoryId())) {
                            objHashtableAssignTask = new Hashtable<String, String>();
                        } else {
                            objHashtableAssignTask = objHashtableSeletedAssignTask.get(objQuestionModel.getIntCategoryId());
                        }
                        objHashtableQuestion.put(objQuestionModel.getStrQuestionId(), strScoreId[1]);
                        objHashtable.put(objQuestionModel.getIntCategoryId(), objHashtableQuestion);
                        objHashtableDuedate.put(objQuestionModel.getStrQuestionId(), "");
                        objHashtableSeletedDueDate.put(objQuestionModel.getIntCategoryId(), objHashtableDuedate);
                        objHashtableAssignTask.put(objQuestionModel.getStrQuestionId(), "");
                        objHashtableSeletedAssignTask.put(objQuestionModel.getIntCategoryId(), objHashtableAssignTask);
                        edtDueDate.setVisibility(View.GONE);
                        spiAssignTask.setVisibility(View.GONE);
                        btnYes.setTextColor(Color.parseColor("#ffffff"));
                        btnYes.setBackgroundResource(R.drawable.rounded_corner_button_yes);
                        btnNo.setBackgroundResource(R.drawable.rounded_corner_button_default);
                        btnNA.setBackgroundResource(R.drawable.rounded_corner_button_default);
                        btn4.setBackgroundResource(R.drawable.rounded_corner_button_default);
                        btn5.setBackgroundResource(R.drawable.rounded_corner_button_default);
                        btn6.setBackgroundResource(R.drawable.rounded_corner_button_default);
                    } else if (objQuestionModel.getStrAns().equals("N")) {
                        // Same score lookup as the Y branch, keyed by btnNo's label, but no table
                        // entries are written on rebind.
                        String s = objOptionHash.get(btnNo.getText().toString());
                        String[] strScoreId = s.split("##");
                        objQuestionModel.setStrScoreId(strScoreId[1]);

                        btnNo.setTextColor(Color.parseColor("#ffffff"));
                        edtDueDate.setVisibility(View.GONE);
                        spiAssignTask.setVisibility(View.GONE);
                        btnYes.setBackgroundResource(R.drawable.rounded_corner_button_default);
                        btnNo.setBackgroundResource(R.drawable.rounded_corner_button_yes);
                        btnNA.setBackgroundResource(R.drawable.rounded_corner_button_default);
                        btn4.setBackgroundResource(R.drawable.rounded_corner_button_default);
                        btn5.setBackgroundResource(R.drawable.rounded_corner_button_default);
                        btn6.setBackgroundResource(R.drawable.rounded_corner_button_default);
                    } else if (objQuestionModel.getStrAns().equals("NA")) {
                        String s = objOptionHash.get(btnNA.getText().toString());
                        String[] strScoreId = s.split("##");
                        objQuestionModel.setStrScoreId(strScoreId[1]);

                        edtDueDate.setVisibility(View.GONE);
                        spiAssignTask.setVisibility(View.GONE);
                        btnNA.setTextColor(Color.parseColor("#ffffff"));
                        btnYes.setBackgroundResource(R.drawable.rounded_corner_button_default);
                        btnNo.setBackgroundResource(R.drawable.rounded_corner_button_default);
                        btnNA.setBackgroundResource(R.drawable.rounded_corner_button_yes);
                        btn4.setBackgroundResource(R.drawable.rounded_corner_button_default);
                        btn5.setBackgroundResource(R.drawable.rounded_corner_button_default);
                        btn6.setBackgroundResource(R.drawable.rounded_corner_button_default);
                    } else if (objQuestionModel.getStrAns().equals("BTN4")
                            || objQuestionModel.getStrAns().equals("BTN5")
                            || objQuestionModel.getStrAns().equals("BTN6")) {
                        // Answer codes BTN4, BTN5 and BTN6 map to the fourth, fifth and sixth
                        // buttons. All backgrounds are reset first, so only the chosen button ends
                        // up highlighted.
                        Button btnChosen = objQuestionModel.getStrAns().equals("BTN4") ? btn4
                                : objQuestionModel.getStrAns().equals("BTN5") ? btn5 : btn6;
                        String s = objOptionHash.get(btnChosen.getText().toString());
                        String[] strScoreId = s.split("##");
                        objQuestionModel.setStrScoreId(strScoreId[1]);

                        edtDueDate.setVisibility(View.GONE);
                        spiAssignTask.setVisibility(View.GONE);
                        btnYes.setBackgroundResource(R.drawable.rounded_corner_button_default);
                        btnNo.setBackgroundResource(R.drawable.rounded_corner_button_default);
                        btnNA.setBackgroundResource(R.drawable.rounded_corner_button_default);
                        btn4.setBackgroundResource(R.drawable.rounded_corner_button_default);
                        btn5.setBackgroundResource(R.drawable.rounded_corner_button_default);
                        btn6.setBackgroundResource(R.drawable.rounded_corner_button_default);
                        btnChosen.setTextColor(Color.parseColor("#ffffff"));
                        btnChosen.setBackgroundResource(R.drawable.rounded_corner_button_yes);
                    }
                    // Saved note text is shown when present. An empty note shows the hint string
                    // instead.
                    if (!objQuestionModel.getStrNotes().isEmpty()) {
                        edtNote.setText(objQuestionModel.getStrNotes());
                    } else {
                        edtNote.setHint(R.string.edtnote);
                    }

                } catch (Exception e) {
                    // Any failure above, such as a missing option value, is only logged. The
                    // listeners below are still attached because they sit outside this try.
                    e.printStackTrace();
                }
                // Notes are saved only when the field loses focus, to both the model and the
                // category's notes table. Text still being edited is not yet recorded anywhere.
                edtNote.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            EditText editText = (EditText) v;
                            final int pos = (Integer) editText.getTag();
                            ((QuestionModel) arrItems.get(pos)).setStrNotes(editText.getText().toString());
                            // Fetch the category's notes table or start a new one. It is put back
                            // under the category id after the write, which also stores a newly
                            // created table.
                            if (!objHashtableEnterNotes.containsKey(((QuestionModel) arrItems.get(pos)).getIntCategoryId())) {
                                objHashtableNotes = new Hashtable<String, String>();
                            } else {
                                objHashtableNotes = objHashtableEnterNotes.get(((QuestionModel) arrItems.get(pos)).getIntCategoryId());
                            }
                            objHashtableNotes.put(((QuestionModel) arrItems.get(pos)).getStrQuestionId(), editText.getText().toString());
                            objHashtableEnterNotes.put(((QuestionModel) arrItems.get(pos)).getIntCategoryId(), objHashtableNotes);
                        }
                    }
                });

                // Gaining focus opens a date picker preset to today. The date is written only when
                // the user confirms it; dismissing the dialog leaves the field and tables
                // unchanged.
                edtDueDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    public void onFocusChange(final View v, boolean hasFocus) {
                        if (hasFocus) {
                            Calendar calendar = Calendar.getInstance();
                            DatePickerDialog datePickerDialog = new DatePickerDialog(
                                    objContext,
                                    new DatePickerDialog.OnDateSetListener() {
                                        public void onDateSet(DatePicker view,
                                                              int year, int monthOfYear, int dayOfMonth) {
                                            EditText editText = (EditText) v;
                                            final int pos = (Integer) editText.getTag();
                                            // DatePicker months start at 0, hence the +1: day 5
                                            // with monthOfYear 0 gives text that begins 5/1/. Day
                                            // and month are not zero padded.
                                            editText.setText(new StringBuilder(
                                                    String.valueOf(dayOfMonth)).append(
                                                    "/").append(monthOfYear + 1).append(
                                                    "/").append(year));
                                            ((QuestionModel) arrItems.get(pos)).setStrDueDate(editText.getText().toString());

                                            if (!objHashtableSeletedDueDate.containsKey(((QuestionModel) arrItems.get(pos)).getIntCategoryId())) {
                                                objHashtableDuedate = new Hashtable<String, String>();
                                            } else {
                                                objHashtableDuedate = objHashtableSeletedDueDate.get(((QuestionModel) arrItems.get(pos)).getIntCategoryId());
                                            }
                                            objHashtableDuedate.put(((QuestionModel) arrItems.get(pos)).getStrQuestionId(), editText.getText().toString());
                                            objHashtableSeletedDueDate.put(((QuestionModel) arrItems.get(pos)).getIntCategoryId(), objHashtableDuedate);

                                        }
                                    },
                                    calendar.get(Calendar.YEAR),
                                    calendar.get(Calendar.MONTH),
                                    calendar.get(Calendar.DAY_OF_MONTH));
                            if (!datePickerDialog.isShowing()) {
                                datePickerDialog.show();
                            }
                        }
                    }
                });

                // Each try around a listener registration guards only the registration call. An
                // exception thrown later inside a callback is handled by that callback's own try,
                // or escapes if the callback has none.
                try {
                    btnYes.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            // Position comes from the clicked button's tag, set when its row was
                            // bound.
                            int intButtonPosition = (Integer) ((Button) v).getTag();
                            ((QuestionModel) arrItems.get(intButtonPosition)).setStrAns("Y");
                            QuestionModel objQuestionModel = (QuestionModel) arrItems.get(intButtonPosition);
                            try {
                                // The score is looked up by the clicked button's label in its own
                                // row's option map.
                                String s = objQuestionModel.arrStrButtonLabel.get(((Button) v).getText().toString());
                                String[] strScoreId = s.split("##");
                                ((QuestionModel) arrItems.get(intButtonPosition)).setStrScoreId(strScoreId[1]);
                                // Rebinding makes getView's Y branch enter this row's score again.
                                // The writes below store the same values, so the order of the two
                                // does not change the tables.
                                notifyDataSetChanged();
                                if (!objHashtable.containsKey(((QuestionModel) arrItems.get(intButtonPosition)).getIntCategoryId())) {
                                    objHashtableQuestion = new Hashtable<String, String>();
                                } else {
                                    objHashtableQuestion = objHashtable.get(((QuestionModel) arrItems.get(intButtonPosition)).getIntCategoryId());
                                }
                                if (!objHashtableSeletedDueDate.containsKey(((QuestionModel) arrItems.get(intButtonPosition)).getIntCategoryId())) {
                                    objHashtableDuedate = new Hashtable<String, String>();
                                } else {
                                    objHashtableDuedate = objHashtableSeletedDueDate.get(((QuestionModel) arrItems.get(intButtonPosition)).getIntCategoryId());
                                }
                                if (!objHashtableSeletedAssignTask.containsKey(((QuestionModel) arrItems.get(intButtonPosition)).getIntCategoryId())) {
                                    objHashtableAssignTask = new Hashtable<String, String>();
                                } else {
                                    objHashtableAssignTask = objHashtableSeletedAssignTask.get(((QuestionModel) arrItems.get(intButtonPosition)).getIntCategoryId());
                                }
                                // A Y answer stores the score and sets this question's due date
                                // and assignee to empty strings in their tables.
                                objHashtableQuestion.put(((QuestionModel) arrItems.get(intButtonPosition)).getStrQuestionId(), strScoreId[1]);
                                objHashtable.put(((QuestionModel) arrItems.get(intButtonPosition)).getIntCategoryId(), objHashtableQuestion);
                                objHashtableDuedate.put(((QuestionModel) arrItems.get(intButtonPosition)).getStrQuestionId(), "");
                                objHashtableSeletedDueDate.put(((QuestionModel) arrItems.get(intButtonPosition)).getIntCategoryId(), objHashtableDuedate);
                                objHashtableAssignTask.put(((QuestionModel) arrItems.get(intButtonPosition)).getStrQuestionId(), "");
                                objHashtableSeletedAssignTask.put(((QuestionModel) arrItems.get(intButtonPosition)).getIntCategoryId(), objHashtableAssignTask);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // These restyle the views held in the widget fields, which belong to
                            // the row bound most recently.
                            edtDueDate.setVisibility(View.GONE);
                            spiAssignTask.setVisibility(View.GONE);
                            btnYes.setTextColor(Color.parseColor("#ffffff"));
                            btnYes.setBackgroundResource(R.drawable.rounded_corner_button_yes);
                            btnNo.setBackgroundResource(R.drawable.rounded_corner_button_default);
                            btnNA.setBackgroundResource(R.drawable.rounded_corner_button_default);
                            btn4.setBackgroundResource(R.drawable.rounded_corner_button_default);
                            btn5.setBackgroundResource(R.drawable.rounded_corner_button_default);
                            btn6.setBackgroundResource(R.drawable.rounded_corner_button_default);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    btnNo.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            int intButtonPosition = (Integer) ((Button) v).getTag();
                            QuestionModel objQuestionModel = (QuestionModel) arrItems.get(intButtonPosition);
                            // N is stored before the score lookup, so the answer stays on the
                            // model even if the lookup throws.
                            objQuestionModel.setStrAns("N");

                            try {
                                String s = objQuestionModel.arrStrButtonLabel.get(((Button) v).getText().toString());
                                String[] strScoreId = s.split("##");
                                objQuestionModel.setStrScoreId(strScoreId[1]);
                                notifyDataSetChanged();
                                edtDueDate.setVisibility(View.GONE);
                                spiAssignTask.setVisibility(View.GONE);
                                // Unlike Y and NA, an N answer writes only the score table. Any
                                // due date or assignee entries for this question stay as they
                                // were.
                                if (!objHashtable.containsKey(((QuestionModel) arrItems.get(intButtonPosition)).getIntCategoryId())) {
                                    objHashtableQuestion = new Hashtable<String, String>();
                                } else {
                                    objHashtableQuestion = objHashtable.get(((QuestionModel) arrItems.get(intButtonPosition)).getIntCategoryId());
                                }
                                objHashtableQuestion.put(objQuestionModel.getStrQuestionId(), strScoreId[1]);
                                objHashtable.put(objQuestionModel.getIntCategoryId(), objHashtableQuestion);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            btnYes.setBackgroundResource(R.drawable.rounded_corner_button_default);
                            btnNo.setBackgroundResource(R.drawable.rounded_corner_button_yes);
                            btnNA.setBackgroundResource(R.drawable.rounded_corner_button_default);
                            btnNo.setTextColor(Color.parseColor("#ffffff"));
                            btn4.setBackgroundResource(R.drawable.rounded_corner_button_default);
                            btn5.setBackgroundResource(R.drawable.rounded_corner_button_default);
                            btn6.setBackgroundResource(R.drawable.rounded_corner_button_default);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    btn4.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            Log.i("Btn4 Clicked", "");
                            // All other option buttons get the default background and black text
                            // before btn4 is highlighted.
                            btnYes.setBackgroundResource(R.drawable.rounded_corner_button_default);
                            btnYes.setTextColor(Color.parseColor("#000000"));
                            btnNo.setBackgroundResource(R.drawable.rounded_corner_button_default);
                            btnNo.setTextColor(Color.parseColor("#000000"));
                            btnNA.setBackgroundResource(R.drawable.rounded_corner_button_default);
                            btnNA.setTextColor(Color.parseColor("#000000"));
                            btn6.setBackgroundResource(R.drawable.rounded_corner_button_default);
                            btn6.setTextColor(Color.parseColor("#000000"));
                            btn5.setBackgroundResource(R.drawable.rounded_corner_button_default);
                            btn5.setTextColor(Color.parseColor("#000000"));
                            btn4.setBackgroundResource(R.drawable.rounded_corner_button_yes);
                            btn4.setTextColor(Color.parseColor("#ffffff"));
                            int intButtonPosition = (Integer) ((Button) v).getTag();
                            ((QuestionModel) arrItems.get(intButtonPosition)).setStrAns("BTN4");
                            QuestionModel objQuestionModel = (QuestionModel) arrItems.get(intButtonPosition);
                            // The helper uses the button's tag to find the row, so the score comes
                            // from that row's option map.
                            setScoreOfClickedOption((Button) v);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    btn5.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Log.i("Btn5 Clicked", "");
                            // Same steps as btn4, with btn5 highlighted and answer code BTN5.
                            btnYes.setBackgroundResource(R.drawable.rounded_corner_button_default);
                            btnYes.setTextColor(Color.parseColor("#000000"));
                            btnNo.setBackgroundResource(R.drawable.rounded_corner_button_default);
                            btnNo.setTextColor(Color.parseColor("#000000"));
                            btnNA.setBackgroundResource(R.drawable.rounded_corner_button_default);
                            btnNA.setTextColor(Color.parseColor("#000000"));
                            btn4.setBackgroundResource(R.drawable.rounded_corner_button_default);
                            btn4.setTextColor(Color.parseColor("#000000"));
                            btn6.setBackgroundResource(R.drawable.rounded_corner_button_default);
                            btn6.setTextColor(Color.parseColor("#000000"));
                            btn5.setBackgroundResource(R.drawable.rounded_corner_button_yes);
                            btn5.setTextColor(Color.parseColor("#ffffff"));
                            int intButtonPosition = (Integer) ((Button) v).getTag();
                            ((QuestionModel) arrItems.get(intButtonPosition)).setStrAns("BTN5");
                            QuestionModel objQuestionModel = (QuestionModel) arrItems.get(intButtonPosition);
                            setScoreOfClickedOption((Button) v);

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    btn6.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            Log.i("Btn6 Clicked", "");
                            // Same steps as btn4, with btn6 highlighted and answer code BTN6.
                            btnYes.setBackgroundResource(R.drawable.rounded_corner_button_default);
                            btnYes.setTextColor(Color.parseColor("#000000"));
                            btnNo.setBackgroundResource(R.drawable.rounded_corner_button_default);
                            btnNo.setTextColor(Color.parseColor("#000000"));
                            btnNA.setBackgroundResource(R.drawable.rounded_corner_button_default);
                            btnNA.setTextColor(Color.parseColor("#000000"));
                            btn4.setBackgroundResource(R.drawable.rounded_corner_button_default);
                            btn4.setTextColor(Color.parseColor("#000000"));
                            btn5.setBackgroundResource(R.drawable.rounded_corner_button_default);
                            btn5.setTextColor(Color.parseColor("#000000"));
                            btn6.setBackgroundResource(R.drawable.rounded_corner_button_yes);
                            btn6.setTextColor(Color.parseColor("#ffffff"));
                            int intButtonPosition = (Integer) ((Button) v).getTag();
                            ((QuestionModel) arrItems.get(intButtonPosition)).setStrAns("BTN6");
                            QuestionModel objQuestionModel = (QuestionModel) arrItems.get(intButtonPosition);
                            setScoreOfClickedOption((Button) v);

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    spiAssignTask.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        public void onItemSelected(AdapterView<?> parent,
                                                   View view, int position, long id) {
                            // The spinner's tag is the row position. The selected index picks the
                            // id from arrAssignTaskId, so both lists must stay index aligned.
                            Spinner spinner = (Spinner) parent;
                            final int intSpiPos = (Integer) spinner.getTag();
                            String strAssignTaskId = arrAssignTaskId.get(position);
                            ((QuestionModel) arrItems.get(intSpiPos)).setIntAssignTaskId(Integer.parseInt(strAssignTaskId));
                            ((QuestionModel) arrItems.get(intSpiPos)).setStrAssignTask(arrAssignTaskName.get(position));
                            // The table stores the id string, while the model keeps both the
                            // parsed id and the name. A non-numeric id makes Integer.parseInt
                            // throw out of this callback.
                            if (!objHashtableSeletedAssignTask.containsKey(((QuestionModel) arrItems.get(intSpiPos)).getIntCategoryId())) {
                                objHashtableAssignTask = new Hashtable<String, String>();
                            } else {
                                objHashtableAssignTask = objHashtableSeletedAssignTask.get(((QuestionModel) arrItems.get(intSpiPos)).getIntCategoryId());
                            }
                            objHashtableAssignTask.put(((QuestionModel) arrItems.get(intSpiPos)).getStrQuestionId(), strAssignTaskId);
                            objHashtableSeletedAssignTask.put(((QuestionModel) arrItems.get(intSpiPos)).getIntCategoryId(), objHashtableAssignTask);

                        }

                        // Losing the selection leaves the stored assignee unchanged.
                        public void onNothingSelected(AdapterView<?> parent) {
                        }

                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    btnNA.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            // NA follows the Y handler's steps: it stores the score and sets this
                            // question's due date and assignee to empty strings.
                            int intButtonPosition = (Integer) ((Button) v).getTag();
                            ((QuestionModel) arrItems.get(intButtonPosition)).setStrAns("NA");
                            QuestionModel objQuestionModel = (QuestionModel) arrItems.get(intButtonPosition);

                            try {
                                String s = objQuestionModel.arrStrButtonLabel.get(((Button) v).getText().toString());
                                String[] strScoreId = s.split("##");
                                ((QuestionModel) arrItems.get(intButtonPosition)).setStrScoreId(strScoreId[1]);
                                notifyDataSetChanged();
                                edtDueDate.setVisibility(View.GONE);
                                spiAssignTask.setVisibility(View.GONE);
                                if (!objHashtable.containsKey(((QuestionModel) arrItems.get(intButtonPosition)).getIntCategoryId())) {
                                    objHashtableQuestion = new Hashtable<String, String>();
                                } else {
                                    objHashtableQuestion = objHashtable.get(((QuestionModel) arrItems.get(intButtonPosition)).getIntCategoryId());
                                }
                                if (!objHashtableSeletedDueDate.containsKey(((QuestionModel) arrItems.get(intButtonPosition)).getIntCategoryId())) {
                                    objHashtableDuedate = new Hashtable<String, String>();
                                } else {
                                    objHashtableDuedate = objHashtableSeletedDueDate.get(((QuestionModel) arrItems.get(intButtonPosition)).getIntCategoryId());
                                }
                                if (!objHashtableSeletedAssignTask.containsKey(((QuestionModel) arrItems.get(intButtonPosition)).getIntCategoryId())) {
                                    objHashtableAssignTask = new Hashtable<String, String>();
                                } else {
                                    objHashtableAssignTask = objHashtableSeletedAssignTask.get(((QuestionModel) arrItems.get(intButtonPosition)).getIntCategoryId());
                                }
                                objHashtableQuestion.put(objQuestionModel.getStrQuestionId(), strScoreId[1]);
                                objHashtable.put(objQuestionModel.getIntCategoryId(), objHashtableQuestion);
                                objHashtableDuedate.put(((QuestionModel) arrItems.get(intButtonPosition)).getStrQuestionId(), "");
                                objHashtableSeletedDueDate.put(((QuestionModel) arrItems.get(intButtonPosition)).getIntCategoryId(), objHashtableDuedate);
                                objHashtableAssignTask.put(((QuestionModel) arrItems.get(intButtonPosition)).getStrQuestionId(), "");
                                objHashtableSeletedAssignTask.put(((QuestionModel) arrItems.get(intButtonPosition)).getIntCategoryId(), objHashtableAssignTask);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // btn4 to btn6 are not reset here. The rebind requested above resets
                            // them to match the NA answer when the score lookup succeeded.
                            btnYes.setBackgroundResource(R.drawable.rounded_corner_button_default);
                            btnNo.setBackgroundResource(R.drawable.rounded_corner_button_default);
                            btnNA.setBackgroundResource(R.drawable.rounded_corner_button_yes);
                            btnNA.setTextColor(Color.parseColor("#ffffff"));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                btnPhoto.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        // Records which row the photo is for before the source chooser opens.
                        final int intImagePosition = (Integer) ((ImageView) v).getTag();
                        setCurrentPosition(intImagePosition);
                        selectImage();
                    }
                });

            }
        }

        return objView;
    }

    /**
     * For options four to six: sets the clicked row's score id from the clicked button's label,
     * looked up in that row's own option map, and enters it in the scoring table, as btnNo's
     * handler does.
     */
    private void setScoreOfClickedOption(Button objButton) {
        // The tag gives the row, so the row's own option map and category are used, whichever row
        // was bound last.
        QuestionModel objQuestionModel = (QuestionModel) arrItems.get((Integer) objButton.getTag());
        try {
            String s = objQuestionModel.arrStrButtonLabel.get(objButton.getText().toString());
            // A value without ## makes index 1 throw. The catch logs it and no score is entered,
            // but the answer code the caller set on the model stays.
            String[] strScoreId = s.split("##");
            objQuestionModel.setStrScoreId(strScoreId[1]);
            // Requests a rebind, whose BTN4 to BTN6 branch restores the highlight and score id
            // from the model.
            notifyDataSetChanged();
            if (!objHashtable.containsKey(objQuestionModel.getIntCategoryId())) {
                objHashtableQuestion = new Hashtable<String, String>();
            } else {
                objHashtableQuestion = objHashtable.get(objQuestionModel.getIntCategoryId());
            }
            objHashtableQuestion.put(objQuestionModel.getStrQuestionId(), strScoreId[1]);
            objHashtable.put(objQuestionModel.getIntCategoryId(), objHashtableQuestion);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setImage() {
        // The activity's static folder and file name are joined as given, with no separator added
        // between them.
        String strImagePath = InspectionQuestionActivity.strCurrentImagePath + InspectionQuestionActivity.strCurrentImageName;
        Bitmap objBitmap = BitmapFactory.decodeFile(strImagePath);
    }

    /**
     * Returns the adapter's own list, so answers, notes, dates and assignees set on the models are
     * visible to the caller.
     */
    public ArrayList<Item> getModelArray() {
        return arrItems;
    }

    private void AddImage() {
        final Dialog dialog = new Dialog(objContext);
        dialog.setContentView(R.layout.imagesdialog);

        container = (LinearLayout) dialog.findViewById(R.id.container);

        ImageView btn_add = (ImageView) dialog.findViewById(R.id.add);
        ImageView view1 = (ImageView) dialog.findViewById(R.id.delete);
        Button submitimages = (Button) dialog.findViewById(R.id.submitimages);

        LayoutInflater systemService = (LayoutInflater) objContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View addView = objLayoutInflater.inflate(R.layout.row, null);

        PreferenceManager.getDefaultSharedPreferences(objContext);
        // multiimages holds Base64 images joined by ##. Null or a lone ## means there is nothing
        // to restore.
        String restoredimages = multiimages;

        if (restoredimages != null
                && !restoredimages.equals("##")) {
            String[] items;
            final ImageView view2 = (ImageView) addView.findViewById(R.id.image);
            // String.split drops trailing empty strings, so a value ending in ## yields no empty
            // last item.
            items = restoredimages.split("##");

            for (String item : items) {
                System.out.println("item = " + item);

                String imagedata = item;
                // Decodes with Base64.DEFAULT. Input that is not valid Base64 throws
                // IllegalArgumentException, which nothing in this method catches.
                byte[] imgbytes = Base64.decode(imagedata, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(imgbytes, 0,
                        imgbytes.length);

                Button buttonRemove = (Button) addView.findViewById(R.id.delete);
                buttonRemove.setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        ((LinearLayout) addView.getParent()).removeView(addView);

                    }
                });
            }
            container.addView(addView);
        }
        // The add button reuses selectImage, so images added here go through the same camera and
        // gallery requests.
        btn_add.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectImage();
            }
        });

        submitimages.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Static setter, so a value set from the activity or any instance is seen by every adapter's
     * AddImage.
     */
    public static void oldimages(String oldimage) {
        multiimages = oldimage;
    }

    /**
     * Static setter; the Uri is shared across all adapter instances.
     */
    public static void selectedimages(Uri selectedimage) {
        selectedimageuri = selectedimage;
    }

    public void selectImage() {
        // The click handler below matches these choices by their label text. Renaming a label here
        // means changing the matching equals check too.
        final CharSequence[] chararrOptions = {"Take Photo",
                "Choose from Gallery", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(
                objContext, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("Add Photo!");
        builder.setItems(chararrOptions, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Asks the camera app to save the full image as temp.jpg in strImagePath through
                // EXTRA_OUTPUT. The result reaches the hosting activity's onActivityResult with
                // REQUEST_CAMERA.
                if (chararrOptions[item].equals("Take Photo")) {
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    File f = new File(strImagePath, "temp.jpg");
                    System.out.println("IMAGE PATH : " + strImagePath
                            + "temp.jpg");
                    // The cast to Activity holds because the constructor takes an
                    // InspectionQuestionActivity as the context.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(f));

                    ((Activity) objContext).startActivityForResult(
                            intent, REQUEST_CAMERA);
                    Bitmap capturedimage = BitmapFactory
                            .decodeFile(strImagePath);
                    new BitmapDrawable(capturedimage);

                } else if (chararrOptions[item]
                        .equals("Choose from Gallery")) {

                    // Picks from the external image collection through a chooser titled Select
                    // File. The pick comes back to the activity with request code SELECT_FILE.
                    Intent intent = new Intent(
                            Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    ((Activity) objContext)
                            .startActivityForResult(Intent.createChooser(
                                    intent, "Select File"), SELECT_FILE);


                } else if (chararrOptions[item].equals("Cancel")) {
                    // Cancel only closes the list dialog and starts no request.
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Live table, not a copy: category id to question id to note text, filled as note fields lose
     * focus.
     */
    public Hashtable<Integer, Hashtable<String, String>> getNotes() {
        return this.objHashtableEnterNotes;
    }

    /**
     * Live table: category id to question id to score id. Entries are added on each successful
     * option choice and when a Y row is rebound.
     */
    public Hashtable<Integer, Hashtable<String, String>> getStatus() {
        return this.objHashtable;
    }

    /**
     * Live table: category id to question id to d/m/yyyy text, or to an empty string after a Y or
     * NA choice.
     */
    public Hashtable<Integer, Hashtable<String, String>> getDueDate() {
        return this.objHashtableSeletedDueDate;
    }

    /**
     * Live table: category id to question id to assignee id string, or to an empty string after a
     * Y or NA choice.
     */
    public Hashtable<Integer, Hashtable<String, String>> getAssignTask() {
        return this.objHashtableSeletedAssignTask;
    }

}
