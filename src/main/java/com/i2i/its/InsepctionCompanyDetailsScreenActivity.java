/*
 * Lets the auditor pick a client and then one of its facilities from the local database. For that
 * pair it shows whether feedback for today is already recorded before the inspection may start.
 * onCreate sets the footer, stores today's date in strDate, rebinds the shared InsepctionConstant
 * helpers and fills the client spinner through loadCompany. onStart attaches the spinner
 * listeners: a client choice saves CompanyID, clears the facility choice and rebuilds facilities
 * with loadLocation, and a facility choice saves LocationID and runs checkinvoice, which toggles
 * the next and invoice buttons. onClick proceeds only when both flags show a real choice.
 */
package com.i2i.its;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.i2i.its.getset.GetSet;
import com.i2i.its.offline.DatabaseHandler;
import com.i2i.its.other.ConnectionDetector;
import com.i2i.its.other.DisplayAlert;
import com.i2i.its.other.InsepctionConstant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desciption Class for Selecting Client and Facilities Details For Auditing.
 */
public class InsepctionCompanyDetailsScreenActivity extends Activity implements
		View.OnClickListener {

	Spinner objSpinnerclient, objSpinner_facility;
	Button btnnext, btninvoice;
	JSONArray jsonArray;
	/**
	 * The name lists and id lists run in parallel. Index 0 holds a placeholder with id 0, and
	 * index i+1 holds the i-th database row, so a spinner position is also an index into the
	 * matching id list.
	 */
	ArrayList<String> arrayCompanyNamelist = new ArrayList<String>();
	ArrayList<String> arrayLocationNamelist = new ArrayList<String>();
	ArrayList<Integer> arrayCompanyId, arrayLocationId;
	Integer intComapanyID, intLocationID;
	/**
	 * Each flag is set to 1 once a real client or facility entry is chosen, and onClick checks
	 * both. intLFlag goes back to 0 whenever the client changes.
	 */
	int intCFlag = 0, intLFlag = 0;

	/**
	 * Today's date in day:month:year form; checkinvoice uses it to look up feedback recorded for
	 * the current day.
	 */
	String strDate = "";

	// DatabaseHandler
	DatabaseHandler db = new DatabaseHandler(this);

	/**
	 * @desciption Oncreate Method For Initializing Layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_company_details_screen);
		
		//Footer Text
		TextView textview_pwdbyi2i =(TextView)findViewById(R.id.pwdbyi2i );		
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// The year comes from the device clock when the screen is created.
		String pwdby = "©"+year+". All rights reserved.\n     www.softwarevendor.example";
		textview_pwdbyi2i.setText(pwdby);

		
		Calendar objCalendar = Calendar.getInstance();
		SimpleDateFormat objSimpleDateFormat = new SimpleDateFormat("dd:MM:yyyy");
		strDate = objSimpleDateFormat.format(objCalendar.getTime());

		InsepctionConstant.settings = getSharedPreferences("MyPrefsFile",Context.MODE_PRIVATE);

		// Permits disk and network work on the main thread on API levels above 9, the same
		// relaxation as the auditor details screen.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();

			StrictMode.setThreadPolicy(policy);
		}
		// Connection Detector and Alert Dialog Initialization
		InsepctionConstant.objConnectionDetector = new ConnectionDetector(this);
		InsepctionConstant.objDisplayAlert = new DisplayAlert(this);

		// Title Initialization.
		InsepctionConstant.txtTitleview = (TextView) findViewById(R.id.text1);
		InsepctionConstant.txtTitleview.setText("Select Clients");
		InsepctionConstant.settings = getSharedPreferences("MyPrefsFile",
				Context.MODE_PRIVATE);

		// Publishes the stored user id into the shared constant, defaulting to 0 when none is
		// stored.
		InsepctionConstant.intUserID = InsepctionConstant.settings.getInt(
				"id_user", 0);

		// Init
		objSpinnerclient = (Spinner) findViewById(R.id.spin_Client);
		objSpinner_facility = (Spinner) findViewById(R.id.spin_Facility);
		btnnext = (Button) findViewById(R.id.btn_next_companydetails);
		btninvoice = (Button) findViewById(R.id.btn_invoicesbmt);

		// Only the next button gets a click listener here; btninvoice is used to display
		// submission status.
		btnnext.setOnClickListener(this);

		// Fills only the client list; the facility list holds just its placeholder until a client
		// is chosen.
		loadCompany();
	}

	/**
	 * @desciption Selection Listeners For Spinners.
	 */
	@Override
	protected void onStart() {
		
		// Both listeners capture this one editor and reuse it for every selection, committing each
		// put right away.
		InsepctionConstant.settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		final SharedPreferences.Editor editor = InsepctionConstant.settings.edit();
		super.onStart();
		// The listeners are set in onStart, so they are attached again each time the screen
		// becomes visible.
		objSpinnerclient.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> av, View v,int pos, long id) {
						// Position 0 is the Select Client placeholder and is ignored, so picking
						// it keeps the earlier choice and flag. Example: rows with ids 7 and 9
						// give the id list [0, 7, 9], and choosing position 2 saves CompanyID 9.
						if (pos != 0) {
							intCFlag = 1;
							intComapanyID = arrayCompanyId
									.get(objSpinnerclient.getSelectedItemPosition());
							editor.putInt("CompanyID", intComapanyID);
							editor.commit();
							// Rebuilds the facility list for the chosen company; the facility
							// spinner goes back to its placeholder, so a facility must be picked again.
							intLFlag = 0;
							loadLocation();
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});


		objSpinner_facility
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> av, View v,
							int pos, long id) {
						// Placeholder position 0 is ignored here too; a real facility stores its
						// id and then updates the buttons for the chosen client and facility pair.
						if (pos != 0) {
							intLFlag = 1;
							intLocationID = arrayLocationId
									.get(objSpinner_facility
											.getSelectedItemPosition());
							editor.putInt("LocationID", intLocationID);
							editor.commit();
							checkinvoice();
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

	}

	/**
	 * @desciption Offline Method To Check InvoiceSubmmitted Button Visiblity.
	 */
	private void checkinvoice() {
		int invoicecount;
		
		// Both ids are set by the time this runs: it is only reached from a facility choice, and
		// the facility list has real entries only after a client was chosen.
		String str_companyid = Integer.toString(intComapanyID);
		String str_locationid = Integer.toString(intLocationID);
		
		Log.i("Check Login", "Company Id:" + str_companyid
				+ " LocationId:" + str_locationid
				+ " Date:" + strDate);
		try {
			invoicecount = db.checkfeedback(str_companyid, str_locationid,
					strDate);

			// A count of one or more means feedback for this client, facility and date is already
			// recorded. The next button is then hidden and the invoice button shows the status; a
			// count of zero restores the next button.
			if (invoicecount == 1 || invoicecount > 1) {

				int offlinecount = db.checkfeedbackoffline(str_companyid,
						str_locationid);
				// A pending offline record selects the grey image and the offline label; otherwise
				// the submission is shown as online.
				if (offlinecount == 1 || offlinecount > 1) {
					Drawable top = getResources().getDrawable(
							R.drawable.image_submitgrey);

					btninvoice
							.setCompoundDrawablesWithIntrinsicBounds(
									null, top, null,
									null);
					btninvoice.setVisibility(View.VISIBLE);
					btnnext.setVisibility(View.INVISIBLE);
					btninvoice.setText("  (Offline)\nInvoice Sumbitted.");
				} else {

					Drawable top = getResources().getDrawable(
							R.drawable.image_submittedalread);

					btninvoice
							.setCompoundDrawablesWithIntrinsicBounds(
									null, top, null,
									null);
					btninvoice.setText("  (Online)\nInvoice Sumbitted.");
					btninvoice.setVisibility(View.VISIBLE);
					btnnext.setVisibility(View.INVISIBLE);
				}

			} else {
				btninvoice.setVisibility(View.INVISIBLE);
				btnnext.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			// Any database error is only printed, and both buttons keep their current visibility.
			e.printStackTrace();
		}
	}
	
	/**
	 * @desciption Method For Setting Client Details Into Spinner.
	 */
	private void loadCompany() {
		// The id list is replaced and the name list cleared, so a reload never keeps old rows.
		arrayCompanyId = new ArrayList<Integer>();
		arrayCompanyNamelist.clear();
		List<GetSet> gs = db.LoadAllCompany();
		// Rows are first copied into a JSONArray and then read back from it into the parallel
		// lists.
		JSONArray jsonarray_subtypestring = new JSONArray();
		for (GetSet gt : gs) {
			int c_id = gt.getCompanyID();
			String c_name = gt.getCompanyName();
			try {
				JSONObject jsonobj_gn = new JSONObject();
				jsonobj_gn.put("CompanyID", c_id);
				jsonobj_gn.put("CompanyName", c_name);
				jsonarray_subtypestring.put(jsonobj_gn);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		try {
			Log.i("Json ARRAY COMPANY LIST", "" + jsonarray_subtypestring);
			// The placeholder entries go in before the loop, so row i lands at index i+1 in both
			// lists.
			arrayCompanyId.add(0, 0);
			arrayCompanyNamelist.add(0, "Select Client");
			for (int jsonLoop = 0; jsonLoop < jsonarray_subtypestring.length(); jsonLoop++) {
				arrayCompanyId.add(jsonLoop + 1, jsonarray_subtypestring
						.getJSONObject(jsonLoop).getInt("CompanyID"));
				arrayCompanyNamelist.add(jsonLoop + 1, jsonarray_subtypestring
						.getJSONObject(jsonLoop).getString("CompanyName"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ArrayAdapter<String> spinAdapter = new ArrayAdapter<String>(this,
				R.layout.list_item_spin, R.id.product_name,
				arrayCompanyNamelist);
		objSpinnerclient.setAdapter(spinAdapter);
		// The facility placeholder is added here so the facility spinner is not empty before any
		// client is chosen. arrayLocationId stays unset until loadLocation runs.
		arrayLocationNamelist.add(0, "Select Facilities");

		spinAdapter = new ArrayAdapter<String>(this, R.layout.list_item_spin,
				R.id.product_name, arrayLocationNamelist);
		objSpinner_facility.setAdapter(spinAdapter);
	}

	/**
	 * @desciption Method For Setting Location Details Into Spinner.
	 */
	protected void loadLocation() {
		// Both facility lists are rebuilt from scratch for intComapanyID, so facilities of an
		// earlier client do not remain.
		arrayLocationId = new ArrayList<Integer>();
		arrayLocationNamelist.clear();
		List<GetSet> gs = db.LoadLocation(intComapanyID);
		JSONArray jsonarray_subtypestring = new JSONArray();
		try{
			for (GetSet gt : gs) {
				int l_id = gt.getLocationID();
				String l_name = gt.getLocationName();
				try {
					JSONObject jsonobj_gn = new JSONObject();
					jsonobj_gn.put("locationID", l_id);
					jsonobj_gn.put("locationName", l_name);
					jsonarray_subtypestring.put(jsonobj_gn);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// JsonArray
			arrayLocationId.add(0, 0);
			arrayLocationNamelist.add(0, "Select Facilities");
			for (int jsonLoop = 0; jsonLoop < jsonarray_subtypestring.length(); jsonLoop++) {
				arrayLocationId.add(jsonLoop + 1, jsonarray_subtypestring
						.getJSONObject(jsonLoop).getInt("locationID"));
				arrayLocationNamelist.add(jsonLoop + 1, jsonarray_subtypestring
						.getJSONObject(jsonLoop).getString("locationName"));
			}
		}
		catch(Exception e){e.printStackTrace();}

		ArrayAdapter<String> spinAdapter = new ArrayAdapter<String>(this,
				R.layout.list_item_spin, R.id.product_name,
				arrayLocationNamelist);
		objSpinner_facility.setAdapter(spinAdapter);
	}

	/**
	 * @desciption Method For Next Button OnClick Activity.
	 */
	@Override
	public void onClick(View v) {
		// Both checks show the same message, so a client chosen without a facility is rejected as
		// well, including after switching clients.
		if (intCFlag == 0) {
			InsepctionConstant.strTitle = "Info";
			InsepctionConstant.strMessage = "Please Select Company Name and Location";
			InsepctionConstant.objDisplayAlert.showAlert(
					InsepctionConstant.strTitle,
					InsepctionConstant.strMessage);
		} else if (intLFlag == 0) {
			InsepctionConstant.strTitle = "Info";
			InsepctionConstant.strMessage = "Please Select Company Name and Location";
			InsepctionConstant.objDisplayAlert.showAlert(
					InsepctionConstant.strTitle,
					InsepctionConstant.strMessage);
		} else {
			Intent objIntent;
			// Stores "0" under FromBarcode in the app's default preferences, a different file from
			// MyPrefsFile, where the ids were saved.
			String FromBarcode="0";
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("FromBarcode", FromBarcode);
			editor.commit();
			objIntent = new Intent(InsepctionCompanyDetailsScreenActivity.this,InspectionActivity.class);
			// CLEAR_TOP removes any screens stacked above an existing inspection screen instead of
			// adding another copy.
			objIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(objIntent);
		}
	}


	/**
	 * @desciption Method For Back Button Pressed Activity.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent objIntent = new Intent(InsepctionCompanyDetailsScreenActivity.this,
				InspectionScanActivity.class);
		// Back leads to the scan screen, and CLEAR_TOP removes the screens stacked above an
		// existing copy of it.
		objIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(objIntent);
	}
}
