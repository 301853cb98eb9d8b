/*
 * Lets the user scan or type a hyphen-separated code, stores its four numeric parts in preferences
 * and opens the question screen, but only after reference data exists in the local database. A
 * download clears every table and then runs eight SOAP calls on a background thread. Each call
 * parses a JSON array and inserts its rows, then calls the next step only if it succeeded. Every
 * step reports progress through the shared pDialog by posting to the main looper. The user and
 * group ids read in onCreate are the only inputs sent. onCreate also schedules a repeating alarm
 * broadcast roughly every 30 seconds.
 */
package com.i2i.its;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.i2i.its.offline.AlarmReceiver;
import com.i2i.its.offline.DatabaseHandler;
import com.i2i.its.other.InsepctionConstant;
import com.i2i.its.scan.Scan;

import java.util.Calendar;

import org.json.JSONArray;
import org.ksoap2.serialization.SoapObject;

public class InspectionScanActivity extends Activity implements OnClickListener 
{
	/**
	 * btnPendingActivity also shows the offline count as its label; the other three buttons send
	 * their clicks to this activity's onClick.
	 */
	Button btnScanImage,btnGoTONextActivity,btnAddActivity,btnPendingActivity;
	/**
	 * These hold the text parts of the last entered code. They are not cleared between clicks, so
	 * parts assigned before a parse error keep their new values.
	 */
	String strCategoryId = null,strCompanyID = null,strLocation = null,strInspectionId=null;
	TextView txtTitleview;
	/**
	 * Holds the result of splitting the entered code on '-'. Index 2 is the category and index 3
	 * is the inspection.
	 */
	String [] strData;
    ImageView imageview_download,cam;
    EditText edtScannedBarCode;
    /**
     * Created with the activity as its context. It is used from the UI thread for counts and from
     * the download thread for clearing and inserting rows.
     */
    DatabaseHandler db=new DatabaseHandler(this);
    /**
     * Each field holds the last value returned by the matching db insert. It is only read to
     * decide whether that insert is repeated once.
     */
    long long_insert_company=0,long_insert_location=0,long_insert_inspection=0,long_insert_category=0,long_insert_score=0,long_insert_question=0,long_insert_locationmapper=0,long_insert_scoremapper=0;
    /**
     * The dialog that last started a download sets this field, and every step of the chain updates
     * or dismisses it through the main looper. A new download replaces the reference.
     */
    private ProgressDialog pDialog;
    /**
     * Built once in onCreate and used by start() to schedule the repeating broadcast.
     */
    private PendingIntent pendingIntent;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or the window feature cannot be
		// applied.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_inspection_scan);
		txtTitleview=(TextView)findViewById(R.id.text1);
		txtTitleview.setText("Scan iTs Bar Code");
		
		TextView textview_pwdbyi2i=(TextView)findViewById(R.id.pwdbyi2i);
		// The notice shows the year read from the device clock each time the screen is created.
		Calendar calendar = Calendar.getInstance();
		  int year = calendar.get(Calendar.YEAR);
		  String pwdby="©"+year+". All rights reserved.\n     www.vendor.example";
		  textview_pwdbyi2i.setText(pwdby);
		
		// Loads the user and group ids into static fields, using 0 when a key is absent. The
		// company and location steps send the user id, and the other six download steps send the
		// group id.
		InsepctionConstant.settings = getSharedPreferences("MyPrefsFile",MODE_PRIVATE);
		InsepctionConstant.intUserID  = InsepctionConstant.settings.getInt("id_user", 0);
	    InsepctionConstant.intGroupID   = InsepctionConstant.settings.getInt("id_group", 0);
		
