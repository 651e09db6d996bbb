/*
 * Builds the home screen from two web calls: a menu request fills today's and tomorrow's menu
 * texts and a list, and an announcement request fills a second list. onCreateView reads the
 * company and member ids from shared preferences, builds both URLs, wires the expand/collapse
 * listeners and starts both tasks, menu first. The menu task's onPreExecute creates the progress
 * dialog that both tasks' onPostExecute dismiss, so that start order matters. Each task parses in
 * the background into fields and lists owned by the fragment, then binds them to views on the UI
 * thread.
 */
package com.belmevio.fmbconnect.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belmevio.fmbconnect.LoginActivity;
import com.belmevio.fmbconnect.R;
import com.belmevio.fmbconnect.adapter.AnnouncenmentAdapter;
import com.belmevio.fmbconnect.adapter.TodayMenuAdapter;
import com.belmevio.fmbconnect.getset.Announcement;
import com.belmevio.fmbconnect.getset.TodayMenu;
import com.belmevio.fmbconnect.model.ServiceHandler;
import com.belmevio.fmbconnect.model.WebServices;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"ValidFragment", "NewApi"})
public class Dashboard extends Fragment implements View.OnClickListener
{
	private Button btnTodayMenu,btnAnnoucement,btnTommorow;
	TextView txtTodayMenu,txtTommorowMenu;
	private String urlannouncement,today,urlTodayMenu,tommorw;
	private ProgressDialog pDialog;
	private TodayMenuAdapter adapterToday;
	private AnnouncenmentAdapter adapterAnnouncenment;
	private ListView llAnnouncenment;
	private ListView llTodayMenu,ll_tommorow;
	private String mumminid;
	private String companyId;
	private ArrayList<TodayMenu> arrayListToday;
	private ArrayList<Announcement> arrayListAnnouncenment;
	private int todayFlag = 0,announcenmentFlag = 0; //0 = collapsed , 1 = expanded
    private ImageView imgAnnouncement,imgTodayMenu;
    private SharedPreferences pref;
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
				
		// Relaxes the thread policy for the main thread from here on.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		 // Missing ids come back as empty strings, which then go into the URLs as blank query
		 // values.
		 pref =getActivity().getSharedPreferences("FMBLOGIN_20", Context.MODE_PRIVATE);
		 mumminid=pref.getString(LoginActivity.muminid, "");	
		 companyId=pref.getString(LoginActivity.company_id, "");
		 
		// Must run before the adapter is built below: it creates arrayListToday, the list the
		// adapter wraps, so rows appended to it later show through that adapter.
		intilizeView(view);
		
		// Announcements are asked for per company and member; the menu URL needs only the company
		// id.
		urlannouncement=WebServices.MAINURL +"ANNOUNCEMENT_OLD?companyId="+companyId+"&MuminMatser_Id="+mumminid;
		Log.d("urlannouncement", urlannouncement);
		urlTodayMenu=WebServices.MAINURL +"Menu_List?companyId="+companyId;
		Log.d("urlToday", urlTodayMenu);				
		adapterToday=new TodayMenuAdapter(getActivity(), R.layout.today_menu_adapter, arrayListToday);
		btnAnnoucement.setOnClickListener(this);
		btnTodayMenu.setOnClickListener(this);
		imgAnnouncement.setOnClickListener(this);
        imgTodayMenu.setOnClickListener(this);

