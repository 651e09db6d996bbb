/*
 * Lets the logged-in user submit stop requests or increase/decrease thali requests for a date
 * range, and lists and deletes the entries already on the server. onCreateView reads the login
 * values from shared preferences, puts tomorrow's date in both date labels and loads the stop
 * list. The static flag records the active tab (0 for stop, 1 for increase/decrease). It decides
 * which insert URL the Send button builds, which list task a delete reloads and which Identity a
 * delete sends. Both list tasks refill the same arrayListStopThali behind the one adapter, and a
 * stop submission also starts a background email.
 */
package com.belmevio.fmbconnect.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belmevio.fmbconnect.GMailSender;
import com.belmevio.fmbconnect.LoginActivity;
import com.belmevio.fmbconnect.NewThaliDialog;
import com.belmevio.fmbconnect.OnDateSelectListner;
import com.belmevio.fmbconnect.R;
import com.belmevio.fmbconnect.getset.StopThali;
import com.belmevio.fmbconnect.json.DeleteThaliJson;
import com.belmevio.fmbconnect.json.IncDecStopThaliInsertData;
import com.belmevio.fmbconnect.json.StopThaliInsertData;
import com.belmevio.fmbconnect.model.ServiceHandler;
import com.belmevio.fmbconnect.model.WebServices;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p/>
 * use stop and inc thali in this page
 *
 */
@SuppressLint({"SimpleDateFormat", "ValidFragment", "NewApi"})
public class Thali extends Fragment {

    // Parses the "yyyy-MM-dd" label text in the Send handler so the two dates can be compared;
    // unpadded text such as year-3-5 also parses, because numeric fields are not width-checked.
    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");  //simple date format
    private SharedPreferences pref; // shared preference
    private Button Btn_Send, Btn_stop,Btn_IncDec; // btn send send stop thali data, stop btn to stop thali, inc stop thali
    private ImageButton Btn_StartDate, Btn_EndDate; // pick dates for stop thali and for increase thali time
    private LinearLayout linLayIncDec;


    // 0 while the stop tab is active, 1 while the increase/decrease tab is active; it is static,
    // so the adapter's delete dialog reads the same value the tab buttons set.
    public static int flag;
    // Written by the date pickers and read by the Send handler, the end-date picker and SendMail,
    // so the label text is the single source of the chosen start date.
    private static TextView Txt_StartDate;// txt start date fro  stop thaali
    public static TextView txtNewThali; // new thali
    private static TextView Txt_EndDate, txtCurrentThali; // end date for stop thali , show current thali
    private ListView llStopThaliList;

    int hour, minute, second;
    // Progress dialog shared by both list tasks; each onPreExecute replaces it with a new one and
    // each onPostExecute cancels whichever one the field holds at that moment.
    private ProgressDialog dialog;
    // Filled once in intilizeView from shared preferences; a missing key leaves an empty string,
    // which then goes into the request URLs.
    private String companyId, muminId, currentThalli;// companyid,muminid,current thali
    private EditText Edt_Detail; // details of stop thali  reason to stop thali
    // url is written by each list task's onPreExecute and read by its doInBackground; Reason is
    // set by Send and read by SendMail for the mail body.
    private String url,Reason,subeelno;  // url of thali list, reason from detail edit text, sabeel no
    private String muminEmailId; // mumin email id
    private String companyEmailId; // compnay email id
    private String muminName;//name of mumin
    // Set only in the Send handler; a parse failure leaves the values from the previous click.
    private Date From_Date, To_Date; //start date  and end date getting by clender

    private StopThaliInsertData stpThaliInsertData; // object class of stop thali which insert data on server
    private IncDecStopThaliInsertData incDecStopThali; // object class for increase thali

    private DatePickerFragment dpPicker; // class show date picker
    // Tomorrow's date computed in onCreateView; month is Calendar's zero-based index.
    private int year;
    private int month;
    private int day;

