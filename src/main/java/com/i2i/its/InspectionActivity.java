/*
 * Lists the inspection for the location chosen earlier, read from the local database, and opens
 * the question screen for the tapped row. onCreate reads CompanyID, LocationID and id_user from
 * "MyPrefsFile" and sets the shared helpers and title. Each onStart reloads the data on a worker
 * thread behind a progress dialog that cannot be cancelled, then attaches a fresh adapter on the
 * UI thread. getInsepctionData wraps the database record in a JSON object and reads it back into
 * InsepctionModel items. Back returns to the company details screen.
 */
package com.i2i.its;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.i2i.its.adapters.InspectionAdpater;
import com.i2i.its.getset.GetSet;
import com.i2i.its.models.InsepctionModel;
import com.i2i.its.offline.DatabaseHandler;
import com.i2i.its.other.ConnectionDetector;
import com.i2i.its.other.DisplayAlert;
import com.i2i.its.other.InsepctionConstant;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class InspectionActivity extends Activity {
    int intCompanyId, intLocationId;
    /**
     * Filled by the worker thread and then read on the UI thread by the adapter and the click
     * handler; a row's position is its index here.
     */
    ArrayList<InsepctionModel> arrInsepctionModels = new ArrayList<InsepctionModel>();

    ListView objListviewInspection;
    JSONArray jsonArray;


    DatabaseHandler db = new DatabaseHandler(this);
    String strUserID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection);

        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }


        InsepctionConstant.settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        // Both ids default to 0 when no company or location has been stored yet.
        intCompanyId = InsepctionConstant.settings.getInt("CompanyID", 0);
        intLocationId = InsepctionConstant.settings.getInt("LocationID", 0);
        strUserID = Integer.toString(InsepctionConstant.settings.getInt("id_user", 0));


        InsepctionConstant.objConnectionDetector = new ConnectionDetector(this);
        InsepctionConstant.objDisplayAlert = new DisplayAlert(this);

        InsepctionConstant.txtTitleview = (TextView) findViewById(R.id.text1);
        InsepctionConstant.txtTitleview.setText("Internal Tracker System (iTs)");

        TextView textview_pwdbyi2i = (TextView) findViewById(R.id.pwdbyi2i);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        String pwdby = "©" + year + ". All rights reserved.\n     www.vendor.example";
        textview_pwdbyi2i.setText(pwdby);
    }

    @Override
    protected void onStart() {
        super.onStart();

        objListviewInspection = (ListView) findViewById(R.id.listview_inspection);


        // The dialog cannot be cancelled and is dismissed only in the UI runnable after loading.
        final ProgressDialog ringProgressDialog = ProgressDialog.show(InspectionActivity.this, "Loading", "Please wait ...", true);
        ringProgressDialog.setCancelable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The database read runs on the worker thread, and the adapter is attached
                    // only after it returns.
                    getInsepctionData();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            // onStart runs each time the screen becomes visible, so a new adapter
                            // is built over the freshly reloaded list.
                            objListviewInspection.setAdapter(new InspectionAdpater(InspectionActivity.this, arrInsepctionModels));
                            ringProgressDialog.dismiss();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        // The position from the click is used directly as the index into arrInsepctionModels.
        objListviewInspection.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InsepctionModel objInsepctionModel = arrInsepctionModels.get(position);

                Intent objIntent = new Intent(InspectionActivity.this, InspectionQuestionActivity.class);
                // The inspection id is passed as a string extra under the key "insepctionId".
                objIntent.putExtra("insepctionId", Integer.toString(objInsepctionModel.getIntInspectionId()));
                startActivity(objIntent);

            }
        });
    }

    private void getInsepctionData() {
        try {

            // Clearing first keeps rows from piling up when onStart reloads the list.
            arrInsepctionModels.clear();


            JSONArray jsonarray_subtypestring=new JSONArray();

            // A single record is fetched for the location, so the array built below holds exactly
            // one object.
            GetSet inspection = db.GetInspectionDetails(intLocationId);
            int inspectionid = inspection.getInspectionID();
            String inspectionname = inspection.getInspectionName();
            String categoryname = inspection.getCategoryName();

            JSONObject jsonobj_gn = new JSONObject();
            jsonobj_gn.put("inspectionid",inspectionid);
            jsonobj_gn.put("inspectionname",inspectionname);
            jsonobj_gn.put("inspectiondesc",categoryname);
            // The local record supplies no dates, so start and end are stored as empty strings.
            jsonobj_gn.put("startdate","");
            jsonobj_gn.put("enddate","");

            jsonarray_subtypestring.put(jsonobj_gn);

            Log.i("OFF Inspection Details",""+ jsonarray_subtypestring);

            if (jsonarray_subtypestring.length() == 0) {
                Toast.makeText(InspectionActivity.this, "NO Data Found", Toast.LENGTH_SHORT).show();
            } else {
                for (int intCount = 0; intCount < jsonarray_subtypestring.length(); intCount++) {

                    InsepctionModel objInsepctionModel = new InsepctionModel();
                    // Each key read here must match one written above; a mismatch throws
                    // JSONException, which the catch turns into a list with fewer rows.
                    objInsepctionModel.setIntInspectionId(jsonarray_subtypestring.getJSONObject(intCount).getInt("inspectionid"));
                    objInsepctionModel.setStrInspectionName(jsonarray_subtypestring.getJSONObject(intCount).getString("inspectionname"));
                    objInsepctionModel.setStrInspectionDesc(jsonarray_subtypestring.getJSONObject(intCount).getString("inspectiondesc"));
                    objInsepctionModel.setStrStartDate(jsonarray_subtypestring.getJSONObject(intCount).getString("startdate"));
                    objInsepctionModel.setStrEndDate(jsonarray_subtypestring.getJSONObject(intCount).getString("enddate"));

                    arrInsepctionModels.add(objInsepctionModel);
                }
            }
        } catch (Exception e) {
            // Errors are only printed; the list keeps whatever was added before the failure, and
            // the adapter still shows it.
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen, then CLEAR_TOP brings up an existing company
        // details instance and removes any activities above it.
        super.onBackPressed();
        Intent objIntent = new Intent(this, InsepctionCompanyDetailsScreenActivity.class);
        objIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(objIntent);
    }
}
