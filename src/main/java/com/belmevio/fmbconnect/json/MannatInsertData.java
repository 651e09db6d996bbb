/*
 * Calls a caller-built URL with GET on a background thread and reports the server's reply.
 * insertDataInMannat stores the context and URL in fields that the task reads, then starts the
 * task, while a non-cancelable progress dialog covers the call. Any parsed reply shows its
 * responce text through Utility.showDialog whatever the status. A network or JSON failure,
 * including a missing status or responce key, shows a toast instead.
 */
package com.belmevio.fmbconnect.json;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.belmevio.fmbconnect.model.ServiceHandler;
import com.belmevio.fmbconnect.model.Utility;

import org.json.JSONObject;

public class MannatInsertData {

	private Context context;
	private ProgressDialog pDialog;
	private String jsonStr;
	private String url;
	
	public void insertDataInMannat(Context c, String u){
		context = c;
		url = u;
		new JSONAsyncTask().execute(url);
		Log.d("url in Mannats", url);
		
	}
	
	class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {

		String message;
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
				Log.d("NewThali", "" + jsonObj);
				if (jsonObj.getString("status").equalsIgnoreCase("YES")) {

					message = jsonObj.getString("responce");

				} else {

					message = jsonObj.getString("responce");

				}

				return true;

			} catch (Exception e) {
				return false;
			}
		}
		@Override
		protected void onPostExecute(Boolean result) {
			pDialog.dismiss();

			// result is false only when the reply could not be parsed or lacked a key.
			if (!result) {
				Toast.makeText(context, "Unable to fetch data from server", Toast.LENGTH_LONG).show();
			} else {

				Utility.showDialog(context, message);

			}
		}
	}
}
