/*
 * Sends a Mail off the UI thread while a non-cancelable progress dialog covers the activity.
 * doInBackground records the outcome in sendFlag, counting any thrown exception as a failure.
 * onPostExecute then runs on the UI thread, dismisses the dialog and shows a toast, and it
 * finishes the activity only when sending succeeded.
 */
package com.dorvivia.app.lock.secure.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

public class SendMailAsync extends AsyncTask<Void, Void, Void> {

	private Activity activity;

	private ProgressDialog dialog;

	private Mail mail;

	/**
	 * Written by the background thread and read in onPostExecute, which AsyncTask runs only after
	 * doInBackground returns.
	 */
	private boolean sendFlag;

	public SendMailAsync(Activity activity, Mail mail) {
		this.activity = activity;
		this.mail = mail;
	}

	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new ProgressDialog(activity);
		dialog.setMessage("Sending E-Mail.....");
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	protected Void doInBackground(Void... params) {
		try {

			if (mail.sendMail()) {
				sendFlag = true;
			} else {
				sendFlag = false;
			}
		} catch (Exception e) {
			Log.e("MailApp", "Could not send email", e);
			sendFlag = false;
		}
		return null;
	}

	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		dialog.dismiss();
		if (sendFlag)

		{
			Toast.makeText(activity, "Your Pin Send Successfully On Your Registered E-Mail", Toast.LENGTH_SHORT).show();
			activity.finish();

		} else {

			Toast.makeText(activity, "Sorry Your Pin Not  Send On Your E-Mail, Some Technical Problem This Time ",
					Toast.LENGTH_SHORT).show();
		}
	}
}