    // Backing list of the adapter; each list task clears it and adds its own parsed rows on the
    // main thread.
    private ArrayList<StopThali> arrayListStopThali; // bind the data on list view
    private StopThaliAdapter adapter; //// adapter for show stop thali
    private Typeface typeface; // for changing style of font

    /**
     * creates the fragment's view
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @SuppressLint("NewApi")
    @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.thaali, container, false);
        // Loaded before intilizeView because that method applies this typeface to the labels and
        // the edit text.
        typeface = Typeface.createFromAsset(getActivity().getAssets(),"FrutigerLTStd-Light.otf");
        intilizeView(view);
        // Pans the window instead of resizing it when the keyboard opens for the reason field.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);



        Calendar c = Calendar.getInstance();
        // Calendar.add normalizes across month and year ends, so the last day of a month rolls to
        // day 1 of the next month.
        c.add(Calendar.DATE,1);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day=c.get(Calendar.DATE);

        // Month is zero-based, hence +1; the text is not zero-padded (month index 2, day 5 gives
        // "-3-5"), which sdf1 still parses.
        Txt_StartDate.setText(year+"-"+(month+1)+"-"+day);
        Txt_EndDate.setText(year+"-"+(month+1)+"-"+day);
        // Starts on the stop tab: the increase/decrease panel is hidden and flag is 0, matching
        // the stop list loaded below.
        linLayIncDec.setVisibility(View.GONE);
        flag = 0; // the screen opens on the stop tab
        txtNewThali = (TextView)view.findViewById(R.id.txt_new_thali);

        arrayListStopThali = new ArrayList<>();
        adapter = new StopThaliAdapter(getActivity(), R.layout.stop_thali_adapter, arrayListStopThali);
        // The task's onPostExecute runs later on the main thread and reads the list and adapter
        // fields at that time, so it fills the pair assigned on the next two lines.
        new JSONAsyncTaskStopThali().execute();
        arrayListStopThali = new ArrayList<>();
        adapter = new StopThaliAdapter(getActivity(), R.layout.stop_thali_adapter, arrayListStopThali);

        Btn_Send.setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public void onClick(View v) {

                // Reason keeps the trimmed text for the email body; a reason made only of spaces
                // counts as empty and is rejected below.
                String commmentDetail = Edt_Detail.getText().toString().trim();
                Reason = commmentDetail;
                // A failed parse is only printed, and From_Date and To_Date keep their earlier
                // values.
                try {
                    From_Date = sdf1.parse(Txt_StartDate.getText().toString());
                    To_Date = sdf1.parse(Txt_EndDate.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }

                // The reason check runs first, so the dates are compared only once a reason is
                // present.
                if (commmentDetail.equals("")) {
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setContentView(R.layout.tr_custom_dialog_msg);
                    dialog.show();
                    TextView textViewProgress = (TextView) dialog.findViewById(R.id.txt_dialog_text);
                    textViewProgress.setText("Please Enter  Reason !");
                    Button button = (Button) dialog.findViewById(R.id.ok_btn);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }

                else if(To_Date.before(From_Date))
                {
                    Log.e("from date",From_Date.toString());
                    Log.e("from date",To_Date.toString());
                    // before is strict, so equal dates pass; a one-day request with start and end
                    // both tomorrow goes through.
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setContentView(R.layout.tr_custom_dialog_msg);
                    dialog.show();
                    TextView textViewProgress = (TextView) dialog.findViewById(R.id.txt_dialog_text);
                    textViewProgress.setText("To Date Can't Be Less Than From Date ");
                    Button button = (Button) dialog.findViewById(R.id.ok_btn);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });


                }


                else {

                    // Read again from the labels; the reason here is untrimmed, unlike the value
                    // checked above.
                    String startDate = Txt_StartDate.getText().toString().trim();
                    String endDate = Txt_EndDate.getText().toString().trim();
                    String reason = Edt_Detail.getText().toString();
                    // Values come from the login preferences; oldThaliCount is read from the
                    // ThaliType_Id key, and a missing NEWTHALIID gives an empty ThaliType_Id
                    // parameter.
                    String sabeelNo = pref.getString(LoginActivity.userid,"");
                    String oldThaliCount = pref.getString(LoginActivity.ThaliType_Id,"");
                    String newThali_id  = pref.getString("NEWTHALIID","");

                    System.out.println("From date"+startDate);
                    System.out.println("End date"+endDate);

                    // On the stop tab the email task, the insert call and a stop-list reload are
                    // started one after another.
                    if (flag == 0) {
                        new SendMail().execute();
                        // Each value goes through the one-argument URLEncoder.encode, which uses
                        // the platform default charset; spaces in the reason become '+'.
                        String urlStopThali = WebServices.MAINURL + "Insert_StartStop_New?CompanyId=" + URLEncoder.encode(companyId) + "&MuminMaster_Id=" + URLEncoder.encode(muminId) + "&StartDate=" + URLEncoder.encode(startDate) + "&EndDate=" + URLEncoder.encode(endDate) + "&Reamrks=" + URLEncoder.encode(reason) + "&SabeelNo=" + URLEncoder.encode(sabeelNo);
                        Log.d("url_Stop_thali", urlStopThali);
                        stpThaliInsertData = new StopThaliInsertData();
                        stpThaliInsertData.insertDataStop(getActivity(), urlStopThali);
                        new JSONAsyncTaskStopThali().execute();
                    }

                    else if(flag == 1)
                    {
                        // Differs from the stop URL by adding the chosen new thali type id and the
                        // stored thali type id as OldThaliCount.
                        String urlIncDecThali = WebServices.MAINURL + "Insert_IncreaseDesc_New?CompanyId=" + URLEncoder.encode(companyId) + "&MuminMaster_Id=" + URLEncoder.encode(muminId) + "&StartDate=" + URLEncoder.encode(startDate) + "&EndDate=" + URLEncoder.encode(endDate) + "&Reamrks=" + URLEncoder.encode(reason) + "&ThaliType_Id=" + URLEncoder.encode(newThali_id) +"&OldThaliCount="+ URLEncoder.encode(oldThaliCount) + "&SabeelNo=" + URLEncoder.encode(sabeelNo);
                        Log.d("url_Inc_dec_thali", urlIncDecThali);
                        incDecStopThali = new IncDecStopThaliInsertData();
                        incDecStopThali.insertDataInIncDec(getActivity(), urlIncDecThali);
                        // Reloads the increase/decrease list so the tab keeps showing that list
                        // after submitting.
                        new JSONAsyncTaskIncDecThali().execute();
                    }


                }
            }
        });

        // The start picker's minimum is the current time; the chosen day is written to both
        // labels, so the end date restarts equal to the new start.
        Btn_StartDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDatePickerUptoMaxDay(getActivity(), System.currentTimeMillis(), new OnDateSelectListner() {
                    @Override
                    public void onDateSelect(String isoDate, String date) {
                        // The second listener argument is the "yyyy-MM-dd" string, the same
                        // pattern sdf1 and miliSecound parse.
                        Txt_StartDate.setText(date);
                        Txt_EndDate.setText(date);
                    }
                });

            }
        });

        Btn_EndDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The end picker's minimum is the start label's midnight; if the label fails to
                // parse, miliSecound returns 0 and the minimum falls back to the epoch.
                showDatePickerUptoMaxDay(getActivity(), miliSecound(Txt_StartDate.getText().toString()), new OnDateSelectListner() {
                    @Override
                    public void onDateSelect(String isoDate, String date) {
                        Txt_EndDate.setText(date);
                    }
                });
            }
        });

        Btn_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload is started before flag changes, but the task itself does not read
                // flag, so the order does not change which list loads.
                new JSONAsyncTaskStopThali().execute();
                flag = 0;
                Btn_stop.setTextColor(Color.BLUE);
                Btn_IncDec.setTextColor(Color.WHITE);
                linLayIncDec.setVisibility(View.GONE);

            }
        });

        Btn_IncDec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Loads the increase/decrease list into the shared adapter and reveals the panel
                // holding the new thali choice.
                new JSONAsyncTaskIncDecThali().execute();
                flag = 1;
                Btn_stop.setTextColor(Color.WHITE);
                Btn_IncDec.setTextColor(Color.BLUE);
                linLayIncDec.setVisibility(View.VISIBLE);


                // Attached each time the tab is pressed; each call replaces the previous listener
                // rather than adding another.
                txtNewThali.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        flag=1;
                        new NewThaliDialog().showDialog(getActivity());
                        // Copies the static NewThaliDialog.thali value as it stands right after
                        // showDialog returns.
                        txtNewThali.setText(NewThaliDialog.thali);
                    }
                });
            }
        });

        return view;
    }


    /**
     * Initialize all view like editext, textview and needed intent and other needed class object
     *
     * @param view
     */
    @SuppressLint("NewApi")
    private void intilizeView(View view) {
        // Binds the views and loads all login values; it must run before any handler or task that
        // reads these fields.
        Edt_Detail = (EditText) view.findViewById(R.id.edt_detail);
        Btn_Send = (Button) view.findViewById(R.id.btn_Send);
        Btn_stop = (Button) view.findViewById(R.id.btn_stop);
        Btn_IncDec = (Button) view.findViewById(R.id.btn_incdec);

        Btn_StartDate = (ImageButton) view.findViewById(R.id.btn_startdate);
        Btn_EndDate = (ImageButton) view.findViewById(R.id.btn_endDate);

        Txt_StartDate = (TextView) view.findViewById(R.id.txt_startdate);
        Txt_EndDate = (TextView) view.findViewById(R.id.txt_endDate);
        txtCurrentThali = (TextView) view.findViewById(R.id.txt_current_thali);
        linLayIncDec = (LinearLayout)view.findViewById(R.id.linLyt_inc_dec);
         llStopThaliList = (ListView)view.findViewById(R.id.list_stop);

        Edt_Detail.setTypeface(typeface);
        Edt_Detail.setTypeface(typeface);
        Txt_StartDate.setTypeface(typeface);
        Txt_EndDate.setTypeface(typeface);
        txtCurrentThali.setTypeface(typeface);

        // The same preferences file the adapter uses to store DELETEDTHALIID.
        pref = getActivity().getSharedPreferences("FMBLOGIN_20", Context.MODE_PRIVATE);
        subeelno = pref.getString(LoginActivity.userid,"");
        companyId = pref.getString(LoginActivity.company_id,"");
        muminId = pref.getString(LoginActivity.muminid,"");
        currentThalli = pref.getString(LoginActivity.ThaliType,"");
        muminEmailId = pref.getString(LoginActivity.EmailID,"");
        companyEmailId = pref.getString(LoginActivity.cmp_email,"");
        muminName = pref.getString(LoginActivity.FirstName,"");

        txtCurrentThali.setText(currentThalli);

    }

