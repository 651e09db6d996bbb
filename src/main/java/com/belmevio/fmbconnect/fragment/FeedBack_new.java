/*
 * Collects a member's rating of one day's meal, sends it to the web service, then mails a summary
 * of it. On creation the date is set to today and the meal types for that date are fetched by
 * Mealdata. Choosing a meal type, or picking a new date, runs Dishdata, which loads the dish and
 * its rating questions into six option spinners; each spinner's listener keeps the chosen option
 * ID and text in a pair of fields. The send button joins those fields with the loaded question IDs
 * into a GET request run by SendFeedback. Confirming its success dialog starts SendMail, which
 * reads the same fields for the mail body, so a later fetch replaces whatever state an earlier one
 * left.
 */
package com.belmevio.fmbconnect.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belmevio.fmbconnect.GMailSender;
import com.belmevio.fmbconnect.LoginActivity;
import com.belmevio.fmbconnect.R;
import com.belmevio.fmbconnect.getset.FeedBackgetset;
import com.belmevio.fmbconnect.model.ServiceHandler;
import com.belmevio.fmbconnect.model.WebServices;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is built with a Context argument instead of the no-argument constructor; this
 * annotation silences the lint check that flags fragments built that way.
 */
@SuppressLint("ValidFragment")
public class FeedBack_new extends Fragment {

    /**
     * Context handed to the constructor; every toast and spinner adapter in this class uses it
     * rather than getActivity().
     */
    private Context context;
    /**
     * pDialog belongs to Mealdata and pDialog1 to SendFeedback; each task's onPostExecute only
     * acts while its own dialog is still showing.
     */
    private ProgressDialog pDialog, pDialog1;

    private SendFeedback sendFeedback;
    private Mealdata mealdata;
    private Dishdata dishdata;
    private FeedbackAdapter adapter;

    private LinearLayout layout;
    private DatePicker date_picker;

    private EditText Edt_Remarks;
    private TextView Txt_StartDate, Txt_DishName;
    private Button Btnsend;
    private ImageButton Btn_StartDate;
    /**
     * The six rating spinners take the questions of a dish by position, in this order: food
     * quality, spicy, oily, quantity, delivery, then menu. spMealtype lists meal types instead.
     */
    private Spinner spMealtype, sp_Delivery_rating, sp_Foodquality, sp_Oilyrate, sp_Quantityrat, sp_Spicyrate, sp_Menu;
    private String dishname = "";

    private String urlFeedBackDetailsNew, urlmealtype;

    static final int DATE_DIALOG_ID = 100;
    private int year, month, day;

    int hour;
    int minute, second;

    /**
     * Parallel lists: mealname.get(i) is the text shown in spMealtype and mealid.get(i) is the ID
     * sent for that row.
     */
    private ArrayList<String> mealname, mealid;

    /**
     * Meal ID from the last spMealtype selection; onDateSet reuses it when it refetches dishes for
     * a new date.
     */
    private String getmealid;
    /**
     * Each name list pairs with its _id list index by index, so one spinner position selects both
     * the displayed option and its ID. list_QuestionID collects question IDs in the order Dishdata
     * reads them.
     */
    private ArrayList<String> list_Foodquality, list_Foodquality_id, list_Spicyrate, list_Spicyrate_id, list_Delivery_rating,
            list_Delivery_rating_id, list_Quantityrat, list_Quantityrat_id, list_Oilyrate, list_Oilyrate_id, list_Menu_rating,
            list_Menu_rating_id, list_QuestionID;

    /**
     * The plain names hold the chosen option ID and the names ending in 1 hold the chosen option
     * text. mealname1 and mealtyp are scratch values while meal types are parsed, and the rest are
     * read from login preferences.
     */
    private String Foodquality, Spicyrate, Delivery_rating, Quantityrat, Oilyrate, Foodquality1, Spicyrate1, Delivery_rating1, Quantityrat1,
            Oilyrate1, Menu_rating, Menu_rating1, mealname1, mealtyp, companyId, muminId, sabeelNo, ITSno, companyEmailId, muminEmailId, Name;

    private ArrayList<FeedBackgetset> arraydishname = new ArrayList<FeedBackgetset>();

    /**
     * MailDate uses day-month-year for the mail body, while date holds the year-month-day text
     * sent in URLs. Remarks is captured at send time, so the mail carries what was posted even
     * after the field is cleared.
     */
    private String MailDate = "";
    private String date = "", Remarks = "";
    private SharedPreferences pref;

    public FeedBack_new(Context context) {
        this.context = context;
    }

