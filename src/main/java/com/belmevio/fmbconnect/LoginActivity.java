/*
 * Signs a user in. The button handler checks connectivity and that both fields are filled, saves
 * the trimmed entries in the static UserName and PSW fields, and starts GetLogin. That task shows
 * a blocking progress dialog, sends a GET to the MuminLogin service with the URL-encoded
 * credentials and the FCM token, and parses the JSON reply. If the reply's status is not "NO", its
 * profile fields are committed to the "FMBLOGIN_20" preferences under the public static key names,
 * which MainSliderMenu also reads. Back on the UI thread the activity then opens MainSliderMenu
 * and finishes, or toasts the server's message or a default one.
 */
package com.belmevio.fmbconnect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.belmevio.fmbconnect.firebase.SharedPrefrenceUtils;
import com.belmevio.fmbconnect.model.ServiceHandler;
import com.belmevio.fmbconnect.model.Utility;
import com.belmevio.fmbconnect.model.WebServices;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LoginActivity extends Activity {

	/**
	 * The click handler sets these before GetLogin starts, and the task reads them on its worker
	 * thread, so each attempt overwrites the previous entries.
	 */
	public static String UserName, PSW;
	/**
	 * Preference key names for the login record. They are public static, so other screens read the
	 * same entries with them, as MainSliderMenu does with company_id.
	 */
	public static String userid = "userID", password = "password",company_id = "companyId", username = "userName",
			EmailID = "emailId", FirstName = "FirstName", MobileNumber = "mobile",
			GCM = "", androidId = "androidId", cmp_email = "cmp_email", muminid = "mummin_id", ThaliType = "thaliType",
			ThaliTotal = "thaliTotal", ThaliType_Id = "thaliTypeId", flag="flage_20";
	
	private EditText etSabeelNo, etPassword;
	private Button btnLogin;
	private String regId, splashScreenRegId;
	private SharedPreferences pref;
	private Typeface typeface;
	private ProgressDialog pDialog;
	/**
	 * A single editor serves the whole activity; GetLogin adds values to it and commits it.
	 */
	private SharedPreferences.Editor editor;
	private ConnectionDetector cd;
	private AlertDialogManager alert = new AlertDialogManager();
	private GetLogin getLogin;
	public boolean gcmFlag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login1);
		pDialog = new ProgressDialog(LoginActivity.this);
		typeface = Typeface.createFromAsset(getAssets(), "FrutigerLTStd-Light.otf");
		etSabeelNo = (EditText) findViewById(R.id.edt_username);
		etPassword = (EditText) findViewById(R.id.edt_password);
		etSabeelNo.setTypeface(typeface);
		etPassword.setTypeface(typeface);
		btnLogin = (Button) findViewById(R.id.btn_login);
		btnLogin.setTypeface(typeface);
		pref = getSharedPreferences("FMBLOGIN_20", Context.MODE_PRIVATE);
		editor = pref.edit();    
		// The token is read once here and sent as the deviceid parameter, so a token that changes
		// later is not seen until this activity is created again.
		regId = SharedPrefrenceUtils.getInstance(this).getFcmToken();
		// Replaces the static androidId, whose first value is the text "androidId", with this
		// device's secure Android ID.
		androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		Log.e("AndroidID : " , ""+androidId);
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cd = new ConnectionDetector(getApplicationContext());
				// Connectivity is checked first, so an offline user sees the alert even when the
				// fields are empty.
				if (!cd.isConnectingToInternet()) {
					alert.showAlertDialog(LoginActivity.this, "Internet Connection Error", "Please connect to working Internet connection", false);
				} else if (etSabeelNo.getText().toString().equalsIgnoreCase("") || etPassword.getText().toString().equalsIgnoreCase("")) 
				{
					// Either field left empty stops the attempt here and puts focus back on the
					// ITS field.
					Toast.makeText(LoginActivity.this, "Enter ITS No Or Password", Toast.LENGTH_LONG).show();
					etSabeelNo.requestFocus();
				} else {
					UserName = etSabeelNo.getText().toString().trim();
					PSW = etPassword.getText().toString().trim();
					// Connectivity is checked again before a fresh GetLogin is created for each
					// attempt, since an AsyncTask instance can run only once.
					cd = new ConnectionDetector(getApplicationContext());
					try {
						if (!cd.isConnectingToInternet()) {
							alert.showAlertDialog(LoginActivity.this, "Internet Connection Error","Please connect to working Internet connection", false);
						} else {
							getLogin = new GetLogin();
							getLogin.execute();
							Utility.closeKeyboard(view);

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		try {
			// A failure in the GCM library teardown is only logged, so super.onDestroy still runs.
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
			Log.e("UnRegister", "> " + e.getMessage());
		}
		super.onDestroy();
	}

	// Encodes a value for use as a URL query parameter
	private static String encodeParam(String value) {
		try {
			// String.valueOf turns null into the text "null", which is then encoded; for example
			// "a b&c" becomes "a+b%26c". If UTF-8 were unsupported, the raw text would be
			// returned.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	//Async Login

	class GetLogin extends AsyncTask<String, Void, Void> {
		/**
		 * Per-run state, set in onPreExecute and doInBackground and read in onPostExecute, which
		 * AsyncTask runs on the UI thread after the background step.
		 */
		private String url;
		private String message;
		private boolean checkValid;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.setMessage("Please wait...");
			// The dialog cannot be cancelled by the user, so it stays until onPostExecute
			// dismisses it.
			pDialog.setCancelable(false);
			pDialog.show();
			// Only a login that the service accepts sets checkValid; a failed call keeps this message.
			checkValid=false;
			message="Please try agian...";
		}

		@Override
		protected Void doInBackground(String... arg0) {
			Log.d("TAG GetLogin", GCM + " "+ regId);
			url = WebServices.MAINURL + "MuminLogin?ItsNo=" + encodeParam(UserName) + "&Password="+ encodeParam(PSW) + "&deviceid="+ regId + "&devicetype=1";  
			Log.d("TAG GetLogin", GCM + " "+ regId);
			// Only the ITS number part of the URL is logged; the password is left out.
			Log.d("URL LOGIN", WebServices.MAINURL + "MuminLogin?ItsNo=" + UserName);
		
			ServiceHandler sh = new ServiceHandler();
			String res = sh.makeServiceCall(url, ServiceHandler.GET);
			try {
				// A reply that is not JSON, or has no status, throws here; the outer catch leaves
				// checkValid false, so the default message set in onPreExecute is shown.
				JSONObject json_o = new JSONObject(res);
				String status=json_o.getString("status");
				System.out.println("status LOGING " + status);
				// Only the text "NO", in any letter case, counts as a rejection and takes the
				// server's "responce" text as the message; any other status is treated as success.
				if (status.equalsIgnoreCase("NO"))
				 {
					message=json_o.getString("responce");
					checkValid=false;
				}
				else 
				{
					try {
						// If any field is missing, the JSONException skips the commit and
						// checkValid stays false, but the puts already made stay pending in the
						// shared editor until its next commit.
						editor.putString(userid, json_o.getString("Post"));
						editor.putString(username, UserName);
						editor.putString(company_id, json_o.getString("CompanyId"));
						editor.putString(password, PSW);
						editor.putString(FirstName, json_o.getString("FirstName"));
						editor.putString(EmailID, json_o.getString("Email"));
						editor.putString(muminid, json_o.getString("muminmasterid"));
						editor.putString(cmp_email, json_o.getString("cmp_email"));
						editor.putString(ThaliType, json_o.getString("ThaliType"));
						editor.putString(ThaliTotal, json_o.getString("ThaliTotal"));
						editor.putString(ThaliType_Id, json_o.getString("ThaliType_Id"));
						editor.putString(GCM, regId);
						editor.putString(androidId, androidId);
						// commit writes synchronously, so the username read in onPostExecute
						// already sees the new value.
						editor.commit();
						checkValid=true;
					} 
					catch (JSONException e) {
						e.printStackTrace();
						Log.d("Error", "Error0");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
            Log.d("OK", "OK");
			Log.d("username", UserName);
			Log.d("username IN PREFERENCE", pref.getString(username, ""));
		
			// The stored name was just written from UserName, so after a successful commit the
			// case-insensitive match below holds.
			String userName = pref.getString(username, "");
			if (!checkValid) {
				Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
			 }
				else if(checkValid && UserName.equalsIgnoreCase(userName)) {
				// Finishing first keeps the login screen out of the back stack under
				// MainSliderMenu.
				finish();
				Intent intent = new Intent(getApplicationContext(),
						MainSliderMenu.class);
				startActivity(intent);
				pDialog.dismiss();
				
			}else if (regId.equalsIgnoreCase(""))
			{
				// Reached only when checkValid is true but the names differ; an empty token then
				// gets the retry toast, and otherwise nothing is shown.
				message="Please try agian...";
				Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
			}
			// Runs on every path; on success the dialog was already dismissed above.
			pDialog.dismiss();
		}
	}

	/**
	 * This field is static and starts at 0, so the first Back press always shows the toast.
	 */
	private static long back_pressed;
	@Override
	public void onBackPressed() {
		Log.d("1", "1");

		// Example: a first press at time t stores t; a second press at t+800 ms exits, while one
		// at t+1200 ms shows the toast again and stores the new time.
		if (back_pressed + 1000 > System.currentTimeMillis()){
			finish();
			super.onBackPressed();
		}
		else {
			Toast.makeText(getBaseContext(), "Press once again to exit!", Toast.LENGTH_SHORT).show();
			back_pressed = System.currentTimeMillis();
		}
	}

	// Messages receiver
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String newMessage = intent.getExtras().getString("message");

			// Waking up mobile if it is sleeping
			WakeLocker.acquire(getApplicationContext());

			// Only this exact text is treated as a failed login; any other text is parsed as JSON,
			// and only status "YES" stores the profile and opens MainSliderMenu.
			if(newMessage.equals("Please Enter valid username and password"))
			{
				Toast.makeText(getApplicationContext(),""+newMessage,Toast.LENGTH_LONG).show();
				pDialog.dismiss();
				WakeLocker.release();
			}else{
				pDialog.dismiss();
				// Releasing wake lock
				WakeLocker.release();
				try {
					JSONObject json_o = new JSONObject(newMessage);

					String status=json_o.getString("status");
					System.out.println("status LOGING " + status);
					if(status.equals("YES"))
					{
			
						try 
						{
							String Post = json_o.getString("Post");
							String firstname = json_o.getString("FirstName");
							String email = json_o.getString("Email");
							System.out.println(""+Post);

							SharedPreferences.Editor editor = pref.edit();
							editor.putString(userid, Post);
							editor.putString(FirstName, firstname);
							editor.putString(EmailID, email);
							editor.putString(username, UserName);
							editor.putString(password, PSW);
							// On the first such success, the flag entry goes from "0" to "1"; both
							// branches then commit and open the same screen.
							String flage = pref.getString(flag, "0");
							if (flage.equals("0")){
								editor.putString(flag, "1");
								editor.commit();
								finish();
								Intent i=new Intent(LoginActivity.this,MainSliderMenu.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(i);
							} else {
								editor.commit();
								finish();
								Intent i=new Intent(LoginActivity.this,MainSliderMenu.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(i);
							}
							
						} 
						catch (JSONException e) 
						{
							e.printStackTrace();
						}

					}


				} catch (JSONException e) {
					e.printStackTrace();
			

				}
				
			}

		}
	};
}
