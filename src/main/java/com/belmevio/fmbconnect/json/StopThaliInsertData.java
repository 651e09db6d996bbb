/*
 * Sends one GET request to a URL given by the caller and shows the server's reply text in a custom
 * dialog. insertDataStop stores the context and URL in fields and starts a JSONAsyncTask. That
 * task's onPreExecute shows a blocking progress dialog, doInBackground fetches and parses the
 * reply off the UI thread, and onPostExecute closes the progress dialog and shows either a failure
 * toast or showDialog with the reply. The message field carries the reply text from the background
 * step to the UI step.
 */
package com.belmevio.fmbconnect.json;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belmevio.fmbconnect.R;
import com.belmevio.fmbconnect.model.ServiceHandler;

import org.json.JSONObject;

public class StopThaliInsertData {
    private String message, jsonStr;
    private Context context;
    private String url;
    private ProgressDialog pDialog;


    public void insertDataStop(Context context, String thaliInsetStop) {
        this.context = context;
        this.url = thaliInsetStop;
        // doInBackground reads the url field, not its argument, so the field must be set before
        // execute. Since execute returns at once, the log below runs while the request is still
        // pending.
        new JSONAsyncTask().execute(thaliInsetStop);
        Log.d("url in profile", thaliInsetStop);
    }

    class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {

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
            jsonStr = sh.makeServiceCall(url, ServiceHandler.GET);

            try {

                JSONObject jsonObj = new JSONObject(jsonStr);
                Log.d("NewThali", "" + jsonObj);


                // Both branches read the same "responce" key, so the status value does not change
                // what is shown. Only a missing "status" or "responce" key, or a reply that is not
                // a JSON object, throws and sends false to onPostExecute.
                if (jsonObj.getString("status").equalsIgnoreCase("YES")) {


                    message = jsonObj.getString("responce");



                } else {


                    message = jsonObj.getString("responce");
                }


            } catch (Exception e) {
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            pDialog.cancel();

            Log.d("message", String.valueOf(message));

            if (!result) {
                Toast.makeText(context, "Unable to fetch data from server", Toast.LENGTH_LONG).show();
            } else {

                showDialog(message);
            }

        }
    }





    private void showDialog(String text) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.tr_custom_dialog_msg);
        dialog.show();
        TextView textView = (TextView) dialog.findViewById(R.id.txt_dialog_text);
        textView.setText(text);
        Button btn = (Button) dialog.findViewById(R.id.ok_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

    }
}