    /**
     * Builds the form and wires every listener. setCurrentDate must run after Txt_StartDate,
     * date_picker and companyId are set, because it reads all three and starts the first meal-type
     * fetch.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.feedback_new, container, false);
        // A thread policy that permits everything, so StrictMode does not report network or disk
        // access made on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // The window pans when the keyboard opens, which keeps the focused remarks field in view.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        layout = (LinearLayout) view.findViewById(R.id.ll1);
        Edt_Remarks = (EditText) view.findViewById(R.id.edt_Remarks);
        date_picker = (DatePicker) view.findViewById(R.id.date_picker);

        // Login values saved under LoginActivity's keys. A missing key yields an empty string,
        // which is then sent as-is in URLs and in the mail.
        pref = getActivity().getSharedPreferences("FMBLOGIN_20", Context.MODE_PRIVATE);
        muminId = pref.getString(LoginActivity.muminid, "");
        ITSno = pref.getString(LoginActivity.username, "");
        sabeelNo = pref.getString(LoginActivity.userid, "");
        Name = pref.getString(LoginActivity.FirstName, "");
        companyEmailId = pref.getString(LoginActivity.cmp_email, "");
        muminEmailId = pref.getString(LoginActivity.EmailID, "");
        companyId = pref.getString(LoginActivity.company_id, "");

        spMealtype = (Spinner) view.findViewById(R.id.sp_mealtype);
        sp_Delivery_rating = (Spinner) view.findViewById(R.id.sp_delivery_rating);
        sp_Foodquality = (Spinner) view.findViewById(R.id.sp_foodquality);
        sp_Oilyrate = (Spinner) view.findViewById(R.id.sp_oilyrate);
        sp_Quantityrat = (Spinner) view.findViewById(R.id.sp_quantityrat);
        sp_Spicyrate = (Spinner) view.findViewById(R.id.sp_spicyrate);
        sp_Menu = (Spinner) view.findViewById(R.id.sp_menu_rating);
        Txt_DishName = (TextView) view.findViewById(R.id.txt_DishName);

        mealname = new ArrayList<String>();
        mealid = new ArrayList<String>();

        Txt_StartDate = (TextView) view.findViewById(R.id.txt_startdate);
        Btn_StartDate = (ImageButton) view.findViewById(R.id.btn_startdate);
        Btnsend = (Button) view.findViewById(R.id.btn_Send);

        setCurrentDate();

        Btnsend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The dish label reads "No Data" when the last dish fetch found nothing, and that
                // blocks sending; empty remarks block it too.
                if (Txt_DishName.getText().toString().equals("No Data")) {
                    Toast.makeText(context, "No Data", Toast.LENGTH_LONG).show();
                } else if (Edt_Remarks.getText().toString().equals("")) {
                    Toast.makeText(context, "Please Enter Remarks", Toast.LENGTH_LONG).show();
                } else {
                    // Joins the question IDs with a comma after each one, then drops the last
                    // comma: IDs 3, 7 and 9 give "3,7,9," and then "3,7,9". The trim expects
                    // Dishdata to have loaded at least one ID.
                    String qid = "";
                    for (int i = 0; i < list_QuestionID.size(); i++) {
                        qid = qid + list_QuestionID.get(i) + ",";
                    }

                    String questionIds = qid.substring(0, qid.length() - 1);
                    Log.d("List QuestionID", questionIds);

                    Remarks = Edt_Remarks.getText().toString();

                    // Both strings follow the order Dishdata fills: food quality, spicy, oily,
                    // quantity, delivery, then a final remarks slot. That slot's option ID is the
                    // fixed "0" and its answer is the remark text.
                    String optionIds = Foodquality + "," + Spicyrate + "," + Oilyrate + "," + Quantityrat + "," + Delivery_rating + "," + "0";
                    // Answers carry the option texts (the fields ending in 1), while optionIds
                    // carry the IDs of the same choices at the same positions.
                    String answers = Foodquality1 + "," + Spicyrate1 + "," + Oilyrate1 + "," + Quantityrat1 + "," + Delivery_rating1 + "," + URLEncoder.encode(Edt_Remarks.getText().toString());

                    Log.d("List AnswereID", answers);

                    // The thali date is read from the label at send time, in its year-month-day
                    // form.
                    date = Txt_StartDate.getText().toString();

                    // MealType is filled with the option ID chosen in the menu-rating spinner, not
                    // with getmealid.
                    String urlfeedback = WebServices.MAINURL + "FeedbackAnswersNew?MuminMaster_Id="
                            + URLEncoder.encode(muminId) + "&Answer=" + URLEncoder.encode(answers) + "&QuestionId=" + URLEncoder.encode(questionIds) +
                            "&OptionId=" + URLEncoder.encode(optionIds) + "&companyId=" + URLEncoder.encode(companyId)
                            + "&ThaliDate=" + URLEncoder.encode(date) + "&MealType=" + URLEncoder.encode(Menu_rating);

                    System.out.println("String urlfeedback-->" + urlfeedback);
                    // A new task is made for each send because an AsyncTask instance can only be
                    // executed once. The field keeps it so SendMail can cancel it later.
                    sendFeedback = new SendFeedback();
                    sendFeedback.execute(urlfeedback);
                }
            }
        });

        Btn_StartDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // show() returns before a date is picked, so the meal-type fetch below uses the
                // date already in Txt_StartDate. The picked date reaches the server later, through
                // onDateSet.
                DatePickerFragment date_frag = new DatePickerFragment(Txt_StartDate);
                date_frag.show(getFragmentManager(), "datePicker");

                urlmealtype = WebServices.MAINURL + "MEALTYPE?CompanyId=" + companyId + "&date=" + Txt_StartDate.getText().toString();
                Log.d("urlMealType", urlmealtype);

                // Mealdata empties and refills the meal lists and gives spMealtype a new adapter.
                mealdata = new Mealdata();
                mealdata.execute(urlmealtype);

            }
        });

        // Each rating listener copies the ID and text at the chosen position. The lists it reads
        // are the ones Dishdata last assigned, and they line up with the adapter Dishdata set at
        // the same time.
        sp_Delivery_rating.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Delivery_rating = list_Delivery_rating_id.get(position);
                Delivery_rating1 = list_Delivery_rating.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        sp_Foodquality.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Foodquality = list_Foodquality_id.get(position);
                Foodquality1 = list_Foodquality.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        sp_Oilyrate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Oilyrate = list_Oilyrate_id.get(position);
                Oilyrate1 = list_Oilyrate.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        sp_Quantityrat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Quantityrat = list_Quantityrat_id.get(position);
                Quantityrat1 = list_Quantityrat.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        sp_Spicyrate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Spicyrate = list_Spicyrate_id.get(position);
                Spicyrate1 = list_Spicyrate.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        sp_Menu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Menu_rating is the ID later sent as MealType; Menu_rating1 is the text used in
                // the mail.
                Menu_rating = list_Menu_rating_id.get(position);
                Menu_rating1 = list_Menu_rating.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spMealtype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {

                // The ID is stored even for the placeholder row, whose ID is "1".
                getmealid = mealid.get(position);

                // Mealdata's "No Data" placeholder also triggers this listener; it is skipped
                // here, so no dish fetch runs when there is no meal.
                if (mealname.get(position).equals("No Data")) {
                    Log.d("Meal Name", mealname.get(position));
                } else {
                    // A fresh Dishdata for each selection, since a task runs once; the field holds
                    // the latest one, which its own onPostExecute cancels.
                    dishdata = new Dishdata();
                    date = Txt_StartDate.getText().toString();

                    // Empties the dish list and tells its adapter before the new fetch starts.
                    if (arraydishname.size() > 0) {
                        arraydishname.clear();
                        adapter.notifyDataSetChanged();
                    }
                    // This is the same endpoint onDateSet uses, built here from the current meal
                    // ID and the label's date.
                    String urlFeedBackDetails = WebServices.MAINURL + "BindFeedbackDetailsNew?companyId=" + companyId
                            + "&MealId=" + getmealid + "&MenuDate="
                            + date;
                    System.out.println("UrlDish" + urlFeedBackDetails);
                    dishdata.execute(urlFeedBackDetails);
                    System.out.println("Meal Id" + getmealid);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        return view;
    }

    /**
     * Sets the label, MailDate and the inline picker to today, then starts a meal-type fetch.
     * Calendar months start at 0, hence month + 1, and no zero padding is added: for year Y,
     * Calendar month 2 and day 5, the label reads "Y-3-5" and MailDate "5-3-Y".
     */
    public void setCurrentDate() {
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        Txt_StartDate.setText(new StringBuilder().append(year).append("-")
                .append((month + 1)).append("-").append(day));

        MailDate = day + "-" + (month + 1) + "-" + year;

        // No change listener is attached, so moving this inline picker has no effect on the label
        // or on any fetch.
        date_picker.init(year, month, day, null);

        urlmealtype = WebServices.MAINURL + "MEALTYPE?CompanyId=" + companyId + "&date=" + Txt_StartDate.getText().toString();
        Log.d("urlMealType", urlmealtype);

        mealdata = new Mealdata();
        mealdata.execute(urlmealtype);
    }

