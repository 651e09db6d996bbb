/*
 * Shows the miqaat entries for one Hijri month and lets the user step through the twelve months
 * with Next and Prev. onCreateView takes the starting month from DateHijri and the company id from
 * the FMBLOGIN_20 preferences, builds the request URL and starts a JSONAsyncTask. Each button
 * press moves month, rebuilds the URL in the shared urlMiqaatCalander field and starts a new task.
 * The task reads that field in the background and parses the rows. Back on the main thread it
 * copies them into the list the adapter was built on and sets the adapter on the list view again.
 */
package com.belmevio.fmbconnect.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belmevio.fmbconnect.LoginActivity;
import com.belmevio.fmbconnect.R;
import com.belmevio.fmbconnect.adapter.MiqaatCalanderAdapter;
import com.belmevio.fmbconnect.getset.MiqaatCalenderGetset;
import com.belmevio.fmbconnect.model.DateHijri;
import com.belmevio.fmbconnect.model.ServiceHandler;
import com.belmevio.fmbconnect.model.WebServices;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiqautCalender extends Fragment implements OnClickListener {

	private TextView mtxtMonth;
	private Button mbtnNext, mbtnPrev;
	/**
	 * onClick can push this one step past either end, to -1 or 12. That leaves the label as it was
	 * and disables a button instead of indexing arrMonth.
	 */
	private int month;
	private String[] arrMonth = { "Moharram", "Safar", "Rabi ul-Awwal",
			"Rabi ul-Akhar", "Jamad il Awwal", "Jamad il Akhar", "Rajab",
			"Shaban", "Ramazan", "Shawaal", "Zilqad", "Zilhaj" };
	/**
	 * urlMiqaatCalander is read by a task when its background work runs, not when execute is
	 * called. jsonStr holds the last raw reply.
	 */
	private String urlMiqaatCalander, jsonStr, companyId;
	/**
	 * Handed to the adapter once in onCreateView. Each later result is copied into this same list
	 * rather than a new one.
	 */
	private ArrayList<MiqaatCalenderGetset> arraylistMiqaatCalander;
	private MiqaatCalanderAdapter adapter;
	private ListView llMonth;
	private ProgressDialog pDialog;
	private SharedPreferences sharedPreferences;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_miqaut, container, false);

		// Must run before the URL and adapter are built, because it sets month and companyId and
		// creates the list the adapter wraps.
		intializeView(view);

		// month is a zero-based index into arrMonth; the service expects 1-12
		urlMiqaatCalander = WebServices.MAINURL + "Miqaat_Calender?company_id="
				+ companyId + "&Month=" + (month + 1);
		adapter = new MiqaatCalanderAdapter(getActivity(),
				R.layout.list_miqaat_calender, arraylistMiqaatCalander);
		Log.d("urlMiqaatCalander", urlMiqaatCalander);
		// The first fetch starts as soon as the view is created, for the month that DateHijri
		// returned.
		new JSONAsyncTask().execute();
		return view;
	}

	private void intializeView(View view) {
		// The result is used directly as an index into arrMonth a few lines below. It must lie in
		// 0 to 11, or an ArrayIndexOutOfBoundsException is thrown.
		month = DateHijri.writeIslamicDate();
		mbtnNext = (Button) view.findViewById(R.id.btn_next);
		mbtnPrev = (Button) view.findViewById(R.id.btn_prev);
		mtxtMonth = (TextView) view.findViewById(R.id.txt_Month);
		llMonth = (ListView) view.findViewById(R.id.ll_miqaut_calander);
		arraylistMiqaatCalander = new ArrayList<MiqaatCalenderGetset>();
		mbtnNext.setOnClickListener(this);
		mbtnPrev.setOnClickListener(this);
		mtxtMonth.setText(arrMonth[month]);
		sharedPreferences = getActivity().getSharedPreferences("FMBLOGIN_20",
				Context.MODE_PRIVATE);
		// When no company id is stored this is an empty string, and it goes into the URL as an
		// empty company_id value.
		companyId = sharedPreferences.getString(LoginActivity.company_id,
				"");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			// Incremented before the range check. From Zilhaj (11), a press makes month 12, sends
			// no request, keeps the label and disables Next. A later Prev brings it back to 11 and
			// fetches Zilhaj again.
			month = month + 1;
			if (month <= 11) {
				mtxtMonth.setText(arrMonth[month]);
				mbtnPrev.setClickable(true);
				urlMiqaatCalander = WebServices.MAINURL
						+ "Miqaat_Calender?company_id=" + companyId + "&Month="
						+ (month + 1);
				Log.d("urlMiqaatCalander", urlMiqaatCalander);
				new JSONAsyncTask().execute();
			} else {
				mbtnPrev.setClickable(true);
				mbtnNext.setClickable(false);
			}
			break;

		case R.id.btn_prev:
			// From Moharram (0), a press makes month -1 and disables Prev without a request. Next
			// then returns it to 0 and fetches Moharram again.
			month = month - 1;
			if (month >= 0) {
				mtxtMonth.setText(arrMonth[month]);
				mbtnNext.setClickable(true);
				urlMiqaatCalander = WebServices.MAINURL
						+ "Miqaat_Calender?company_id=" + companyId + "&Month="
						+ (month + 1);
				Log.d("urlMiqaatCalander", urlMiqaatCalander);
				new JSONAsyncTask().execute();
			} else {
				mbtnPrev.setClickable(false);
				mbtnNext.setClickable(true);

			}
			break;
		}

	}

	/**
	 * Fetches and parses one month. A fresh instance is created for every request because an
	 * AsyncTask can be executed only once.
	 */
	class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {
		/**
		 * Holds only the rows parsed by this task, so one run never adds to the rows of an earlier
		 * one.
		 */
		private ArrayList<MiqaatCalenderGetset> rows = new ArrayList<MiqaatCalenderGetset>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Each task makes its own non-cancelable dialog and stores it in the shared pDialog
			// field that onPostExecute dismisses.
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... urls) {

			ServiceHandler sh = new ServiceHandler();
			// Runs on the background thread and keeps the reply in the jsonStr field as well as
			// parsing it here.
			jsonStr = sh.makeServiceCall(urlMiqaatCalander, ServiceHandler.GET);
			try {

				JSONObject jsonObj = new JSONObject(jsonStr);
				// The response must be an object holding a "Post" array. Any missing key throws
				// JSONException, and the rows already read are still shown.
				JSONArray arrayPost = jsonObj.getJSONArray("Post");

				for (int j = 0; j < arrayPost.length(); j++) {

					JSONObject jsonObject = arrayPost.getJSONObject(j);
					MiqaatCalenderGetset mgps = new MiqaatCalenderGetset();
					mgps.setMiqaatName(jsonObject.getString("MiqaatName"));
					mgps.setHijariDate(jsonObject.getString("HijariDate"));
					mgps.setEnglishDate(jsonObject.getString("Englishdate"));
					mgps.setJamanType(jsonObject.getString("jamantype"));
					rows.add(mgps);
				}

				System.out.println("Mannat Date id----" + jsonStr);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Reached only after a failed call or an unreadable reply.
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			pDialog.dismiss();
			// The list is replaced with this month's rows whether or not the fetch succeeded, so a
			// failed request leaves it empty rather than showing the previous month.
			arraylistMiqaatCalander.clear();
			arraylistMiqaatCalander.addAll(rows);
			// Setting the same adapter again makes the list view redraw from the refilled backing
			// list.
			llMonth.setAdapter(adapter);
			if (!result) {
				Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_LONG).show();
			}

		}
	}

}
