/*
 * Keeps the app's offline SQLite store: master data (companies, locations, checklists, categories,
 * scores, questions and the two mapper tables) plus locally captured feedback, its answers and its
 * images. Insert methods add one row per call, Load and Get methods read rows or joins back into
 * GetSet objects, count methods return row counts used as yes/no checks, and delete methods remove
 * rows by guid and device id or by image name and content. Users are stored with a PBKDF2 hash of
 * the password, and GetUsers recomputes that hash to find a matching login. Each method obtains
 * the helper's database itself. The framework runs onCreate or onUpgrade lazily, on the first open
 * after construction, so no call order is needed beyond constructing the helper.
 */
package com.i2i.its.offline;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import com.i2i.its.getset.GetSet;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * This class is for offline support for
 * ITS.The below functions are for Inserting values to the database,Checking
 * values in the database, Fetching values from the database.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	/**
	 * Several tables reuse the same column text (its_companyid, its_id, its_inspectionid,
	 * its_categoryid), so a constant only has meaning together with the table it is used on; the
	 * users key column even has the same text as the company key column.
	 */
	static final String KEY_ITS_U_ID = "its_c_id";
	static final String KEY_ITS_U_USERNAME = "its_username";
	static final String KEY_ITS_U_USERPASSWORD = "its_userpassword";
	static final String KEY_ITS_U_USERID = "its_userid";
	static final String KEY_ITS_U_ROLEID = "its_roleid";
	static final String KEY_ITS_U_GROUPID = "its_groupid";
	static final String KEY_ITS_U_FNAME = "its_firstname";
	static final String KEY_ITS_U_LNAME = "its_lastnamename";
	static final String KEY_ITS_U_MAILID = "its_mailid";
	static final String KEY_ITS_C_ID = "its_c_id";
	static final String KEY_ITS_C_COMPANYID = "its_companyid";
	static final String KEY_ITS_C_COMPANYNAME = "its_companyname";
	static final String KEY_ITS_L_ID = "its_l_id";
	static final String KEY_ITS_L_COMPANYID = "its_companyid";
	static final String KEY_ITS_L_LOCATIONID = "its_locationid";
	static final String KEY_ITS_L_LOCATIONNAME = "its_locationname";
	static final String KEY_ITS_CL_ID = "its_cl_id";
	static final String KEY_ITS_CL_COMPANYID = "its_companyid";
	static final String KEY_ITS_CL_CHECKLISTID = "its_checklistid";
	static final String KEY_ITS_CL_CHECKLISTNAME = "its_checklistname";
	static final String KEY_ITS_CL_CHECKLISTDESC = "its_checklistdesc";
	static final String KEY_ITS_CAT_ID = "its_cat_id";
	static final String KEY_ITS_CAT_COMPANYID = "its_companyid";
	static final String KEY_ITS_CAT_CATEGORYID = "its_categoryid";
	static final String KEY_ITS_CAT_CATEGORYNAME = "its_categoryname";
	static final String KEY_ITS_CAT_CATEGORYSHORTNAME = "its_categoryshorname";
	static final String KEY_ITS_CAT_EMAILID = "its_emailid";
	static final String KEY_ITS_CAT_INSPECTIONID = "its_inspectionid";
	static final String KEY_ITS_S_ID = "its_s_id";
	static final String KEY_ITS_S_COMPANYID = "its_companyid";
	static final String KEY_ITS_S_SCOREID = "its_scoreid";
	static final String KEY_ITS_S_SCORENAME = "its_scorename";
	static final String KEY_ITS_S_SCOREDESC = "its_scoredesc";
	static final String KEY_ITS_S_INSPECTIONID = "its_inspectionid";
	static final String KEY_ITS_Q_ID = "its_q_id";
	static final String KEY_ITS_Q_CATEGORYID = "its_categoryid";
	static final String KEY_ITS_Q_QUESTIONID = "its_questionid";
	static final String KEY_ITS_Q_QUESTION = "its_question";
	static final String KEY_ITS_Q_DESC = "its_desc";
	static final String KEY_ITS_Q_INSPECTIONID = "its_inspectionid";
	/**
	 * The queries in GetInspectionDetails, GetFeedbackDetails and getnoa spell column names
	 * literally instead of using these constants, so renaming a value here also means editing
	 * those strings.
	 */
	static final String KEY_ITS_LM_ID = "its_id";
	static final String KEY_ITS_LM_COMPANYID = "its_companyid";
	static final String KEY_ITS_LM_LOCATIONID = "its_locationid";
	static final String KEY_ITS_LM_LMID = "its_lm_id";
	static final String KEY_ITS_LM_CATEGORYID = "its_categoryid";
	static final String KEY_ITS_LM_QUESTIONID = "its_questionid";
	static final String KEY_ITS_LM_INSPECTIONID = "its_inspectionid";
	static final String KEY_ITS_SM_ID = "its_id";
	static final String KEY_ITS_SM_COMPANYID = "its_companyid";
	static final String KEY_ITS_SM_LOCATIONID = "its_locationid";
	static final String KEY_ITS_SM_SMID = "its_sm_id";
	static final String KEY_ITS_SM_CATEGORYID = "its_categoryid";
	static final String KEY_ITS_SM_QUESTIONID = "its_questionid";
	static final String KEY_ITS_SM_INSPECTIONID = "its_inspectionid";
	/**
	 * Spelled its_score_id, with an underscore that the score table's its_scoreid lacks;
	 * GetFeedbackDetails joins on this exact literal.
	 */
	static final String KEY_ITS_SM_SCOREID = "its_score_id";
	static final String KEY_ITS_SM_DEFAULTID = "its_defaultid";
	static final String KEY_ITS_FD_ID = "its_id";
	static final String KEY_ITS_FD_COMPANYID = "its_companyid";
	static final String KEY_ITS_FD_LOCATIONID = "its_locationid";
	static final String KEY_ITS_FD_XMLDATA = "its_xmldata";
	static final String KEY_ITS_FD_USERID = "its_userid";
	static final String KEY_ITS_FD_DATE = "its_date";
	static final String KEY_ITS_FD_CLIENTSIGN = "its_clientsign";
	static final String KEY_ITS_FD_CLIENTNAME = "its_clientname";
	static final String KEY_ITS_FD_CLIENTREMARKS = "its_clientremarks";
	static final String KEY_ITS_FD_AUDITORSIGN = "its_auditorsign";
	static final String KEY_ITS_FD_AUDITORNAME = "its_auditorname";
	static final String KEY_ITS_FD_AUDITORREMARKS = "its_auditorremarks";
	static final String KEY_ITS_FD_INSPECTIONID = "its_inspectionid";
	static final String KEY_ITS_FD_FROMBARCODE = "its_frombarcode";
	static final String KEY_ITS_FD_GUID = "its_guid";
	static final String KEY_ITS_FD_DEVICEID = "its_deviceid";
	static final String KEY_ITS_FD_SMID = "its_fb_id";
	static final String KEY_ITS_FBS_ID = "its_fbsid";
	static final String KEY_ITS_FBS_FID = "its_fbs_specid";
	static final String KEY_ITS_FBS_QUESTIONID = "its_fbs_questionid";
	static final String KEY_ITS_FBS_ANSWER = "its_fbs_answer";
	static final String KEY_ITS_FBS_ANSWERID = "its_fbs_answerid";
	static final String KEY_ITS_FBS_INSPECTIONID = "its_fbs_inspectionid";
	static final String KEY_ITS_FBS_CATEGORYID = "its_fbs_categoryid";
	static final String KEY_ITS_FBS_LOCATIONID = "its_fbs_locationid";
	static final String KEY_ITS_FBS_COMPANYID = "its_fbs_companyid";
	static final String KEY_ITS_FBS_COMMENTS = "its_fbs_comments";
	static final String KEY_ITS_FBI_ID = "its_fbi_id";
	static final String KEY_ITS_FBI_SID = "its_fbi_specid";
	static final String KEY_ITS_FBI_IMAGE = "its_fbi_image";
	static final String KEY_ITS_FBI_IMAGEID = "its_fbi_imageid";
	static final String KEY_ITS_FBI_IMAGENAME = "its_fbi_imagename";
	static final String KEY_ITS_FBI_STATUS = "its_fbi_status";
	static final String KEY_ITS_FBI_NOA = "its_fbi_noa";
	static final String KEY_ITS_FBI_COBINO = "its_fbi_cobino";

	/**
	 * Raising this number makes the framework call onUpgrade on an existing database, which reruns
	 * the CREATE TABLE IF NOT EXISTS statements: tables that are absent are created, and existing
	 * tables keep their rows and their old column layout.
	 */
	private static final int DATABASE_VERSION = 3;
	private static final String DATABASE_NAME = "iTS.db";
	private static final String TABLE_ITS_USERS = "users";
	private static final String TABLE_ITS_COMPANY = "company";
	private static final String TABLE_ITS_LOCATION = "location";
	private static final String TABLE_ITS_CHECKLIST = "checklist";
	private static final String TABLE_ITS_CATEGORY = "category";
	private static final String TABLE_ITS_SCORE = "score";
	private static final String TABLE_ITS_QUESTION = "question";
	private static final String TABLE_ITS_LOCATIONMAPPER = "locationmapper";
	private static final String TABLE_ITS_SCOREMAPPER = "scoremapper";
	private static final String TABLE_ITS_FEEDBACKDETAILS = "feedbackdetails";
	private static final String TABLE_ITS_FEEDSUBMITTED = "feedbacks";
	private static final String TABLE_ITS_FEEDBACKSPEC = "feedbackspec";
	private static final String TABLE_ITS_FEEDBACKIMAGE = "feedbackimage";
	/**
	 * Root of the external storage. The database file is kept in the app's private database
	 * folder, where other apps cannot read it.
	 */
	public static final File DATABASE_FILE_PATH = Environment
			.getExternalStorageDirectory();

	/**
	 * No database is opened here; the file is opened, and onCreate or onUpgrade run, on the first
	 * getWritableDatabase or getReadableDatabase call.
	 */
	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	/**
	 * These three fields are computed once per instance, so formattedDate holds the construction
	 * day as two-digit month, two-digit day and four-digit year, and it does not change if the
	 * instance outlives that day.
	 */
	Calendar c = Calendar.getInstance();
	SimpleDateFormat date = new SimpleDateFormat("MM/dd/yyyy");
	String formattedDate = date.format(c.getTime());

	/**
	 * Column order fixes the cursor indexes GetUsers reads: 0 key, 1 username, 2 hashed password,
	 * 3 user id, 4 role id, 5 group id, 6 first name, 7 last name, 8 mail id.
	 */
	String CREATE_USERS_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_ITS_USERS + "("
			+ KEY_ITS_U_ID + " INTEGER PRIMARY KEY NOT NULL," + KEY_ITS_U_USERNAME
			+ " TEXT," + KEY_ITS_U_USERPASSWORD + " TEXT,"
			+ KEY_ITS_U_USERID + " INTEGER,"
			+ KEY_ITS_U_ROLEID + " INTEGER,"
			+ KEY_ITS_U_GROUPID + " INTEGER,"
			+ KEY_ITS_U_FNAME + " TEXT,"
			+ KEY_ITS_U_LNAME + " TEXT,"
			+ KEY_ITS_U_MAILID + " TEXT"+ ")";

	/**
	 * Index 1 is the company id and index 2 is the name; LoadAllCompany reads these positions.
	 */
	String CREATE_COMPANY_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_ITS_COMPANY + "("
			+ KEY_ITS_C_ID + " INTEGER PRIMARY KEY NOT NULL,"
			+ KEY_ITS_C_COMPANYID + " INTEGER,"
			+ KEY_ITS_C_COMPANYNAME + " TEXT" + ")";

	/**
	 * Index 2 is the location id and index 3 is the name; LoadLocation reads these positions.
	 */
	String CREATE_LOCATION_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_ITS_LOCATION + "("
			+ KEY_ITS_L_ID + " INTEGER PRIMARY KEY NOT NULL,"
			+ KEY_ITS_L_COMPANYID + " INTEGER,"
			+ KEY_ITS_L_LOCATIONID + " INTEGER,"
			+ KEY_ITS_L_LOCATIONNAME + " TEXT" + ")";

	/**
	 * The checklist id holds the value that callers pass as inspectionid, which is how
	 * GetInspectionDetails and GetOfflinePendingList join checklist rows to inspection ids.
	 */
	String CREATE_CHECKLIST_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_ITS_CHECKLIST + "("
			+ KEY_ITS_CL_ID + " INTEGER PRIMARY KEY NOT NULL,"
			+ KEY_ITS_CL_COMPANYID + " INTEGER,"
			+ KEY_ITS_CL_CHECKLISTID + " INTEGER,"
			+ KEY_ITS_CL_CHECKLISTNAME + " TEXT,"
			+ KEY_ITS_CL_CHECKLISTDESC + " TEXT" + ")";

	/**
	 * Index 2 is the category id and index 3 is the name; GetCategoryDetails reads these
	 * positions.
	 */
	String CREATE_CATEGORY_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_ITS_CATEGORY + "("
			+ KEY_ITS_CAT_ID + " INTEGER PRIMARY KEY NOT NULL,"
			+ KEY_ITS_CAT_COMPANYID + " INTEGER,"
			+ KEY_ITS_CAT_CATEGORYID + " INTEGER,"
			+ KEY_ITS_CAT_CATEGORYNAME + " TEXT,"
			+ KEY_ITS_CAT_CATEGORYSHORTNAME + " TEXT,"
			+ KEY_ITS_CAT_EMAILID + " TEXT,"
			+ KEY_ITS_CAT_INSPECTIONID + " INTEGER" + ")";

	String CREATE_SCORE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_ITS_SCORE + "("
			+ KEY_ITS_S_ID + " INTEGER PRIMARY KEY NOT NULL,"
			+ KEY_ITS_S_COMPANYID + " INTEGER,"
			+ KEY_ITS_S_SCOREID + " INTEGER,"
			+ KEY_ITS_S_SCORENAME + " TEXT,"
			+ KEY_ITS_S_SCOREDESC + " TEXT,"
			+ KEY_ITS_S_INSPECTIONID + " INTEGER" + ")";

	String CREATE_QUESTION_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_ITS_QUESTION + "("
			+ KEY_ITS_Q_ID + " INTEGER PRIMARY KEY NOT NULL,"
			+ KEY_ITS_Q_CATEGORYID + " INTEGER,"
			+ KEY_ITS_Q_QUESTIONID + " INTEGER,"
			+ KEY_ITS_Q_QUESTION + " TEXT,"
			+ KEY_ITS_Q_DESC + " TEXT,"
			+ KEY_ITS_Q_INSPECTIONID + " INTEGER" + ")";

	/**
	 * Order is key, mapper id, company, location, category, question, inspection; the joins use
	 * names, so reordering here only matters for positional reads.
	 */
	String CREATE_LOCATIONMAPPER_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_ITS_LOCATIONMAPPER + "(" + KEY_ITS_LM_ID
			+ " INTEGER PRIMARY KEY NOT NULL," + KEY_ITS_LM_LMID
			+ " INTEGER," + KEY_ITS_LM_COMPANYID + " INTEGER,"
			+ KEY_ITS_LM_LOCATIONID + " INTEGER,"
			+ KEY_ITS_LM_CATEGORYID + " INTEGER,"
			+ KEY_ITS_LM_QUESTIONID + " INTEGER,"
			+ KEY_ITS_LM_INSPECTIONID + " INTEGER" + ")";

	/**
	 * The key its_id comes first and its_sm_id second; InsertScoreMapper writes the caller's
	 * mapper id into its_id, not into its_sm_id.
	 */
	String CREATE_SCOREMAPPER_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_ITS_SCOREMAPPER + "(" + KEY_ITS_SM_ID
			+ " INTEGER PRIMARY KEY NOT NULL," + KEY_ITS_SM_SMID
			+ " INTEGER," + KEY_ITS_SM_SCOREID + " INTEGER,"
			+ KEY_ITS_SM_COMPANYID + " INTEGER,"
			+ KEY_ITS_SM_LOCATIONID + " INTEGER,"
			+ KEY_ITS_SM_CATEGORYID + " INTEGER,"
			+ KEY_ITS_SM_QUESTIONID + " INTEGER,"
			+ KEY_ITS_SM_INSPECTIONID + " INTEGER,"
			+ KEY_ITS_SM_DEFAULTID + " INTEGER" + ")";

	/**
	 * Every column is TEXT, even ids, so comparisons against INTEGER columns in other tables
	 * depend on SQLite's affinity rules. Positions 0 to 15 follow this order and are read by
	 * GetFeedbackdetailsOff.
	 */
	String CREATE_FEEDBACK_TABLE  = "CREATE TABLE IF NOT EXISTS " + TABLE_ITS_FEEDBACKDETAILS + "("
			+ KEY_ITS_FD_ID + " INTEGER PRIMARY KEY NOT NULL,"
			+ KEY_ITS_FD_COMPANYID + " TEXT,"
			+ KEY_ITS_FD_LOCATIONID + " TEXT,"
			+ KEY_ITS_FD_XMLDATA + " TEXT,"
			+ KEY_ITS_FD_USERID + " TEXT,"
			+ KEY_ITS_FD_DATE + " TEXT,"
			+ KEY_ITS_FD_CLIENTSIGN + " TEXT,"
			+ KEY_ITS_FD_CLIENTNAME + " TEXT,"
			+ KEY_ITS_FD_CLIENTREMARKS + " TEXT,"
			+ KEY_ITS_FD_AUDITORSIGN + " TEXT,"
			+ KEY_ITS_FD_AUDITORNAME + " TEXT,"
			+ KEY_ITS_FD_AUDITORREMARKS + " TEXT,"
			+ KEY_ITS_FD_INSPECTIONID + " TEXT,"
			+ KEY_ITS_FD_FROMBARCODE + " TEXT,"
			+ KEY_ITS_FD_GUID + " TEXT,"
			+ KEY_ITS_FD_DEVICEID + " TEXT"+ ")";

	/**
	 * Reuses the feedbackdetails and category column names, so the check methods can filter this
	 * table with the same constants.
	 */
	String CREATE_FEEDBACK_CHECK  = "CREATE TABLE IF NOT EXISTS " + TABLE_ITS_FEEDSUBMITTED + "("
			+ KEY_ITS_FD_ID + " INTEGER PRIMARY KEY NOT NULL,"
			+ KEY_ITS_FD_COMPANYID + " TEXT,"
			+ KEY_ITS_FD_LOCATIONID + " TEXT,"
			+ KEY_ITS_CAT_CATEGORYID + " TEXT,"
			+ KEY_ITS_FD_INSPECTIONID + " TEXT,"
			+ KEY_ITS_FD_DATE + " TEXT"+ ")";

	String CREATE_FEEDBACK_SPEC  = "CREATE TABLE IF NOT EXISTS " + TABLE_ITS_FEEDBACKSPEC + "("
			+ KEY_ITS_FBS_ID + " INTEGER PRIMARY KEY NOT NULL,"
			+ KEY_ITS_FBS_FID + " TEXT,"
			+ KEY_ITS_FBS_QUESTIONID + " TEXT,"
			+ KEY_ITS_FBS_ANSWER + " TEXT,"
			+ KEY_ITS_FBS_ANSWERID + " TEXT,"
			+ KEY_ITS_FBS_INSPECTIONID + " TEXT,"
			+ KEY_ITS_FBS_CATEGORYID + " TEXT,"
			+ KEY_ITS_FBS_LOCATIONID + " TEXT,"
			+ KEY_ITS_FBS_COMPANYID + " TEXT,"
			+ KEY_ITS_FBS_COMMENTS + " TEXT"+ ")";

	/**
	 * Position order 0 key, 1 spec id, 2 image, 3 image id, 4 image name, 5 status, 6 attempt
	 * count, 7 cobino is what LoadImages and LoadPendingImages read by index.
	 */
	String CREATE_FEEDBACK_IMAGE  = "CREATE TABLE IF NOT EXISTS " + TABLE_ITS_FEEDBACKIMAGE + "("
			+ KEY_ITS_FBI_ID + " INTEGER PRIMARY KEY NOT NULL,"
			+ KEY_ITS_FBI_SID + " TEXT,"
			+ KEY_ITS_FBI_IMAGE + " TEXT,"
			+ KEY_ITS_FBI_IMAGEID + " TEXT,"
			+ KEY_ITS_FBI_IMAGENAME + " TEXT,"
			+ KEY_ITS_FBI_STATUS + " TEXT,"
			+ KEY_ITS_FBI_NOA + " TEXT,"
			+ KEY_ITS_FBI_COBINO + " TEXT"+ ")";

	// Called when the database is created for the first time. This is where the
	// creation of tables and the initial population of the tables should happen.
	@Override
	public void onCreate(SQLiteDatabase db) {
		// No table declares foreign keys, so creation order has no effect; every statement has IF
		// NOT EXISTS, which lets onUpgrade rerun this method.
		db.execSQL(CREATE_USERS_TABLE);
		db.execSQL(CREATE_COMPANY_TABLE);
		db.execSQL(CREATE_LOCATION_TABLE);
		db.execSQL(CREATE_CHECKLIST_TABLE);
		db.execSQL(CREATE_CATEGORY_TABLE);
		db.execSQL(CREATE_SCORE_TABLE);
		db.execSQL(CREATE_QUESTION_TABLE);
		db.execSQL(CREATE_LOCATIONMAPPER_TABLE);
		db.execSQL(CREATE_SCOREMAPPER_TABLE);
		db.execSQL(CREATE_FEEDBACK_TABLE);
		db.execSQL(CREATE_FEEDBACK_CHECK);
		db.execSQL(CREATE_FEEDBACK_SPEC);
		db.execSQL(CREATE_FEEDBACK_IMAGE);

	}

	//Called when the database needs to be upgraded.
	// This method will only be called if a database already exists on disk with the same DATABASE_NAME,
	// but the DATABASE_VERSION is larger.
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Create the tables that are missing; the existing ones keep their rows
		onCreate(db);
	}
	//This Method is for inserting values to the users of the database.
	public long InsertUsers(String username, String password,int userid,int roleid,int groupid,String fname,String lname,String mailid) {
		// The key column is never supplied, so SQLite assigns a new row id, and since the table
		// has no other unique constraint CONFLICT_REPLACE never triggers. Calling this twice for
		// the same username therefore stores two rows. Returns the new row id, or -1 if the insert
		// failed.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_ITS_U_USERNAME, username);
		// The stored value depends on both username and password, so GetUsers must hash with the
		// same username to reproduce it.
		values.put(KEY_ITS_U_USERPASSWORD, hashPassword(username, password));
		values.put(KEY_ITS_U_USERID, userid);
		values.put(KEY_ITS_U_ROLEID, roleid);
		values.put(KEY_ITS_U_GROUPID, groupid);
		values.put(KEY_ITS_U_FNAME, fname);
		values.put(KEY_ITS_U_LNAME, lname);
		values.put(KEY_ITS_U_MAILID,mailid);
		long ackid = db.insertWithOnConflict(TABLE_ITS_USERS, null, values,SQLiteDatabase.CONFLICT_REPLACE);
		db.close();
		return ackid;
	}
	//Passwords are stored as a PBKDF2 hash salted with the user name, never as plain text.
	static String hashPassword(String username, String password) {
		// PBKDF2 with HMAC-SHA1, 10000 iterations and a 256-bit output; the salt is the fixed
		// prefix plus the username, so the same password gives different hashes for different
		// users.
		try {
			// String.valueOf turns a null password into the text null, so a null is hashed instead
			// of failing here.
			PBEKeySpec spec = new PBEKeySpec(String.valueOf(password).toCharArray(),
					("iTs:" + username).getBytes("UTF-8"), 10000, 256);
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
			// 32 derived bytes encode to 44 Base64 characters; NO_WRAP keeps them on one line so
			// the stored text compares exactly in GetUsers.
			return Base64.encodeToString(hash, Base64.NO_WRAP);
		} catch (Exception e) {
			// Any failure, such as the algorithm being unavailable, surfaces as an unchecked
			// exception; callers get no fallback value.
			throw new IllegalStateException(e);
		}
	}
	//This Method is for inserting values to the companies of the database.
	public long InsertCompanies(int companyid,String companyname) {
		// As in InsertUsers, the key is auto-assigned, so repeated calls with the same company id
		// add further rows; deletealltables is what empties the table before a reload.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_ITS_C_COMPANYID, companyid);
		values.put(KEY_ITS_C_COMPANYNAME, companyname);
		long ackid = db.insertWithOnConflict(TABLE_ITS_COMPANY, null, values,SQLiteDatabase.CONFLICT_REPLACE);
		db.close();
		return ackid;
	}
	//This Method is for inserting values to the locations of the database.
	public long InsertLocations(int companyid,int locationid,String locationname ) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_ITS_L_COMPANYID, companyid);
		values.put(KEY_ITS_L_LOCATIONID, locationid);
		values.put(KEY_ITS_L_LOCATIONNAME, locationname);
		long ackid = db.insertWithOnConflict(TABLE_ITS_LOCATION, null, values,SQLiteDatabase.CONFLICT_REPLACE);
		db.close();
		return ackid;
	}
	//This Method is for inserting values to the inspections of the database.
	public long InsertInspections(int companyid,int inspectionid,String inspectionname,String inspectiondesc ) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_ITS_CL_COMPANYID, companyid);
		// The inspection id is stored in the checklist id column, which the joins elsewhere match
		// against locationmapper and feedbackdetails inspection ids.
		values.put(KEY_ITS_CL_CHECKLISTID, inspectionid);
		values.put(KEY_ITS_CL_CHECKLISTNAME, inspectionname);
		values.put(KEY_ITS_CL_CHECKLISTDESC, inspectiondesc);
		long ackid = db.insertWithOnConflict(TABLE_ITS_CHECKLIST, null, values,SQLiteDatabase.CONFLICT_REPLACE);
		db.close();
		return ackid;
	}
	//This Method is for inserting values to the categories of the database.
	public long InsertCategories(int companyid, int inspectionid,int categoryid,String categoryname,String categoryshortname,String emailID) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_ITS_CAT_COMPANYID,companyid);
		values.put(KEY_ITS_CAT_CATEGORYID,categoryid);
		values.put(KEY_ITS_CAT_CATEGORYNAME,categoryname );
		values.put(KEY_ITS_CAT_CATEGORYSHORTNAME,categoryshortname);
		values.put(KEY_ITS_CAT_EMAILID, emailID);
		// Stored in the category row so GetCategoryDetails can filter by inspection and company
		// together.
		values.put(KEY_ITS_CAT_INSPECTIONID, inspectionid);
		long ackid = db.insertWithOnConflict(TABLE_ITS_CATEGORY, null, values,SQLiteDatabase.CONFLICT_REPLACE);
		db.close();
		return ackid;
	}

	//This Method is for inserting values to the scores of the database.
	public long InsertScores(int companyid, int inspectionid,int scoreid,String scorename,String description ) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_ITS_S_COMPANYID,companyid);
		values.put(KEY_ITS_S_INSPECTIONID,inspectionid);
		values.put(KEY_ITS_S_SCOREID,scoreid );
		values.put(KEY_ITS_S_SCORENAME,scorename);
		values.put(KEY_ITS_S_SCOREDESC,description);
		long ackid = db.insertWithOnConflict(TABLE_ITS_SCORE, null, values,SQLiteDatabase.CONFLICT_REPLACE);
		db.close();
		return ackid;
	}
	//This Method is for inserting values to the  questions of the database.
	public long InsertQuestions(int inspectionid, int categoryid,int questionid,String question ) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_ITS_Q_INSPECTIONID,inspectionid);
		values.put(KEY_ITS_Q_CATEGORYID,categoryid);
		values.put(KEY_ITS_Q_QUESTIONID,questionid );
		values.put(KEY_ITS_Q_QUESTION,question);
		// The description column is not written, so it stays NULL for rows added here.
		long ackid = db.insertWithOnConflict(TABLE_ITS_QUESTION, null, values,SQLiteDatabase.CONFLICT_REPLACE);
		db.close();
		return ackid;
	}
	//This Method is for inserting values to the locationmapper of the database.
	public long InsertLocationMapper(int companyid, int locationid, int inspectionid, int categoryid, int questionid, int locationmapperid ) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_ITS_LM_COMPANYID,companyid);
		values.put(KEY_ITS_LM_LOCATIONID,locationid);
		values.put(KEY_ITS_LM_INSPECTIONID,inspectionid );
		values.put(KEY_ITS_LM_CATEGORYID,categoryid);
		values.put(KEY_ITS_LM_QUESTIONID,questionid);
		// The caller's mapper id goes into its_lm_id, while the key its_id is auto-assigned, so
		// duplicates are not replaced.
		values.put(KEY_ITS_LM_LMID,locationmapperid);
		long ackid = db.insertWithOnConflict(TABLE_ITS_LOCATIONMAPPER, null, values,SQLiteDatabase.CONFLICT_REPLACE);
		db.close();
		return ackid;
	}
	//This Method is for inserting values to the scoremapper of the database.
	public long InsertScoreMapper(int companyid, int inspectionid, int categoryid, int questionid , int scoreid, int scoremapperid, int defaultid ) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_ITS_SM_COMPANYID,companyid);
		values.put(KEY_ITS_SM_INSPECTIONID,inspectionid);
		values.put(KEY_ITS_SM_CATEGORYID,categoryid);
		values.put(KEY_ITS_SM_QUESTIONID,questionid);
		values.put(KEY_ITS_SM_SCOREID,scoreid);
		// Unlike the other inserts, this writes the caller's id into the primary key, so
		// CONFLICT_REPLACE applies: a second call with the same scoremapperid deletes the earlier
		// row and stores the new values in its place.
		values.put(KEY_ITS_SM_ID,scoremapperid);
		values.put(KEY_ITS_SM_DEFAULTID,defaultid);
		long ackid = db.insertWithOnConflict(TABLE_ITS_SCOREMAPPER, null, values,SQLiteDatabase.CONFLICT_REPLACE);
		db.close();
		return ackid;
	}

	//This Method is for insert the feedbackdetails in offlinetable
	public long InsertFeedback(String companyid, String locationid, String xmldata, String userid, String date, String clientsign, String clientname, String clientremarks, String auditorsign, String auditorname, String auditorremarks, String inspectionid, String frombarcode, String guid, String deviceid) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_ITS_FD_COMPANYID,companyid);
		values.put(KEY_ITS_FD_LOCATIONID,locationid);
		values.put(KEY_ITS_FD_XMLDATA,xmldata);
		values.put(KEY_ITS_FD_USERID,userid);
		values.put(KEY_ITS_FD_DATE,date);
		values.put(KEY_ITS_FD_CLIENTSIGN,clientsign);
		values.put(KEY_ITS_FD_CLIENTNAME,clientname);
		values.put(KEY_ITS_FD_CLIENTREMARKS,clientremarks);
		values.put(KEY_ITS_FD_AUDITORSIGN,auditorsign);
		values.put(KEY_ITS_FD_AUDITORNAME,auditorname);
		values.put(KEY_ITS_FD_AUDITORREMARKS,auditorremarks);
		values.put(KEY_ITS_FD_INSPECTIONID,inspectionid);
		values.put(KEY_ITS_FD_FROMBARCODE,frombarcode);
		values.put(KEY_ITS_FD_GUID,guid);
		values.put(KEY_ITS_FD_DEVICEID,deviceid);
		// Each call adds a row with a fresh key; the guid and device id stored here are what
		// deletefb and deletefile later match on.
		long ackid = db.insertWithOnConflict(TABLE_ITS_FEEDBACKDETAILS, null, values,SQLiteDatabase.CONFLICT_REPLACE);
		db.close();
		return ackid;
	}
	//This Method records a submitted feedback so later submissions can be checked against it
	public long InsertFeedbackCheck(String companyid, String locationid, String categoryid, String inspectionid, String date) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_ITS_FD_COMPANYID,companyid);
		values.put(KEY_ITS_FD_LOCATIONID,locationid);
		values.put(KEY_ITS_CAT_CATEGORYID,categoryid);
		values.put(KEY_ITS_FD_INSPECTIONID,inspectionid);
		values.put(KEY_ITS_FD_DATE,date);
		// Rows here are what checkfeedback and checkfeedbackbarcode count; the date is stored as
		// given, and those checks compare it as exact text.
		long ackid = db.insertWithOnConflict(TABLE_ITS_FEEDSUBMITTED, null, values,SQLiteDatabase.CONFLICT_REPLACE);
		db.close();
		return ackid;
	}
	//This Method is for Insert the offline feedback details
	public long InsertFeedbackSpec(String feedbackid, String questionid, String answer, String answerid, String inspectionid, String categoryid, String locationid, String companyid, String comments ) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		// The feedback id goes into the spec id column, the same column name that feedbackimage
		// uses for its spec id.
		values.put(KEY_ITS_FBS_FID,feedbackid);
		values.put(KEY_ITS_FBS_QUESTIONID,questionid);
		values.put(KEY_ITS_FBS_ANSWER,answer);
		values.put(KEY_ITS_FBS_ANSWERID,answerid);
		values.put(KEY_ITS_FBS_INSPECTIONID,inspectionid);
		values.put(KEY_ITS_FBS_CATEGORYID,categoryid);
		values.put(KEY_ITS_FBS_LOCATIONID,locationid);
		values.put(KEY_ITS_FBS_COMPANYID,companyid);
		values.put(KEY_ITS_FBS_COMMENTS,comments);
		long ackid = db.insertWithOnConflict(TABLE_ITS_FEEDBACKSPEC, null, values,SQLiteDatabase.CONFLICT_REPLACE);
		db.close();
		return ackid;
	}
	//This Method is for insert the  offline feedback imadges of the database
	public long InsertFeedbackImage(String specid, String image, String imageid, String imagename, String status, String noa) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_ITS_FBI_SID,specid);
		values.put(KEY_ITS_FBI_IMAGE,image);
		values.put(KEY_ITS_FBI_IMAGEID,imageid);
		values.put(KEY_ITS_FBI_IMAGENAME,imagename);
		values.put(KEY_ITS_FBI_STATUS,status);
		values.put(KEY_ITS_FBI_NOA,noa);
		// This overload leaves cobino NULL, so LoadImages returns null for that field on rows
		// added this way.
		long ackid = db.insertWithOnConflict(TABLE_ITS_FEEDBACKIMAGE, null, values,SQLiteDatabase.CONFLICT_REPLACE);
		db.close();
		return ackid;
	}
	//This Method is used for insert the feedback imadges uploaded barcode result
	public long InsertFeedbackImage(String specid, String image, String imageid, String imagename, String status, String noa,String cobino) {
		// Same as the six-argument overload, plus the cobino value in position 7.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_ITS_FBI_SID,specid);
		values.put(KEY_ITS_FBI_IMAGE,image);
		values.put(KEY_ITS_FBI_IMAGEID,imageid);
		values.put(KEY_ITS_FBI_IMAGENAME,imagename);
		values.put(KEY_ITS_FBI_STATUS,status);
		values.put(KEY_ITS_FBI_NOA,noa);
		values.put(KEY_ITS_FBI_COBINO,cobino);
		long ackid = db.insertWithOnConflict(TABLE_ITS_FEEDBACKIMAGE, null, values,SQLiteDatabase.CONFLICT_REPLACE);
		db.close();
		return ackid;
	}
	//This Method is for Updating the status of imadge upload and also uploaded barcode result
	public void UpdateFeedbackImage(String imagename, String image, String status, String noa) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_ITS_FBI_IMAGENAME,imagename);
		values.put(KEY_ITS_FBI_IMAGE,image);
		values.put(KEY_ITS_FBI_STATUS,status);
		values.put(KEY_ITS_FBI_NOA,noa);
		// Only status and the attempt count change; the image name together with the full stored
		// image text acts as the row key, so every row matching both is updated.
		String updatefbimage = "UPDATE " + TABLE_ITS_FEEDBACKIMAGE
				+ " SET " + KEY_ITS_FBI_STATUS + " = ?, "+KEY_ITS_FBI_NOA +" = ?"
				+ " WHERE " + KEY_ITS_FBI_IMAGENAME + " = ? AND "
				+ KEY_ITS_FBI_IMAGE + " = ?";
		// String.valueOf turns a null name or image into the text null, which only matches rows
		// holding that text, never NULL columns.
		db.execSQL(updatefbimage, new Object[]{status, noa, String.valueOf(imagename), String.valueOf(image)});
		db.close();
	}

	//This Method for get number of attempts based on imadge
	public String getnoa(String imagename,String image) {
		// Looks up the attempt count by the same name-and-content pair that UpdateFeedbackImage
		// and deleteimage use.
		String selectinspectionquery = "SELECT its_fbi_noa FROM feedbackimage WHERE its_fbi_imagename = ? AND its_fbi_image = ?";
		String NOA = "";
		Log.i("Image NOA Query", selectinspectionquery + "");
		SQLiteDatabase db = this.getWritableDatabase();
		try{
			// With no matching row the cursor stays before the first row, the read below throws,
			// the catch swallows it, and the method returns an empty string.
			Cursor cursor = db.rawQuery(selectinspectionquery, new String[]{String.valueOf(imagename), String.valueOf(image)});
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
			}
			// The column is TEXT, so the count comes back as stored text; callers have to parse it
			// themselves.
			NOA = cursor.getString(0);
			cursor.close();
			db.close();
		}catch (Exception e){e.printStackTrace();}
		return NOA;
	}
	//This Method for get images to show the sync list
	public GetSet LoadImages(){
		// Picks at most one image whose content is neither empty nor NULL (NULL != '' is not true
		// in SQL) and whose status text is 0; the double-quoted "0" is read by SQLite as a string
		// literal because no column has that name.
		String selectcompany = "SELECT * FROM "+TABLE_ITS_FEEDBACKIMAGE + " where "+ TABLE_ITS_FEEDBACKIMAGE+"."+KEY_ITS_FBI_IMAGE+" != '' and "+ TABLE_ITS_FEEDBACKIMAGE+"."+KEY_ITS_FBI_STATUS+" =\"0\" LIMIT 1" ;
		SQLiteDatabase db = this.getWritableDatabase();
		Log.i("Requesting Image List",selectcompany+"");
		Cursor cursor = db.rawQuery(selectcompany, null);
		GetSet gs = new GetSet();
		// With LIMIT 1 the loop runs at most once; when nothing matches, the GetSet created above
		// is returned with no fields set.
		if(cursor.moveToFirst()){
			do {
				gs = new GetSet();
				gs.setFBIspecid(cursor.getString(1));
				gs.setFBIimage(cursor.getString(2));
				gs.setFBIimagename(cursor.getString(4));
				gs.setFBIstatus(cursor.getString(5));
				gs.setFBInoa(cursor.getString(6));
				gs.setFBICOBINO(cursor.getString(7));
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return gs;
	}
	//This Method for get the pending image with the given index
	public GetSet LoadPendingImages(int indexid){
		// indexid is one of the keys returned by LoadAllPendingImages; the row is returned only if
		// its status is 1 and it has image content. Unlike LoadImages, cobino is not copied.
		String selectcompany = "SELECT * FROM "+TABLE_ITS_FEEDBACKIMAGE + " where "+ TABLE_ITS_FEEDBACKIMAGE+"."+KEY_ITS_FBI_ID+" ="+indexid+" and "+ TABLE_ITS_FEEDBACKIMAGE+"."+KEY_ITS_FBI_IMAGE+" != '' and  "+ TABLE_ITS_FEEDBACKIMAGE+"."+KEY_ITS_FBI_STATUS+" =\"1\" LIMIT 1" ;
		SQLiteDatabase db = this.getWritableDatabase();
		Log.i("Requesting Pending Image",selectcompany+"");
		Cursor cursor = db.rawQuery(selectcompany, null);
		GetSet gs = new GetSet();
		if(cursor.moveToFirst()){
			do {
				gs = new GetSet();
				gs.setFBIspecid(cursor.getString(1));
				gs.setFBIimage(cursor.getString(2));
				gs.setFBIimagename(cursor.getString(4));
				gs.setFBIstatus(cursor.getString(5));
				gs.setFBInoa(cursor.getString(6));
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return gs;
	}
	//This Method for get count of imadge in which status = 1
	public int pendingimagescount(){
		// The count is the number of rows in the cursor, so each image row with status 1 counts
		// once, whether or not it has content.
		String countQuery = "SELECT "+TABLE_ITS_FEEDBACKIMAGE+"."+KEY_ITS_FBI_ID+" FROM "+TABLE_ITS_FEEDBACKIMAGE+" WHERE "+TABLE_ITS_FEEDBACKIMAGE+"."+KEY_ITS_FBI_STATUS +" =\"1\"";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	//This for load all images
	public List<GetSet>LoadAllPendingImages(){
		List<GetSet> pendingimagelist = new ArrayList<GetSet>();
		// Returns the key of every image row regardless of status or content; LoadPendingImages
		// then filters each key by status 1.
		String selectpendingimages = "SELECT "+ TABLE_ITS_FEEDBACKIMAGE+"."+KEY_ITS_FBI_ID+" FROM "+TABLE_ITS_FEEDBACKIMAGE ;
		SQLiteDatabase db = this.getWritableDatabase();
		Log.i("Requesting Pending Image List",selectpendingimages+"");
		Cursor cursor = db.rawQuery(selectpendingimages, null);
		if(cursor.moveToFirst()){
			do {
				GetSet gs = new GetSet();
				gs.setFBIid(cursor.getInt(0));
				pendingimagelist.add(gs);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return pendingimagelist;
	}
	//This Method for get imadge count if that image has datas
	public int getpendingcount(String imageid){
		// Counts rows for one image id that carry content, for example 3 rows with content and 1
		// empty row give 3.
		String selectpendingimages = "SELECT "+ TABLE_ITS_FEEDBACKIMAGE+"."+KEY_ITS_FBI_IMAGE+" FROM "+TABLE_ITS_FEEDBACKIMAGE +" where "+ TABLE_ITS_FEEDBACKIMAGE+"."+KEY_ITS_FBI_IMAGEID+ " = ? AND "+ TABLE_ITS_FEEDBACKIMAGE+"."+KEY_ITS_FBI_IMAGE+" != '' ";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectpendingimages, new String[]{String.valueOf(imageid)});
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	//This for laod all images based image id
	public List<GetSet>LoadAllImages(String imageid){
		List<GetSet> pendingimagelist = new ArrayList<GetSet>();
		// Returns only the image content of each matching row, in a new GetSet per row, skipping
		// rows with empty or NULL content.
		String selectpendingimages = "SELECT "+ TABLE_ITS_FEEDBACKIMAGE+"."+KEY_ITS_FBI_IMAGE+" FROM "+TABLE_ITS_FEEDBACKIMAGE+" where "+ TABLE_ITS_FEEDBACKIMAGE+"."+KEY_ITS_FBI_IMAGEID+ " = ? AND "+ TABLE_ITS_FEEDBACKIMAGE+"."+KEY_ITS_FBI_IMAGE+" != '' " ;
		SQLiteDatabase db = this.getWritableDatabase();
		Log.i("Requesting Pending All Image List",selectpendingimages+"");
		Cursor cursor = db.rawQuery(selectpendingimages, new String[]{String.valueOf(imageid)});
		if(cursor.moveToFirst()){
			do {
				GetSet gs = new GetSet();
				gs.setFBIimage(cursor.getString(0));
				pendingimagelist.add(gs);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return pendingimagelist;
	}
	//This Method for get company datas to load in spinner
	public List<GetSet>LoadAllCompany(){
		List<GetSet> companylist = new ArrayList<GetSet>();
		// SELECT * relies on the table's column order: position 1 is the company id and position 2
		// the name. An empty table gives an empty list.
		String selectcompany = "SELECT * FROM "+TABLE_ITS_COMPANY;
		SQLiteDatabase db = this.getWritableDatabase();
		Log.i("Requesting Company List",selectcompany+"");
		Cursor cursor = db.rawQuery(selectcompany, null);
		if(cursor.moveToFirst()){
			do {
				GetSet gs = new GetSet();
				gs.setCompanyID(cursor.getInt(1));
				gs.setCompanyName(cursor.getString(2));
				Log.i("CID:"+cursor.getInt(1), "CNAME:"+cursor.getString(2));
				companylist.add(gs);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return companylist;
	}
	//This Method for get Location datas to load in spinner
	public List<GetSet>LoadLocation(int companyid){
		List<GetSet> locationlist = new ArrayList<GetSet>();
		// SQLite treats == the same as =; the company id is an int, so it is concatenated into the
		// SQL directly.
		String selectcompany = "SELECT * FROM "+TABLE_ITS_LOCATION + " WHERE "+KEY_ITS_L_COMPANYID+" == "+companyid;
		SQLiteDatabase db = this.getWritableDatabase();
		Log.i("Requesting Location List",selectcompany+"");
		Cursor cursor = db.rawQuery(selectcompany, null);
		if(cursor.moveToFirst()){
			do {
				GetSet gs = new GetSet();
				gs.setLocationID(cursor.getInt(2));
				gs.setLocationName(cursor.getString(3));
				Log.i("LID:"+cursor.getInt(2), "LNAME:"+cursor.getString(3));
				locationlist.add(gs);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return locationlist;
	}

	//This Method for get async list data
	public GetSet GetInspectionDetails(int locationid){
		// Joins each mapping for the location to its category (matching both category and company)
		// and to its checklist. Only the first distinct row is used, so a location mapped to
		// several categories yields just one.
		String selectinspectionquery = "select distinct category.its_categoryid,category.its_categoryname,checklist.its_checklistid,checklist.its_checklistname" +
				" from locationmapper"+
				" join category on category.its_categoryid = locationmapper.its_categoryid and category.its_companyid = locationmapper.its_companyid"+
				" join checklist on checklist.its_checklistid = locationmapper.its_inspectionid"+
				" where"+
				" locationmapper.its_locationid = "+
				locationid;
		Log.i("Inspection Query", selectinspectionquery + "");
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectinspectionquery, null);
		// The caller must make sure the location has a mapping: with no rows the cursor stays
		// before the first row and the reads below throw.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
		}

		GetSet inspection = new GetSet();
		inspection.setCategoryID(cursor.getInt(0));
		inspection.setCategoryName(cursor.getString(1));
		inspection.setInspectionID(cursor.getInt(2));
		inspection.setInspectionName(cursor.getString(3));
		cursor.close();
		db.close();
		return inspection;
	}

	//This Method for get async list data
	public GetSet GetCategoryDetails(int inspectionid, int companyid){
		// Same precondition as GetInspectionDetails: at least one category must match the
		// inspection and company, otherwise the reads throw. Only the first match is returned.
		String selectinspectionquery = "select * from category where its_inspectionid = "+inspectionid+" and its_companyid = "+companyid;
		Log.i("Inspection Query", selectinspectionquery + "");
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectinspectionquery, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
		}

		GetSet category = new GetSet();
		category.setCategoryID(cursor.getInt(2));
		category.setCategoryName(cursor.getString(3));
		cursor.close();
		db.close();
		return category;
	}

	//This for get feedback details list to show for al question detail,question id,score, score from score mapper
	public List<GetSet>GetFeedbackDetails(int locationid,int categoryid, int inspectionid){
		List<GetSet> feedbackdetaillist = new ArrayList<GetSet>();
		// Produces one entry per question and score pair: for example 2 mapped questions with 4
		// scores each give 8 GetSet objects, each carrying the question text repeated alongside
		// one score and its default id.
		String selectinspectionquery = "select question.its_questionid, question.its_question, score.its_scoreid, score.its_scorename, score.its_scoredesc, scoremapper.its_defaultid " +
				" from locationmapper"+
				" join question on question.its_questionid = locationmapper .its_questionid"+
				" join scoremapper  on scoremapper.its_questionid  = question.its_questionid"+
				" join score on score.its_scoreid = scoremapper.its_score_id "+
				" where locationmapper.its_locationid = "+
				locationid+
				" and locationmapper.its_categoryid = "+
				categoryid+
				" and locationmapper.its_inspectionid = "+
				inspectionid;
		Log.i("Get Feedback Query", selectinspectionquery + "");
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectinspectionquery, null);
		// An empty join gives an empty list rather than an exception.
		if (cursor.moveToFirst()) {
			do {
				GetSet gs = new GetSet();
				gs.setQuestionID(cursor.getInt(0));
				gs.setQuestionName(cursor.getString(1));
				gs.setScoreID(cursor.getInt(2));
				gs.setScoreName(cursor.getString(3));
				gs.setScoreDesc(cursor.getString(4));
				gs.setDefaultID(cursor.getInt(5));
				Log.i("QID:" + cursor.getInt(0), " QNAME:" + cursor.getString(1));
				Log.i("SCID:" + cursor.getInt(2), " SCNAME:" + cursor.getString(3) + " SCDESC:" + cursor.getString(4) + " SCDefault:" + cursor.getInt(5));
				feedbackdetaillist.add(gs);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return feedbackdetaillist;
	}

	//This Method for get the first feedback stored in the offline table
	public GetSet GetFeedbackdetailsOff(){
		// There is no ORDER BY, so which stored feedback comes back is left to SQLite; the table
		// must hold at least one row (see checkfbisempty), or the reads below throw.
		String selectinspectionquery = "SELECT * FROM "+TABLE_ITS_FEEDBACKDETAILS+" LIMIT 1";
		Log.i("Inspection Query", selectinspectionquery + "");
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectinspectionquery, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
		}

		GetSet feedback = new GetSet();
		// Positions follow CREATE_FEEDBACK_TABLE; 8 and 11, the client and auditor remarks, are
		// not copied into the result.
		feedback.setintID(cursor.getInt(0));
		feedback.setStrCompanyID(cursor.getString(1));
		feedback.setStrLocationID(cursor.getString(2));
		feedback.setStrXMLData(cursor.getString(3));
		feedback.setStrUserID(cursor.getString(4));
		feedback.setStrDate(cursor.getString(5));
		feedback.setStrClientSign(cursor.getString(6));
		feedback.setStrClientName(cursor.getString(7));
		feedback.setStrAuditorSign(cursor.getString(9));
		feedback.setStrAuditorName(cursor.getString(10));
		feedback.setStrInspectionID(cursor.getString(12));
		feedback.setStrFromBarcode(cursor.getString(13));
		feedback.setStrGUID(cursor.getString(14));
		feedback.setStrDeviceID(cursor.getString(15));
		cursor.close();
		db.close();
		return feedback;
	}
	//This for get users details list to show
	public GetSet GetUsers(String username, String password){
		// Both values are bound as parameters; the password column is compared against the freshly
		// computed hash, never against the plain text.
		String selectinspectionquery = "SELECT * FROM "+TABLE_ITS_USERS+" WHERE "+KEY_ITS_U_USERNAME+" = ? AND "+KEY_ITS_U_USERPASSWORD+" = ?";
		Log.i("Users Query", selectinspectionquery + "");
		SQLiteDatabase db = this.getWritableDatabase();
		// Recomputing the hash with the same username reproduces the salt used by InsertUsers; a
		// different username spelling gives a different hash and no match.
		Cursor cursor = db.rawQuery(selectinspectionquery, new String[]{String.valueOf(username), hashPassword(username, password)});
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
		}
		GetSet users = new GetSet();
		// With no matching user the cursor stays before the first row and this read throws, so a
		// failed login surfaces as an exception. With duplicate usernames only the first matching
		// row is read.
		users.setIntUserID(cursor.getInt(3));
		users.setIntRoleID(cursor.getInt(4));
		users.setIntGroupID(cursor.getInt(5));
		users.setStrFName(cursor.getString(6));
		users.setStrLName(cursor.getString(7));
		users.setStrmailid(cursor.getString(8));
		cursor.close();
		db.close();
		return users;
	}
	//This Method is used for fetch the feedback details from offline table
	public List<GetSet>GetOfflinePendingList(){
		List<GetSet> offlinefeedbackdetaillist = new ArrayList<GetSet>();
		// Lists stored feedback with readable names. The feedbackdetails ids are TEXT while the
		// master ids are INTEGER; SQLite applies numeric affinity to the text side, so the text 12
		// matches the integer 12. Feedback whose company, location or checklist has no row is left
		// out by the inner joins.
		String selectinspectionquery = "SELECT "+TABLE_ITS_COMPANY+"."+KEY_ITS_C_COMPANYNAME+", "
				+TABLE_ITS_LOCATION+"."+KEY_ITS_L_LOCATIONNAME+", "
				+TABLE_ITS_CHECKLIST+"."+KEY_ITS_CL_CHECKLISTNAME+", "
				+TABLE_ITS_CHECKLIST+"."+KEY_ITS_CL_CHECKLISTDESC+","
				+TABLE_ITS_FEEDBACKDETAILS+"."+KEY_ITS_FD_COMPANYID+", "
				+TABLE_ITS_FEEDBACKDETAILS+"."+KEY_ITS_FD_LOCATIONID
				+" FROM "
				+ TABLE_ITS_COMPANY
				+ " INNER JOIN "+TABLE_ITS_FEEDBACKDETAILS+" ON "+ TABLE_ITS_FEEDBACKDETAILS+"."+ KEY_ITS_FD_COMPANYID +" = "+ TABLE_ITS_COMPANY+"."+KEY_ITS_C_COMPANYID
				+" INNER JOIN " +  TABLE_ITS_LOCATION +" ON "+TABLE_ITS_FEEDBACKDETAILS+"."+KEY_ITS_FD_LOCATIONID + " = "  +TABLE_ITS_LOCATION+"."+KEY_ITS_L_LOCATIONID
				+" INNER JOIN " +  TABLE_ITS_CHECKLIST +" ON "+TABLE_ITS_FEEDBACKDETAILS+"."+KEY_ITS_FD_INSPECTIONID + " = "  +TABLE_ITS_CHECKLIST+"."+KEY_ITS_CL_CHECKLISTID ;
		Log.i("Get Feedback Pending List Query", selectinspectionquery + "");
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectinspectionquery, null);
		if (cursor.moveToFirst()) {
			do {
				GetSet gs = new GetSet();
				gs.setOffCompanyName(cursor.getString(0));
				gs.setOffLocationName(cursor.getString(1));
				gs.setOffInspecionName(cursor.getString(2));
				gs.setOffInspecionDesc(cursor.getString(3));
				// getInt converts the stored id text to a number.
				gs.setCompanyID(cursor.getInt(4));
				gs.setLocationID(cursor.getInt(5));
				Log.i("CompanyName:" + cursor.getString(0), " LocationName:" + cursor.getString(1)+" InspectionName:"+ cursor.getString(2)+" InspectionDesc:"+cursor.getString(3));
				offlinefeedbackdetaillist.add(gs);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return offlinefeedbackdetaillist;
	}
	//This for get company name
	public String getcompanyname(int companyid){
		// Requires a stored company with this id; otherwise the read below throws. With duplicate
		// ids the first row's name is returned.
		String selectinspectionquery = "SELECT "+KEY_ITS_C_COMPANYNAME+" FROM "+TABLE_ITS_COMPANY+" WHERE "+KEY_ITS_C_COMPANYID+" = "+companyid;
		Log.i("Company Name Query", selectinspectionquery + "");
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectinspectionquery, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
		}
		String CompanyName = cursor.getString(0);
		cursor.close();
		db.close();
		return CompanyName;
	}
	//This for get Location name
	public  String getlocationname(int companyid,int locationid){
		// Filters by company and location together, with the same precondition: a missing pair
		// makes the read throw.
		String selectinspectionquery = "SELECT "+KEY_ITS_L_LOCATIONNAME+" FROM "+TABLE_ITS_LOCATION+" WHERE "+KEY_ITS_L_COMPANYID+" = "+companyid+" AND "+KEY_ITS_L_LOCATIONID+" = "+locationid;
		Log.i("LocationName Query", selectinspectionquery + "");
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectinspectionquery, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
		}
		String LocationName = cursor.getString(0);
		cursor.close();
		db.close();
		return LocationName;
	}
	//This for get the checklist details list to check the submitted details
	public int checkfeedback(String companyid, String locationid, String date){
		// Returns the number of submitted-feedback rows for the company, location and date, where
		// 0 means none; all three are compared as exact text, so the date must be in the same
		// format InsertFeedbackCheck stored.
		String countQuery = "SELECT * FROM "+TABLE_ITS_FEEDSUBMITTED+" WHERE "+KEY_ITS_FD_COMPANYID +" = ? AND "+KEY_ITS_FD_LOCATIONID+" = ? AND "+KEY_ITS_FD_DATE+" = ?";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(companyid), String.valueOf(locationid), String.valueOf(date)});
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	//This Method counts the offline feedbacks stored for the company and location
	public int checkfeedbackoffline(String companyid, String locationid){
		// Counts stored offline feedback for one company and location; the ids are compared as
		// text.
		String countQuery = "SELECT * FROM "+TABLE_ITS_FEEDBACKDETAILS+" WHERE "+KEY_ITS_FD_COMPANYID +" = ? AND "+KEY_ITS_FD_LOCATIONID+" = ?";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(companyid), String.valueOf(locationid)});
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	//This Method is for all details
	public int checkfeedbackbarcode(String companyid, String locationid, String categoryid, String inspectionid, String date){

		// The same check as checkfeedback, narrowed by category and inspection, so all five stored
		// values must match exactly.
		String countQuery = "SELECT * FROM "+TABLE_ITS_FEEDSUBMITTED+" WHERE "+KEY_ITS_FD_COMPANYID +" = ? AND "+KEY_ITS_FD_LOCATIONID+" = ? AND "+KEY_ITS_CAT_CATEGORYID+" = ? AND "+KEY_ITS_FD_INSPECTIONID+" = ? AND "+KEY_ITS_FD_DATE+" = ?";
		Log.i("Check invoice by barcode query",countQuery+"");
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(companyid), String.valueOf(locationid), String.valueOf(categoryid), String.valueOf(inspectionid), String.valueOf(date)});
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	//This Method for check feedback details is null or not
	public int checkfbisempty(){
		// A result of 0 means no offline feedback is waiting; any other value is the number of
		// stored rows.
		String countQuery = "SELECT  * FROM "+TABLE_ITS_FEEDBACKDETAILS;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	//This method used to check image is null
	public int checkimageisempty(){
		// LIMIT 1 caps the result at 1, so this only tells whether any image row has content (1)
		// or none does (0).
		String countQuery = "SELECT * FROM "+TABLE_ITS_FEEDBACKIMAGE+ " where "+ TABLE_ITS_FEEDBACKIMAGE+"."+KEY_ITS_FBI_IMAGE+" != '' LIMIT 1" ;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	//This for check database is empty
	public int checkdbisempty(){
		// Only the company table is counted, so 0 is taken as no master data loaded yet.
		String countQuery = "SELECT  * FROM "+TABLE_ITS_COMPANY;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	// This for Delete feedback details When it successfully insert into the database
	public void deletefb(String guid, String deviceid){
		SQLiteDatabase db = this.getWritableDatabase();
		// Removes every feedbackdetails row with this guid and device id pair; the answers in
		// feedbackspec and the images in feedbackimage are left in place.
		db.delete(TABLE_ITS_FEEDBACKDETAILS,KEY_ITS_FD_GUID +" = ? AND "+KEY_ITS_FD_DEVICEID+" = ?", new String[]{String.valueOf(guid), String.valueOf(deviceid)});
		Log.i("delete query",TABLE_ITS_FEEDBACKDETAILS+" "+KEY_ITS_FD_GUID +" = "+"\""+ guid+"\"" +" AND "+KEY_ITS_FD_DEVICEID+" = "+"\""+ deviceid+"\"");
		db.close();
	}
	//Delete the Image after uploading to server
	public void deleteimage(String filename, String base64){
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_ITS_FEEDBACKIMAGE,KEY_ITS_FBI_IMAGENAME +" = ? AND "+KEY_ITS_FBI_IMAGE+" = ?", new String[]{String.valueOf(filename), String.valueOf(base64)});
		Log.i("delete query",TABLE_ITS_FEEDBACKDETAILS+" "+KEY_ITS_FBI_IMAGENAME +" = "+"\""+ filename+"\"" +" AND "+KEY_ITS_FBI_IMAGE+" = "+"\""+ base64+"\"");
		db.close();
	}
	//Returns the stored file path of the feedback with the given guid and device id
	public String deletefile(String guid, String deviceid){
		SQLiteDatabase db = this.getWritableDatabase();
		// Despite the name this only reads: it returns the text stored in the xmldata column of
		// the feedback with this guid and device id, and deletes nothing.
		String  selectinspectionquery = "SELECT " + KEY_ITS_FD_XMLDATA + " FROM " + TABLE_ITS_FEEDBACKDETAILS +" WHERE "+ KEY_ITS_FD_GUID+" = ? AND "+ KEY_ITS_FD_DEVICEID+" = ?";
		Log.i("Filename Query", selectinspectionquery + "");
		Cursor cursor = db.rawQuery(selectinspectionquery, new String[]{String.valueOf(guid), String.valueOf(deviceid)});
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
		}
		// A missing guid and device id pair leaves the cursor before the first row, so this read
		// throws.
		String filenameandpath = cursor.getString(0);
		cursor.close();
		db.close();
		return filenameandpath;
	}
	//Delete all rows of the master data tables
	public void deletealltables(){
	// Empties the eight master tables and leaves users, stored feedback, answers, images and
	// submission records untouched; with no foreign keys the delete order does not matter.
	SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from "+ TABLE_ITS_COMPANY);
		db.execSQL("delete from "+ TABLE_ITS_LOCATION);
		db.execSQL("delete from "+ TABLE_ITS_QUESTION);
		db.execSQL("delete from "+ TABLE_ITS_CATEGORY);
		db.execSQL("delete from "+ TABLE_ITS_CHECKLIST);
		db.execSQL("delete from "+ TABLE_ITS_SCORE);
		db.execSQL("delete from "+ TABLE_ITS_LOCATIONMAPPER);
		db.execSQL("delete from "+ TABLE_ITS_SCOREMAPPER);
		db.close();
	}

}
