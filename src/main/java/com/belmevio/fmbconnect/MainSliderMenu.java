/*
 * Hosts the signed-in screen: a sliding side menu whose rows swap fragments into one container and
 * set the action-bar title. The company id saved at login picks either a ten-row menu or an
 * eight-row menu without the two Mannat rows, and the row click handler checks the same id again
 * to map positions 6 and 7 to the right fragment. The home button and each row click open or close
 * the menu through the static layout reference. onStart and onStop bracket an app-indexing view
 * action on a GoogleApiClient.
 */
package com.belmevio.fmbconnect;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.belmevio.fmbconnect.adapter.SlidingMenuLayout;
import com.belmevio.fmbconnect.fragment.Dashboard;
import com.belmevio.fmbconnect.fragment.FeedBackAllFragment;
import com.belmevio.fmbconnect.fragment.Logout;
import com.belmevio.fmbconnect.fragment.Mannat;
import com.belmevio.fmbconnect.fragment.MannatReport;
import com.belmevio.fmbconnect.fragment.MenuOfMonth;
import com.belmevio.fmbconnect.fragment.MiqautCalender;
import com.belmevio.fmbconnect.fragment.Profile;
import com.belmevio.fmbconnect.fragment.Thali;
import com.belmevio.fmbconnect.model.CheckConnectivity;
import com.belmevio.fmbconnect.model.Utility;

/**
 * The NewApi lint suppression covers the whole class, including the nested adapter.
 */
@SuppressLint("NewApi")
public class MainSliderMenu extends ActionBarActivity {

	/**
	 * It is static so that the static toggleMenu can reach it; each onCreate replaces it with the
	 * newly inflated layout.
	 */
	private static SlidingMenuLayout slidingmenu_layout;
	/**
	 * Static, so the exit window set by one Back press carries across instances of this activity.
	 */
	private static long back_pressed;
	private ListView Listview;
	private CustomListImageAdapter customListImageAdapter;
	private GoogleApiClient client;
	/**
	 * Titles for the ten-row menu. getView reads the title and icon for a row by the same
	 * position, so this array and image_id must stay aligned.
	 */
	private String[] list_title = { "Dashboard", "Profile", "Thaali Stop",
			"Menu List", "My Feedback", "Miqaat Calender", "Mannat",
			"Mannat Report", "Change Password", "Logout", };
	/**
	 * Used when the company id is "82". It drops the two Mannat rows, so Change Password and
	 * Logout move up to positions 6 and 7.
	 */
	private String[] list_title1 = { "Dashboard", "Profile", "Thaali Stop",
			"Menu List", "My Feedback", "Miqaat Calender",
			"Change Password", "Logout" };
	/**
	 * Icon for the list_title entry at the same index; both arrays hold ten entries, as
	 * list_title1 and image_id1 both hold eight.
	 */
	private Integer[] image_id = { R.drawable.icon_dashboard,
			R.drawable.icon_profile, R.drawable.icon_thali_stop,
			R.drawable.icon_menu, R.drawable.icon_mannat, R.drawable.icon_ca,
			R.drawable.icon_mannat, R.drawable.icon_thalireport,
			R.drawable.chang_pass, R.drawable.logout, };
	private Integer[] image_id1 = { R.drawable.icon_dashboard,
			R.drawable.icon_profile, R.drawable.icon_thali_stop,
			R.drawable.icon_menu, R.drawable.icon_mannat, R.drawable.icon_ca,
			R.drawable.chang_pass, R.drawable.logout, };
	
	SharedPreferences pref;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Same preferences file that LoginActivity writes; the company id stored there decides
		// which menu is built.
		pref = getSharedPreferences("FMBLOGIN_20", Context.MODE_PRIVATE);

