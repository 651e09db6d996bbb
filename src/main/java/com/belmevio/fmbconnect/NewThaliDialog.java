/*
 * Opens a dialog without a title that holds a bare ListView, then fetches the company's thali
 * types from ThaliType_Bind in the background. The parsed types fill arrayListNewThali, and the
 * adapter is attached in onPostExecute. Tapping a row stores that type's name in the static thali
 * field, saves its id under NEWTHALIID in FMBLOGIN_20, writes the name into Thali.txtNewThali and
 * closes the dialog.
 */
package com.belmevio.fmbconnect;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.belmevio.fmbconnect.adapter.NewThaliAdapter;
import com.belmevio.fmbconnect.fragment.Thali;
import com.belmevio.fmbconnect.getset.NewThali;
import com.belmevio.fmbconnect.model.ServiceHandler;
import com.belmevio.fmbconnect.model.WebServices;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the company's thali types in a dialog. The picked one becomes the new thali: its name in
 * thali and on the Thali screen, its id in the prefs under "NEWTHALIID".
 */
public class NewThaliDialog {

	/**
	 * Static, so the last picked name outlives the dialog; it stays "" until a row is tapped.
	 */
	public static String thali = "";

	private Activity activity;
	private Dialog dialog;
	private ListView listView;
	private SharedPreferences pref;
	private ArrayList<NewThali> arrayListNewThali = new ArrayList<NewThali>();

	public void showDialog(Activity activity) {
		this.activity = activity;
		pref = activity.getSharedPreferences("FMBLOGIN_20", Context.MODE_PRIVATE);

		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		listView = new ListView(activity);
		dialog.setContentView(listView);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the same list the adapter shows, so the tapped row and the
				// stored entry always match.
				thali = arrayListNewThali.get(position).getNewThali();
				pref.edit().putString("NEWTHALIID", arrayListNewThali.get(position).getNewThaliId()).commit();
				Thali.txtNewThali.setText(thali);
				dialog.dismiss();
			}
		});
		// The dialog is shown before the fetch starts, so it appears at once with an empty list
		// until the reply arrives.
		dialog.show();

		// The company id comes from the prefs and is "" when none was saved.
		new JSONAsyncTask().execute(WebServices.MAINURL + "ThaliType_Bind?Company_Id="
				+ pref.getString(LoginActivity.company_id, ""));
	}

	class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... urls) {
			String jsonStr = new ServiceHandler().makeServiceCall(urls[0], ServiceHandler.GET);
			try {
				// Expects a reply like {"Post":[{"ThaliType_Id":..,"ThaliType":..}]}. If a later
				// element lacks a key, the exception comes after the earlier elements were already
				// added, so those remain in the list.
				JSONArray post = new JSONObject(jsonStr).getJSONArray("Post");
				for (int i = 0; i < post.length(); i++) {
					JSONObject p = post.getJSONObject(i);
					NewThali newThali = new NewThali();
					newThali.setNewThaliId(p.getString("ThaliType_Id"));
					newThali.setNewThali(p.getString("ThaliType"));
					arrayListNewThali.add(newThali);
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// The adapter is set even on failure, so the dialog shows whatever was parsed, which
			// may be nothing.
			if (!result) {
				Toast.makeText(activity, "Unable to fetch data from server", Toast.LENGTH_LONG).show();
			}
			listView.setAdapter(new NewThaliAdapter(activity, R.layout.new_thali_row, arrayListNewThali));
		}
	}
}