		// init must run before the connectivity check, because it assigns imageview_download.
		init();
		//Internet Check
		ConnectivityManager cn=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);        
        NetworkInfo nf=cn.getActiveNetworkInfo();
        // The download icon is visible only while the active network reports connected. INVISIBLE
        // keeps the icon's layout space.
        if(nf != null && nf.isConnected()==true )
        {
        		imageview_download.setVisibility(View.VISIBLE);
        }
        else
        {
        		imageview_download.setVisibility(View.INVISIBLE);
        }
        // Request code 0 with no flags means a later onCreate gets back a PendingIntent that
        // matches this one. start() then replaces the existing alarm instead of adding another.
        Intent alarmIntent = new Intent(this, AlarmReceiver.class);
        // Create a PendingIntent to be triggered when the alarm goes off
        pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);
        start();
        
	}
	@Override
	public void onResume() {
	   // Repeats the onCreate connectivity check, so the download icon follows network changes
	   // made while the user was on another screen.
	   super.onResume();
	   
	//Internet Check
	  ConnectivityManager cn=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);        
      NetworkInfo nf=cn.getActiveNetworkInfo();
      if(nf != null && nf.isConnected()==true )
      {
      		imageview_download.setVisibility(View.VISIBLE);
      }
      else
      {
      		imageview_download.setVisibility(View.INVISIBLE);
      }
	 }
	
	/**
	 * The first broadcast is due immediately and later ones come about every 30 000 ms. RTC_WAKEUP
	 * wakes the device, and the inexact form lets the system shift or batch deliveries. Every
	 * onCreate reschedules it, including recreation after a configuration change.
	 */
	public void start()
    {
        AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        int interval = 30000;

        manager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), interval, pendingIntent);
        Log.i("Process Trigerred", "");
    }
	/**
	 * setListener runs first and registers this activity for five views. The anonymous listeners
	 * set afterwards replace it for the pending button and the download icon, so onClick never
	 * receives those two ids.
	 */
	private void init() 
	{
		btnScanImage	  =(Button)findViewById(R.id.btnScanImage);
		btnGoTONextActivity=(Button)findViewById(R.id.btnGetIssueDetails);
		btnAddActivity=(Button)findViewById(R.id.btnAdd);
		btnPendingActivity=(Button)findViewById(R.id.btnPendings);
		edtScannedBarCode=(EditText)findViewById(R.id.edtScannedBarCode);
		// The count returned by db.checkfbisempty() is shown as the pending button's text. It is
		// only set here, so it refreshes when the activity is created again.
		int offlinecount=db.checkfbisempty();
    	btnPendingActivity.setText(offlinecount+"");
		imageview_download=(ImageView)findViewById(R.id.im_download);
		cam=(ImageView)findViewById(R.id.cam);
		setListener();
		
		btnPendingActivity.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(InspectionScanActivity.this, InspectionPendingActivity.class);
	             	// With CLEAR_TOP, if the pending screen is already in the task, the screens
	             	// above it are finished and it comes to the front.
	             	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	             	startActivity(intent);
			}
		});
		
		cam.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(InspectionScanActivity.this, Scan.class);
	             	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	             	// Uses request code 0, the same as the scan button, so onActivityResult
	             	// handles both launches the same way.
	             	startActivityForResult(intent, 0);
			}
		});
		imageview_download.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// getting count
                int count = db.checkdbisempty();
	          	 // If local data exists, the user must confirm before it is replaced. With a count
	          	 // of 0, the download starts at once.
	          	 if(count>0)
	          	 {
	          		 
	          		AlertDialog.Builder alertDialog = new AlertDialog.Builder(InspectionScanActivity.this,AlertDialog.THEME_HOLO_LIGHT);
	                    alertDialog.setMessage("Already Some data available in offline.\nYou want to Download again?")
	                   .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	                   public void onClick(DialogInterface arg0, int arg1)
	                   { 
	                	   
	                	   		// Cancelable is false, so back cannot close the spinner. Only the
	                	   		// chain's posted dismiss or the thread's own dismiss closes it.
	                	   		pDialog = new ProgressDialog(InspectionScanActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			                 	pDialog.setTitle("Data Downloading");
			                 	pDialog.setMessage("Please wait...");
			                 	pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			                 	pDialog.setProgress(0);
			                 	pDialog.setCancelable(false);
			                 	pDialog.show();
			        	  		
				        	    // The network calls run off the main thread. All tables are
				        	    // cleared first, then InsertCompany starts the eight-step chain,
				        	    // which returns only after the last step it reached has finished.
				        	    Thread mThread = new Thread() 
				        	    {
								    @Override
								    public void run() {
								    			db.checkdbisempty();
							 	   	   		db.deletealltables();
							 	   	   		InsertCompany();
							 	   	   		// Reached after the whole chain has returned, whether
							 	   	   		// it ended in the success toast or a failure toast.
							 	   	   		pDialog.dismiss();
								    }
								};
							mThread.start();
							
	                   }
	                 })
	                 .setNegativeButton("No", new DialogInterface.OnClickListener() {
	                     // Choosing No leaves the existing local data untouched.
	                     public void onClick(DialogInterface arg0, int arg1) {}
	                  }).show();
	                   
	          	 }
	          	 else
	          	 {
	          		 	// Same sequence as the Yes branch: clear all tables, then run the
	          		 	// eight-step chain on a background thread.
	          		 	pDialog = new ProgressDialog(InspectionScanActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
	        	 		pDialog.setTitle("Data Downloading");
	        	 		pDialog.setMessage("Please wait...");
	        	 		pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        	 		pDialog.setProgress(0);
	        	 		pDialog.setCancelable(false);
	        	 		pDialog.show();
	        	 		
		        	    Thread mThread = new Thread() 
		        	    {
						    @Override
						    public void run() {
						    			db.checkdbisempty();
					 	   	   		db.deletealltables();
					 	   	   		InsertCompany();
					 	   	   		pDialog.dismiss();
						    }
						};
					mThread.start();
	          	 }
			}
		});
	}
	/**
	 * Registers this activity as the click handler for five views. init later overrides two of
	 * them.
	 */
	private void setListener() 
	{
		btnScanImage.setOnClickListener(this);
		btnGoTONextActivity.setOnClickListener(this);
		btnAddActivity.setOnClickListener(this);
		imageview_download.setOnClickListener(this);
		btnPendingActivity.setOnClickListener(this);
	}
	/**
	 * This is the first step of the chain. It reads the first property of the SOAP result as JSON
	 * array text and inserts one row per element. Any exception, such as a network, parse or
	 * missing-key error, dismisses the dialog, shows a failure toast and stops the chain. Tables
	 * are only cleared at the start, so rows written before the failure stay stored.
	 */
	private void InsertCompany() 
	{
		 try
		 {
				InsepctionGetData objGetData = new InsepctionGetData("http://tempuri.org/", "GetUserCompany", "http://tempuri.org/GetUserCompany", "https://inspection-service.example/ITSServices/InspectionServices.asmx", new String[] { "userID" }, new Integer[] { InsepctionConstant.intUserID });
				Log.i("User Id Sent","Userid:"+InsepctionConstant.intUserID);
				SoapObject objSoapObject = objGetData.SoapObjectResultForIntger();
				// Example: the text [{"CompanyName":"A","CompanyID":5}] gives one pass that
				// inserts (5, "A"). An empty array "[]" inserts nothing, and the chain still moves
				// on.
				JSONArray jsonArray = new JSONArray(objSoapObject.getProperty(0).toString());
				 Log.i("Company List:",""+jsonArray);
				for (int jsonLoop = 0; jsonLoop < jsonArray.length(); jsonLoop++) 
				{
					String str_companyname = (jsonArray.getJSONObject(jsonLoop).getString("CompanyName"));
					int int_companyid = (jsonArray.getJSONObject(jsonLoop).getInt("CompanyID"));
					
					 long_insert_company=db.InsertCompanies(int_companyid,str_companyname);
					 
					 // A returned 0 triggers exactly one repeat with the same values. The second
					 // result is stored without another check; any nonzero value is accepted at
					 // once.
					 if (long_insert_company==0) 
					 {
						 long_insert_company=db.InsertCompanies(int_companyid,str_companyname);
					 }
				}
				// The dialog belongs to the UI thread, so its update is queued on the main looper.
				// The text may change after the next step has already started.
				Handler handler=new Handler(Looper.getMainLooper());
	    			handler.post(new Runnable(){
	    			public void run(){
	    				pDialog.setMessage("Downloading Companies...\nOverall Download : 20/100");
	    			}
	    			});
				// InsertLocation catches its own exceptions, so this step's catch only sees
				// failures from the company download.
				InsertLocation();
		 }
		 catch (Exception e)
		 {
			 Handler handler=new Handler(Looper.getMainLooper());
				handler.post(new Runnable(){
				  public void run(){
					  pDialog.dismiss();
					  Toast.makeText(InspectionScanActivity.this,"Download Failed!\nPlease Try Again",Toast.LENGTH_LONG).show();
				  }
				  });
			 e.printStackTrace();
		 }
	}
	
	/**
	 * This second step also sends the user id. Its keys use a different case from the company step
	 * ("companyID", "locationID"), and JSONObject lookups are case-sensitive.
	 */
	protected void InsertLocation() 
	{
		 try
		 {
			 	InsepctionGetData objGetData = new InsepctionGetData("http://tempuri.org/", "Off_GetUserLocation", "http://tempuri.org/Off_GetUserLocation", "https://inspection-service.example/ITSServices/InspectionServices.asmx", new String[] { "userID" }, new Integer[] { InsepctionConstant.intUserID });
				SoapObject objSoapObject = objGetData.SoapObjectResultForIntger();
				Log.i("User Id Sent for Location","Userid:"+InsepctionConstant.intUserID);
				JSONArray jsonArray = new JSONArray(objSoapObject.getProperty(0).toString());
				 Log.i("Location List:",""+jsonArray);
				for (int jsonLoop = 0; jsonLoop < jsonArray.length(); jsonLoop++) 
				{
					int int_companyid = (jsonArray.getJSONObject(jsonLoop).getInt("companyID"));
					String str_locationname = (jsonArray.getJSONObject(jsonLoop).getString("locationName"));
					int int_locationid = (jsonArray.getJSONObject(jsonLoop).getInt("locationID"));
					
					 long_insert_location=db.InsertLocations(int_companyid,int_locationid,str_locationname);
					 if (long_insert_location==0) 
					 {
						 long_insert_location=db.InsertLocations(int_companyid,int_locationid,str_locationname);
					 }
				}
				Handler handler=new Handler(Looper.getMainLooper());
	    			handler.post(new Runnable(){
	    			public void run(){
	    				pDialog.setMessage("Downloading Locations...\nOverall Download : 30/100");
	    			}
	    			});
				InsertInspection();
		 }
		 catch (Exception e)
		 {
			 Handler handler=new Handler(Looper.getMainLooper());
				handler.post(new Runnable(){
				  public void run(){
					  pDialog.dismiss();
					  Toast.makeText(InspectionScanActivity.this,"Download Failed!\nPlease Try Again",Toast.LENGTH_LONG).show();
				  }
				  });
			 e.printStackTrace();
		 }
	}
	
	/**
	 * This third step sends the group id. Each element must contain CompanyID, inspectionname,
	 * inspectiondesc and inspectionid, or the step fails.
	 */
	protected void InsertInspection() 
	{
		 try
		 {
			 InsepctionGetData objGetData = new InsepctionGetData("http://tempuri.org/", "Off_GetInspection", "http://tempuri.org/Off_GetInspection", "https://inspection-service.example/ITSServices/InspectionServices.asmx", new String[] { "groupID" }, new Integer[] { InsepctionConstant.intGroupID });
			 SoapObject objSoapObject = objGetData.SoapObjectResultForIntger();
			 Log.i("GroupId Sent for Inspection","Groupid:"+InsepctionConstant.intGroupID);
			 JSONArray jsonArray = new JSONArray(objSoapObject.getProperty(0).toString());
			 Log.i("Inspection List:",""+jsonArray);
				for (int jsonLoop = 0; jsonLoop < jsonArray.length(); jsonLoop++) 
				{
					// The key here is "CompanyID", while the categories step reads "companyID" and
					// the later steps read "companyid".
					int int_companyid = (jsonArray.getJSONObject(jsonLoop).getInt("CompanyID"));
					String str_inspectionname = (jsonArray.getJSONObject(jsonLoop).getString("inspectionname"));
					String str_inspectiondesc = (jsonArray.getJSONObject(jsonLoop).getString("inspectiondesc"));
					int int_inspectionid = (jsonArray.getJSONObject(jsonLoop).getInt("inspectionid"));
					
					 long_insert_inspection=db.InsertInspections(int_companyid,int_inspectionid,str_inspectionname,str_inspectiondesc);
					 if (long_insert_inspection==0) 
					 {
						 long_insert_inspection=db.InsertInspections(int_companyid,int_inspectionid,str_inspectionname,str_inspectiondesc);
					 }
				}
				
				Handler handler=new Handler(Looper.getMainLooper());
	    			handler.post(new Runnable(){
	    			public void run(){
	    				pDialog.setMessage("Downloading Categories...\nOverall Download : 40/100");
	    			}
	    			});
				
				InsertCategories();
		 }
		 catch (Exception e)
		 {
			 Handler handler=new Handler(Looper.getMainLooper());
				handler.post(new Runnable(){
				  public void run(){
					  pDialog.dismiss();
					  Toast.makeText(InspectionScanActivity.this,"Download Failed!\nPlease Try Again",Toast.LENGTH_LONG).show();
				  }
				  });
			 e.printStackTrace();
		 }
	}
	
	/**
	 * This fourth step stores one category row per element: company, inspection, category id,
	 * name, short name and email. Then it continues to the scores step.
	 */
	protected void InsertCategories() 
	{
		 try
		 {
			 InsepctionGetData objGetData = new InsepctionGetData("http://tempuri.org/", "Off_Category", "http://tempuri.org/Off_Category", "https://inspection-service.example/ITSServices/InspectionServices.asmx", new String[] { "groupID" }, new Integer[] { InsepctionConstant.intGroupID });
			 SoapObject objSoapObject = objGetData.SoapObjectResultForIntger();
			 Log.i("GroupId Sent for Category","Groupid:"+InsepctionConstant.intGroupID);
			 JSONArray jsonArray = new JSONArray(objSoapObject.getProperty(0).toString());
			 Log.i("Category List:",""+jsonArray);
				for (int jsonLoop = 0; jsonLoop < jsonArray.length(); jsonLoop++) 
				{
					int int_companyid = (jsonArray.getJSONObject(jsonLoop).getInt("companyID"));
					int int_inspectionid = (jsonArray.getJSONObject(jsonLoop).getInt("inspectionid"));
					String str_categoryname = (jsonArray.getJSONObject(jsonLoop).getString("categoryname"));
					String str_categoryshortname = (jsonArray.getJSONObject(jsonLoop).getString("categoryshortname"));
					// The "emailID" value is stored as the category's last field.
					String str_categoryemailid = (jsonArray.getJSONObject(jsonLoop).getString("emailID"));	
					int int_categoryid = (jsonArray.getJSONObject(jsonLoop).getInt("categoryid"));
	
					 long_insert_category=db.InsertCategories(int_companyid,int_inspectionid,int_categoryid,str_categoryname,str_categoryshortname,str_categoryemailid);
					 if (long_insert_category==0) 
					 {
						 long_insert_category=db.InsertCategories(int_companyid,int_inspectionid,int_categoryid,str_categoryname,str_categoryshortname,str_categoryemailid);
					 }
				}
				Handler handler=new Handler(Looper.getMainLooper());
	    			handler.post(new Runnable(){
	    			public void run(){
	    				pDialog.setMessage("Downloading Questions...\nOverall Download : 50/100");
	    			}
	    			});
				InsertScores();
		 }
		 catch (Exception e)
		 {
			 Handler handler=new Handler(Looper.getMainLooper());
				handler.post(new Runnable(){
				  public void run(){
					  pDialog.dismiss();
					  Toast.makeText(InspectionScanActivity.this,"Download Failed!\nPlease Try Again",Toast.LENGTH_LONG).show();
				  }
				  });
			 e.printStackTrace();
		 }
	}
	
	/**
	 * This fifth step stores one score row per element, keyed by company, inspection and score id,
	 * with a name and description.
	 */
	protected void InsertScores() 
	{
		 try
		 {
			 InsepctionGetData objGetData = new InsepctionGetData("http://tempuri.org/", "Off_Score", "http://tempuri.org/Off_Score", "https://inspection-service.example/ITSServices/InspectionServices.asmx", new String[] { "groupID" }, new Integer[] { InsepctionConstant.intGroupID });
			 SoapObject objSoapObject = objGetData.SoapObjectResultForIntger();
			 Log.i("GroupId Sent for SCore","Groupid:"+InsepctionConstant.intGroupID);
			 JSONArray jsonArray = new JSONArray(objSoapObject.getProperty(0).toString());
			 Log.i("Score List:",""+jsonArray);
				for (int jsonLoop = 0; jsonLoop < jsonArray.length(); jsonLoop++) 
				{
					// The keys in this and the later steps are all lower case.
					int int_companyid = (jsonArray.getJSONObject(jsonLoop).getInt("companyid"));
					int int_inspectionid = (jsonArray.getJSONObject(jsonLoop).getInt("inspectionid"));
					String str_scorename = (jsonArray.getJSONObject(jsonLoop).getString("scorename"));	
					String str_scoredesc = (jsonArray.getJSONObject(jsonLoop).getString("description"));
					int int_scoreid = (jsonArray.getJSONObject(jsonLoop).getInt("scoreid"));
					
					
					long_insert_score=db.InsertScores(int_companyid,int_inspectionid,int_scoreid,str_scorename,str_scoredesc);
					if (long_insert_score==0) 
					{
						long_insert_score=db.InsertScores(int_companyid,int_inspectionid,int_scoreid,str_scorename,str_scoredesc);
					}
				}
				Handler handler=new Handler(Looper.getMainLooper());
    			handler.post(new Runnable(){
    			public void run(){
    				pDialog.setMessage("Downloading Questions...\nOverall Download : 60/100");
    			}
    			});
				InsertQuestions();
		 }
		 catch (Exception e)
		 {
			 Handler handler=new Handler(Looper.getMainLooper());
				handler.post(new Runnable(){
				  public void run(){
					  pDialog.dismiss();
					  Toast.makeText(InspectionScanActivity.this,"Download Failed!\nPlease Try Again",Toast.LENGTH_LONG).show();
				  }
				  });
			 e.printStackTrace();
		 }
	}
	
	/**
	 * This sixth step stores question rows linked by inspection and category id. Unlike the other
	 * tables, it carries no company id.
	 */
	protected void InsertQuestions() 
	{
		 try
		 {
			 InsepctionGetData objGetData = new InsepctionGetData("http://tempuri.org/", "Off_GetQuestions", "http://tempuri.org/Off_GetQuestions", "https://inspection-service.example/ITSServices/InspectionServices.asmx", new String[] { "groupID" }, new Integer[] { InsepctionConstant.intGroupID });
			 SoapObject objSoapObject = objGetData.SoapObjectResultForIntger();
			 Log.i("GroupId Sent for Questions","Groupid:"+InsepctionConstant.intGroupID);
			 JSONArray jsonArray = new JSONArray(objSoapObject.getProperty(0).toString());
			 Log.i("Question List:",""+jsonArray);
				for (int jsonLoop = 0; jsonLoop < jsonArray.length(); jsonLoop++) 
				{
					int int_inspectionid = (jsonArray.getJSONObject(jsonLoop).getInt("inspectionid"));
					int int_categoryid = (jsonArray.getJSONObject(jsonLoop).getInt("categoryid"));
					int int_questionid = (jsonArray.getJSONObject(jsonLoop).getInt("questionid"));
					String str_question = (jsonArray.getJSONObject(jsonLoop).getString("questions"));
					
				
					 long_insert_question=db.InsertQuestions(int_inspectionid,int_categoryid,int_questionid,str_question);
					 if (long_insert_question==0) 
					 {
						 long_insert_question=db.InsertQuestions(int_inspectionid,int_categoryid,int_questionid,str_question);
					 }
				}
				Handler handler=new Handler(Looper.getMainLooper());
    			handler.post(new Runnable(){
    			public void run(){
    				pDialog.setMessage("Downloading Location Mapper...\nOverall Download : 80/100");
    			}
    			});
				InsertLocationMapper();
		 }
		 catch (Exception e)
		 {
			 Handler handler=new Handler(Looper.getMainLooper());
				handler.post(new Runnable(){
				  public void run(){
					  pDialog.dismiss();
					  Toast.makeText(InspectionScanActivity.this,"Download Failed!\nPlease Try Again",Toast.LENGTH_LONG).show();
				  }
				  });
			 e.printStackTrace();
		 }
	}
	
	/**
	 * This seventh step stores rows that tie a company and location to an inspection, category and
	 * question. Each row has its own mapper id.
	 */
	protected void InsertLocationMapper() 
	{
		 try
		 {
			 InsepctionGetData objGetData = new InsepctionGetData("http://tempuri.org/", "Off_GetLocationMapper", "http://tempuri.org/Off_GetLocationMapper", "https://inspection-service.example/ITSServices/InspectionServices.asmx", new String[] { "groupID" }, new Integer[] { InsepctionConstant.intGroupID });
			 SoapObject objSoapObject = objGetData.SoapObjectResultForIntger();
			 Log.i("GroupId Sent for Locationmapper","Groupid:"+InsepctionConstant.intGroupID);
			 JSONArray jsonArray = new JSONArray(objSoapObject.getProperty(0).toString());
			 Log.i("Locationmapper List:",""+jsonArray);
				for (int jsonLoop = 0; jsonLoop < jsonArray.length(); jsonLoop++) 
				{
					int int_companyid = (jsonArray.getJSONObject(jsonLoop).getInt("companyid"));
					int int_locationid = (jsonArray.getJSONObject(jsonLoop).getInt("locationid"));
					int int_inspectionid = (jsonArray.getJSONObject(jsonLoop).getInt("inspectionid"));
					int int_categoryid = (jsonArray.getJSONObject(jsonLoop).getInt("categoryid"));
					int int_questionid = (jsonArray.getJSONObject(jsonLoop).getInt("questionid"));
					int int_locationmapperid = (jsonArray.getJSONObject(jsonLoop).getInt("locationmapperid"));
				
					
					long_insert_locationmapper=db.InsertLocationMapper(int_companyid,int_locationid,int_inspectionid,int_categoryid,int_questionid,int_locationmapperid);
					if (long_insert_locationmapper==0) 
					{
						long_insert_locationmapper=db.InsertLocationMapper(int_companyid,int_locationid,int_inspectionid,int_categoryid,int_questionid,int_locationmapperid);
					}
				}
				Handler handler=new Handler(Looper.getMainLooper());
    			handler.post(new Runnable(){
    			public void run(){
    				pDialog.setMessage("Downloading Score Mapper...\nOverall Download : 90/100");
    			}
    			});
				InsertScoreMapper();
		 }
		 catch (Exception e)
		 {
			 Handler handler=new Handler(Looper.getMainLooper());
				handler.post(new Runnable(){
				  public void run(){
					  pDialog.dismiss();
					  Toast.makeText(InspectionScanActivity.this,"Download Failed!\nPlease Try Again",Toast.LENGTH_LONG).show();
				  }
				  });
			 e.printStackTrace();
		 }
	}
	
	/**
	 * The last step stores score mapper rows. It is the only step that posts the success toast, so
	 * success means all eight calls finished without an exception.
	 */
	protected void InsertScoreMapper() 
	{
		 try
		 {
			 InsepctionGetData objGetData = new InsepctionGetData("http://tempuri.org/", "Off_GetScoreMapper", "http://tempuri.org/Off_GetScoreMapper", "https://inspection-service.example/ITSServices/InspectionServices.asmx", new String[] { "groupID" }, new Integer[] { InsepctionConstant.intGroupID });
			 SoapObject objSoapObject = objGetData.SoapObjectResultForIntger();
			 Log.i("GroupId Sent for Scoremapper","Groupid:"+InsepctionConstant.intGroupID);
			 JSONArray jsonArray = new JSONArray(objSoapObject.getProperty(0).toString());
			 Log.i("Scoremapper List:",""+jsonArray);
				for (int jsonLoop = 0; jsonLoop < jsonArray.length(); jsonLoop++) 
				{
					int int_companyid = (jsonArray.getJSONObject(jsonLoop).getInt("companyid"));
					int int_inspectionid = (jsonArray.getJSONObject(jsonLoop).getInt("inspectionid"));
					int int_categoryid = (jsonArray.getJSONObject(jsonLoop).getInt("categoryid"));
					int int_questionid = (jsonArray.getJSONObject(jsonLoop).getInt("questionid"));
					int int_scoreid = (jsonArray.getJSONObject(jsonLoop).getInt("scoreid"));
					int int_scoremapperid = (jsonArray.getJSONObject(jsonLoop).getInt("scoremapperid"));
					// The value read from "observationid" is passed in the int_defaultid position
					// of InsertScoreMapper.
					int int_defaultid = (jsonArray.getJSONObject(jsonLoop).getInt("observationid"));
					
					
					long_insert_scoremapper=db.InsertScoreMapper(int_companyid,int_inspectionid,int_categoryid,int_questionid,int_scoreid,int_scoremapperid,int_defaultid);
					if (long_insert_scoremapper==0) 
					{
						long_insert_scoremapper=db.InsertScoreMapper(int_companyid,int_inspectionid,int_categoryid,int_questionid,int_scoreid,int_scoremapperid,int_defaultid);
					}
				}
				Handler handler=new Handler(Looper.getMainLooper());
    			handler.post(new Runnable(){
    			public void run(){
    				// The final text and the dismiss run in the same runnable, so the dialog
    				// closes right after the message is set.
    				pDialog.setMessage("Downloading Completed...\nOverall Download : 100/100");
    				pDialog.dismiss();
    				Toast.makeText(InspectionScanActivity.this,"Download Success!\nThanks for your Patience",Toast.LENGTH_LONG).show();
    			}
    			});
		 }
		 catch (Exception e)
		 {
			 Handler handler=new Handler(Looper.getMainLooper());
				handler.post(new Runnable(){
				  public void run(){
					  pDialog.dismiss();
					  Toast.makeText(InspectionScanActivity.this,"Download Failed!\nPlease Try Again",Toast.LENGTH_LONG).show();
				  }
				  });
			 e.printStackTrace();
		 }
	}

	/**
	 * Request code 0 comes from both the camera icon and the scan button.
	 */
	@Override
	protected void onActivityResult(int requestCode,int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		 if (requestCode == 0)
		 {
			   // On success, the scanned text is copied into the input field. The user still has
			   // to press the details button to use it.
			   if (resultCode == RESULT_OK) 
			   {
				   // Handle successful scan
				   edtScannedBarCode.setText(data.getStringExtra("SCAN_RESULT"));
			   }
			   else if (resultCode == RESULT_CANCELED)
			   {
				   // A cancelled scan shows a toast. Any other result code is ignored.
				   Toast.makeText(InspectionScanActivity.this, "Fail", Toast.LENGTH_LONG).show();
			   }
		 }
	}
	/**
	 * Only defers to the base implementation.
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * Handles the scan, details and add buttons. The pending button and download icon have their
	 * own listeners.
	 */
	@Override
	public void onClick(View v) 
	{
		  switch (v.getId()) 
		  {
		        // The scanner opens only when local data exists. Otherwise the download prompt is
		        // shown.
		        case R.id.btnScanImage:
		    	int count = db.checkdbisempty();
              	 if(count == 0 )
              	 {
              		OfflineDataEmpty();
              	 }
              	 else
              	 {
              		 Intent intent = new Intent(InspectionScanActivity.this, Scan.class);
                 	 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                 	 startActivityForResult(intent, 0);
              	 }
		        	 break;
		        case R.id.btnGetIssueDetails:
		        	
		        	// An empty field shows a toast and leaves the switch. Any non-empty text takes
		        	// the branch below.
		        	if (edtScannedBarCode.getText().length()==0) 
		  			{
		  				  Toast.makeText(InspectionScanActivity.this, "Please! Enter the Bar Code Number", Toast.LENGTH_LONG).show();	  
		  				  break;
		  			}
		        	else if (edtScannedBarCode.getText().length() > 0)
	        	    {
		        	    	// Example: "12-3-7-45" gives company 12, location 3, category 7 and
		        	    	// inspection 45. "12-3" fails at index 3, "12-x-7-45" fails in
		        	    	// parseInt, and any parts beyond the fourth are ignored.
		        	    	strData = edtScannedBarCode.getText().toString().split("-");
	        	   	 	// company-location-category-inspection, each a number
	        	   	 	try {
		        	   	 		strCompanyID = strData[0];
		        	   	 		strLocation = strData[1];
		        	   	 		strInspectionId=strData[3];
		    	        	 	strCategoryId = strData[2];	      

		    	        	 	//Sharedpreferences' value
		    	        	 	InsepctionConstant.settings = getSharedPreferences("MyPrefsFile",MODE_PRIVATE);
		    	        	 	Editor editor1 = InsepctionConstant.settings.edit();
		    	        	 	// If a parse throws, commit is never reached, so the ids already
		    	        	 	// stored in MyPrefsFile stay as they were.
		    	        	 	editor1.putInt("CompanyID",Integer.parseInt(strCompanyID));
		    	        	 	editor1.putInt("LocationID",Integer.parseInt(strLocation));
		    	        	 	editor1.putInt("CategoryID",Integer.parseInt(strCategoryId));
		    	        	 	editor1.putInt("InspectionID",Integer.parseInt(strInspectionId));	    	        	 	
		    	        	 	editor1.commit();
	        	   	 	} catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
	        	   	 		Toast.makeText(InspectionScanActivity.this, "Please! Enter a Valid Bar Code Number", Toast.LENGTH_LONG).show();
	        	   	 		break;
	        	   	 	}
	    	        	 	
	    	            // "FromBarcode" is written to the default preferences, a separate file
	    	            // from MyPrefsFile.
	    	            String FromBarcode="1";
	    	            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	    		         Editor editor = prefs.edit();
	    		         editor.putString("FromBarcode", FromBarcode);
	    		         editor.commit();
	    	        }
		        	
		        	//GoTo Activity
		        	int count1 = db.checkdbisempty();
	               	 if(count1 == 0 )
	               	 {
	               		OfflineDataEmpty();
	               	 }
	               	 else
	               	 {
	               		Intent mIntent =  new Intent(InspectionScanActivity.this,InspectionQuestionActivity.class);
						// The inspection part is passed as raw text, for example "45", under the
						// key "insepctionId".
						mIntent.putExtra("insepctionId", strInspectionId);
						startActivity(mIntent);
	               	 }
		        
		            break;
		        // Opens the company details screen, but only when local data exists.
		        case R.id.btnAdd:
					int count2= db.checkdbisempty();
	              	 if(count2 == 0 )
	              	 {
	              		 OfflineDataEmpty();
	              	 }
	              	 else
	              	 {
	              		Intent intent = new Intent(InspectionScanActivity.this, InsepctionCompanyDetailsScreenActivity.class);
	             		startActivity(intent);
	              	 }
		        	 break;	        	 
		}
	}
	/**
	 * Back does not close the screen directly. It offers a logout or exit choice instead.
	 */
	@Override
	public void onBackPressed() 
	{
		openQuitDialog();
	}
	private void openQuitDialog() 
	{
		AlertDialog.Builder quitDialog = new AlertDialog.Builder(		InspectionScanActivity.this);
		
		quitDialog.setTitle("Confirm the Action?");
		quitDialog.setMessage("Really You Want to LogOut or Exit?");
			
		quitDialog.setPositiveButton("LogOut",	new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog,int which) 
			{
				// The flag is stored as the string "false", not a boolean, so readers must compare
				// text.
				String check_rememberme="false";
		        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		        Editor editor = prefs.edit();
		        editor.putString("RememberMe_SP", check_rememberme);
		        editor.commit();
		        
				Intent intent = new Intent(InspectionScanActivity.this, InsepctionLoginActivity.class);
             	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
             	startActivity(intent);	
			}
		});

		quitDialog.setNegativeButton("Exit", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog,	int which) 
			{
					// Sends the user to the home launcher, finishes this activity, then
					// System.exit(0) ends the process.
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
		        	InspectionScanActivity.this.finish();
		            System.exit(0);
		            moveTaskToBack(true);
			}
		});
		quitDialog.show();
		
	}
	/**
	 * Called when a count of 0 was found, so it offers the download without asking to replace
	 * data. Its Download path runs the same clear-and-chain sequence.
	 */
	private void OfflineDataEmpty() 
	{
		AlertDialog.Builder quitDialog = new AlertDialog.Builder(		InspectionScanActivity.this);
		
		quitDialog.setTitle("NO Offline Data Available");
		quitDialog.setMessage("Please Download the Data");
			
		quitDialog.setPositiveButton("Download",	new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog,int which) 
			{
				pDialog = new ProgressDialog(InspectionScanActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			 	pDialog.setTitle("Data Downloading");
			 	pDialog.setMessage("Please wait...");
			 	pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			 	pDialog.setProgress(0);
			 	pDialog.setCancelable(false);
			 	pDialog.show();
			 		
	        	    Thread mThread = new Thread() 
	        	    {
					    @Override
					    public void run() {
					    			db.checkdbisempty();
				 	   	   		db.deletealltables();
				 	   	   		InsertCompany();
				 	   	   		pDialog.dismiss();
					    }
					};
				mThread.start();
				
			}
		});

		quitDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
		{
			// Cancel only closes the prompt. Nothing is downloaded, and the caller's action does
			// not go ahead.
			public void onClick(DialogInterface dialog,	int which) {
					
					
			}
		});
		quitDialog.show();
		
	}
}
