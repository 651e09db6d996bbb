/*
 * Fetches the company's menu for the month and lists it by date, day and menu text. onCreateView
 * passes the MENUDATE URL to MenuData as its argument. doInBackground only downloads the response,
 * and all parsing and list binding happen on the main thread in onPostExecute. The dialog field
 * created in onPreExecute also gates that parsing, and menuData is kept so that onPostExecute can
 * call cancel on it.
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
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.belmevio.fmbconnect.LoginActivity;
import com.belmevio.fmbconnect.R;
import com.belmevio.fmbconnect.adapter.MenuofMonthAdapter;
import com.belmevio.fmbconnect.getset.States;
import com.belmevio.fmbconnect.model.ServiceHandler;
import com.belmevio.fmbconnect.model.Utility;
import com.belmevio.fmbconnect.model.WebServices;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuOfMonth extends Fragment{

    private ListView listView;
    /**
     * Holds the rows of the latest load; each load replaces them.
     */
    private ArrayList<States>date = new ArrayList<States>();
    private String companyId ;
    private SharedPreferences sharedPreferences;
    private MenuofMonthAdapter dataAdapter;
    /**
     * Per-row values overwritten on each loop pass before being passed to the States constructor.
     */
    private String datestr;
    private String daystr;
    private String menustr;
    private ProgressDialog pDialog;
    /**
     * Kept as a field so onPostExecute can call cancel on this task, by which point doInBackground
     * has already returned.
     */
    private MenuData menuData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootview = inflater.inflate(R.layout.fragment_community, container, false);

        Utility.applyStictMode();
        sharedPreferences = getActivity().getSharedPreferences("FMBLOGIN_20", Context.MODE_PRIVATE);
        companyId = sharedPreferences.getString(LoginActivity.company_id, "");

        listView = (ListView) rootview.findViewById(R.id.lst_menuofmonth);

        // Unlike the other fragments, the URL goes in as the execute argument and is read back as
        // urls[0].
        String url = WebServices.MAINURL + "MENUDATE?companyId=" + companyId;
        //Showing Progress Dialog on opening the app
        menuData = new MenuData();
        menuData.execute(url);


        return rootview;
    }

    private class MenuData extends AsyncTask<String, Void, Void> {

        /**
         * Each task keeps its own response string, written in the background and read in
         * onPostExecute.
         */
        String jsonStr;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(String... urls) {
            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();

            // Making a request to url and getting response
            jsonStr = sh.makeServiceCall(urls[0], ServiceHandler.GET);

            Log.d("Response Of PUsh notification ", "> " + jsonStr);
            System.out.println("Response Of PUsh notification:-" + jsonStr);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Parsing happens only while the dialog is showing; it is not cancelable and is
            // dismissed only below, so the first pass through here sees it showing.
            if (pDialog.isShowing()) {

                try {

                    JSONObject object = new JSONObject(jsonStr);


                    // The status comparison ignores case. Each "Post" element needs Date, Day and
                    // Menu; a missing key jumps to the catch, which skips setting the adapter.
                    if (object.getString("status").equalsIgnoreCase("Yes")) {
                        JSONArray jsonArray=object.getJSONArray("Post");
                        // The list is cleared only when the status is "Yes", so the rows from the
                        // previous success are replaced only then.
                        date.clear();
                        for(int i=0;i<jsonArray.length();i++)
                        {
                            JSONObject json_data = jsonArray.getJSONObject(i);
                            datestr = json_data.getString("Date");
                            daystr = json_data.getString("Day");
                            menustr = json_data.getString("Menu");


                            // The constructor takes the day first, then the date, then the menu.
                            States items = new States(daystr, datestr, menustr);

                            // Add this object into the list
                            date.add(items);
                        }
                    } else {

                        // When the status is not "Yes", the list is left as it was, and it is
                        // still bound to a new adapter below.
                        Toast.makeText(getActivity(), "not found",
                                Toast.LENGTH_SHORT).show();
                    }

                    System.out.println("Profile data ejamatno---" + jsonStr);

                    // A new adapter is created on every successful parse rather than refreshing
                    // the old one.
                    dataAdapter= new MenuofMonthAdapter(getActivity(),date);
                    //Assign adapter to ListView
                    listView.setAdapter(dataAdapter);

                } catch (Exception e) {

                    e.printStackTrace();
                    Toast.makeText(getActivity(), "not found", Toast.LENGTH_SHORT).show();

                    pDialog.dismiss();

                    menuData.cancel(true);

                    System.out.println("Response Of PUsh notification:-" + jsonStr);


                }

                // Reached after both the normal path and the catch, so on failure dismiss and
                // cancel run a second time.
                pDialog.dismiss();

                System.out.println("Response Of PUsh notification:-" + jsonStr);

                menuData.cancel(true);
            }

        }

    }


}
