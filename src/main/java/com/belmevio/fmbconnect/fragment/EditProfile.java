/*
 * Lets the member view and edit profile details. onCreateView sets up the views and builds the
 * URLs from shared preferences, hands the profile URL and this fragment to ProfileDataJson, and
 * starts a task that fills the mohalla spinner. fetchProfileData copies fixed positions of a value
 * list into the text fields. Picking a mohalla stores its id, and Submit sends the field values
 * with that id on a worker thread and reports the returned status by toast.
 */
package com.belmevio.fmbconnect.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belmevio.fmbconnect.LoginActivity;
import com.belmevio.fmbconnect.R;
import com.belmevio.fmbconnect.getset.MohallaGetSet;
import com.belmevio.fmbconnect.json.ProfileDataJson;
import com.belmevio.fmbconnect.model.ServiceHandler;
import com.belmevio.fmbconnect.model.Utility;
import com.belmevio.fmbconnect.model.WebServices;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditProfile extends Fragment implements View.OnClickListener,
		AdapterView.OnItemSelectedListener {
	private EditText edtName, edtMobile, edtEmail, edtAddress;
	private Spinner spiMohalla;
	private Button btnClear, btnSubmit;
	private ProgressDialog pDialog;
	private ArrayList<MohallaGetSet> arrayListMohalla;
	private ArrayList<String> mohallaName;
	private String urlProfile, urlMohalla, urlUpdateProfile, mohallaId,
			companyId, muminId;
	private SharedPreferences sharedPref;
	private boolean flag;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the root view gets no layout parameters from a container.
		rootView = inflater.inflate(R.layout.fragment_edit_profile, null);

		// Must run before the ProfileDataJson call: it reads the stored ids and builds urlProfile
		// and urlMohalla.
		intilizeView(rootView);

		// Pan mode shifts the window instead of resizing it when the keyboard opens, so the
		// focused field stays visible.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// listeners
		btnClear.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);

		new ProfileDataJson(getActivity(), urlProfile, null, this);

		new JSONAsyncTask().execute();
		return rootView;
	}

	private void intilizeView(View rootViw) {
		edtAddress = (EditText) rootViw
				.findViewById(R.id.edt_edit_profile_address);
		edtEmail = (EditText) rootViw.findViewById(R.id.edt_edit_profile_email);
		edtMobile = (EditText) rootViw
				.findViewById(R.id.edt_edit_profile_mobile_no);
		edtName = (EditText) rootViw.findViewById(R.id.edt_edit_profile_name);
		spiMohalla = (Spinner) rootViw
				.findViewById(R.id.spinner_edit_profile_mohalla);

		btnClear = (Button) rootViw.findViewById(R.id.btn_edit_profile_clear);
		btnSubmit = (Button) rootViw.findViewById(R.id.btn_edit_profile_submit);

		sharedPref = getActivity().getSharedPreferences("FMBLOGIN_20",
				Context.MODE_PRIVATE);
		muminId = sharedPref.getString(LoginActivity.muminid, "");
		companyId = sharedPref.getString(LoginActivity.company_id, "");
		urlProfile = WebServices.MAINURL + "FMBPROFILE?" + "CompanyId="
				+ companyId + "&" + "MuminMatser_Id=" + muminId;
		urlMohalla = WebServices.MAINURL + "BindMohallaDetails?"
				+ "Company_Id=" + companyId;
		arrayListMohalla = new ArrayList<MohallaGetSet>();
		mohallaName = new ArrayList<String>();

		spiMohalla.setOnItemSelectedListener(this);
		
		Log.d("urlprofile", urlProfile);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_edit_profile_clear:
			// Clear reloads the profile from the server, replacing anything typed with the stored
			// values.
			new ProfileDataJson(getActivity(), urlProfile, null, this);
			break;
		case R.id.btn_edit_profile_submit:
			UpDateProfile();
			break;
		}

	}

	public void fetchProfileData(ArrayList<String> arrayListValues) {


		try {

			// Needs at least seven values: positions 2, 3, 4 and 6 fill name, mobile, email and
			// address, and the rest are not shown. A shorter list throws and lands in the catch,
			// which shows the same "No Data Found" toast.
			if (!arrayListValues.isEmpty()) {
				edtName.setText(arrayListValues.get(2).toString());
				edtMobile.setText(arrayListValues.get(3).toString());
				edtEmail.setText(arrayListValues.get(4).toString());
				edtAddress.setText(arrayListValues.get(6).toString());
				// The mobile number is saved to preferences as loaded, before the user edits
				// anything.
				sharedPref.edit().putString(LoginActivity.MobileNumber, edtMobile.getText().toString()).apply();

			} else {
				Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT)
						.show();
			}
		}
		catch (Exception e){
			Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT)
					.show();
		}

	}
	// Spinner

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
		// Works because arrayListMohalla and mohallaName are filled in the same loop, so a spinner
		// position is the same index in both. Until a selection happens mohallaId stays null.
		mohallaId = arrayListMohalla.get(position).getMohallaId();
	};

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	public void UpDateProfile() {
		pDialog = new ProgressDialog(getActivity());
		pDialog.setMessage("Please wait...");
		pDialog.setCancelable(false);
		pDialog.show();
		// The thread reports to the activity it started from, even once this screen has left it.
		final Activity activity = getActivity();


		// The request runs off the UI thread, and its result is handed back through runOnUiThread
		// on the captured activity.
		new Thread(new Runnable() {

			@Override
			public void run() {
				HashMap<String,String> param = new HashMap<String, String>();

				param.put("Name", edtName.getText().toString().trim());
				param.put("MobileNo", edtMobile.getText().toString().trim());
				param.put("Address", edtAddress.getText().toString().trim());
				param.put("Email", edtEmail.getText().toString().trim());
				// Sends whichever mohalla the spinner last selected, or null if none has been.
				param.put("MohallaID", mohallaId);
				param.put("MuminMaster_Id", muminId);



				// All values travel as parameters of a GET request to EditProfileNew.
				final JSONObject result = Utility.doGetRequest(param,WebServices.MAINURL + "EditProfileNew?");

				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						pDialog.dismiss();
						Log.e("Rsult",""+ result);

						try {
							// Only a status of "YES", in any case, counts as success; any other
							// status shows the failure toast, and a missing status key falls into
							// the catch with the same toast.
							if(result.getString("status").equalsIgnoreCase("YES")){
								Toast.makeText(activity,"Update Successfully",Toast.LENGTH_SHORT).show();
							}else
								Toast.makeText(activity,"Update Not Successfully",Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(activity,"Update Not Successfully",Toast.LENGTH_SHORT).show();
						}



					}
				});
			}
		}).start();

	}

	/**
	 * Update path that reads urlUpdateProfile and reports success through both its return value
	 * and the flag field; onPostExecute decides by flag.
	 */
	class JSONAsyncTaskUpdateProfile extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);

		}

		@Override
		protected Boolean doInBackground(String... params)
		{

			String jsonStr = new ServiceHandler().makeServiceCall(
					urlUpdateProfile, ServiceHandler.GET);

			try {
				// Any exception, including a null or non-JSON response, sets flag to false and
				// falls through to return false.
				JSONObject jsonObj = new JSONObject(jsonStr);

				String resp = jsonObj.getString("status");
				if (resp.equalsIgnoreCase("YES")) {
					flag = true;
					return true;
				} else {
					flag = false;
					return false;
				}

			} catch (Exception e) {
				flag = false;
				e.printStackTrace();
			}
			return false;
		}

		protected void onPostExecute(Boolean result) {
			pDialog.dismiss();

			if (flag) {
				Toast.makeText(getActivity(), "Update Successfully",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getActivity(), "Update Not Successfully",
						Toast.LENGTH_SHORT).show();
			}

		};

	}

	/**
	 * Loads the company's mohalla list and binds the names to the spinner.
	 */
	class JSONAsyncTask extends AsyncTask<String, Void, Boolean> 
	{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected Boolean doInBackground(String... params)
		{

			String jsonStr = new ServiceHandler().makeServiceCall(urlMohalla, ServiceHandler.GET);

			try {
				JSONObject jsonObj = new JSONObject(jsonStr);

				String resp = jsonObj.getString("status");
				if(resp.equalsIgnoreCase("YES"))
				{
						
				// Each entry adds its MohallaGetSet and its name in the same order, which
				// onItemSelected relies on to map a position to an id.
				JSONArray post = jsonObj.getJSONArray("Post");
				for (int i = 0; i < post.length(); i++) {

					JSONObject p = post.getJSONObject(i);

					MohallaGetSet mohalla = new MohallaGetSet();
					mohalla.setMohalla(p.getString("Mohalla"));
					mohalla.setMohallaId(p.getString("Mohalla_Id"));

					arrayListMohalla.add(mohalla);

					mohallaName.add(p.getString("Mohalla"));

				}
				System.out.println("Mannat Date id----" + jsonStr);

				return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached when the status is not "YES" or parsing fails; entries added before a
			// failure stay in both lists.
			return false;
		}

		protected void onPostExecute(Boolean result) {
			pDialog.dismiss();

			// The adapter is set whatever the result, so a failure leaves the spinner empty or
			// holding only the entries parsed before it.
			ArrayAdapter<String> arayAdapter = new ArrayAdapter<String>(
					getActivity(), android.R.layout.simple_spinner_dropdown_item,
					mohallaName);
			spiMohalla.setAdapter(arayAdapter);

		};

	}

}