    /*************************************************************************
     *******************************************************************************
     *
     * Meal Data******************************************************************************
     *************************************************************************/
    private class Mealdata extends AsyncTask<String, Void, Void> {

        String jsonStr;
        JSONObject jsonObj;
        String status;

        /**
         * Fetches the meal types for a date. A non-cancelable progress dialog blocks the form, and
         * both meal lists are emptied before the request, so they stay empty if the reply later
         * fails to parse.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();

            mealid.clear();
            mealname.clear();
        }

        @Override
        protected Void doInBackground(String... urls) {

            ServiceHandler sh = new ServiceHandler();
            jsonStr = sh.makeServiceCall(urls[0], ServiceHandler.GET);

            Log.d("URL", urls[0]);

            Log.d("Response Of PUsh notification ", "> " + jsonStr);

            System.out.println("Response Of PUsh notification:-" + jsonStr);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Results are applied only while this task's dialog is still showing.
            if (pDialog.isShowing()) {
                if (jsonStr != null) {
                    try {

                        jsonObj = new JSONObject(jsonStr);
                        status = jsonObj.getString("status");

                        // Status "YES" means meals exist: the form is shown, and each Post entry
                        // adds its MealID and MealName at the same index of the two lists.
                        if (status.equals("YES")) {
                            layout.setVisibility(View.VISIBLE);
                            pDialog.dismiss();
                            Log.d("Status", status);
                            JSONArray jsonarray = jsonObj.getJSONArray("Post");
                            for (int i = 0; i < jsonarray.length(); i++) {

                                JSONObject jsonobj = jsonarray.getJSONObject(i);
                                mealtyp = jsonobj.getString("MealID");
                                mealname1 = jsonobj.getString("MealName");

                                mealname.add(mealname1);
                                mealid.add(mealtyp);
                            }
                            // A new adapter over mealname replaces the previous one on spMealtype.
                            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context,
                                    R.layout.custom_sppiner, mealname);
                            spinnerArrayAdapter.setDropDownViewResource(R.layout.custom_sppinerdropdown);
                            spMealtype.setAdapter(spinnerArrayAdapter);

                            System.out.println("Profile data ejamatno---" + jsonStr);
                        } else {
                            // Any other status installs a single "No Data" row with ID "1" and
                            // hides the form; the meal listener recognizes that row and skips the
                            // dish fetch.
                            pDialog.dismiss();
                            mealname.clear();
                            mealid.clear();
                            mealname.add("No Data");
                            mealid.add("1");
                            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context,
                                    R.layout.custom_sppiner, mealname);
                            spinnerArrayAdapter.setDropDownViewResource(R.layout.custom_sppinerdropdown);
                            spMealtype.setAdapter(spinnerArrayAdapter);
                            layout.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // A failed call or an unreadable reply applies nothing, but the dialog still closes.
                pDialog.dismiss();
                System.out.println("Response meal data-" + jsonStr);
                // Cancels the task held in the mealdata field, which is this instance unless a
                // newer fetch has replaced it.
                mealdata.cancel(true);
            }
        }
    }

    /*************************************************************************
     *******************************************************************************
     *
     * DishData******************************************************************************
     *************************************************************************/
    private class Dishdata extends AsyncTask<String, Void, Void> {

