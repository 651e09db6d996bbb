/*
 * Logs the user out of the app after asking for confirmation. onCreateView reads the stored login
 * values and builds the logout request URL, then opens a Yes/No dialog only when the company, GCM
 * and member ids are all present. Yes runs JSONAsyncTask, which sends the request off the main
 * thread and, when the server answers with status "yes", blanks the stored login values and hands
 * over to LoginActivity. No puts the Dashboard fragment back in place. The url, the progress
 * dialog and the preferences editor are fields set up in onCreateView and shown before the task's
 * callbacks read them.
 */
package com.belmevio.fmbconnect.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belmevio.fmbconnect.LoginActivity;
import com.belmevio.fmbconnect.R;
import com.belmevio.fmbconnect.model.ServiceHandler;
import com.belmevio.fmbconnect.model.Utility;
import com.belmevio.fmbconnect.model.WebServices;

import org.json.JSONObject;

public class Logout extends Fragment {


    private String muminId;
    private String GCMId;
    private String deviceId;
    /**
     * url is built once in onCreateView and read by the task's background step; jsonStr keeps the
     * raw server response.
     */
    private String url = "", jsonStr, companyId;
    private ProgressDialog pDialog;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.logout, container, false);


        sharedPreferences = getActivity().getSharedPreferences("FMBLOGIN_20", Context.MODE_PRIVATE);
        companyId = sharedPreferences.getString(LoginActivity.company_id, "");
        muminId = sharedPreferences.getString(LoginActivity.muminid, "");
        GCMId = sharedPreferences.getString(LoginActivity.GCM, "");
        deviceId=sharedPreferences.getString(LoginActivity.androidId,"");
        // The DeviceId parameter carries the stored GCM value. For example, company "5", GCM "abc"
        // and member "12" give MAINURL +
        // "Logout?Company_Id=5&DeviceId=abc&DeviceType=1&MuminMasterId=12".
        url = WebServices.MAINURL + "Logout?Company_Id=" + companyId + "&DeviceId=" + GCMId + "&DeviceType=1" + "&MuminMasterId=" + muminId;
        Log.d("URL in LOGOUT", url);
        // The editor is created here so that onPostExecute can clear the login values once the
        // server confirms.
        editor=sharedPreferences.edit();
        // If any of the three values is an empty string, no dialog opens and no request is sent;
        // only the toast appears.
        if (!companyId.equalsIgnoreCase("") && !GCMId.equalsIgnoreCase("") && !muminId.equalsIgnoreCase("")) {
            showLogoutDialog();
        } else {
            Toast.makeText(getActivity(), "Some Problem occure", Toast.LENGTH_SHORT).show();
        }


        return rootView;

    }



    /**
     * Builds an untitled dialog with a transparent window background on the custom logout layout.
     * Each button dismisses the dialog before doing its own work.
     */
    public void showLogoutDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.tr_custom_dialog_msg_logout);
        TextView txtText = (TextView) dialog.findViewById(R.id.txt_dialog_text);
        txtText.setText("Are you sure want to Logout.?");
        Button btnYes = (Button) dialog.findViewById(R.id.btn_yes);
        Button btnNo = (Button) dialog.findViewById(R.id.btn_no);


        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The back stack is popped before the dialog closes and the request starts, but
                // the task's callbacks still use getActivity() afterwards.
                getActivity().getFragmentManager().popBackStack();

                dialog.dismiss();
                // No arguments are passed; doInBackground reads the url field instead.
                new JSONAsyncTask().execute();


            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // Choosing No swaps in a new Dashboard and resets the action bar title to match.
                Dashboard dashboard = new Dashboard();
                start_fragment(dashboard);
                ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(Html.fromHtml("<font color='#000000'>Dashboard</font>"));


            }
        });

        dialog.show();
    }

    /**
     * Replaces whatever is in R.id.lk_profile_fragment without adding the transaction to the back
     * stack, so Back does not return to this screen.
     */
    private void start_fragment(Fragment fragment) {
        FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
        ft.replace(R.id.lk_profile_fragment, fragment);
        ft.commit();
    }


    /**
     * checkValid and message are written in doInBackground and read in onPostExecute; checkValid
     * starts false, so any failure counts as "not logged out".
     */
    class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {
        private boolean checkValid;
        private String message;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            // The progress dialog cannot be cancelled, which keeps the user waiting until
            // onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }


        protected Boolean doInBackground(String... urls) {
            JSONObject object = null;

                ServiceHandler sh = new ServiceHandler();
                // Making a request to url and getting response
                jsonStr = sh.makeServiceCall(url, ServiceHandler.GET);
                try {
                    object = new JSONObject(jsonStr);
                    // The status check ignores case, and both branches take the text of the
                    // "responce" key. A missing key throws and ends in the catch below.
                    if (object.getString("status").equalsIgnoreCase("yes")) {
                        message = object.getString("responce");
                        checkValid = true;
                    } else {
                        message = object.getString("responce");
                        checkValid = false;
                    }
                    // onPostExecute decides by checkValid, not by this return value.
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any exception checkValid stays false, so this text is what the user sees
                    // in the dialog.
                    message = "Unable to fetch data from server";
                }




            return false;

        }

        @Override
        protected void onPostExecute(Boolean result) {
            pDialog.dismiss();
            // On success, thirteen login keys are overwritten with empty strings rather than
            // removed. Because company_id becomes empty, opening this fragment again shows the
            // toast instead of the dialog.
            if (checkValid) {

                editor.putString(LoginActivity.userid,"");
                editor.putString(LoginActivity.username,"");
                editor.putString(LoginActivity.company_id,"");
                editor.putString(LoginActivity.password,"");
                editor.putString(LoginActivity.FirstName,"");
                editor.putString(LoginActivity.EmailID,"");
                editor.putString(LoginActivity.muminid,"");
                editor.putString(LoginActivity.cmp_email,"");
                editor.putString(LoginActivity.ThaliType,"");
                editor.putString(LoginActivity.ThaliTotal,"");
                editor.putString(LoginActivity.ThaliType_Id,"");
                editor.putString(LoginActivity.GCM,"");
                editor.putString(LoginActivity.androidId,"");

                // commit writes synchronously, so the cleared values are stored before the
                // activity finishes and LoginActivity starts.
                editor.commit();
                getActivity().finish();
                getFragmentManager().popBackStack();
                Intent i = new Intent(getActivity(),LoginActivity.class);
                startActivity(i);

            } else {
                // The server's refusal text, or the fallback message from the catch, is shown in a
                // dialog.
                Utility.showDialog(getActivity(), message);
            }
        }

    }
}
