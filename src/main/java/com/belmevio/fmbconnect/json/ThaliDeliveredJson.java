/*
 * Fetches a list of thaali delivery dates as JSON and shows them in a ListView through a
 * caller-supplied adapter and list. getThaliDeliveredJson stores the views and list and starts a
 * ThaliDeliveredData task. That task shows a blocking progress dialog, reads each "Post" entry's
 * "ThaaliDate" into rows in the background, and sets flag and message. On the UI thread it then
 * either replaces the caller's list with rows and notifies the adapter, or toasts message.
 */
package com.belmevio.fmbconnect.json;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.Toast;

import com.belmevio.fmbconnect.adapter.ThaliDeliveredAdapter;
import com.belmevio.fmbconnect.getset.ThaliDeliveredGetSet;
import com.belmevio.fmbconnect.model.ServiceHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThaliDeliveredJson {
    private String urlThaliDevilered, message;
    private Context context;
    private ListView listviewThaaliDelivered;
    private ThaliDeliveredAdapter adapter;
    private ArrayList<ThaliDeliveredGetSet> arrayListThaaliDelivery;
    private ThaliDeliveredData thaliDeliveredData;
    private ProgressDialog pDialog;


    public void getThaliDeliveredJson(Context context, String urlThaliDevilered, ListView listviewThaaliDelivered, ArrayList<ThaliDeliveredGetSet> arrayListThaaliDelivery, ThaliDeliveredAdapter adapter) {
        this.context = context;
        this.urlThaliDevilered = urlThaliDevilered;
        this.listviewThaaliDelivered = listviewThaaliDelivered;
        this.adapter = adapter;
        this.arrayListThaaliDelivery = arrayListThaaliDelivery;
        thaliDeliveredData = new ThaliDeliveredData();
        thaliDeliveredData.execute();
    }

    private class ThaliDeliveredData extends AsyncTask<String, Void, Boolean> {
        /**
         * Primitive, so it starts false; set per task by doInBackground and read in onPostExecute.
         */
        private boolean flag;
        /**
         * Per-task buffer, so a failed request leaves the caller's list as it was.
         */
        private ArrayList<ThaliDeliveredGetSet> rows = new ArrayList<ThaliDeliveredGetSet>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(context);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... urls) {
            ServiceHandler sh = new ServiceHandler();
            String jsonStr = sh.makeServiceCall(urlThaliDevilered, ServiceHandler.GET);

            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                if (!jsonStr.equalsIgnoreCase("")) {
                    // A status other than "Yes", in any letter case, keeps the server's "responce"
                    // text for the toast. If that key is missing, the catch replaces it with the
                    // network text.
                    if (jsonObject.getString("status").equalsIgnoreCase("Yes")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("Post");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jObj = jsonArray.getJSONObject(i);

                            ThaliDeliveredGetSet thaliDeliveredGetSet = new ThaliDeliveredGetSet();

                            // Only ThaaliDate is read. A row lacking it throws, and the whole list
                            // is dropped in favour of the network toast.
                            thaliDeliveredGetSet.setThaliDate(jObj.getString("ThaaliDate"));
                            rows.add(thaliDeliveredGetSet);

                        }
                        flag = true;
                    } else {
                        flag = false;
                        message = jsonObject.getString("responce");
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                flag = false;
                message = "Network Error..! ";
            }
            // Always true; the outcome is carried by flag and message.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Rows were read off the UI thread, so the list is filled and the adapter set and
            // notified here on the UI thread.
            if (flag) {
                pDialog.dismiss();
                arrayListThaaliDelivery.clear();
                arrayListThaaliDelivery.addAll(rows);

                listviewThaaliDelivered.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else if (!flag) {
                pDialog.dismiss();
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            } else {
                pDialog.dismiss();
                Toast.makeText(context, "Network Error..! ", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
