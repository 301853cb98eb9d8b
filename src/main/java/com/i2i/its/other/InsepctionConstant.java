/*
 * Holds app-wide constants and mutable static state for the inspection app's SOAP calls. The
 * string constants pair each remote operation name with its SOAP action. In every pair the action
 * is the namespace literal followed by that name, and a caller passes the pair to ksoap2 together
 * with NEWURL or URL. The other static fields are shared slots that start as null, zero or the
 * given initial value; this class never assigns them.
 */
package com.i2i.its.other;

import android.content.SharedPreferences;
import android.widget.TextView;

import org.ksoap2.serialization.SoapObject;

public class InsepctionConstant {
	/**
	 * Same endpoint as URL below and as the one in WebService, but each is a separate literal, so
	 * each has to be changed on its own.
	 */
	public static final String NEWURL = "https://inspection-host.example/ITSServices/InspectionServices.asmx";
	public static final String NAMESPACE = "http://tempuri.org/";

	/**
	 * In each pair the SOAP action repeats the namespace as a literal rather than referencing
	 * NAMESPACE, so changing NAMESPACE alone leaves the actions unchanged.
	 */
	public static final String OFFLINE_LOCATION_METHOD_NAME = "Off_GetUserLocation";
	public static final String OFFLINE_LOCATION_SOAP_ACTION = "http://tempuri.org/"
			+ OFFLINE_LOCATION_METHOD_NAME;

	public static final String OFFLINE_INSPECTIONDETAILS_METHOD_NAME = "Off_GetInspection";
	public static final String OFFLINE_INSPECTIONDETAILS_SOAP_ACTION = "http://tempuri.org/"
			+ OFFLINE_INSPECTIONDETAILS_METHOD_NAME;
	
	public static final String OFFLINE_CATEGORY_METHOD_NAME = "Off_Category";
	public static final String OFFLINE_CATEGORY_SOAP_ACTION = "http://tempuri.org/"
			+ OFFLINE_CATEGORY_METHOD_NAME;
	
	public static final String OFFLINE_SCORE_METHOD_NAME = "Off_Score";
	public static final String OFFLINE_SCORE_SOAP_ACTION = "http://tempuri.org/"
			+ OFFLINE_SCORE_METHOD_NAME;
	
	public static final String OFFLINE_LOCATIONMAPPER_METHOD_NAME = "Off_GetLocationMapper";
	public static final String OFFLINE_LOCATIONMAPPER_SOAP_ACTION = "http://tempuri.org/"
			+ OFFLINE_LOCATIONMAPPER_METHOD_NAME;
	
	public static final String OFFLINE_QUESTION_METHOD_NAME = "Off_GetQuestions";
	public static final String OFFLINE_QUESTION_SOAP_ACTION = "http://tempuri.org/"
			+ OFFLINE_QUESTION_METHOD_NAME;
	
	public static final String OFFLINE_SCOREMAPPER_METHOD_NAME = "Off_GetScoreMapper";
	public static final String OFFLINE_SCOREMAPPER_SOAP_ACTION = "http://tempuri.org/"
			+ OFFLINE_SCOREMAPPER_METHOD_NAME;
	
	// WebService for Location Assigned to Employees
	public static final String LOCATION_METHOD_NAME = "GetUserLocation";
	public static final String LOCATION_SOAP_ACTION = "http://tempuri.org/"
			+ LOCATION_METHOD_NAME;

	// WebService for Company Assigned to Employees
	public static final String COMPANY_METHOD_NAME = "GetUserCompany";
	public static final String COMPANY_SOAP_ACTION = "http://tempuri.org/"
			+ COMPANY_METHOD_NAME;

	// WebService For Inspection details
	public static final String INSPECTIONDETAILS_METHOD_NAME = "GetInspectionDetails";
	public static final String INSPECTIONDETAILS_SOAP_ACTION = "http://tempuri.org/"
			+ INSPECTIONDETAILS_METHOD_NAME;

	// WebService For getting assigned task details
	public static final String GetAssignTaskDetails_METHOD_NAME = "GetAssignTaskDetails";
	public static final String GetAssignTaskDetails_SOAP_ACTION = "http://tempuri.org/"
			+ GetAssignTaskDetails_METHOD_NAME;
	
	 //WebService For Category details
	public static final String GETCATEGORYDETAILS_METHOD_NAME = "GetCategoryDetails";
	public static final String GETCATEGORYDETAILS_SOAP_ACTION = "http://tempuri.org/"
	+ GETCATEGORYDETAILS_METHOD_NAME;

	// WebService For adding Inspection details
	public static final String ADDINSPECTIONDETAILS_METHOD_NAME = "AddInspectionDetails";
	public static final String ADDINSPECTIONDETAILS_SOAP_ACTION = "http://tempuri.org/"
			+ ADDINSPECTIONDETAILS_METHOD_NAME;

	// WebService For getting Feedback Details
	public static final String FEEDBACKDETAILS_METHOD_NAME = "GetFeedBackDetails";
	public static final String FEEDBACKDETAILS_SOAP_ACTION = "http://tempuri.org/"
			+ FEEDBACKDETAILS_METHOD_NAME;

	// WebService For getting Login Details
	public static final String LOGIN_METHOD_NAME = "GetLoginDetails";
	public static final String LOGIN_SOAP_ACTION = "http://tempuri.org/"
			+ LOGIN_METHOD_NAME;

	

	// WebService for offline FeedBack Details
	public static final String OFFLINE_ADDFEEDBACKDETAILS_METHOD_NAME = "AddFeedBackDetails";
	/**
	 * This pair names AddFeedBackDetails, while the ADDFEEDBACKDETAILS pair names
	 * Add_OfflineFeedBackDetails; choose by the string values, not by the constant names.
	 */
	public static final String OFFLINE_ADDFEEDBACKDETAILS_SOAP_ACTION = "http://tempuri.org/"
			+ OFFLINE_ADDFEEDBACKDETAILS_METHOD_NAME;

	public static final String ADDWELCOMESIGNUPUSERDETAILS_METHOD_NAME = "AddWelcomeSignUpUserDetails";
	public static final String ADDWELCOMESIGNUPUSERDETAILS_SOAP_ACTION = "http://tempuri.org/"
			+ ADDWELCOMESIGNUPUSERDETAILS_METHOD_NAME;

	public static final String ADDFEEDBACKDETAILS_METHOD_NAME = "Add_OfflineFeedBackDetails";
	public static final String ADDFEEDBACKDETAILS_SOAP_ACTION = "http://tempuri.org/"
			+ ADDFEEDBACKDETAILS_METHOD_NAME;

	/**
	 * Shared, non-final slot; it starts null and nothing in this class sets it.
	 */
	public static SoapObject objSoapObject;
	public static final String URL = "https://inspection-host.example/ITSServices/InspectionServices.asmx";

	public static String strTitle;
	public static String strMessage;

	/**
	 * User and group IDs are plain static ints, so they read 0 until some code assigns them.
	 */
	public static int intUserID;
	public static int intGroupID;
	/**
	 * File name for SharedPreferences; the settings field below starts null and is not opened
	 * here.
	 */
	public static final String PREFS_NAME = "MyPrefsFile";

	public static SharedPreferences settings;

	/**
	 * Non-final, so any class can change it at run time; it starts at 1.
	 */
	public static int intDebug = 1;

	/**
	 * Static references to a view and to helper objects last as long as the process and stay null
	 * until assigned.
	 */
	public static TextView txtTitleview;

	public static DisplayAlert objDisplayAlert;

	public static ConnectionDetector objConnectionDetector;

	public static void printMessage(String TAG, Object Message) {
	}
}