        /**
         * Fetches one meal's dish and rating questions for a date and turns each question's
         * options into a spinner.
         */
        String jsonStr2 = "", status;

        JSONArray options1, options2, options3, options4, options5, options6, options7;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // New lists are created instead of clearing the old ones, so adapters still on screen
            // keep their old options until replaced. From here on, the send button and the spinner
            // listeners read the new, empty lists.
            list_Delivery_rating = new ArrayList<String>();
            list_Foodquality = new ArrayList<String>();
            list_Oilyrate = new ArrayList<String>();
            list_Quantityrat = new ArrayList<String>();
            list_Spicyrate = new ArrayList<String>();

            list_Delivery_rating_id = new ArrayList<String>();
            list_Foodquality_id = new ArrayList<String>();
            list_Oilyrate_id = new ArrayList<String>();
            list_Quantityrat_id = new ArrayList<String>();
            list_Spicyrate_id = new ArrayList<String>();

            list_QuestionID = new ArrayList<String>();

            list_Menu_rating = new ArrayList<String>();
            list_Menu_rating_id = new ArrayList<String>();

        }

        @Override
        protected Void doInBackground(String... urls) {

            // Unlike Mealdata, this fetch shows no progress dialog, so the form stays usable while
            // it runs.
            ServiceHandler sh = new ServiceHandler();
            jsonStr2 = sh.makeServiceCall(urls[0], ServiceHandler.GET);

            Log.d("Dishdata  ", "> " + jsonStr2);

            System.out.println("Dishdata " + jsonStr2);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (jsonStr2 != null) {
                System.out.println("Dishdata " + jsonStr2);
                try {

                    JSONObject jsonObj = new JSONObject(jsonStr2);
                    status = jsonObj.getString("status");
                    Log.d("Status", status);

                    // For status "YES", every dish in Post sets the dish label, so the name of the
                    // last dish is the one left showing.
                    if (status.equals("YES")) {
                        JSONArray jsonarray = jsonObj.getJSONArray("Post");
                        int len = jsonarray.length();

                        System.out.println("Lennth=--->" + len);

                        for (int j = 0; j < jsonarray.length(); j++) {

                            JSONObject jsonobj1 = jsonarray.getJSONObject(j);
                            dishname = jsonobj1.getString("DishName");

                            Txt_DishName.setText(dishname);

                            // Questions go to spinners by their position z within QueType. Every
                            // question's ID is appended whatever its position, so two dishes with
                            // seven questions each leave 14 IDs.
                            JSONArray jsonOptionB = jsonobj1.getJSONArray("QueType");

                            for (int z = 0; z < jsonOptionB.length(); z++) {

                                JSONObject jsonobj2 = jsonOptionB.getJSONObject(z);

                                list_QuestionID.add(jsonobj2.getString("QueId"));
                                Log.d("QueId", jsonobj2.getString("QueId"));
                                // Each branch appends OptionName and OptionId at the same index
                                // and then attaches a fresh adapter; that is what makes a spinner
                                // position usable as an index into both lists.
                                if (z == 0) {

                                    options1 = jsonobj2.getJSONArray("OptionDtl");
                                    Log.d("s1", options1.toString());
                                    for (int k = 0; k < options1.length(); k++) {
                                        JSONObject jsonob = options1.getJSONObject(k);

                                        list_Foodquality.add(jsonob.getString("OptionName"));
                                        list_Foodquality_id.add(jsonob.getString("OptionId"));
                                    }

                                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context,
                                            R.layout.custom_sppiner, list_Foodquality);
                                    spinnerArrayAdapter.setDropDownViewResource(R.layout.custom_sppinerdropdown);
                                    sp_Foodquality.setAdapter(spinnerArrayAdapter);

                                } else if (z == 1) {
                                    options2 = jsonobj2.getJSONArray("OptionDtl");
                                    Log.d("s2", options2.toString());
                                    for (int k = 0; k < options2.length(); k++) {
                                        JSONObject jsonob = options2.getJSONObject(k);

                                        list_Spicyrate.add(jsonob.getString("OptionName"));
                                        list_Spicyrate_id.add(jsonob.getString("OptionId"));
                                    }
                                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context,
                                            R.layout.custom_sppiner, list_Spicyrate);
                                    spinnerArrayAdapter.setDropDownViewResource(R.layout.custom_sppinerdropdown);
                                    sp_Spicyrate.setAdapter(spinnerArrayAdapter);
                                } else if (z == 2) {
                                    options3 = jsonobj2.getJSONArray("OptionDtl");
                                    Log.d("s3", options3.toString());

                                    for (int k = 0; k < options3.length(); k++) {
                                        JSONObject jsonob = options3.getJSONObject(k);

                                        list_Oilyrate.add(jsonob.getString("OptionName"));
                                        list_Oilyrate_id.add(jsonob.getString("OptionId"));
                                    }
                                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context,
                                            R.layout.custom_sppiner, list_Oilyrate);
                                    spinnerArrayAdapter.setDropDownViewResource(R.layout.custom_sppinerdropdown);
                                    sp_Oilyrate.setAdapter(spinnerArrayAdapter);
                                } else if (z == 3) {
                                    options4 = jsonobj2.getJSONArray("OptionDtl");
                                    Log.d("s4", options4.toString());

                                    for (int k = 0; k < options4.length(); k++) {
                                        JSONObject jsonob = options4.getJSONObject(k);

                                        list_Quantityrat.add(jsonob.getString("OptionName"));
                                        list_Quantityrat_id.add(jsonob.getString("OptionId"));
                                    }
                                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context,
                                            R.layout.custom_sppiner, list_Quantityrat);
                                    spinnerArrayAdapter.setDropDownViewResource(R.layout.custom_sppinerdropdown);
                                    sp_Quantityrat.setAdapter(spinnerArrayAdapter);
                                } else if (z == 4) {
                                    options5 = jsonobj2.getJSONArray("OptionDtl");
                                    Log.d("s5", options5.toString());

                                    for (int k = 0; k < options5.length(); k++) {
                                        JSONObject jsonob = options5.getJSONObject(k);

                                        list_Delivery_rating.add(jsonob.getString("OptionName"));
                                        list_Delivery_rating_id.add(jsonob.getString("OptionId"));
                                    }

                                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context,
                                            R.layout.custom_sppiner, list_Delivery_rating);
                                    spinnerArrayAdapter.setDropDownViewResource(R.layout.custom_sppinerdropdown);
                                    sp_Delivery_rating.setAdapter(spinnerArrayAdapter);

                                } else if (z == 5) {
                                    options6 = jsonobj2.getJSONArray("OptionDtl");
                                    Log.d("s6", options6.toString());

                                    for (int k = 0; k < options6.length(); k++) {
                                        JSONObject jsonob = options6.getJSONObject(k);
                                        list_Menu_rating.add(jsonob.getString("OptionName"));
                                        list_Menu_rating_id.add(jsonob.getString("OptionId"));
                                    }

                                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context,
                                            R.layout.custom_sppiner, list_Menu_rating);
                                    spinnerArrayAdapter.setDropDownViewResource(R.layout.custom_sppinerdropdown);
                                    sp_Menu.setAdapter(spinnerArrayAdapter);

                                } else if (z == 6) {
                                    options7 = jsonobj2.getJSONArray("OptionDtl");
                                    Log.d("s7", options7.toString());

                                    System.out.println("Option last" + options7);

                                    for (int k = 0; k < options7.length(); k++) {
                                    }
                                }
                            }
                        }

                    } else {

                        // Any other status gives each rating spinner a single "No Data" option
                        // with ID "0" and sets the dish label to "No Data", which makes the send
                        // button refuse.
                        list_Foodquality.add("No Data");
                        list_Foodquality_id.add("0");
                        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context,
                                R.layout.custom_sppiner, list_Foodquality);
                        spinnerArrayAdapter.setDropDownViewResource(R.layout.custom_sppinerdropdown);
                        sp_Foodquality.setAdapter(spinnerArrayAdapter);

                        list_Spicyrate.add("No Data");
                        list_Spicyrate_id.add("0");
                        ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(context,
                                R.layout.custom_sppiner, list_Spicyrate);
                        spinnerArrayAdapter1.setDropDownViewResource(R.layout.custom_sppinerdropdown);
                        sp_Spicyrate.setAdapter(spinnerArrayAdapter1);

                        list_Oilyrate.add("No Data");
                        list_Oilyrate_id.add("0");
                        ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<String>(context,
                                R.layout.custom_sppiner, list_Oilyrate);
                        spinnerArrayAdapter2.setDropDownViewResource(R.layout.custom_sppinerdropdown);
                        sp_Oilyrate.setAdapter(spinnerArrayAdapter2);

                        list_Quantityrat.add("No Data");
                        list_Quantityrat_id.add("0");
                        ArrayAdapter<String> spinnerArrayAdapter3 = new ArrayAdapter<String>(context,
                                R.layout.custom_sppiner, list_Quantityrat);
                        spinnerArrayAdapter3.setDropDownViewResource(R.layout.custom_sppinerdropdown);
                        sp_Quantityrat.setAdapter(spinnerArrayAdapter3);

                        list_Delivery_rating.add("No Data");
                        list_Delivery_rating_id.add("0");
                        ArrayAdapter<String> spinnerArrayAdapter4 = new ArrayAdapter<String>(context,
                                R.layout.custom_sppiner, list_Delivery_rating);
                        spinnerArrayAdapter4.setDropDownViewResource(R.layout.custom_sppinerdropdown);
                        sp_Delivery_rating.setAdapter(spinnerArrayAdapter4);

                        list_Menu_rating.add("No Data");
                        list_Menu_rating_id.add("0");
                        ArrayAdapter<String> spinnerArrayAdapter5 = new ArrayAdapter<String>(context,
                                R.layout.custom_sppiner, list_Menu_rating);
                        spinnerArrayAdapter5.setDropDownViewResource(R.layout.custom_sppinerdropdown);
                        sp_Menu.setAdapter(spinnerArrayAdapter5);

                        Toast.makeText(context, "NO DATA FOUND", Toast.LENGTH_LONG).show();
                        Txt_DishName.setText("No Data");

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Cancels the task in the dishdata field, which may be a newer fetch if one
                // started in the meantime.
                dishdata.cancel(true);

            } else {

                // On a null reply every rating list stays empty, as onPreExecute left it.
                Toast.makeText(context, "NetWork Error ! Data Not Found", Toast.LENGTH_LONG).show();
                dishdata.cancel(true);

            }

        }
    }

    /**
     * Date dialog that writes the picked date into the TextView it was given, as year-month-day,
     * then refetches dishes for that date with the last chosen meal ID. As an inner class it reads
     * and writes the fragment's fields directly.
     */
    public class DatePickerFragment extends DialogFragment implements
            DatePickerDialog.OnDateSetListener {
        TextView mTextView;
        DatePickerDialog mDatePickerDialog;

        public DatePickerFragment(TextView textView) {
            super();
            mTextView = textView;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // today is the latest date that can be picked
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // The current moment, in milliseconds, becomes the picker's upper bound below.
            Date d = c.getTime();

            mDatePickerDialog = new DatePickerDialog(getActivity(), this,
                    year, month, day);
            mDatePickerDialog.getDatePicker().setMaxDate(d.getTime());

            return mDatePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The dialog's month starts at 0, hence month + 1. Day 5 of month index 11 in year Y
            // gives "Y-12-5" on the label and "5-12-Y" in MailDate.
            mTextView.setText(String.valueOf(year)+"-"
                    +String.valueOf(month+1)+"-"
                    +String.valueOf(day));

            MailDate = String.valueOf(day) + "-" + String.valueOf(month + 1) + "-"
                    + String.valueOf(year);
            dishdata = new Dishdata();

            // date is read back from Txt_StartDate, which is the same TextView written just above
            // when the dialog was opened from Btn_StartDate.
            date = Txt_StartDate.getText().toString();

            // getmealid is whatever spMealtype last reported; the meal-type list is not refetched
            // for the new date here.
            urlFeedBackDetailsNew = WebServices.MAINURL + "BindFeedbackDetailsNew?companyId=" + companyId
                    + "&MealId=" + getmealid + "&MenuDate="
                    + date;

            Log.d("urlFeedBackDetailsNew", urlFeedBackDetailsNew);
            dishdata.execute(urlFeedBackDetailsNew);
        }

        /**
         * Cancelling the dialog leaves the label and all fetched data unchanged.
         */
        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
        }
    }

    /*************************************************************************
     *******************************************************************************
     *
     * Feedback submission******************************************************************************
     *************************************************************************/
    private class SendFeedback extends AsyncTask<String, Void, Void> {

        String jsonStr;

        /**
         * Sends the feedback URL built by the send button. A non-cancelable progress dialog blocks
         * the form until the reply arrives.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog1 = new ProgressDialog(getActivity());
            pDialog1.setMessage("Please wait...");
            pDialog1.setCancelable(false);
            pDialog1.show();
        }

        @Override
        protected Void doInBackground(String... urls) {

            ServiceHandler sh = new ServiceHandler();
            jsonStr = sh.makeServiceCall(urls[0], ServiceHandler.GET);

            Log.d("Response Of PUsh notification ", "> " + jsonStr);

            System.out.println("Response Of PUsh notification:-" + jsonStr);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Acts only while its dialog is showing. Any non-null reply leads to the success
            // dialog; the content of the reply is not read.
            if (pDialog1.isShowing()) {
                if (jsonStr != null) {
                    pDialog1.dismiss();
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                            Color.TRANSPARENT));
                    dialog.setContentView(R.layout.tr_custom_dialog_msg);
                    // Back and outside touches can't dismiss this dialog, so its OK button is the
                    // only way to go on, and the mail is only sent from there.
                    dialog.setCancelable(false);
                    dialog.show();

                    TextView txt = (TextView) dialog
                            .findViewById(R.id.txt_dialog_text);
                    txt.setText("Feedback Sent Successfully !");
                    Button btn_OK = (Button) dialog
                            .findViewById(R.id.ok_btn);
                    // on OK, close the dialog and mail the feedback
                    btn_OK.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            new SendMail().execute();
                            // The remarks field is cleared after the mail task starts; SendMail
                            // reads the Remarks field captured at send time, not this EditText.
                            Edt_Remarks.setText("");
                        }
                    });
                } else {
                    // A null reply shows a toast, and no mail is sent.
                    pDialog1.dismiss();
                    Toast.makeText(context, "Unable to fetch data from server", Toast.LENGTH_LONG).show();
                }

                System.out.println("Response Of PUsh notification:-" + jsonStr);
            }
        }
    }

    /**
     * Mails a plain-text summary of the feedback just sent, built from the fragment's fields as
     * they stand when the background work runs.
     */
    private class SendMail extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            try {
                // The password is read from a JVM system property at send time.
                GMailSender sender = new GMailSender("feedback@mailer.example",
                        System.getProperty("fmb.mail.password"));

                // The body uses the option texts (the fields ending in 1), MailDate and the stored
                // Remarks, so it reflects the spinner choices as they stand when this task runs.
                String message = "Salaam , \n"
                        + Name
                        + "has been sent thali feedback"
                        + "(ITS No : " + ITSno + ", Sabeel No : " + sabeelNo + ")"
                        + "  on Date" + " : " + MailDate + "\n\n"
                        + "Food Quality Rating" + " : " + Foodquality1 + "\n"
                        + "Spicy Rating" + " :  " + Spicyrate1 + "\n"
                        + "Oily Rating" + " :  " + Oilyrate1 + "\n"
                        + "Quantity Rating" + " : " + Quantityrat1
                        + "\n" + "Delivery Rating" + " : " + Delivery_rating1 + "\nMenu Rating : " + Menu_rating1 + "\n\n"
                        + "Remarks" + " : " + Remarks + "\n\n" + "FMB Connect ";

                // Recipients: with no company email, the mail goes only to the sender's own
                // address; with a company email but no member email, it goes to the company; with
                // both, it goes to the two joined by a comma. A member email is never used without
                // a company email.
                if (companyEmailId.equals("")) {
                    Log.d("companyEmailId", companyEmailId);
                    sender.sendMail("Thali Feeback", message,
                            "feedback@mailer.example",
                            "feedback@mailer.example");

                } else if (muminEmailId.equals("")) {
                    Log.d("muminEmailId", muminEmailId);
                    sender.sendMail("Thali Feeback", message,
                            "feedback@mailer.example",
                            companyEmailId);
                } else {
                    sender.sendMail("Thali Feeback", message,
                            "feedback@mailer.example",
                            companyEmailId + "," + muminEmailId);
                    Log.d("otherEmail", muminEmailId);
                }

                Log.d("Mail Send", "MAil Send");

            } catch (Exception e) {
                e.printStackTrace();
                Log.d("Mail not Send", "MAil not Send");

            }
            // The same result string is returned whether or not sending threw, so failures show
            // only in the log.
            return "Email Sent";
        }

        @Override
        protected void onPostExecute(String result) {
            // Cancels the submission task, which had already finished before its OK button started
            // this one.
            sendFeedback.cancel(true);
        }
    }

    /******************************************************************************
     * Custom Adapter For Feedback dishes
     *******************************************************************************/
    public class FeedbackAdapter extends BaseAdapter {
        LayoutInflater inflater;
        private Context mContext;
        private List<FeedBackgetset> dishList = null;
        private ArrayList<FeedBackgetset> arraylist;

        /**
         * Renders dishes, each with up to four radio options. dishList is the caller's own list
         * and is what the view shows; arraylist is a copy taken here, which filter() restores
         * from.
         */
        public FeedbackAdapter(Context context,
                               ArrayList<FeedBackgetset> dishList) {
            mContext = context;
            this.dishList = dishList;
            inflater = LayoutInflater.from(mContext);
            this.arraylist = new ArrayList<FeedBackgetset>();
            this.arraylist.addAll(dishList);
        }

        /**
         * Also empties the caller's list, since dishList is that same object; arraylist keeps its
         * copy.
         */
        public void cleardata() {
            dishList.clear();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return dishList.size();
        }

        @Override
        public FeedBackgetset getItem(int position) {
            return dishList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row IDs are simply positions.
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final ViewHolder holder;
            // View-holder reuse: a row's child views are looked up once and kept in its tag for
            // later calls with a recycled view.
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.custom_feedback, null);
                holder.rbfeedback = (RadioGroup) view.findViewById(R.id.rg_feedback);
                holder.dishname = (TextView) view.findViewById(R.id.txt_dishname);
                holder.rbfirst = (RadioButton) view.findViewById(R.id.rb_first);
                holder.rbsecond = (RadioButton) view.findViewById(R.id.rb_second);
                holder.rbthird = (RadioButton) view.findViewById(R.id.rb_third);
                holder.rbfourth = (RadioButton) view.findViewById(R.id.rb_forth);

                view.setTag(holder);

            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Set the results into TextViews
            holder.dishname.setText(dishList.get(position).getDishName());

            System.out.println("Word polulation " + dishList.get(position).getDptionName());

            // Options arrive as one "~"-separated string. Names, IDs and door flags are split the
            // same way, so index i in each array refers to the same option: "A~B~C" shows three
            // buttons and hides the fourth.
            String[] dishdata;
            dishdata = dishList.get(position).getDptionName().split("~");

            System.out.println("DishId population--" + dishList.get(position).getDptionId());

            final String[] dishid = dishList.get(position).getDptionId().split("~");

            final String[] doorflag;
            doorflag = dishList.get(position).getDoorFlag().split("~");

            System.out.println("String 1" + dishList.get(position).getDptionId());
            System.out.println("Dishid1-------" + dishid);

            if (dishdata.length == 1) {
                holder.rbfirst.setText(dishdata[0]);
                holder.rbsecond.setVisibility(View.GONE);
                holder.rbthird.setVisibility(View.GONE);
                holder.rbfourth.setVisibility(View.GONE);
            } else if (dishdata.length == 2) {
                holder.rbfirst.setText(dishdata[0]);
                holder.rbsecond.setText(dishdata[1]);
                holder.rbthird.setVisibility(View.GONE);
                holder.rbfourth.setVisibility(View.GONE);
            } else if (dishdata.length == 3) {
                holder.rbfirst.setText(dishdata[0]);
                holder.rbsecond.setText(dishdata[1]);
                holder.rbthird.setText(dishdata[2]);
                holder.rbfourth.setVisibility(View.GONE);
            } else if (dishdata.length == 4) {
                holder.rbfirst.setText(dishdata[0]);
                holder.rbsecond.setText(dishdata[1]);
                holder.rbthird.setText(dishdata[2]);
                holder.rbfourth.setText(dishdata[3]);
            }

            holder.rbfeedback.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The choice is written into the fragment's arraydishname at this position,
                    // storing the option ID and door flag whose index matches the checked button.
                    FeedBackgetset dish = arraydishname.get(position);
                    Log.d("Checked id", checkedId + "");
                    if (checkedId == R.id.rb_first) {

                        dish.setAnsId(dishid[0]);
                        dish.setDoorFlag(doorflag[0]);

                    } else if (checkedId == R.id.rb_second) {

                        dish.setAnsId(dishid[1]);
                        dish.setDoorFlag(doorflag[1]);
                    } else if (checkedId == R.id.rb_third) {
                        dish.setAnsId(dishid[2]);
                        dish.setDoorFlag(doorflag[2]);
                    } else if (checkedId == R.id.rb_forth) {
                        dish.setAnsId(dishid[3]);
                        dish.setDoorFlag(doorflag[3]);
                    }
                }
            });

            return view;
        }

        public class ViewHolder {
            TextView dishname;
            RadioGroup rbfeedback;
            RadioButton rbfirst, rbsecond, rbthird, rbfourth;

        }

        /**
         * Lowercases the query in the default locale and keeps the dishes whose dish ID contains
         * it, so "12" keeps IDs "12" and "112". An empty query restores the copy taken at
         * construction, so only dishes present then come back.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            dishList.clear();
            if (charText.length() == 0) {
                dishList.addAll(arraylist);
            } else {
                for (FeedBackgetset dish : arraylist) {
                    if (dish.getDishId().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        dishList.add(dish);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }
}
