/*
 * Fetches a yearly list of takhmeen, paid and due amounts as JSON, fills a caller-owned list
 * behind a ListView, and writes the three column totals into static TextViews on Profile.
 * getTakhmeenDetail stores the caller's views and list, zeroes the totals and starts a
 * TakhmeenData task. Its doInBackground builds rows and sums the amounts off the UI thread,
 * recording success in flag. onPostExecute then either copies the rows into the shared list and
 * shows the formatted totals, or shows a "Network Error" toast. The totals and flag live on the
 * outer object, so each call resets the totals before a new task adds to them.
 */
package com.belmevio.fmbconnect.json;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.belmevio.fmbconnect.adapter.TakhmeenDetailAdapter;
import com.belmevio.fmbconnect.fragment.Profile;
import com.belmevio.fmbconnect.getset.TakhmeenGetSet;
import com.belmevio.fmbconnect.model.ServiceHandler;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class TakhmeenDetailJson {
    private Context context;
    private String urlTakhmeen;
    private ListView listViewTakhmeen;
    private TakhmeenDetailAdapter adapter;
    private TakhmeenGetSet takhmeen;
    private ArrayList<TakhmeenGetSet> arrayListTakhmeenDetails;
    private TakhmeenData takhmeenData;
    private ProgressDialog pDialog;
    /**
     * Boxed Boolean set by doInBackground and unboxed in onPostExecute to choose between showing
     * the list and showing the error toast.
     */
    private Boolean flag;
    /**
     * Running sums of the parsed amounts, reset to zero by each getTakhmeenDetail call, added to
     * in the background and read once in onPostExecute.
     */
    private double totalTakhmeen, totalDue, totalPaid;

    /**
     * The adapter should be backed by the same list passed here, because the rows read replace
     * that list's contents on the main thread and the adapter is only notified.
     */
    public void getTakhmeenDetail(Context context, String urlTakhmeen, ListView listViewTakhmeen, ArrayList<TakhmeenGetSet> arrayListTakhmeenDetails, TakhmeenDetailAdapter adapter) {
        this.context = context;
        this.urlTakhmeen = urlTakhmeen;
        this.listViewTakhmeen = listViewTakhmeen;
        this.adapter = adapter;
        this.arrayListTakhmeenDetails = arrayListTakhmeenDetails;

        Log.d("urlTakhmeen", urlTakhmeen);
        totalTakhmeen = 0;
        totalDue = 0;
        totalPaid = 0;
        this.takhmeenData = new TakhmeenData();
        this.takhmeenData.execute();
    }

    class TakhmeenData extends AsyncTask<String, Void, Boolean> {
        /**
         * Each task builds its own rows, so a failed run leaves the caller's list untouched and
         * the adapter's data changes only on the UI thread.
         */
        private ArrayList<TakhmeenGetSet> rows = new ArrayList<TakhmeenGetSet>();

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
            JSONArray jArr;

            ServiceHandler sh = new ServiceHandler();
            String jsonStr = sh.makeServiceCall(urlTakhmeen, ServiceHandler.GET);

            try {
                JSONObject jsonObj = new JSONObject(jsonStr);

                if (!jsonStr.equalsIgnoreCase("")) {
                    // Only a status of "Yes", in any letter case, leads to reading "Post". Any
                    // other status sets flag false and shows the generic error toast, because the
                    // server's text is not kept.
                    if (jsonObj.getString("status").equalsIgnoreCase("Yes")) {

                        jArr = jsonObj.getJSONArray("Post");

                        for (int i = 0; i < jArr.length(); i++) {
                            JSONObject jObj = jArr.getJSONObject(i);

                            // A new object per row, so each entry in rows is distinct, and the
                            // takhmeen field ends up pointing at the last row.
                            takhmeen = new TakhmeenGetSet();

                            takhmeen.setYear(jObj.getString("YearName"));
                            takhmeen.setTakhmeen(jObj.getString("TakhMeen"));
                            takhmeen.setPaid(jObj.getString("Paid"));
                            takhmeen.setDue(jObj.getString("Due"));

                            rows.add(takhmeen);

                            if (!jObj.getString("TakhMeen").equalsIgnoreCase("")) {
                                // Locale.US reads ',' as grouping and '.' as the decimal point, so
                                // "1,250.50" adds 1250.5. A value that does not start with a
                                // number throws. That ends the loop in the catch and sets flag
                                // false, and the rows read are not shown.
                                Number t = NumberFormat.getInstance(Locale.US).parse(jObj.getString("TakhMeen"));
                                totalTakhmeen = totalTakhmeen + t.doubleValue();
                            }

                            // Due and Paid are parsed the same way as TakhMeen, and an empty
                            // string adds nothing to the total.
                            if (!jObj.getString("Due").equalsIgnoreCase("")) {
                                Number t = NumberFormat.getInstance(Locale.US).parse(jObj.getString("Due"));
                                totalDue = totalDue + t.doubleValue();
                            }

                            if (!jObj.getString("Paid").equalsIgnoreCase("")) {
                                Number t = NumberFormat.getInstance(Locale.US).parse(jObj.getString("Paid"));
                                totalPaid = totalPaid + t.doubleValue();
                            }
                        }

                        flag = true;
                    } else {
                        flag = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                flag = false;
            }
            // The return value is always true; success or failure is carried by flag instead.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if (flag) {
                pDialog.dismiss();
                arrayListTakhmeenDetails.clear();
                arrayListTakhmeenDetails.addAll(rows);
                listViewTakhmeen.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                // The pattern keeps two decimals with comma grouping, so 1250.5 becomes
                // "1,250.50". The '#' integer digits drop a lone zero, so 0 becomes ".00".
                String formattedTakhmeen = new DecimalFormat("#,###,###.00").format(totalTakhmeen);

                String formattedDue = new DecimalFormat("#,###,###.00").format(totalDue);

                String formattedPaid = new DecimalFormat("#,###,###.00").format(totalPaid);

                Profile.txtTakhmeenTotal.setText(formattedTakhmeen);
                Profile.txtTakhmeenTotalDue.setText(formattedDue);
                Profile.txtTakhmeenTotalPaid.setText(formattedPaid);
            } else {
                pDialog.dismiss();
                Toast.makeText(context, "Network Error", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