    // Opens a date picker at today's date whose earliest selectable day is maxDateRange in epoch
    // millis, and passes the choice to the listener as "dd/MM/yyyy" first and "yyyy-MM-dd" second.
    public static void showDatePickerUptoMaxDay(Context context, long maxDateRange, final OnDateSelectListner onDateSelectListner) {
        final Calendar myCalendar = Calendar.getInstance();
        int y = myCalendar.get(Calendar.YEAR);
        int m = myCalendar.get(Calendar.MONTH);
        int d = myCalendar.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                // Only the date fields are replaced; the time of day in myCalendar stays as it was
                // when the picker was created, and neither output format includes it.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd/MM/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                String myFormatSQL = "yyyy-MM-dd";
                SimpleDateFormat sdfSQL = new SimpleDateFormat(myFormatSQL, Locale.US);

                onDateSelectListner.onDateSelect(sdf.format(myCalendar.getTime()), sdfSQL.format(myCalendar.getTime()));
            }

        }, y, m, d);
        datePickerDialog.show();
        // The minimum is applied after show, on the dialog's own DatePicker.
        datePickerDialog.getDatePicker().setMinDate(maxDateRange);

    }

    // Parses "yyyy-MM-dd" in the default time zone to epoch millis at midnight; any failure,
    // including null input, returns 0.
    public long miliSecound(String inputDate) {

        String inputPattern = "yyyy-MM-dd";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        long timeInMilliseconds = 0;
        try {
            Date mDate = inputFormat.parse(inputDate);
            timeInMilliseconds = mDate.getTime();
            System.out.println("Date in milli :: " + timeInMilliseconds);
        } catch (Exception e) {
        }
        return timeInMilliseconds;
    }


    // Dialog fragment that writes the picked date, unpadded, into the given label and also into
    // the end-date label.
    @SuppressLint({"ValidFragment", "NewApi"})
    private class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {


        private DatePickerDialog mDatePickerDialog;

        private TextView mTextView;

        private DatePickerFragment(TextView text) {

            this.mTextView = text;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            final Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            Date dt = calendar.getTime();

            // The listener is this fragment, so a pick goes to onDateSet below.
            mDatePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);

            // earliest selectable date is tomorrow
            mDatePickerDialog.getDatePicker().setMinDate(dt.getTime() + 24 * 60 * 60 * 1000);

            // The minimum set just above is now + 24*60*60*1000 = 86,400,000 ms, which still fits
            // in an int before it is added to the long time.
            return mDatePickerDialog;
        }

        @Override
        @SuppressLint("InlinedApi")
        public void onDateSet(DatePicker view, int year, int month, int day) {

            // Month is zero-based, so +1; the day and month are not padded.
            String selectedDate = String.valueOf(year) + "-" + String.valueOf(month + 1) + "-" + String.valueOf(day);
            this.mTextView.setText(selectedDate);
            Txt_EndDate.setText(selectedDate);
        }
    }

    /*
    adapter for the stop / increase-decrease thali list
     */

    private class StopThaliAdapter extends ArrayAdapter<StopThali>
    {

        /**
         * The same list object the fragment passes in, so the fragment's clear and addAll calls
         * become visible after notifyDataSetChanged.
         */
        private ArrayList<StopThali> thaliList; // thali entries fetched from server
        private LayoutInflater vi; // to for identifying view on view created
        private int Resource; // id of resource
        /**
         * Holder of the row bound most recently; getView overwrites it on every call.
         */
        private ViewHolder holder; // for mapping and holding id on all row
        private Context context;
        /**
         * Delete id of the row whose delete button was pressed last; the confirm handler reads it.
         */
        private String id;
        private SharedPreferences sharedPreferences;
        private SharedPreferences.Editor editor;

        public StopThaliAdapter(Context context, int resource, ArrayList<StopThali> objects) {
            super(context, resource, objects);
            sharedPreferences = context.getSharedPreferences("FMBLOGIN_20", Context.MODE_PRIVATE);

            editor = sharedPreferences.edit();
            this.context = context;
            vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Resource = resource;
            thaliList = objects;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row and its holder when Android passes one in; only new rows are
            // inflated and looked up.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = vi.inflate(Resource, null);
                holder.tvFromDate = (TextView) convertView.findViewById(R.id.txtFromDate);
                holder.tvTodate = (TextView) convertView.findViewById(R.id.txtTodate);
                holder.tvMessage = (TextView) convertView.findViewById(R.id.txtMessage);
                holder.btnDelete = (Button) convertView.findViewById(R.id.btn_thaali_deleted);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Set again on every bind, so a recycled row's button refers to its current position,
            // not the one it showed before.
            holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The id is kept both in the field and in preferences before the confirmation
                    // opens.
                    id = thaliList.get(position).getDeletedId();

                    editor.putString("DELETEDTHALIID", id);
                    editor.commit();

                   showDeleteDialog();

                }
            });
            holder.tvFromDate.setText(thaliList.get(position).getFromDate());
            holder.tvTodate.setText(thaliList.get(position).getToDate());
            holder.tvMessage.setText(thaliList.get(position).getMessage());

            return convertView;
        }

        class ViewHolder
        {
            public TextView tvFromDate, tvTodate, tvMessage; // from date, to date and message of a row
            public Button btnDelete;

        }

        /**
         * Asks for confirmation; Yes sends the delete for the saved id and then reloads the list
         * of the active tab, and No only closes the dialog.
         */
        public void showDeleteDialog() {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.tr_custom_dialog_msg_logout);

            TextView textViewProgress = (TextView) dialog.findViewById(R.id.txt_dialog_text);
            textViewProgress.setText("Are you sure want to delete.?");

            Button buttonYes = (Button) dialog.findViewById(R.id.btn_yes);
            Button buttonNo = (Button) dialog.findViewById(R.id.btn_no);

            buttonYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // flag picks the Identity value, StartStop for 0 and IncDesc for 1; the id is
                    // appended without URL encoding.
                    String url = null;
                    if(flag == 0)
                    {
                        url = WebServices.MAINURL + "DeleteStartStop_IncDesc?Identity=StartStop&Id=" + id;
                    }

                   else if(flag == 1)
                    {
                        url = WebServices.MAINURL + "DeleteStartStop_IncDesc?Identity=IncDesc&Id=" + id;
                    }

                    Log.d("URL IN DELETE BUTTON", url);
                    DeleteThaliJson deleteThaliJson = new DeleteThaliJson();
                    // After the delete call the list matching the same flag is reloaded, so the
                    // shown rows keep matching the tab.
                    deleteThaliJson.resultDeleteThaliJson(context, url);

                    if(flag== 0)
                    {
                        new JSONAsyncTaskStopThali().execute();
                    }

                    else if(flag == 1)
                    {
                        new JSONAsyncTaskIncDecThali().execute();


                    }

                }
            });
            buttonNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }

    }
    // Loads the stop entries for this company and mumin. onPreExecute builds the URL and shows a
    // non-cancelable progress dialog. doInBackground parses the rows into a list owned by this
    // task, and onPostExecute copies them into the adapter's list on the main thread.
    public class JSONAsyncTaskStopThali extends AsyncTask<String, Void, Boolean> {
        /**
         * A new list per task, so the background thread never touches the adapter's list.
         */
        private ArrayList<StopThali> rows = new ArrayList<>(); // filled in the background, shown in onPostExecute
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The ids are appended without URL encoding, unlike the insert URLs.
            url = WebServices.MAINURL+ "BindMuminThaliStopList?CompanyId="+ companyId +"&MuminMaster_Id="+muminId;
             dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Please wait...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            ServiceHandler sh = new ServiceHandler();
            String jsonStop = sh.makeServiceCall(url, ServiceHandler.GET);

            Log.d("DELETED THALI URL",url);
            try {
                JSONObject jObject = new JSONObject(jsonStop);
                Log.d("stopthali",""+jObject);

                String status = jObject.getString("status");
                // A status other than YES returns true with no rows, so the list empties without a
                // toast.
                if (status.equalsIgnoreCase("YES")) {
                    JSONArray jsonArray = jObject.getJSONArray("Post");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jo = jsonArray.getJSONObject(i);
                        String fromDate = jo.getString("StartDate");
                        String toDate = jo.getString("StopDate");
                        String message = jo.getString("Reason");
                        String deletedId = jo.getString("DeleteId");

                        StopThali stpThali = new StopThali();
                        stpThali.setFromDate(fromDate);
                        stpThali.setToDate(toDate);
                        stpThali.setMessage(message);
                        stpThali.setDeletedId(deletedId);

                        rows.add(stpThali);
                    }
                }
                return true;

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result)
         {
            dialog.cancel();
            // The list is replaced even when fetching failed, so a failed load leaves an empty
            // list, not old rows.
            arrayListStopThali.clear();
            arrayListStopThali.addAll(rows);
            llStopThaliList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            if (result == false) {
                Toast.makeText(getActivity(), "Unable to fetch data from server", Toast.LENGTH_LONG).show();
            }
        }

    }

    // Same flow as the stop task against the increase/decrease list endpoint, reading the same
    // four keys into StopThali rows.
    public class JSONAsyncTaskIncDecThali extends AsyncTask<String, Void, Boolean> {
        private ArrayList<StopThali> rows = new ArrayList<>(); // filled in the background, shown in onPostExecute
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            url = WebServices.MAINURL+ "BindMumin_Increase_Decrease_List?CompanyId="+ companyId +"&MuminMaster_Id="+muminId;
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Please wait...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            ServiceHandler sh = new ServiceHandler();
            String jsonStop = sh.makeServiceCall(url, ServiceHandler.GET);

            Log.d("DELETED THALI URL",url);
            try {
                JSONObject jObject = new JSONObject(jsonStop);
                Log.d("stopthali",""+jObject);

                String status = jObject.getString("status");
                // Each element must contain StartDate, StopDate, Reason and DeleteId; one missing
                // key makes the whole load fail and return false.
                if (status.equalsIgnoreCase("YES")) {
                    JSONArray jsonArray = jObject.getJSONArray("Post");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jo = jsonArray.getJSONObject(i);
                        String fromDate = jo.getString("StartDate");
                        String toDate = jo.getString("StopDate");
                        String message = jo.getString("Reason");
                        String deletedId = jo.getString("DeleteId");

                        StopThali stpThali = new StopThali();
                        stpThali.setFromDate(fromDate);
                        stpThali.setToDate(toDate);
                        stpThali.setMessage(message);
                        stpThali.setDeletedId(deletedId);

                        rows.add(stpThali);
                    }
                }
                return true;

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            dialog.cancel();
            // Replaces the rows of the shared list, so whichever list task finishes last sets what
            // the screen shows.
            arrayListStopThali.clear();
            arrayListStopThali.addAll(rows);
            llStopThaliList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            if (result == false) {
                Toast.makeText(getActivity(), "Unable to fetch data from server", Toast.LENGTH_LONG).show();
            }
        }

    }


    // Sends the stop notice from a background thread; it is started only from the stop branch of
    // Send.
    private class SendMail extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            try {
                GMailSender sender = new GMailSender("support@mail.example",
                        System.getProperty("fmb.mail.password"));
                // The body is built from the mumin name, sabeel number, the two date labels,
                // Reason and the stored mobile number, read at the moment the task runs.
                String mailBody =  "Salaam  ," +"\n"+ muminName+"(Sabeel No: " + subeelno + ") has been stop thali From Date: " + Txt_StartDate.getText().toString().trim() +" To Date: " + Txt_EndDate.getText().toString().trim() + ".\n" + "\n" + "Reason: " + Reason +" \n\n " + pref.getString(LoginActivity.MobileNumber,"");

                // With no company email the notice goes to the fixed sender address alone; with
                // only the company email it goes there; with both it goes to a comma-joined pair.
                if (companyEmailId.equals("")){
                    sender.sendMail("Stop Thali",mailBody,"support@mail.example","support@mail.example");
                }else if (muminEmailId.equals("")){
                    sender.sendMail("Stop Thali",mailBody,"support@mail.example",companyEmailId);

                }else {
                    sender.sendMail("Stop Thali",mailBody,"support@mail.example",companyEmailId + "," + muminEmailId);

                }

            } catch (Exception e)
            {
                e.printStackTrace();
            }
            Log.d("Email ","Salaam "+muminName +"\n \n \n I want to stop thali from "+ Txt_StartDate.getText().toString().trim() +" to " + Txt_EndDate.getText().toString().trim() + " For reason " + Edt_Detail.getText());
            return "Email Sent";
        }

        @Override
        protected void onPostExecute(String result) {

        }
    }


}
