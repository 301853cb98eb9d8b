/*
 * Shows the inspections saved offline, one row per stored record, each with the number of images
 * still pending for its company and location. All rows are built synchronously in onCreate from
 * the local database into a list of maps bound by a SimpleAdapter. Tapping a row stores that row's
 * "companyId-locationId" key as Image_ID in default preferences and opens
 * InspectionPendingImagesActivity, which reads it. Back returns to the scan screen.
 */
package com.i2i.its;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.i2i.its.getset.GetSet;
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

public class InspectionPendingActivity extends Activity {
    int intCompanyId, intLocationId;
    ArrayList<InsepctionModel> arrInsepctionModels = new ArrayList<InsepctionModel>();

    ListView objListviewInspection;
    JSONArray jsonArray;

    Long dbindex;
    DatabaseHandler db = new DatabaseHandler(this);
    String strUserID;
    /**
     * These keys name the map entries of each row and also form the from-array of the
     * SimpleAdapter, so both must stay the same.
     */
    public  static String COMPANYNAME ="company";
    public  static String LOCATIONNAME ="location";
    public  static String INSPECTIONNAME ="inspection";
    public  static String INSPECTIONDESC ="inspectiondesc";
    public  static String PENDINGIMAGES ="pendingimages";

    /**
     * Backs the adapter and the click handler alike; a clicked position indexes straight into this
     * list.
     */
    ArrayList<HashMap<String, String>> invoicelist = new ArrayList<HashMap<String, String>>();

    BaseAdapter adapter_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_pending);

        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }


        InsepctionConstant.settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        intCompanyId = InsepctionConstant.settings.getInt("CompanyID", 0);
        intLocationId = InsepctionConstant.settings.getInt("LocationID", 0);
        strUserID = Integer.toString(InsepctionConstant.settings.getInt("id_user", 0));


        InsepctionConstant.objConnectionDetector = new ConnectionDetector(this);
        InsepctionConstant.objDisplayAlert = new DisplayAlert(this);

        InsepctionConstant.txtTitleview = (TextView) findViewById(R.id.text1);
        InsepctionConstant.txtTitleview.setText("iTs-Offline Invoice List");

        TextView textview_pwdbyi2i = (TextView) findViewById(R.id.pwdbyi2i);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        String pwdby = "©" + year + ". All rights reserved.\n     www.vendor.example";
        textview_pwdbyi2i.setText(pwdby);


        objListviewInspection = (ListView) findViewById(R.id.listview_inspection);


        TextView emptyView = (TextView) findViewById(R.id.list_viewempty);
        // When the count is 0 the empty view is registered and made visible, and the ListView
        // shows it while its adapter has no rows.
        int offlinecount = db.checkfbisempty();

        if (offlinecount == 0) {
            objListviewInspection.setEmptyView(emptyView);
            emptyView.setVisibility(View.VISIBLE);
        }

        List<GetSet> offinvoicelist = db.GetOfflinePendingList();
        invoicelist = new ArrayList<HashMap<String, String>>();
        for (GetSet offin : offinvoicelist) {

            String off_cname = offin.getOffCompanyName();
            String off_lname = offin.getOffLocationName();
            String off_iname = offin.getOffInspectionName();
            String off_idesc = offin.getOffInspectionDesc();
            int int_companyid = offin.getCompanyID();
            int int_locationid = offin.getLocationID();

            // Company 12 and location 3 give "12-3"; the same key looks up the pending image count
            // and is handed to the next screen as Image_ID.
            String str_image_id = int_companyid +"-"+ int_locationid;
            int pendingimagescount = db.getpendingcount(str_image_id);

            String imagespending = null;

            // Exactly 1 gives "1 Image Pending"; 0, 2 or more use the plural, e.g. "0 Images
            // Pending".
            if (pendingimagescount == 1) {
                imagespending= pendingimagescount +" "+  "Image Pending";
            } else {
                imagespending= pendingimagescount +" "+ "Images Pending";
            }

            HashMap<String, String> map = new HashMap<String, String>();
            // adding each child node to HashMap key => value
            map.put(COMPANYNAME, off_cname);
            map.put(LOCATIONNAME, off_lname);
            map.put(INSPECTIONNAME, off_iname);
            map.put(INSPECTIONDESC, off_idesc);
            map.put(PENDINGIMAGES, imagespending);
            // Image_ID is not in the adapter's from-array, so it is never displayed and is read
            // only when a row is clicked.
            map.put("Image_ID", str_image_id);
            invoicelist.add(map);

            // The five keys map in order to the five TextViews of the row layout.
            adapter_list = new SimpleAdapter(this, invoicelist,
                    R.layout.inspection_pendinglist, new String[]{COMPANYNAME, LOCATIONNAME,INSPECTIONNAME,INSPECTIONDESC,PENDINGIMAGES}, new int[]{
                    R.id.textview_companyname, R.id.textview_locationname,R.id.textview_inspectionname,R.id.textview_inspectiondesc,R.id.textview_pendingimageslist});
            adapter_list.notifyDataSetChanged();
        }

        objListviewInspection.setAdapter(adapter_list);
        objListviewInspection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // commit writes before the next activity starts, so
                // InspectionPendingImagesActivity can read Image_ID when it starts.
                PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit()
                        .putString("Image_ID", invoicelist.get(position).get("Image_ID")).commit();
                startActivity(new Intent(InspectionPendingActivity.this, InspectionPendingImagesActivity.class));
            }
        });
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen, then CLEAR_TOP returns to an existing scan
        // screen and removes activities above it.
        super.onBackPressed();
        Intent objIntent = new Intent(this, InspectionScanActivity.class);
        objIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(objIntent);
    }
}
