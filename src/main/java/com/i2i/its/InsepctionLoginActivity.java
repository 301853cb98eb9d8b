/*
 * Handles sign-in by checking the typed email and password either against a SOAP web service, when
 * a network is active, or against a user row cached in the local database, when none is. onCreate
 * must run first: it places the preferences, alert helper, connection helper and title view in
 * static fields of InsepctionConstant, and onClick reuses them. On success, both paths write the
 * user's IDs and names to "MyPrefsFile", store the remember-me state in default preferences, open
 * InspectionScanActivity and finish this screen. The back key asks before closing the app.
 */
package com.i2i.its;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.i2i.its.getset.GetSet;
import com.i2i.its.offline.DatabaseHandler;
import com.i2i.its.other.ConnectionDetector;
import com.i2i.its.other.DisplayAlert;
import com.i2i.its.other.InsepctionConstant;

import java.io.File;
import java.util.Calendar;

import org.json.JSONArray;
import org.ksoap2.serialization.SoapObject;

public class InsepctionLoginActivity extends Activity implements View.OnClickListener {
    /**
     * Holds "true" or "false" from the checkbox; it is written as RememberMe_SP, which the splash
     * screen checks to decide whether to skip this screen.
     */
    String check_rememberme = "";

    EditText objEmail, objPass;
    Button btnLogin;

    /**
     * Set to the UserID of the first element of the service answer; 0 means the service rejected
     * the credentials.
     */
    int intLoginStatus;

    String strEmail, strPassword, username_sp, password_sp;
    JSONArray jsonArray;

    TextView textview_pwdbyi2i;

