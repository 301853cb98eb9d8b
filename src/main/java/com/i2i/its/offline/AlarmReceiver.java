/*
 * On each broadcast it receives, and only while a network connection is up, sends locally stored
 * offline work to the server through background AsyncTasks. onReceive reads fbcount and imagecount
 * from DatabaseHandler once and then branches: UploadImage runs when imagecount is above 0,
 * SubmitFB only when it is 0, and a pass over pending images runs when fbcount is 0. The inner
 * task classes share the receiver's fields, notably dbManager, responsedata, submitresult, intid
 * and the str_filename and str_bas64Image pair, so a task sees whatever value onReceive or another
 * task wrote last. SubmitFB restarts itself after any failure, and UploadImage restarts until an
 * image has been tried three times.
 */
package com.i2i.its.offline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.i2i.its.InsepctionGetData;
import com.i2i.its.getset.GetSet;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Holds the raw reply of the latest web service call; it starts as "" and is never reset, so a
     * task whose call throws returns the previous reply, or "" if there was none, and its
     * onPostExecute parses that.
     */
    String responsedata = "";
    String JsonResult;
    /**
     * Overwritten by every onPostExecute with that task's result before it is parsed.
     */
    String submitresult;
    /**
     * Set in doInBackground of SubmitFB and Offline_SubmitFB; onPreExecute runs earlier and logs
     * it, so that log shows the id from the previous task, or 0.
     */
    int intid = 0;
    /**
     * Name and data for UploadPendingImage. onReceive writes them just before starting each task,
     * and the task reads them only when its doInBackground runs, so it uploads the pair written
     * most recently at that moment.
     */
    String str_filename = "";
    String str_bas64Image = "";

    String lnd, ltd, ulnd, ultd;

    /**
     * Used by onReceive and by every inner task; tasks are only started after onReceive has
     * assigned it.
     */
    private DatabaseHandler dbManager;
    DatabaseHandler db;

    int user_id, compid, locid;

    String itvehicledate = "", otvehicletype = "", otvehicleno = "";
    String VID;
    String sbXML = "";

    /**
     * These values are computed once, when the receiver object is built, not on each onReceive; at
     * 14:05, for example, ctime reads "02:05 PM" in an English locale and intime reads "14:05",
     * while formattedDate puts month before day.
     */
    Calendar c = Calendar.getInstance();
    SimpleDateFormat date = new SimpleDateFormat("MM/dd/yyyy");
    String formattedDate = date.format(c.getTime());
    SimpleDateFormat today = new SimpleDateFormat("hh:mm aa");
    SimpleDateFormat time24hrs = new SimpleDateFormat("HH:mm");
    String ctime = today.format(c.getTime());
    String intime = time24hrs.format(c.getTime());


    @Override
    public void onReceive(Context context, Intent intent) {

        Log.i("Background Processs", "");
        // This local handle shadows the db field and is only closed once the counts are read; the
        // counts and all tasks use dbManager.
        DatabaseHandler db = new DatabaseHandler(context);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key gives 0; in this class these ids are only logged.
        user_id = prefs.getInt("id_user", 0);
        compid = prefs.getInt("id_comp", 0);
        locid = prefs.getInt("id_loc", 0);
        Log.i("IDs", "user_id:" + user_id + " compid:" + compid + " locid:" + locid);

        dbManager = new DatabaseHandler(context);
        // Both counts are read once, before any task starts, so every branch below uses the counts
        // from this moment even after the tasks remove rows.
        int fbcount = dbManager.checkfbisempty();
        int imagecount = dbManager.checkimageisempty();
        db.close();

        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when no network is active, so the null check comes
        // first; without a connection nothing is sent and the rows stay for a later broadcast.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();

        if (isConnected) {

            Log.i("Offline Background Service \n Feedbackcount", String.valueOf(fbcount));
            Log.i("Offline Background Service \n ImageCount", String.valueOf(imagecount));

            // Images are sent first; feedback is only sent once no images are left
            if (imagecount > 0) {
                Log.i("Background Service Image Count", String.valueOf(imagecount));
                // Running on the thread pool lets this task work alongside the others started in
                // this call instead of waiting behind them on the serial executor.
                new UploadImage().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (String[]) null);
            }
            if (imagecount == 0) {
                Log.i("Background Service", String.valueOf(fbcount));
                // This runs whether fbcount is 0 or not.
                new SubmitFB().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (String[]) null);
            }
            // This check is separate from the two above, so with images stored and fbcount at 0
            // this pass runs while UploadImage is also running.
            if (fbcount == 0) {
                try {
                    int[] image_array;
                    List<GetSet> pendingimagelist = dbManager.LoadAllPendingImages();
                    int pendingimagescount = dbManager.pendingimagescount();
                    int image_id;
                    // The array has one slot more than the pending count; a count of 2, for
                    // example, gives slots 0 to 2, and the inner loop visits all three.
                    image_array = new int[pendingimagescount + 1];
                    for (GetSet set : pendingimagelist) {
                        image_id = set.getFBIid();
                        // For each pending row the inner loop writes that row's id into each slot
                        // in turn and reloads the row by that same id on every pass; each pass
                        // whose loaded name and data pass the length checks starts another upload
                        // task.
                        for (int index = 0; index <= pendingimagescount; index++) {
                            image_array[index] = image_id;
                            GetSet getset_image = dbManager.LoadPendingImages(image_array[index]);
                            str_filename = getset_image.getFBIimagename();
                            str_bas64Image = getset_image.getFBIimage();
                            // A name of two characters or fewer, or data of twenty characters or
                            // fewer, is skipped; UploadImage applies the same limits.
                            if (str_filename.length() > 2) {
                                if (str_bas64Image.length() > 20) {
                                    new UploadPendingImage().executeOnExecutor(
                                            AsyncTask.THREAD_POOL_EXECUTOR, (String[]) null);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception ends the whole pass, and rows not reached are left for a later
                    // call.
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Sends the feedback row returned by GetFeedbackdetailsOff through a SOAP call and waits for
     * the reply in the calling thread. Unlike SubmitFB it sends the stored data field itself, not
     * the contents of the text file that field names, and it deletes nothing afterwards; the reply
     * is only logged.
     */
    public void PushFeedbackdetails() {
        GetSet inspection = dbManager.GetFeedbackdetailsOff();

        intid = inspection.getintID();
        String strCompanyId = inspection.getStrCompanyID();
        String strLocationId = inspection.getStrLocationID();
        String strFinalData = inspection.getStrXMLData();
        String strUserID = inspection.getStrUserID();
        String strDate = inspection.getStrDate();
        String strClientBase64 = inspection.getStrClientSign();
        String edtClientName = inspection.getStrClientName();
        String strAuditorBase64 = inspection.getStrAuditorSign();
        String edtAuditorName = inspection.getStrAuditorName();
        String strInspectionId = inspection.getStrInspectionID();
        String FromBarcode = inspection.getStrFromBarcode();

        // The handle is closed as soon as the row's values are copied out, before the network
        // call.
        dbManager.close();

        // Each parameter name sits at the same index as its value, 13 of each, with a single space
        // for both remark fields; changing one array means changing the other at the same index.
        InsepctionGetData objGetData = new InsepctionGetData("http://tempuri.org/",
                "Add_OfflineFeedBackDetails",
                "http://tempuri.org/Add_OfflineFeedBackDetails",
                "https://services.example/ITSServices/InspectionServices.asmx",
                new String[]{"companyid", "locationid", "Data", "userid", "Date",
                        "ClientSignature", "ClientName", "ClientRemarks", "AuditorSignature",
                        "AuditorName", "AuditorRemarks", "InspectionID", "FromBarcode"},
                new String[]{strCompanyId, strLocationId, strFinalData, strUserID, strDate,
                        strClientBase64, edtClientName, " ", strAuditorBase64, edtAuditorName,
                        " ", strInspectionId, FromBarcode});
        try {

            // Property 0 of the reply is taken as the result; any exception here, such as a null
            // reply, is caught and only printed.
            String strResult = objGetData.SoapObjectResult().getProperty(0).toString();
            Log.i("Sent Offline Data", "CompanyID:" + strCompanyId + "\nLocationID:" + strLocationId + "\nDataString:" + strFinalData + " \n\n UserID:" + strUserID + "\n Date:" + strDate + "\n ClientSign:" + strClientBase64 + "\n\nClientName:" + edtClientName + "\n AuditorSign" + strAuditorBase64 + " \n\n AuditorName:" + edtAuditorName + "\n InspectionID:" + strInspectionId);

            System.out.println("RESPONSE : " + strResult);
            System.out.println("DATA SENT : " + strFinalData);
            System.out.println("CLient Sign SENT : " + strClientBase64);
            System.out.println("FromBarcode : " + FromBarcode);
            Log.i("FromBarcode : ", FromBarcode + "");
            strResult.length();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same steps as SubmitFB, but the text file is read inline as a call argument, and
     * a reply that cannot be parsed is only printed, with no retry.
     */
    public class Offline_SubmitFB extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            Log.i("in pre", "in pre");
            Log.i("Delete Temp Data", "ID:" + intid);
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                GetSet inspection = dbManager.GetFeedbackdetailsOff();
                intid = inspection.getintID();
                String strCompanyId = inspection.getStrCompanyID();
                String strLocationId = inspection.getStrLocationID();
                String strFinalData = inspection.getStrXMLData();
                String strUserID = inspection.getStrUserID();
                String strDate = inspection.getStrDate();
                String strClientBase64 = inspection.getStrClientSign();
                String edtClientName = inspection.getStrClientName();
                String strAuditorBase64 = inspection.getStrAuditorSign();
                String edtAuditorName = inspection.getStrAuditorName();
                String strInspectionId = inspection.getStrInspectionID();
                String FromBarcode = inspection.getStrFromBarcode();
                String GUID = inspection.getStrGUID();
                String Deviceid = inspection.getStrDeviceID();
                Log.i("Text File Data", strFinalData);

                // The stored data is the path of the text file holding the feedback
                responsedata = WebService.SubmitFB(strCompanyId, strLocationId, new FileOperations().read(strFinalData),
                        strUserID, strDate, strClientBase64, edtClientName, " ",
                        strAuditorBase64, edtAuditorName, " ", strInspectionId,
                        FromBarcode, Deviceid, GUID);


            } catch (Exception e) {
                e.printStackTrace();
            }

            // dbManager is closed here on the worker thread and used again in onPostExecute on the
            // main thread.
            dbManager.close();
            return responsedata;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("Result for Invoice Submission", result);

            submitresult = result;

            try {
                JSONArray json_array = new JSONArray(submitresult);

                String DeviceID = json_array.getJSONObject(0).getString("DeviceID");
                String GuID = json_array.getJSONObject(0).getString("GuID");
                // Rows are removed when either identifier in the first reply object is non-empty;
                // ".txt" is appended because FileOperations adds that suffix when it writes and
                // reads these files.
                if (!DeviceID.equals("") || !GuID.equals("")) {
                    Log.i("Deleting", "Device ID:" + DeviceID + " GUID:" + GuID);
                    String deletefilepath = dbManager.deletefile(GuID, DeviceID);
                    File file = new File(deletefilepath + ".txt");
                    file.delete();
                    dbManager.deletefb(GuID, DeviceID);
                    dbManager.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onPostExecute(result);
        }
    }

    public class SubmitFB extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            Log.i("in pre", "in pre");
            Log.i("Delete Temp Data", "ID:" + intid);
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                GetSet inspection = dbManager.GetFeedbackdetailsOff();
                intid = inspection.getintID();
                String strCompanyId = inspection.getStrCompanyID();
                String strLocationId = inspection.getStrLocationID();
                String strFinalData = inspection.getStrXMLData();
                String strUserID = inspection.getStrUserID();
                String strDate = inspection.getStrDate();
                String strClientBase64 = inspection.getStrClientSign();
                String edtClientName = inspection.getStrClientName();
                String strAuditorBase64 = inspection.getStrAuditorSign();
                String edtAuditorName = inspection.getStrAuditorName();
                String strInspectionId = inspection.getStrInspectionID();
                String FromBarcode = inspection.getStrFromBarcode();
                // The device id and GUID go out with the feedback, and the DeviceID and GuID in
                // the reply are what onPostExecute uses to find the row and file to delete.
                String GUID = inspection.getStrGUID();
                String Deviceid = inspection.getStrDeviceID();
                FileOperations fop = new FileOperations();
                String invoicedata = "";
                try {
                    // The stored data is the path of the text file holding the feedback
                    invoicedata = fop.read(strFinalData);
                    Log.i("Read Data", "" + invoicedata);
                    // If reading throws, invoicedata stays "" and the submission is still sent
                    // with empty data; an empty file is only logged.
                    if (invoicedata.length() == 0) {
                        Log.i("Read Data Length 0", "" + invoicedata);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i("Text File Data", "" + invoicedata);

                responsedata = WebService.SubmitFB(strCompanyId, strLocationId, invoicedata,
                        strUserID, strDate, strClientBase64, edtClientName, " ",
                        strAuditorBase64, edtAuditorName, " ", strInspectionId,
                        FromBarcode, Deviceid, GUID);


            } catch (Exception e) {
                e.printStackTrace();
            }

            dbManager.close();
            return responsedata;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("Result for Invoice Submission", result);

            submitresult = result;

            try {
                JSONArray json_array = new JSONArray(submitresult);

                String DeviceID = json_array.getJSONObject(0).getString("DeviceID");
                String GuID = json_array.getJSONObject(0).getString("GuID");
                // File.delete reports failure only through its ignored return value, so the row is
                // removed whether or not the file is.
                if (!DeviceID.equals("") || !GuID.equals("")) {
                    Log.i("Deleting", "Device ID:" + DeviceID + " GUID:" + GuID);
                    String deletefilepath = dbManager.deletefile(GuID, DeviceID);
                    File file = new File(deletefilepath + ".txt");
                    file.delete();
                    dbManager.deletefb(GuID, DeviceID);
                    dbManager.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, including a reply of "" after a failed call or a reply without
                // DeviceID or GuID, starts a new SubmitFB on the serial executor; no attempt count
                // is kept, so each failure leads to another attempt.
                new SubmitFB().execute();

            }

            super.onPostExecute(result);
        }
    }

    /**
     * Uploads one image row from LoadImages and, on failure, saves an attempt count and retries
     * until that count reaches 3. filename and bas64Image are per-task fields, so each task's
     * onPostExecute works on the row its own doInBackground loaded.
     */
    public class UploadImage extends AsyncTask<String, Void, String> {
        String filename = "";
        String bas64Image = "";

        @Override
        protected void onPreExecute() {
            Log.i("in pre", "in pre");
            Log.i("Sending Images ", "");
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {

                GetSet getset_image = dbManager.LoadImages();
                filename = getset_image.getFBIimagename();
                bas64Image = getset_image.getFBIimage();
                // A row that fails these checks sends nothing, so responsedata keeps its earlier
                // value and onPostExecute acts on that older reply.
                if (filename.length() > 2) {
                    if (bas64Image.length() > 20) {
                        // The stored name gets ".png" appended, so a name of "img1" is uploaded as
                        // "img1.png".
                        String imagepng = filename + ".png";
                        Log.i("Image Data", "FileName:" + imagepng);
                        responsedata = WebService.Images_Offline(imagepng, bas64Image);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            dbManager.close();
            return responsedata;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("Result for Image Submission", result);

            submitresult = result;

            try {
                JSONArray json_array = new JSONArray(submitresult);
                String Status = json_array.getJSONObject(0).getString("Status");
                String Message = json_array.getJSONObject(0).getString("Message");
                // When Status and Message are both empty nothing is updated and no retry starts.
                if (!Status.equals("") || !Message.equals("")) {
                    if (Status.equals("1")) {
                        dbManager.deleteimage(filename, bas64Image);
                        dbManager.close();
                    } else {
                        // Count the attempt; from the third one on the image is flagged with status "1"
                        String str_noa = dbManager.getnoa(filename, bas64Image);
                        // A count that is not numeric makes parseInt throw into the outer handler,
                        // which treats it as 0 and so saves this attempt as 1.
                        int int_noa = Integer.parseInt(str_noa);
                        int_noa++;
                        String str_Status = "0";
                        // A stored count of "1", for example, becomes 2 and keeps status "0", so
                        // another task starts; a stored "2" becomes 3 with status "1", and retries
                        // stop.
                        if (int_noa == 3) {
                            str_Status = "1";
                        } else if (int_noa > 3) {
                            str_Status = "1";
                        }

                        dbManager.UpdateFeedbackImage(filename, bas64Image, str_Status, int_noa + "");
                        // A new task is started while the image has attempts left; a flagged
                        // image waits for the next alarm.
                        if (str_Status.equals("0") && filename != null) {
                            new UploadImage().execute();
                        }
                    }
                }
            } catch (Exception e) {
                // Reached when the reply does not parse as a JSON array whose first object has
                // Status and Message, for example the "" left by a failed call; the attempt is
                // counted the same way as a failed status.
                e.printStackTrace();
                String str_noa = dbManager.getnoa(filename, bas64Image);
                int int_noa = 0;
                try {
                    int_noa = Integer.parseInt(str_noa);
                } catch (NumberFormatException e1) {
                    e1.printStackTrace();
                }
                int_noa++;
                String str_Status = "0";
                if (int_noa == 3) {
                    str_Status = "1";
                } else if (int_noa > 3) {
                    str_Status = "1";
                }
                dbManager.UpdateFeedbackImage(filename, bas64Image, str_Status, int_noa + "");
                if (str_Status.equals("0") && filename != null) {
                    new UploadImage().execute();
                }
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Uploads whatever str_filename and str_bas64Image hold when doInBackground runs and deletes
     * the matching row only on Status "1"; failures are neither counted nor retried.
     */
    public class UploadPendingImage extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            Log.i("in pre", "in pre");
            Log.i("Sending Images ", "");

        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                String imagepng = str_filename + ".png";
                responsedata = WebService.Images_Offline(imagepng, str_bas64Image);

            } catch (Exception e) {
                e.printStackTrace();
            }
            dbManager.close();
            return responsedata;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("Result for Image Submission", result);

            submitresult = result;
            try {
                JSONArray json_array = new JSONArray(submitresult);
                String Status = json_array.getJSONObject(0).getString("Status");
                String Message = json_array.getJSONObject(0).getString("Message");
                if (!Status.equals("") || !Message.equals("")) {
                    if (Status.equals("1")) {
                        dbManager.deleteimage(str_filename, str_bas64Image);
                        dbManager.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onPostExecute(result);
        }
    }
}
