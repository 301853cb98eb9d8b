/*
 * Shows a form that collects the auditor's name, email, phone and project name, prefilled with the
 * logged-in user's stored name and email, and passes it on to the inspection screen. onCreate
 * loads the layout, points the shared InsepctionConstant helpers (connection check, alert dialog,
 * title view, preferences, user id) at this screen, binds the fields through init and prefills
 * them. onClick for the feedback button needs a network connection and an email matching
 * strEmailPattern, and only then writes the five fields to MyPrefsFile and starts the next screen.
 * Back returns to the client selection screen.
 */
package com.i2i.its;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.i2i.its.other.ConnectionDetector;
import com.i2i.its.other.DisplayAlert;
import com.i2i.its.other.InsepctionConstant;

/**
 * @desciption Class for Getting Auditor Details in the Application
 */
public class InsepctionCollectInfoActivity extends Activity implements
		View.OnClickListener {

	EditText objEditTextFirstName, objEditTextLastName, objEditTextEmail,
			objEditText_number, objEditText_projnm;
	Button btnFeedbackForm;
	String strFirstName, strLastName, strEmailId, strEmailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9._]+\\.+[a-z]+",
			strEmail;


	/**
	 * @desciption Method for Layout Initialiaztion.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect_info);

		// Relaxes the thread policy on API levels above 9 so that later main-thread work, such as
		// network or disk access, is not flagged by StrictMode.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();

			StrictMode.setThreadPolicy(policy);
		}

		// These statics are shared with other screens, so each screen rebinds them to itself here;
		// alerts and the title then act on this Activity.
		InsepctionConstant.objConnectionDetector = new ConnectionDetector(this);
		InsepctionConstant.objDisplayAlert = new DisplayAlert(this);
		
		InsepctionConstant.txtTitleview = (TextView) findViewById(R.id.text1);
		InsepctionConstant.txtTitleview.setText("Auditor Details");
		InsepctionConstant.settings = getSharedPreferences("MyPrefsFile",
				Context.MODE_PRIVATE);
		InsepctionConstant.intUserID = InsepctionConstant.settings.getInt(
				"id_user", 0);

		// init must run before the prefill below, or the EditText fields would still be null.
		init();

		// login user information
		
		strFirstName = InsepctionConstant.settings.getString("userf_name", "");
		// The prefill reads the login keys, which differ from the keys onClick writes, so saving
		// the form does not change what is prefilled next time.
		strLastName = InsepctionConstant.settings.getString("userl_name", "");
		strEmailId = InsepctionConstant.settings.getString("id_mail", "");
		System.out.println("Tester Print: FirstName: " + strFirstName);
		System.out.println("Tester Print: Last Name: " + strLastName);
		System.out.println("Tester Print: Email ID: " + strEmailId);

		objEditTextFirstName.setText(strFirstName);
		objEditTextLastName.setText(strLastName);
		objEditTextEmail.setText(strEmailId);

		btnFeedbackForm = (Button) findViewById(R.id.btn_feedback);
		btnFeedbackForm.setOnClickListener(this);
	}

	/**
	 * @desciption Get Reference for Objects in Layout
	 */
	private void init() {

		objEditTextFirstName = (EditText) findViewById(R.id.edit_firstname);
		objEditTextLastName = (EditText) findViewById(R.id.edit_Lastname);
		objEditTextEmail = (EditText) findViewById(R.id.edit_emailid);
		objEditText_number = (EditText) findViewById(R.id.edit_cellno);
		objEditText_projnm = (EditText) findViewById(R.id.edit_projname);

	}


	/**
	 * @desciption Onclick Activity For Feedback Button.
	 */
	@Override
	public void onClick(View v) {
		Intent objIntent;
		// While offline nothing is validated or saved, and the form keeps its contents so the user
		// can retry.
		if (!InsepctionConstant.objConnectionDetector.isConnectingToInternet()) {
			InsepctionConstant.strTitle = "Info";
			InsepctionConstant.strMessage = "Please Check Your Internet Connectivity";
			InsepctionConstant.objDisplayAlert.showAlert(
					InsepctionConstant.strTitle,
					InsepctionConstant.strMessage);
			
		} else {
			InsepctionConstant.settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
			SharedPreferences.Editor editor = InsepctionConstant.settings.edit();
			
			strEmail = objEditTextEmail.getText().toString();
			// An invalid email only flags the field with an error; no preferences are written and
			// the screen stays open.
			if (strEmail.matches(strEmailPattern)) {
				objIntent = new Intent(InsepctionCollectInfoActivity.this, InspectionActivity.class);
				editor.putString("firstname", objEditTextFirstName.getText().toString());
				editor.putString("lastname", objEditTextLastName.getText().toString());
				editor.putString("email", objEditTextEmail.getText().toString());
				editor.putString("number", objEditText_number.getText().toString());
				editor.putString("projname", objEditText_projnm.getText().toString());
				// commit writes synchronously, so the values are stored before the next screen is
				// started.
				editor.commit();
				// The form is emptied once its values are saved.
				objEditTextFirstName.setText("");
				objEditTextLastName.setText("");
				objEditTextEmail.setText("");
				objEditText_number.setText("");
				objEditText_projnm.setText("");
				startActivity(objIntent);
			} else {
				objEditTextEmail.setError("Enter Correct Emailid");

			}
		}

	}

	/**
	 * @desciption Onvbackpress Activity For This Screen.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent objIntent = new Intent(InsepctionCollectInfoActivity.this,
				InsepctionCompanyDetailsScreenActivity.class);
		// CLEAR_TOP reuses an existing client selection screen in the task and drops the screens
		// above it, instead of stacking a new copy.
		objIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(objIntent);
	}

}