    CheckBox rememberme;
    /**
     * Local store that caches each user after an online login and answers the offline login path.
     */
    DatabaseHandler db = new DatabaseHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);

        // To Create a folder in sdcard
        File iTsFolder = new File(Environment.getExternalStorageDirectory() + "/iTs");
        // The folder is created only when absent; mkdir creates one level, directly under the
        // external storage root.
        if (!iTsFolder.exists()) {
            iTsFolder.mkdir();
        }

        // On API levels above 9 this installs a thread policy that permits everything, so disk or
        // network work on the main thread is not flagged by StrictMode.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(this);

        // These static fields are shared with other screens, so whichever activity assigned them
        // last owns the alert helper and title view.
        InsepctionConstant.settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);

        InsepctionConstant.objDisplayAlert = new DisplayAlert(this);
        InsepctionConstant.objConnectionDetector = new ConnectionDetector(this);

        InsepctionConstant.txtTitleview = (TextView) findViewById(R.id.text1);
        InsepctionConstant.txtTitleview.setText("Login");

        objEmail = (EditText) findViewById(R.id.text_email);
        objPass = (EditText) findViewById(R.id.text_pass);

        rememberme = (CheckBox) findViewById(R.id.ch_rememberme);
        TextView textview_pwdbyi2i = (TextView) findViewById(R.id.pwdbyi2i);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);

        String pwdby = "©" + year + ". All rights reserved.\n     www.vendor.example";
        textview_pwdbyi2i.setText(pwdby);

        // to get the username and password from the shared preference

        SharedPreferences logincredentials = PreferenceManager
                .getDefaultSharedPreferences(getBaseContext());
        // Both default to "", so the length checks below never meet null.
        username_sp = logincredentials.getString("UserName_SP", "");
        password_sp = logincredentials.getString("Password_SP", "");

        // Fields stay blank unless RememberMe_SP is "true" and at least one stored value is
        // non-empty; for example UserName_SP "a@b", Password_SP absent and RememberMe_SP "true"
        // fill the email with "a@b" and the password with "".
        if ((username_sp.length() <= 0 && password_sp.length() <= 0)
                || !logincredentials.getString("RememberMe_SP", "").equals("true")) {
            objEmail.setText("");
            objPass.setText("");
        } else {
            objEmail.setText(username_sp);
            objPass.setText(password_sp);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Hides the login button and shows an alert when the connection helper reports no internet,
     * and shows the button otherwise.
     */
    private void checkLogin() {
        if (InsepctionConstant.objConnectionDetector.isConnectingToInternet() == false) {

            InsepctionConstant.strTitle = "Info";
            InsepctionConstant.strMessage = "Please Check Your Internet Connectivity";
            InsepctionConstant.objDisplayAlert.showAlert(InsepctionConstant.strTitle, InsepctionConstant.strMessage);
            btnLogin.setVisibility(View.INVISIBLE);
        } else {
            btnLogin.setVisibility(View.VISIBLE);
        }
    }

    // Call the method while clicking Event
    @Override
    public void onClick(View v) {
        // Both login paths write the session fields (id_user, id_role, id_group, names, mail)
        // through this one editor on "MyPrefsFile".
        InsepctionConstant.settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        SharedPreferences.Editor editor = InsepctionConstant.settings.edit();

        strEmail = objEmail.getText().toString();
        strPassword = objPass.getText().toString();
        System.out.println("Result: email  " + strEmail);

        // An empty email or password stops here with an alert; only the password field is cleared,
        // and no network or database call is made.
        if (strEmail.length() <= 0 || strPassword.length() <= 0) {
            InsepctionConstant.strTitle = "Login Failure";
            InsepctionConstant.strMessage = "Please Check Your Username and Password";
            InsepctionConstant.objDisplayAlert.showAlert(
                    InsepctionConstant.strTitle, InsepctionConstant.strMessage);
            objPass.setText("");
        } else {

            // The active network decides the path: null or not connected leads to the offline
            // lookup in the else branch.
            ConnectivityManager cn = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nf = cn.getActiveNetworkInfo();
            if (nf != null && nf.isConnected()) {


                // The arguments are namespace, method name, SOAP action and endpoint, then
                // parameter names matched by index to their values (userName to strEmail, passWord
                // to strPassword).
                final InsepctionGetData objGetData = new InsepctionGetData(
                        "http://tempuri.org/",
                        "GetLoginDetails",
                        "http://tempuri.org/GetLoginDetails",
                        "https://services.example/ITSServices/InspectionServices.asmx",
                        new String[]{"userName", "passWord"},
                        new String[]{strEmail, strPassword});

                // The service is called off the UI thread; its answer is handled back on it
                new Thread() {
                    @Override
                    public void run() {
                        // This call blocks the worker thread until the service answers.
                        final SoapObject objSoapObject = objGetData.SoapObjectResult();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The first property must be JSON array text, and only element
                                    // 0 is read; a null result or malformed text throws and ends
                                    // in the catch below.
                                    String strResult = objSoapObject.getProperty(0).toString();
                                    System.out.println("Result:" + strResult);
                                    jsonArray = new JSONArray(strResult);
                                    intLoginStatus = jsonArray.getJSONObject(0).getInt("UserID");

                                    // Any nonzero UserID counts as a successful login.
                                    if (intLoginStatus != 0) {

                                        editor.putInt("id_user", jsonArray.getJSONObject(0).getInt("UserID"));
                                        // RoleID is stored as a string here and in the offline
                                        // branch, so readers of id_role must use getString.
                                        editor.putString("id_role", jsonArray.getJSONObject(0).getString("RoleID"));
                                        editor.putInt("id_group", jsonArray.getJSONObject(0).getInt("GroupID"));
                                        editor.putString("userf_name", jsonArray.getJSONObject(0).getString("UserFName"));
                                        editor.putString("userl_name", jsonArray.getJSONObject(0).getString("UserLName"));
                                        editor.putString("id_mail", jsonArray.getJSONObject(0).getString("UserMailID"));
                                        // commit writes synchronously, so the values exist before
                                        // the next screen starts and reads them.
                                        editor.commit();


                                        String temp_username = jsonArray.getJSONObject(0).getString("UserMailID");
                                        int temp_int_userid = jsonArray.getJSONObject(0).getInt("UserID");
                                        int temp_role_id = jsonArray.getJSONObject(0).getInt("RoleID");
                                        int temp_groupd_id = jsonArray.getJSONObject(0).getInt("GroupID");
                                        String temp_str_fname = jsonArray.getJSONObject(0).getString("UserFName");
                                        String temp_str_lname = jsonArray.getJSONObject(0).getString("UserLName");
                                        String temp_str_mailid = jsonArray.getJSONObject(0).getString("UserMailID");


                                        // Caches the typed credentials with the profile so that a
                                        // later login without a network can find this user through
                                        // GetUsers.
                                        long insertusersresult = db.InsertUsers(strEmail, strPassword, temp_int_userid, temp_role_id, temp_groupd_id, temp_str_fname, temp_str_lname, temp_str_mailid);
                                        if (insertusersresult == 0L) {
                                            db.InsertUsers(strEmail, strPassword, temp_int_userid, temp_role_id, temp_groupd_id, temp_str_fname, temp_str_lname, temp_str_mailid);
                                        }


                                        SharedPreferences prefs_login = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                        SharedPreferences.Editor editor_login = prefs_login.edit();
                                        editor_login.putString("Username_SP", temp_username);
                                        editor_login.commit();


                                        // The scan screen is started before this one finishes, and
                                        // finish removes the login screen from the back stack.
                                        Intent objIntent = new Intent(InsepctionLoginActivity.this, InspectionScanActivity.class);
                                        startActivity(objIntent);
                                        objEmail.setText("");
                                        objPass.setText("");

                                        if (rememberme.isChecked()) {
                                            check_rememberme = "true";
                                        } else {
                                            check_rememberme = "false";
                                        }


                                        // Reopens default preferences, the store that onCreate and
                                        // the splash screen read.
                                        SharedPreferences prefs = PreferenceManager
                                                .getDefaultSharedPreferences(getApplicationContext());
                                        SharedPreferences.Editor editor2 = prefs.edit();

                                        editor2.putString("UserName_SP", strEmail);
                                        // The password is removed and only the email is kept, so a
                                        // remembered login later pre-fills the email field alone.
                                        editor2.remove("Password_SP");
                                        editor2.putString("RememberMe_SP", check_rememberme);

                                        editor2.commit();

                                        finish();
                                    } else {
                                        // A UserID of 0 shows the failure alert and clears only
                                        // the password, so the email can be corrected.
                                        InsepctionConstant.strTitle = "Login Failure";
                                        InsepctionConstant.strMessage = "Please Check Your Username and Password";
                                        InsepctionConstant.objDisplayAlert.showAlert(
                                                InsepctionConstant.strTitle, InsepctionConstant.strMessage);
                                        objPass.setText("");
                                    }
                                } catch (Exception e) {
                                    // The service failed or its answer is not the expected JSON
                                    InsepctionConstant.strTitle = "Info";
                                    // Any exception in this block, such as a missing JSON key or a
                                    // null SOAP result, is reported as a connectivity problem.
                                    InsepctionConstant.strMessage = "Please Check Your Internet Connectivity";
                                    InsepctionConstant.objDisplayAlert.showAlert(
                                            InsepctionConstant.strTitle, InsepctionConstant.strMessage);
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }.start();
            } else {
                try {
                    // Without a network the typed credentials are looked up in the local cache
                    // filled by the online path; any exception here is shown as bad credentials by
                    // the catch below.
                    GetSet result = db.GetUsers(strEmail, strPassword);
                    int int_temp_userid = result.getIntUserID();
                    int int_temp_roleid = result.getIntRoleID();
                    int int_temp_groupid = result.getIntGroupID();
                    String str_temp_fname = result.getStrFName();
                    String str_temp_lname = result.getStrLName();
                    String str_temp_mailid = result.getStrmailid();
                    // The same keys as in the online branch are written, so later screens read the
                    // same values whichever path logged in.
                    editor.putInt("id_user", int_temp_userid);
                    // Concatenating with "" turns the int role into its string form, matching the
                    // online branch's getString.
                    editor.putString("id_role", "" + int_temp_roleid);
                    editor.putInt("id_group", int_temp_groupid);
                    editor.putString("userf_name", str_temp_fname);
                    editor.putString("userl_name", str_temp_lname);
                    editor.putString("id_mail", str_temp_mailid);
                    editor.commit();


                    String temp_username = str_temp_mailid;

                    SharedPreferences prefs_login = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor_login = prefs_login.edit();
                    editor_login.putString("Username_SP", temp_username);
                    editor_login.commit();


                    Intent objIntent = new Intent(InsepctionLoginActivity.this, InspectionScanActivity.class);
                    startActivity(objIntent);
                    objEmail.setText("");
                    objPass.setText("");

                    if (rememberme.isChecked()) {
                        check_rememberme = "true";
                    } else {
                        check_rememberme = "false";
                    }


                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor2 = prefs.edit();

                    editor2.putString("UserName_SP", strEmail);
                    editor2.remove("Password_SP");
                    editor2.putString("RememberMe_SP", check_rememberme);

                    editor2.commit();

                    finish();

                } catch (Exception e) {
                    // Unlike the online catch, this one treats every failure as a credential error
                    // and clears the password.
                    InsepctionConstant.strTitle = "Login Failure";
                    InsepctionConstant.strMessage = "Please Check Your Username and Password";
                    InsepctionConstant.objDisplayAlert.showAlert(
                            InsepctionConstant.strTitle, InsepctionConstant.strMessage);
                    objPass.setText("");
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default action of finishing the activity
        // does not run; the dialog decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitByBackKey();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void exitByBackKey() {
        new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setMessage("Do you want to exit application?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        // The home intent brings the launcher to the front, then finish and
                        // System.exit(0) end this activity and the process.
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                        InsepctionLoginActivity.this.finish();
                        System.exit(0);

                        moveTaskToBack(true);
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {

                    // Choosing No only dismisses the dialog and leaves the login screen open.
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                }).show();
    }

}
