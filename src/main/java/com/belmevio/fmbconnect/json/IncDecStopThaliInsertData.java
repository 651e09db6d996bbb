/*
 * Sends a GET request to a caller-supplied URL off the main thread. It then shows the server's
 * responce text in a custom dialog, or shows a toast if the call or parsing fails.
 * insertDataInIncDec sets the context and URL fields before starting the task, which reads those
 * fields rather than its execute arguments. The progress dialog opened in onPreExecute is
 * dismissed in onPostExecute in both outcomes.
 */
package com.belmevio.fmbconnect.json;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belmevio.fmbconnect.R;
import com.belmevio.fmbconnect.model.ServiceHandler;

import org.json.JSONObject;

public class IncDecStopThaliInsertData {

	public void insertDataInIncDec(Context c, String u) {
		context = c;
		url = u;
		new JSONAsyncTask().execute(url);
		Log.d("url in INCDEC", url);
	}

	private Context context;
	private ProgressDialog pDialog;
	private String jsonStr;
	private String url;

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
				// The status only picks a branch, and both branches read responce. A missing
				// status or responce key, or a reply that is not JSON, therefore makes the task
				// return false.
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

			// result is false only when the reply could not be parsed or lacked one of those keys.
			if (!result) {
				Toast.makeText(context, "Unable to fetch data from server",
						Toast.LENGTH_LONG).show();
			} else {

				Log.d("message", message);
				showDialog(message);

			}
		}

	}

	/**
	 * Builds a dialog with no title and a transparent window background from tr_custom_dialog_msg,
	 * puts the message in its text view, and makes the OK button dismiss it.
	 */
	private void showDialog(String message) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.tr_custom_dialog_msg);
		dialog.show();
		TextView txt_dialog_text = (TextView) dialog
				.findViewById(R.id.txt_dialog_text);
		txt_dialog_text.setText(message);
		Button ok_btn = (Button) dialog.findViewById(R.id.ok_btn);

		ok_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();

			}
		});
	}
}