		// execute runs onPreExecute on this thread before returning, so pDialog exists before the
		// announcement task starts and later dismisses it.
		new JsonAsynkTodayMenu().execute();
        new JsonAsynkAnnouncenment().execute();
        return view;
	}
	
	private void intilizeView(View view)
	{
		btnTodayMenu=(Button) view.findViewById(R.id.btn_today_menu);
		txtTodayMenu=(TextView) view.findViewById(R.id.txtTodayMenu);
		txtTommorowMenu=(TextView) view.findViewById(R.id.txtTommorowMenu);
		btnTommorow=(Button) view.findViewById(R.id.btnTommorow);
		btnAnnoucement=(Button) view.findViewById(R.id.btn_announcement);
		imgAnnouncement=(ImageView) view.findViewById(R.id.img_announcement);
		imgTodayMenu=(ImageView) view.findViewById(R.id.img_today_menu);
		llAnnouncenment=(ListView) view.findViewById(R.id.ll_announcement);
		llTodayMenu=(ListView) view.findViewById(R.id.ll_today_menu);
		ll_tommorow=(ListView) view.findViewById(R.id.ll_tommorow);
		
		arrayListToday=new ArrayList<TodayMenu>();
		arrayListAnnouncenment=new ArrayList<Announcement>();
	}

	@Override
	public void onClick(View v)
	{
		// Each text button shares a case with its arrow image, so tapping either one toggles the
		// same list.
		switch (v.getId()) 
		{
		case R.id.btn_today_menu:
			case R.id.img_today_menu:
			// The flag only ever holds 0 or 1, so each tap flips it: for example, 0 shows the list
			// with an up arrow and sets 1, and the next tap hides it again.
			if(todayFlag == 0)
			{
				todayFlag = 1;
				llTodayMenu.setVisibility(View.VISIBLE);
                imgTodayMenu.setImageResource(R.drawable.keyboard_arrow_up);
			}
			else if(todayFlag == 1)
			{
                todayFlag = 0;
                llTodayMenu.setVisibility(View.GONE);
                imgTodayMenu.setImageResource(R.drawable.keyboard_arrow_down);
			}
			break;
		case R.id.btn_announcement:
			case R.id.img_announcement:
			if(announcenmentFlag == 0){
				announcenmentFlag = 1;
                llAnnouncenment.setVisibility(View.VISIBLE);
                imgAnnouncement.setImageResource(R.drawable.keyboard_arrow_up);
			}
			else if(announcenmentFlag == 1)
			{
                announcenmentFlag = 0;
                llAnnouncenment.setVisibility(View.GONE);
                imgAnnouncement.setImageResource(R.drawable.keyboard_arrow_down);
			}
			break;
		}
	}

    // The response is fetched and parsed in doInBackground. Rows are appended to
    // arrayListAnnouncenment.
    class JsonAsynkAnnouncenment extends AsyncTask<String, String, Void>
    {
        String jsonStr;
     JSONArray post;
        // The task reports to the activity it started from, even once this screen has left it.
        final Activity activity = getActivity();
    	
    	protected void onPreExecute() 
    	{
    		super.onPreExecute();
    	}
   	
        @Override
        protected Void doInBackground(String... arg0) 
        {
        	// A null response skips parsing entirely, leaving arrayListAnnouncenment empty and
        	// post null.
        	jsonStr = new ServiceHandler().makeServiceCall(urlannouncement, ServiceHandler.GET);
        	if (jsonStr != null) 
        	{
        		// the JSON payload follows the "~" separator in the response
        		jsonStr = jsonStr.substring(jsonStr.indexOf("~") + 1);
				// If the response has no "~", indexOf returns -1 and the +1 makes it 0, so the
				// whole string is parsed.
				try 
				{
					JSONObject jsonObj = new JSONObject(jsonStr);
					String resp = jsonObj.getString("status");
					// The status match here is case-sensitive, unlike the menu task's
					// equalsIgnoreCase.
					if(resp.equals("YES"))
					{
					post = jsonObj.getJSONArray("Post");
					
					for (int i = 0; i < post.length(); i++) 
					{
						JSONObject p = post.getJSONObject(i);
						Announcement announcement=new Announcement();
						announcement.setMessage(p.getString("Anndescription"));
						announcement.setUrlOfAttechment(p.getString("Attatchment"));
						arrayListAnnouncenment.add(announcement);
					}	
					}
					else
					{
						// Any other status becomes a single row showing the server's "responce"
						// text, and post stays null for the adapter.
						Announcement announcement=new Announcement();
						announcement.setMessage(jsonObj.getString("responce"));
						arrayListAnnouncenment.add(announcement);			
						
							}
				} 
				catch (JSONException e) 
				{
					// A parse error keeps the rows added before it; the list is still bound in
					// onPostExecute.
					e.printStackTrace();
				}
        	}

          return null;
        }
 
        @Override
        protected void onPostExecute(Void result) 
        {
            super.onPostExecute(result);
            // Dismisses the dialog created by the menu task; both tasks dismiss the same instance.
            pDialog.dismiss();
            // post is passed alongside the list and is null when the status was not "YES" or the
            // call returned nothing.
            adapterAnnouncenment = new AnnouncenmentAdapter(activity, arrayListAnnouncenment,post);
            llAnnouncenment.setAdapter(adapterAnnouncenment);
        }
    }
    
    private class JsonAsynkTodayMenu extends AsyncTask<String, Boolean, Void> 
	{
		String jsonStr;

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// The dialog is kept in the fragment field so the announcement task can dismiss it as
			// well.
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected Void doInBackground(String... arg0) 
		{
			jsonStr = new ServiceHandler().makeServiceCall(urlTodayMenu, ServiceHandler.GET);
			if (jsonStr != null) 
			{
				try {
					JSONObject jsonObj = new JSONObject(jsonStr);
					Log.e("Memuu response",""+jsonObj);
					String responce=jsonObj.getString("status");
					if(responce.equalsIgnoreCase("YES"))
					{
						// On "YES" the two menu texts go to fields rather than to arrayListToday,
						// which stays empty; the company email is stored under
						// LoginActivity.cmp_email.
						today=jsonObj.getString("TodayMenu");
						tommorw=jsonObj.getString("TommorowMenu");
						pref.edit().putString(LoginActivity.cmp_email, jsonObj.getString("Company_Email")).apply();
					}
					else
					{
						// Otherwise the server message becomes the only list row, and today and
						// tommorw keep whatever they held before.
						TodayMenu todayMenu = new TodayMenu();
						todayMenu.setTodayMenu(jsonObj.getString("responce"));
						arrayListToday.add(todayMenu);			
					}

				}
				catch (JSONException e) {
					e.printStackTrace();
				}
			} 
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			pDialog.dismiss();
			
			// The texts come from fields set in doInBackground; the list shows the rows appended
			// to arrayListToday through adapterToday.
			txtTodayMenu.setText(today);
			txtTommorowMenu.setText(tommorw);
			llTodayMenu.setAdapter(adapterToday);
		}

	}
}
