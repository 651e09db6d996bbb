/*
 * A form for recording a niyat entry with an amount, date and remark. onCreateView prepares the
 * views, sets today's date and builds the type-list URL, then JSONAsyncTask fetches the types and
 * loads their names into the spinner. Picking a type fills in its default amount. For the type
 * named "Mannat", a thali-count row is shown and the amount becomes count × default, recomputed on
 * every keystroke through the TextWatcher callbacks. Submit validates the form, reads the amount
 * and date, rebuilds url as the insert request and passes it to MannatInsertData. The url field
 * therefore holds the type-list address until the first submit.
 */
package com.belmevio.fmbconnect.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.belmevio.fmbconnect.LoginActivity;
import com.belmevio.fmbconnect.R;
import com.belmevio.fmbconnect.getset.MannatTypeGetset;
import com.belmevio.fmbconnect.json.MannatInsertData;
import com.belmevio.fmbconnect.model.DatePickerFragment;
import com.belmevio.fmbconnect.model.ServiceHandler;
import com.belmevio.fmbconnect.model.Utility;
import com.belmevio.fmbconnect.model.WebServices;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class Mannat extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, TextWatcher {

    private EditText edtAmount, edtRemark, edtNoOfThali, edtDate;
    private LinearLayout llNoOfThali;
    private Button btnSubmit;
    private View rootView;
    private DatePickerFragment dpPicker;
    private Spinner mySpinner;
    /**
     * Parallel to mannatType: entry i here is the type whose name is at position i in the spinner,
     * so a spinner position can index this list directly.
     */
    private ArrayList<MannatTypeGetset> arraylistMannatType;
    /**
     * amount holds the selected type's default amount as the server sent it. niyatTypeId and
     * niyatTypeName are set only when a spinner item is selected.
     */
    private String url, jsonStr, muminId, companyId, date, noOfThali, amount, niyatTypeId, niyatTypeName;
    private ProgressDialog pDialog;
    private SharedPreferences sharedPreferences;
    private ArrayList<String> mannatType;
    /**
     * total is the last amount parsed or computed, and is parsed again from the field on submit.
     */
    private float total,noThali,amunt;
    /**
     * True only while the selected type's name equals "Mannat" (ignoring case). It switches on the
     * thali validation and the per-keystroke recompute.
     */
    private boolean checkMannat = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_mannat, container, false);
        // ADJUST_PAN pans the window for the soft keyboard instead of resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        intializeView();
        // The task must start after intializeView, because it reads url and fills the two lists
        // created there.
        new JSONAsyncTask().execute();
        return rootView;
    }

    private void intializeView() {

        mySpinner = (Spinner) rootView.findViewById(R.id.sp_mannat_type);
        edtNoOfThali = (EditText) rootView.findViewById(R.id.edt_no_of_thali);
        edtAmount = (EditText) rootView.findViewById(R.id.edt_amount);
        edtDate = (EditText) rootView.findViewById(R.id.edt_date);
        edtRemark = (EditText) rootView.findViewById(R.id.edt_remark);
        btnSubmit = (Button) rootView.findViewById(R.id.btn_mannat_submit);
        llNoOfThali = (LinearLayout) rootView.findViewById(R.id.ll_no_of_thali);

        btnSubmit.setOnClickListener(this);
        edtDate.setOnClickListener(this);

        mySpinner.setOnItemSelectedListener(this);
        // Only the thali field is watched, so typing in the amount field never triggers a
        // recompute.
        edtNoOfThali.addTextChangedListener(this);
        Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        final int mMonth = calendar.get(Calendar.MONTH);
        // Adding zero days leaves the date unchanged.
        calendar.add(Calendar.DATE, 0);
        int mDay = calendar.get(Calendar.DATE);

        // Calendar months start at 0, hence the +1. Neither month nor day is zero-padded, so
        // single-digit values appear as one digit.
        edtDate.setText(mYear + "-" + (mMonth + 1) + "-" + mDay);
        sharedPreferences = getActivity().getSharedPreferences("FMBLOGIN_20", Context.MODE_PRIVATE);
        arraylistMannatType = new ArrayList<MannatTypeGetset>();
        mannatType=new ArrayList<String>();
        companyId = sharedPreferences.getString(LoginActivity.company_id, "");
        muminId = sharedPreferences.getString(LoginActivity.muminid, "");


        url = WebServices.MAINURL + "Niyat_Type_Bind?Company_Id=" + companyId;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.edt_date:
                // A new picker is created for each tap on the date field and given edtDate.
                dpPicker = new DatePickerFragment(edtDate);
                dpPicker.show(getFragmentManager(), "datePicker");
                break;
            case R.id.btn_mannat_submit:
                // Validation runs before the amount is parsed, so an empty remark is reported
                // before an empty amount.
                if (checkValidation()) {
                    // The amount sent is whatever edtAmount holds at submit time, including hand
                    // edits after the computed value was filled in. An empty amount is refused.
                    try {
                        total=Float.parseFloat(edtAmount.getText().toString());
                    } catch (NumberFormatException e) {
                        Utility.showDialog(getActivity(), "Please Enter Amount");
                        break;
                    }
                    // The date is read now, so a date picked in the date picker is the one sent.
                    date = edtDate.getText().toString();
                    // Float concatenation writes the amount in decimal form; for example, id "3"
                    // and total 250 give "...NiyatType_Id=3&Takhmeen=250.0&MuminMaster_Id=...".
                    url = WebServices.MAINURL + "InsertNonFmbMuminApp?NiyatType_Id=" + niyatTypeId + "&Takhmeen=" + total + "&MuminMaster_Id=" + muminId + "&Date=" + date + "&Company_Id=" + companyId + "&NiyatName=" + niyatTypeName;
                    new MannatInsertData().insertDataInMannat(getActivity(), url);
                }
                break;


        }
    }

    /**
     * A remark is always required. A thali count is required only for the Mannat type, and only
     * for emptiness; a non-numeric count still passes here.
     */
    private boolean checkValidation() {

        if(edtRemark.getText().toString().isEmpty())
        {
            Utility.showDialog(getActivity(),"Please Enter Remark");
            return false;
        }

       else if (checkMannat) {
            if (edtNoOfThali.getText().toString().isEmpty()) {
                Utility.showDialog(getActivity(), "Please Enter Thali");
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

        ((TextView) adapterView.getChildAt(0)).setTextColor(Color.BLACK);
        // The spinner position indexes arraylistMannatType, relying on both lists having been
        // filled in the same order.
        amount = arraylistMannatType.get(position).getDefaultAmount();
        niyatTypeName=arraylistMannatType.get(position).getNiyatTypeName();
        niyatTypeId = arraylistMannatType.get(position).getNiyatTyapeId();
        // The default amount is shown first; for Mannat with a count already typed, it is
        // overwritten just below.
        edtAmount.setText(amount + "");
        // Example: default "50" with thali count "3" gives 3 × 50 = 150.0, shown as "150.0".
        if (niyatTypeName.equalsIgnoreCase("Mannat")) {

            checkMannat = true;

            llNoOfThali.setVisibility(View.VISIBLE);

            if (edtNoOfThali.getText().toString().isEmpty()) {

                edtAmount.setText(amount + "");
            } else {
                // If the count or default amount is not a number, the exception is swallowed and
                // the default amount stays in the field.
                try {
                    noOfThali = edtNoOfThali.getText().toString();
                    noThali = Float.parseFloat(noOfThali);
                    amunt = Float.parseFloat(amount);
                    total = noThali * amunt;

                    edtAmount.setText(total + "");
                } catch (Exception e) {

                }
            }

        } else {
            llNoOfThali.setVisibility(View.GONE);
            // For other types, the amount just set is parsed straight back into total; a
            // non-numeric default would throw here.
            total = Float.parseFloat(edtAmount.getText().toString());
            checkMannat = false;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        // Example: clearing the count field makes parseFloat("") throw, which is caught, so the
        // amount field keeps the last computed product.
        if (checkMannat) {
            try {
                noOfThali = edtNoOfThali.getText().toString();
                noThali = Float.parseFloat(noOfThali);
                amunt = Float.parseFloat(amount);
                total = noThali * amunt;

                edtAmount.setText(total + "");
            } catch (Exception e) {

            }
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Loads the niyat types; its results reach the UI only through onPostExecute binding the
     * spinner.
     */
    class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {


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
                // Each "Post" element needs the keys Niyat_Type_Name, Niyat_Type_Id and
                // DefaultAmount. A missing key throws and stops the loop, but types added before
                // it remain.
                jsonArray = object.getJSONArray("Post");
                MannatTypeGetset mannatTypeGetset = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject job = jsonArray.getJSONObject(i);
                    mannatTypeGetset = new MannatTypeGetset();
                    mannatTypeGetset.setNiyatTypeName(job.getString("Niyat_Type_Name"));
                    mannatTypeGetset.setNiyatTyapeId(job.getString("Niyat_Type_Id"));
                    mannatTypeGetset.setDefaultAmount(job.getString("DefaultAmount"));
                    // The object and its name are added together so that the two lists keep
                    // matching indexes.
                    arraylistMannatType.add(mannatTypeGetset);
                    mannatType.add(job.getString("Niyat_Type_Name"));
                }
                System.out.println("Mannat Date id----" + jsonStr);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result is ignored by onPostExecute, which binds whatever names were collected,
            // possibly none.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            pDialog.dismiss();
            // Once the adapter is set and the spinner lays out, the spinner selects its first
            // entry, which runs onItemSelected and fills in the amount.
            ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_dropdown_item, mannatType);

            //set the ArrayAdapter to the spinner
            mySpinner.setAdapter(myAdapter);

        }
    }
}
