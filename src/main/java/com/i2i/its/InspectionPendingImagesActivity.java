/*
 * Shows the stored offline images for one image id as views added to a layout. onCreate reads the
 * company, location and user ids from the "MyPrefsFile" preferences and the image id from the
 * default preferences. It sets the connectivity, alert and title helpers on InsepctionConstant,
 * then loads matching rows from DatabaseHandler and turns each Base64 string into an ImageView.
 * Pressing back leaves this screen and opens InspectionScanActivity.
 */
package com.i2i.its;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.i2i.its.getset.GetSet;
import com.i2i.its.getset.GetSetImage;
import com.i2i.its.models.InsepctionModel;
import com.i2i.its.offline.DatabaseHandler;
import com.i2i.its.other.ConnectionDetector;
import com.i2i.its.other.DisplayAlert;
import com.i2i.its.other.InsepctionConstant;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class InspectionPendingImagesActivity extends Activity {

	int intCompanyId, intLocationId;
	public static String OFF_IMAGE = "image";
	Long dbindex;
	DatabaseHandler db = new DatabaseHandler(this);
	GetSetImage gridadapter;
	ArrayList<String> imagebase64;
	ArrayList<InsepctionModel> arrInsepctionModels = new ArrayList<InsepctionModel>();
	BaseAdapter adapter_list;
	String strUserID;
	ListView objListviewInspection;
	JSONArray jsonArray;
	ArrayList<HashMap<String, String>> invoicelist = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_inspection_pending_images);
		// Permitting all operations lets the database reads and image decoding below run on the
		// main thread in onCreate without StrictMode violations.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// Read company, location, image and user ids from preferences
		InsepctionConstant.settings = getSharedPreferences(
				"MyPrefsFile", Context.MODE_PRIVATE);
		intCompanyId = InsepctionConstant.settings
				.getInt("CompanyID", 0);
		intLocationId = InsepctionConstant.settings.getInt("LocationID",
				0);
		SharedPreferences prefs_imageid = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		// Falls back to an empty string when no Image_ID is saved, and that value is passed
		// unchanged to LoadAllImages.
		String imageid = prefs_imageid
				.getString("Image_ID", "");
		// An unset user id becomes 0, so this string is then "0".
		strUserID = Integer.toString(InsepctionConstant.settings
				.getInt("id_user", 0));

		InsepctionConstant.objConnectionDetector = new ConnectionDetector(this);
		InsepctionConstant.objDisplayAlert = new DisplayAlert(this);
		InsepctionConstant.txtTitleview = (TextView) findViewById(R.id.text1);
		InsepctionConstant.txtTitleview.setText("iTs-Offline Invoice Images");

		// set Copy rights
		TextView textview_pwdbyi2i = (TextView) findViewById(R.id.pwdbyi2i);
		Calendar calendar = Calendar.getInstance();
		// The year comes from the device clock, so the notice follows the current year without a
		// code change.
		int year = calendar.get(Calendar.YEAR);
		String pwdby = "©" + year
				+ ". All rights reserved.\n     www.softwarevendor.example";
		textview_pwdbyi2i.setText(pwdby);

		// no data
		TextView view = (TextView) findViewById(R.id.list_viewempty);
		db.checkfbisempty();
		List<GetSet> imagelist = db.LoadAllImages(imageid);

		LinearLayout linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
		for (GetSet offin : imagelist) {
			String off_image = offin.getFBIimage();
			Log.i("Pending Image", "" + off_image);
			// Base64.decode throws IllegalArgumentException on malformed input, and a null string
			// throws on getBytes. The catch skips only that entry, so the other images still load.
			try {
				byte[] imageAsBytes = Base64.decode(off_image.getBytes(),
						Base64.DEFAULT);
				ImageView image = new ImageView(this);
				// decodeByteArray returns null for bytes that are not an image rather than
				// throwing, so an empty ImageView is still added.
				image.setImageBitmap(BitmapFactory.decodeByteArray(
						imageAsBytes, 0, imageAsBytes.length));
				linearLayout1.addView(image);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
    public void onBackPressed() {
       super.onBackPressed();
       Intent objIntent = new Intent(InspectionPendingImagesActivity.this,
				InspectionScanActivity.class);
		// With CLEAR_TOP, an existing InspectionScanActivity on the back stack is reused and every
		// activity above it is removed, instead of a new copy being stacked.
		objIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(objIntent);
    }



}
