/*
 * Shows the signed-in member's niyat report as a list. onCreateView reads the company and member
 * ids, builds the Mannat_Report URL, attaches an adapter over an empty list and starts
 * JSONAsyncTask. The task fetches the report and parses the rows into its own list off the main
 * thread, then in onPostExecute moves them into the adapter's list and shows a toast if anything
 * failed.
 */
package com.belmevio.fmbconnect.fragment;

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
import android.widget.ListView;
import android.widget.Toast;

import com.belmevio.fmbconnect.LoginActivity;
import com.belmevio.fmbconnect.R;
import com.belmevio.fmbconnect.adapter.MannatReportAdapter;
import com.belmevio.fmbconnect.getset.MannatReportGetSet;
import com.belmevio.fmbconnect.model.ServiceHandler;
import com.belmevio.fmbconnect.model.WebServices;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MannatReport extends Fragment {

    /**
     * url is fixed in onCreateView, and jsonStr holds the raw response from the task.
     */
    private String url, jsonStr, muminId, companyId;
    private ProgressDialog pDialog;
    private MannatReportAdapter adapter;
    private ListView mannatListview;
  private ArrayList<MannatReportGetSet> arraylistMannatReport;
    private SharedPreferences sharedPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
         View view= inflater.inflate(R.layout.fragment_mannat_report, container, false);

        // Sets a thread policy that allows all operations on the calling thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);




        sharedPreferences = getActivity().getSharedPreferences("FMBLOGIN_20",
                Context.MODE_PRIVATE);
        companyId = sharedPreferences.getString(LoginActivity.company_id, "");
        muminId = sharedPreferences.getString(LoginActivity.muminid, "");

        // Example: member "12" and company "5" give MAINURL +
        // "Mannat_Report?MuminMaster_Id=12&Company_Id=5".
        url= WebServices.MAINURL+"Mannat_Report?MuminMaster_Id="+muminId+"&Company_Id="+companyId;
        mannatListview=(ListView)view.findViewById(R.id.ll_mannat_report_list);

        arraylistMannatReport = new ArrayList<MannatReportGetSet>();

       // The adapter is built on the list that onPostExecute fills with the rows the task read, so
       // the rows appear once it sets the adapter again.
       adapter = new MannatReportAdapter(getActivity(),
                R.layout.list_mannat, arraylistMannatReport);

        Log.d("urlMannatReport", url);
        new JSONAsyncTask().execute();
        // The adapter is attached while its list is still empty; onPostExecute sets it again after
        // adding the rows.
        mannatListview.setAdapter(adapter);
        return view;
    }


    class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {
        /**
         * The task owns this list, so the list behind the adapter is changed only on the main
         * thread in onPostExecute.
         */
        private ArrayList<MannatReportGetSet> rows = new ArrayList<MannatReportGetSet>();


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }


        protected Boolean doInBackground(String... urls) {
            JSONObject object = null;
            JSONArray jsonArray = null;

            ServiceHandler sh = new ServiceHandler();
            // Making a request to url and getting response
            jsonStr = sh.makeServiceCall(url, ServiceHandler.GET);
            try {
                object = new JSONObject(jsonStr);
                 // Each element needs six keys (NiyatTypeName, Total_Takhmeen_amnt, Paid,
                 // NiyatDate, NiyathijriDate, Due). A missing key throws partway through, yet rows
                 // read before it are still added in onPostExecute.
                 jsonArray = object.getJSONArray("Post");
                MannatReportGetSet mannatReportGetSet = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject job = jsonArray.getJSONObject(i);
                    mannatReportGetSet = new MannatReportGetSet();
                    mannatReportGetSet.setNiyatTypeName(job.getString("NiyatTypeName"));
                    mannatReportGetSet.setTotalTakhmeenAmnt(job.getString("Total_Takhmeen_amnt"));
                    mannatReportGetSet.setPaid(job.getString("Paid"));
                    mannatReportGetSet.setNiyatDate(job.getString("NiyatDate"));
                    mannatReportGetSet.setNiyathijriDate(job.getString("NiyathijriDate"));
                    mannatReportGetSet.setDue(job.getString("Due"));
                  rows.add(mannatReportGetSet);
                }
                System.out.println("Mannat Date id----" + jsonStr);
                // An empty "Post" array still returns true. "No Data Found" appears only when
                // the call fails, parsing fails or a key is missing.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The dialog is dismissed first, so it closes on both the success and the failure
            // path.
            pDialog.dismiss();
            // The rows read in the background join the list here, and setting the adapter again
            // makes the ListView pick them up.
            arraylistMannatReport.addAll(rows);
            mannatListview.setAdapter(adapter);
          // After a partial parse, the toast can appear alongside the rows that were read.
          if(!result)
          {
              Toast.makeText(getActivity(),"No Data Found",Toast.LENGTH_LONG).show();
          }
        }
    }

}
