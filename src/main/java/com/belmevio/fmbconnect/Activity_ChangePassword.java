/*
 * A fragment form for changing the member's password. onCreateView binds the three fields and the
 * submit button and opens the FMBLOGIN_20 prefs. onClick checks the input locally and then builds
 * a ChangePassword GET address. JSONAsyncTask fetches that address off the main thread behind a
 * modal progress dialog. When the reply's status is YES, the new password is written to the prefs,
 * and the service's message is shown either way.
 */
package com.belmevio.fmbconnect;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.belmevio.fmbconnect.model.ServiceHandler;
import com.belmevio.fmbconnect.model.Utility;
import com.belmevio.fmbconnect.model.WebServices;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Changes the member's password: old, new and confirmed new password go to ChangePassword, and on
 * success the new one is kept in the prefs.
 */
public class Activity_ChangePassword extends Fragment implements View.OnClickListener {

	private EditText edtOldPassword, edtNewPassword, edtConfirmPassword;
	private Button btnSubmit;
	/**
	 * Held in a field so that onPostExecute stores exactly the value that was submitted; a later
	 * click overwrites it.
	 */
	private String newPassword;
	private ProgressDialog pDialog;
	/**
	 * Uses the same FMBLOGIN_20 file, keyed by LoginActivity's constants, that NewThaliDialog also
	 * reads.
	 */
	private SharedPreferences pref;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_change_password, container, false);
		edtOldPassword = (EditText) view.findViewById(R.id.edt_old_password);
		edtNewPassword = (EditText) view.findViewById(R.id.edt_new_password);
		edtConfirmPassword = (EditText) view.findViewById(R.id.edt_confirm_password);
		btnSubmit = (Button) view.findViewById(R.id.btn_change_password);
		btnSubmit.setOnClickListener(this);
		pref = getActivity().getSharedPreferences("FMBLOGIN_20", Context.MODE_PRIVATE);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Hides the keyboard first, so it cannot cover the dialog or the progress spinner that
		// follows.
		Utility.closeKeyboard(v);
		String oldPassword = edtOldPassword.getText().toString().trim();
		newPassword = edtNewPassword.getText().toString().trim();
		String confirmPassword = edtConfirmPassword.getText().toString().trim();

		// The values are trimmed, so a field holding only spaces counts as empty. The empty check
		// comes first: for example, new "" and confirm "x" give "Please Enter All Fields", not the
		// mismatch message.
		if (oldPassword.equals("") || newPassword.equals("") || confirmPassword.equals("")) {
			Utility.showDialog(getActivity(), "Please Enter All Fields");
		} else if (!newPassword.equals(confirmPassword)) {
			Utility.showDialog(getActivity(), "New Password And Confirm Password Do Not Match");
		} else {
			// Each value is URL-encoded so that characters such as & or spaces in a password
			// cannot split the query. The member id comes from the prefs and is "" when it was
			// never saved.
			String url = WebServices.MAINURL + "ChangePassword?MuminMaster_Id="
					+ URLEncoder.encode(pref.getString(LoginActivity.muminid, ""))
					+ "&OldPassword=" + URLEncoder.encode(oldPassword)
					+ "&NewPassword=" + URLEncoder.encode(newPassword);
			new JSONAsyncTask().execute(url);
		}
	}

	class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {

		private String message;
		private boolean checkValid;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled, so the form cannot be submitted again while a call
			// is still running.
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... urls) {
			// makeServiceCall returns null when the call fails. Parsing null throws, so a network
			// failure, malformed JSON or a missing key all end in false.
			String jsonStr = new ServiceHandler().makeServiceCall(urls[0], ServiceHandler.GET);
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				// The status is compared ignoring case. Any status other than YES still counts as
				// a valid reply, so true is returned and the service's refusal message is shown.
				checkValid = jsonObj.getString("status").equalsIgnoreCase("YES");
				message = jsonObj.getString("responce");
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			pDialog.dismiss();
			if (!result) {
				Utility.showDialog(getActivity(), "Unable to fetch data from server");
				return;
			}
			// Only a successful change is stored. A refusal, such as a wrong old password, leaves
			// the saved password untouched.
			if (checkValid) {
				pref.edit().putString(LoginActivity.password, newPassword).commit();
			}
			Utility.showDialog(getActivity(), message);
		}
	}
}
