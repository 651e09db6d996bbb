/*
 * Sends a GET request to a caller-supplied URL on a background thread and shows the server's reply
 * in a dialog. resultDeleteThaliJson stores the context and URL in fields before starting the
 * task, because the task reads those fields and ignores its execute arguments. A non-cancelable
 * progress dialog covers the screen from onPreExecute until onPostExecute. The reply's responce
 * text is shown whatever the status; if the network call or parsing fails, a fixed failure message
 * is shown instead.
 */
package com.belmevio.fmbconnect.json;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.belmevio.fmbconnect.model.ServiceHandler;
import com.belmevio.fmbconnect.model.Utility;

import org.json.JSONObject;

public class DeleteThaliJson {

	private Context context;
	private ProgressDialog pDialog;
	private String jsonStr;
	private String url;

	public void resultDeleteThaliJson(Context c, String u) {
		context = c;
		url = u;
		new JSONAsyncTask().execute(url);
		Log.d("url in INCDEC", url);
	}

	class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {

		String message;
		private boolean checkValid;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(context);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... args) {

			ServiceHandler sh = new ServiceHandler();

			// Making a request to url and getting response
			jsonStr = sh.makeServiceCall(url, ServiceHandler.GET);

			try {
				JSONObject jsonObj = new JSONObject(jsonStr);

				// getString throws if status or responce is missing; control then jumps to the
				// catch, checkValid stays false and the dialog says the call failed.
				if (jsonObj.getString("status").equalsIgnoreCase("yes")) {

					message = jsonObj.getString("responce");
					checkValid = true;
				} else {

					message = jsonObj.getString("responce");
					checkValid = false;
				}

				return true;

			} catch (Exception e) {
				e.printStackTrace();
				message = "Unable to fetch data from server";
			}

			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			pDialog.dismiss();

			// Both branches show the same dialog; checkValid only records whether the status was
			// yes.
			if (checkValid) {
				Utility.showDialog(context, message);
			} else {
				Utility.showDialog(context, message);
			}
		}
	}
}
