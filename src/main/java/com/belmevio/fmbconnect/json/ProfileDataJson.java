/*
 * Loads one user's profile from a URL and passes it to a profile screen as a list of eleven
 * strings. The constructor stores the context, the URL and both screens, then starts GetJsonData,
 * so creating the object starts the request, covered by a progress dialog. The background step
 * fills proData by index from the Post object. onPostExecute then hands the list to profile, and
 * falls back to editProfile if that call throws.
 */
package com.belmevio.fmbconnect.json;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.belmevio.fmbconnect.fragment.EditProfile;
import com.belmevio.fmbconnect.fragment.Profile;
import com.belmevio.fmbconnect.model.ServiceHandler;

import java.util.ArrayList;

import org.json.JSONObject;

public class ProfileDataJson {

	private Context context;

	private String urlProfile;
	private ProgressDialog pDialog;
	private boolean flag;
	private Profile profile;
	private ArrayList<String> proData;
	private EditProfile editProfile;


	public ProfileDataJson(Context context, String urlProfile, Profile profile, EditProfile editProfile){
		this.context = context;
		this.urlProfile = urlProfile;
		this.profile = profile;
		this.editProfile = editProfile;

		proData = new ArrayList<String>();
		new GetJsonData().execute();
	}

	public class GetJsonData extends AsyncTask<String, Boolean, Void>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(context);

			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {

			ServiceHandler serviceHandler = new ServiceHandler();

			String response = serviceHandler.makeServiceCall(urlProfile, ServiceHandler.GET);

			try {
				JSONObject jsonObject = new JSONObject(response);

				Log.e("JsonObject", jsonObject.toString());
				if(jsonObject.getString("status").equalsIgnoreCase("YES"))
				{

					JSONObject object = jsonObject.getJSONObject("Post");


					// Adding indices 0 to 10 in order to a new list builds exactly those
					// positions. A missing getString key throws and leaves flag false, whereas a
					// missing optString key such as Mohalla yields an empty string.
					proData.add(0,object.getString("EjamaatNo"));
					proData.add(1,object.getString("SabeelNo"));
					proData.add(2,object.getString("FirstName"));
					proData.add(3,object.getString("Mobile"));
					proData.add(4,object.getString("Email"));
					proData.add(5,object.getString("ThaaliNo"));
					proData.add(6,object.getString("Addr"));
					proData.add(7,object.optString("Mohalla"));
					proData.add(8,object.getString("Status"));
					// The logo URL stays at index 9, empty when there is none, and the location at
					// index 10.
					proData.add(9,object.optString("ImagePath"));
					proData.add(10,object.optString("location"));
					flag = true;
				}
				else
				{
					flag = false;
				}
			} catch (Exception e) {
				flag = false;
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			if(flag == true)
			{

				if(!proData.isEmpty())
				{
					try
					{
						// If profile is null, this equals call throws and control moves to the
						// catch, where editProfile receives the data instead. The same happens
						// when profile's own fetchProfileData throws.
						if(!profile.equals(""))
						{
							profile.fetchProfileData(proData);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
						try {
							if (!editProfile.equals(""))
                            {
                                editProfile.fetchProfileData(proData);
                            }
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
					}
				}
			}
			else
			{
				// Shown both for a status other than yes and for any network or parse failure.
				Toast.makeText(context, "No data found", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