		// Lifts every thread-policy check for this thread, so disk or network work on the main
		// thread is not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		slidingmenu_layout = (SlidingMenuLayout) getLayoutInflater().inflate(
				R.layout.activity_main_slide, null);
		setContentView(slidingmenu_layout);

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_togglemenu);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setIcon(R.drawable.icon_togglemenu);
		getSupportActionBar().setTitle(
				Html.fromHtml("<font color='#000000'>     Dashboard</font>"));
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#f8e29e")));

		Listview = (ListView) findViewById(R.id.list);
		Listview.setClickable(true);
		String companyid = pref.getString(LoginActivity.company_id,"");
		// Only the exact text "82" selects the eight-row menu; any other value, including an empty
		// one when nothing is stored, gets the ten-row menu.
		if (companyid.equals("82")) {
			customListImageAdapter = new CustomListImageAdapter(
					getApplicationContext(), image_id1, list_title1);
		} else {
			customListImageAdapter = new CustomListImageAdapter(
					getApplicationContext(), image_id, list_title);
		}

		Listview.setAdapter(customListImageAdapter);
		// Only on a fresh start; after recreation the FragmentManager restores the fragment that
		// was showing.
		if (savedInstanceState == null) {
			Dashboard dash = new Dashboard();
			start_fragment(dash);
			// Index 0 is "Dashboard" in both title arrays, so the title is right whichever menu
			// was chosen.
			getSupportActionBar().setTitle(
					Html.fromHtml("<font color='#000000'>" + list_title[0]
							+ "</font>"));

		}
		// Built here and only connected in onStart, before the indexing call there needs it.
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) // toggle to slide menu
	{
		// The action-bar home button opens or closes the side menu; the call still goes on to the
		// superclass.
		if (item.getItemId() == android.R.id.home) {
			slidingmenu_layout.toggleMenu();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Static, so the adapter's row click handler can close the menu through the shared layout
	 * reference.
	 */
	public static void toggleMenu(View v) {
		slidingmenu_layout.toggleMenu();

	}

	public void start_fragment(Fragment fragment) {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// No back-stack entry is added, so Back never returns to an earlier fragment; it goes to
		// the double-press exit in onBackPressed.
		fragmentTransaction.replace(R.id.lk_profile_fragment, fragment);
		fragmentTransaction.commit();
	}

	@Override
	public void onStart() 
	{
		super.onStart();
		// The client is connected before the view action starts; onStop ends the same action
		// before disconnecting it.
		client.connect();
		Action viewAction = Action.newAction(
				Action.TYPE_VIEW,
				"MainSliderMenu Page",
				Uri.parse("http://host/path"),
				Uri.parse("android-app://com.belmevio.fmbconnect/http/host/path"));
		AppIndex.AppIndexApi.start(client, viewAction);
	}

	@Override
	public void onStop() {
		super.onStop();
		Action viewAction = Action.newAction(
				Action.TYPE_VIEW,
				"MainSliderMenu Page",
				Uri.parse("http://host/path"),
				Uri.parse("android-app://com.belmevio.fmbconnect/http/host/path"));
		// The action is ended while the client is still connected; the disconnect comes after.
		AppIndex.AppIndexApi.end(client, viewAction);
		client.disconnect();
	}

	@Override
	public void onBackPressed() {
		Log.d("1", "1");

		// Example: a press at time t stores t; another press before t+2000 ms exits, otherwise the
		// toast shows again and the stored time is updated.
		if (back_pressed + 2000 > System.currentTimeMillis()) {
			finish();
			super.onBackPressed();
		} else {
			Toast.makeText(getBaseContext(), "Press once again to exit!",
					Toast.LENGTH_SHORT).show();
			back_pressed = System.currentTimeMillis();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No items are inflated, so the action bar shows only the home toggle handled in
		// onOptionsItemSelected.
		return true;
	}

	public class CustomListImageAdapter extends ArrayAdapter<String> {
		Context context;
		String[] menu_title;
		Integer[] image_id;

		public CustomListImageAdapter(Context context, Integer[] image_id,
				String[] menu_title) {
			// Passing menu_title makes the adapter's count equal to its length, which bounds every
			// position that getView receives.
			super(context, R.layout.list_custom_image, menu_title);
			this.menu_title = menu_title;
			this.image_id = image_id;
			this.context = context;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			// A new row view is inflated on each call; convertView is not reused.
			LayoutInflater inflator = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view_titleText = inflator.inflate(
					R.layout.list_teacher_custom_image, null, true);
			View line = view_titleText.findViewById(R.id.line);
			TextView textView = (TextView) view_titleText
					.findViewById(R.id.textView);
			ImageView imageView = (ImageView) view_titleText
					.findViewById(R.id.imageView);
			textView.setText(menu_title[position]);
			imageView.setImageResource(image_id[position]);
			// Only the last row shows its divider line.
			if(position == menu_title.length - 1) {
				line.setVisibility(View.VISIBLE);
			}

			view_titleText.setOnClickListener(new View.OnClickListener() {

				@Override
				@SuppressLint("ShowToast")
				public void onClick(View v) {

					Utility.closeKeyboard(v);
					Fragment fragment = null;

					CheckConnectivity connectivity = new CheckConnectivity();
					// The no-connection toast is only a notice; the navigation below still
					// happens.
					if (!connectivity.checkNow(context)) {
						Toast.makeText(context, "No Internet Connection", Toast.LENGTH_LONG).show();

					}

					// The slide menu is toggled closed before the chosen fragment is swapped in.
					toggleMenu(v);

					// Each case swaps in one fragment and sets the title from the tapped row, so
					// the header always matches the row's text.
					switch (position) {
					case 0:
						fragment = new Dashboard();
						start_fragment(fragment);
						getSupportActionBar().setTitle(
								Html.fromHtml("<font color='#000000'>"
										+ menu_title[position] + "</font>"));

						break;

					case 1:
						Utility.closeKeyboard(v);
						fragment = new Profile();
						start_fragment(fragment);
						getSupportActionBar().setTitle(
								Html.fromHtml("<font color='#000000'>"
										+ menu_title[position] + "</font>"));

						break;

					case 2:
						Utility.closeKeyboard(v);
						fragment = new Thali();
						getSupportActionBar().setTitle(
								Html.fromHtml("<font color='#000000'>"
										+ menu_title[position] + "</font>"));
						start_fragment(fragment);

						break;

					case 3:
						Utility.closeKeyboard(v);
						fragment = new MenuOfMonth();
						getSupportActionBar().setTitle(
								Html.fromHtml("<font color='#000000'>"
										+ menu_title[position] + "</font>"));
						start_fragment(fragment);

						break;

					case 4:
						Utility.closeKeyboard(v);
						fragment = new FeedBackAllFragment();
						getSupportActionBar().setTitle(
								Html.fromHtml("<font color='#000000'>"
										+ menu_title[position] + "</font>"));
						start_fragment(fragment);
						break;

					case 5:
						Utility.closeKeyboard(v);
						fragment = new MiqautCalender();
						getSupportActionBar().setTitle(
								Html.fromHtml("<font color='#000000'>"
										+ menu_title[position] + "</font>"));
						start_fragment(fragment);
						break;

					case 6:
						Utility.closeKeyboard(v);
						// Position 6 is Change Password in the eight-row menu and Mannat in the
						// ten-row one, so the stored company id is checked again to match the row
						// shown.
						String companyid = pref.getString(
								LoginActivity.company_id, "");
						if (companyid.equals("82")) {
							fragment = new Activity_ChangePassword();
							getSupportActionBar().setTitle(
									Html.fromHtml("<font color='#000000'>"
											+ menu_title[position]
											+ "</font>"));
							start_fragment(fragment);
						} else {
							fragment = new Mannat();
							getSupportActionBar().setTitle(
									Html.fromHtml("<font color='#000000'>"
											+ menu_title[position]
											+ "</font>"));
							start_fragment(fragment);
						}
						break;

					case 7:
						Utility.closeKeyboard(v);
						// Likewise, position 7 is Logout in the eight-row menu and Mannat Report
						// in the ten-row one.
						String companyid1= pref.getString(LoginActivity.company_id,"");
						if (companyid1.equals("82")) {
							fragment = new Logout();
							getSupportActionBar().setTitle(
									Html.fromHtml("<font color='#000000'>"
											+ menu_title[position]
											+ "</font>"));
							start_fragment(fragment);
						} else {
							fragment = new MannatReport();
							getSupportActionBar().setTitle(
									Html.fromHtml("<font color='#000000'>"
											+ menu_title[position]
											+ "</font>"));
							start_fragment(fragment);
						}
						break;

					// Positions 8 and 9 exist only in the ten-row menu.
					case 8:
						Utility.closeKeyboard(v);
						fragment = new Activity_ChangePassword();
						getSupportActionBar().setTitle(
								Html.fromHtml("<font color='#000000'>"
										+ menu_title[position] + "</font>"));
						start_fragment(fragment);
						break;

					case 9:
						Utility.closeKeyboard(v);
						fragment = new Logout();
						getSupportActionBar().setTitle(
								Html.fromHtml("<font color='#000000'>"
										+ menu_title[position] + "</font>"));
						start_fragment(fragment);
						break;

					}
				}
			});

			return view_titleText;

		};
	}

}
