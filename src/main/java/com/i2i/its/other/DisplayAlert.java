package com.i2i.its.other;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows an alert dialog with a title, a message and an OK button.
 */
public class DisplayAlert {

	private Context context;

	public DisplayAlert(Context context) {
		this.context = context;
	}

	public void showAlert(String title, String message) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("OK", null)
				.show();
	}
}
