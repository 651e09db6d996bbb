/*
 * Shows the signed-in member's profile: a header filled from profile data, plus four collapsible
 * sections (profile, payment history, takhmeen detail, thaali delivery). onCreateView loads the
 * font and binds the views and adapters in intilizeView. It then reads the member and company ids
 * from the FMBLOGIN_20 preferences and passes the profile URL and this fragment to
 * ProfileDataJson. fetchProfileData writes a list of strings into the header by fixed position.
 * Opening the payment, takhmeen or thaali section builds a URL from the same ids and hands it,
 * with that section's list view, backing list and adapter, to a JSON helper. The edit link swaps
 * in EditProfile.
 */
package com.belmevio.fmbconnect.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belmevio.fmbconnect.LoginActivity;
import com.belmevio.fmbconnect.R;
import com.belmevio.fmbconnect.adapter.PaymentHistoryAdapter;
import com.belmevio.fmbconnect.adapter.TakhmeenDetailAdapter;
import com.belmevio.fmbconnect.adapter.ThaliDeliveredAdapter;
import com.belmevio.fmbconnect.getset.PaymentDetailsGetSet;
import com.belmevio.fmbconnect.getset.TakhmeenGetSet;
import com.belmevio.fmbconnect.getset.ThaliDeliveredGetSet;
import com.belmevio.fmbconnect.json.PaymentHistoryJson;
import com.belmevio.fmbconnect.json.ProfileDataJson;
import com.belmevio.fmbconnect.json.TakhmeenDetailJson;
import com.belmevio.fmbconnect.json.ThaliDeliveredJson;
import com.belmevio.fmbconnect.model.WebServices;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Profile extends Fragment implements OnClickListener {
    /**
     * Static, so other classes can set the takhmeen totals and location without an instance of
     * this fragment. Each call of intilizeView rebinds them to the newly inflated views.
     */
    public static TextView txtTakhmeenTotal, txtTakhmeenTotalPaid, txtTakhmeenTotalDue, txtLocation;
    private ImageView img_payplusminus, img_delplusminus, img_profile, img_takhmeen, imgLogo;
    private Button btnpaymentopenClose, btnthaaliClose, btnProfile, btnTakhmeen;
    private ListView listViewPayment, listviewThaaliDelivered, listViewTakhmeen;
    private LinearLayout ll_payment, ll_profile_list, ll_takhmeen_list, lnvLocation, ll_profile_takhmmen, ll_payment_list, ll_thalideilvery, ll_thalideilvery_list, ll_profile;
    private PaymentHistoryAdapter paymentAdapter;
    private TakhmeenDetailAdapter takhmeenAdapter;
    private TakhmeenDetailJson takhmeen;
    private ThaliDeliveredAdapter thaliDeliveredAdapter;
    private ArrayList<PaymentDetailsGetSet> arrayListPaymentDetails;
    private ArrayList<TakhmeenGetSet> arrayListTakhmeen;
    private ArrayList<ThaliDeliveredGetSet> arrayListThaaliDelivery;
    private TextView txtJamatno, txtSabeelno, txtFirstname, txt_Mobile, txt_Email,
            txt_Count, txt_Address, txtEditProfile, txt_Thalino, txtMohalla;
    /**
     * companyId and muminId come from preferences in onCreateView and go into every request URL
     * built here.
     */
    private String urlProfile, muminId, companyId, count, urlTakhmeen, urlPayment, urlThaliDevilered;
    private CheckBox chk_Delievery;
    private ProgressDialog pDialog;
    private Typeface typeface;
    private SharedPreferences pref;
    private ProfileDataJson pjd;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile, container, false);
        // Permits all operations on the current thread until another policy is set, so StrictMode
        // does not flag disk or network work there.
        StrictMode.ThreadPolicy old_thread_policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(old_thread_policy);
        // Must be created before intilizeView, which applies this font to the profile labels and
        // values.
        typeface = Typeface.createFromAsset(getActivity().getAssets(),
                "FrutigerLTStd-Light.otf");
        intilizeView(view);
        pref = getActivity().getSharedPreferences("FMBLOGIN_20",
                Context.MODE_PRIVATE);
        // Each value falls back to an empty string when nothing is stored under that key.
        muminId = pref.getString(LoginActivity.muminid, "");
        companyId = pref.getString(LoginActivity.company_id, "");
        count = pref.getString(LoginActivity.ThaliTotal, "");

        urlProfile = WebServices.MAINURL + "FMBPROFILE?" + "CompanyId="
                + companyId + "&MuminMatser_Id=" + muminId;

        Log.d("urlprofile", urlProfile);
        Log.e("abc", companyId);

        // A company id of 82 hides the payment header, its button and the takhmeen header, so
        // those sections cannot be opened.
        if (companyId.equalsIgnoreCase("82")) {

            ll_payment.setVisibility(View.GONE);
            btnpaymentopenClose.setVisibility(View.GONE);
            ll_profile_takhmmen.setVisibility(View.GONE);

        }
        // Built only after the views are bound and both ids are read. This fragment is passed in
        // together with the URL.
        pjd = new ProfileDataJson(getActivity(), urlProfile, this, null);
        // Only company id 80 shows the location row; every other id hides it.
        if (companyId.equalsIgnoreCase("80")) {
            lnvLocation.setVisibility(View.VISIBLE);
        } else {
            lnvLocation.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Binds the views, creates the three empty backing lists and their adapters, and applies the
     * font. Each section's button and its header row are both routed to onClick.
     */
    private void intilizeView(View view) {
        txtJamatno = (TextView) view.findViewById(R.id.txt_ejamaat);
        txtSabeelno = (TextView) view.findViewById(R.id.txt_sabeelno);
        txtFirstname = (TextView) view.findViewById(R.id.txt_name);
        txt_Mobile = (TextView) view.findViewById(R.id.txt_mobile);
        txt_Email = (TextView) view.findViewById(R.id.txt_email);
        txtLocation = (TextView) view.findViewById(R.id.txtLocation);
        txt_Count = (TextView) view.findViewById(R.id.txt_count);
        txt_Address = (TextView) view.findViewById(R.id.txt_address);
        txtEditProfile = (TextView) view.findViewById(R.id.txt_edit_profile);
        txt_Thalino = (TextView) view.findViewById(R.id.txt_thaalino);
        txtMohalla = (TextView) view.findViewById(R.id.txt_mohalla);
        txtTakhmeenTotal = (TextView) view.findViewById(R.id.txt_profile_takhmeen_total);
        txtTakhmeenTotalDue = (TextView) view.findViewById(R.id.txt_profile_takhmeen_due_total);
        txtTakhmeenTotalPaid = (TextView) view.findViewById(R.id.txt_profile_takhmeen_paid_total);
        chk_Delievery = (CheckBox) view.findViewById(R.id.chk_delivery);
        img_payplusminus = (ImageView) view.findViewById(R.id.img_paymentopenclose);
        ll_profile_takhmmen = (LinearLayout) view.findViewById(R.id.ll_profile_takhmmen);

        btnpaymentopenClose = (Button) view.findViewById(R.id.btn_payment);
        btnthaaliClose = (Button) view.findViewById(R.id.btn_thali);
        btnProfile = (Button) view.findViewById(R.id.btn_profile);
        btnTakhmeen = (Button) view.findViewById(R.id.btn_profile_takhmenn);
        ll_payment = (LinearLayout) view.findViewById(R.id.ll_paymentopenclose);
        ll_thalideilvery = (LinearLayout) view.findViewById(R.id.ll_thali);
        ll_profile = (LinearLayout) view.findViewById(R.id.ll_profile);
        listViewPayment = (ListView) view.findViewById(R.id.lst_payment);
        listviewThaaliDelivered = (ListView) view.findViewById(R.id.lst_thaalidel);
        listViewTakhmeen = (ListView) view.findViewById(R.id.list_profile_takhmeen);
        lnvLocation = (LinearLayout) view.findViewById(R.id.lnvLocation);
        imgLogo = (ImageView) view.findViewById(R.id.img_logo);

        img_profile = (ImageView) view.findViewById(R.id.img_profile);
        img_delplusminus = (ImageView) view.findViewById(R.id.img_thaali);
        img_takhmeen = (ImageView) view.findViewById(R.id.img_profile_takhmeen);

        // Created before the adapters below, which are built over these same lists.
        arrayListPaymentDetails = new ArrayList<PaymentDetailsGetSet>();
        arrayListThaaliDelivery = new ArrayList<ThaliDeliveredGetSet>();
        arrayListTakhmeen = new ArrayList<TakhmeenGetSet>();

        ll_payment_list = (LinearLayout) view.findViewById(R.id.ll_payment_list);
        ll_thalideilvery_list = (LinearLayout) view.findViewById(R.id.ll_thali_list);
        ll_profile_list = (LinearLayout) view.findViewById(R.id.ll_profile_list);
        ll_takhmeen_list = (LinearLayout) view.findViewById(R.id.ll_takhmeen_list);
        takhmeenAdapter = new TakhmeenDetailAdapter(getActivity(), R.layout.profile_takhmeen_detail_adapter, arrayListTakhmeen);
        paymentAdapter = new PaymentHistoryAdapter(getActivity(), R.layout.paymenthistory, arrayListPaymentDetails);
        thaliDeliveredAdapter = new ThaliDeliveredAdapter(getActivity(), R.layout.thalidelverydate, arrayListThaaliDelivery);

        TextView txtaddlbl = (TextView) view.findViewById(R.id.txt_addresslabel);
        TextView txtsbeellbl = (TextView) view.findViewById(R.id.txt_sabeellabel);
        TextView txtejamatlbl = (TextView) view.findViewById(R.id.txt_ejamatlable);
        TextView txtnamelbl = (TextView) view.findViewById(R.id.txt_namelabel);
        TextView txtdellbl = (TextView) view.findViewById(R.id.txtdeliverylabel);
        TextView txtMobilelbl = (TextView) view.findViewById(R.id.txt_mobilelabel);
        TextView txtEmaillbl = (TextView) view.findViewById(R.id.txt_emaillabel);
        TextView txtCountlbl = (TextView) view.findViewById(R.id.txt_countlabel);
        TextView txtThaalindlbl = (TextView) view.findViewById(R.id.txt_thaaalilabel);
        TextView txtMohallalbl = (TextView) view.findViewById(R.id.txt_mohallalabel);

        // Only these views get the font. txtMohalla, txtLocation and the takhmeen totals keep
        // their layout font.
        chk_Delievery.setTypeface(typeface);
        txtThaalindlbl.setTypeface(typeface);
        txt_Thalino.setTypeface(typeface);
        txtaddlbl.setTypeface(typeface);
        txt_Address.setTypeface(typeface);
        txt_Count.setTypeface(typeface);
        txtCountlbl.setTypeface(typeface);
        txtEmaillbl.setTypeface(typeface);
        txt_Email.setTypeface(typeface);
        txtJamatno.setTypeface(typeface);
        txtejamatlbl.setTypeface(typeface);
        txtSabeelno.setTypeface(typeface);
        txtsbeellbl.setTypeface(typeface);
        txtFirstname.setTypeface(typeface);
        txtnamelbl.setTypeface(typeface);
        txtdellbl.setTypeface(typeface);
        txt_Mobile.setTypeface(typeface);
        txtMohallalbl.setTypeface(typeface);
        txtMobilelbl.setTypeface(typeface);
        // This one helper is reused each time the takhmeen section opens, whereas the payment and
        // thaali helpers are built anew on each click.
        takhmeen = new TakhmeenDetailJson();

        //Button Click Event
        btnProfile.setOnClickListener(this);
        // Each button and its header row share a case in onClick, so a click on either does the
        // same thing.
        btnthaaliClose.setOnClickListener(this);
        btnpaymentopenClose.setOnClickListener(this);
        btnTakhmeen.setOnClickListener(this);
        ll_profile.setOnClickListener(this);
        ll_thalideilvery.setOnClickListener(this);
        ll_payment.setOnClickListener(this);
        ll_profile_takhmmen.setOnClickListener(this);
        txtEditProfile.setOnClickListener(this);


    }

    /**
     * Expects at least eleven strings. Index 0 is the e-jamaat number, 1 sabeel, 2 name, 3 mobile,
     * 4 email, 5 thaali number, 6 address, 7 mohalla, 8 delivery flag, 9 logo URL and 10 location.
     */
    public void fetchProfileData(ArrayList<String> arrayList) {
        try {

            // An empty list shows the toast and leaves every field as it was.
            if (arrayList.isEmpty()) {
                Toast.makeText(getActivity(), "No Data Found",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // Fields are set in this order, so a short list fails part way. With ten entries,
            // indexes 0 to 7 are shown, get(10) throws, and the outer catch shows No Data Found
            // while the checkbox and logo stay unchanged.
            txtJamatno.setText(arrayList.get(0).toString());
            txtSabeelno.setText(arrayList.get(1).toString());
            txtFirstname.setText(arrayList.get(2).toString());
            txt_Mobile.setText(arrayList.get(3).toString());
            txt_Email.setText(arrayList.get(4).toString());
            txt_Thalino.setText(arrayList.get(5).toString());
            txt_Address.setText(arrayList.get(6).toString());
            txtMohalla.setText(arrayList.get(7).toString());
            txtLocation.setText(arrayList.get(10).toString());
            // The thaali count comes from the stored ThaliTotal preference, not from the list.
            txt_Count.setText(pref.getString(LoginActivity.ThaliTotal, ""));

            // Only "Y", in any case, checks the box. Any other value clears it.
            if (arrayList.get(8).toString().equalsIgnoreCase("Y")) {
                chk_Delievery.setChecked(true);
            } else {
                chk_Delievery.setChecked(false);
            }
            // Image loading has its own catch. A null or failing entry at index 9 is ignored
            // silently, without the No Data Found toast.
            try {
                // An empty URL shows the bundled profile_logo. Otherwise the URL is lowercased and
                // loaded by Picasso, which shows the profile drawable if loading fails.
                if (arrayList.get(9).toString().equalsIgnoreCase("")) {
                    imgLogo.setImageResource(R.drawable.profile_logo);
                } else {
                    Picasso.with(getActivity())
                            .load(arrayList.get(9).toLowerCase())
                            .error(R.drawable.profile).into(imgLogo);
                }
            } catch (Exception E) {

            }

        } catch (Exception E) {
            // Reached when any step above throws, for example when the list has fewer than eleven
            // entries.
            Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Sections behave as an accordion. Clicking an open section closes it and sets its icon to
     * plus; opening one hides the other three and resets their icons, so these clicks keep at most
     * one list open.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_payment:
            case R.id.ll_paymentopenclose:
                // isShown is true only when the list and all its ancestors are visible, so a list
                // inside a hidden parent counts as closed and takes the opening branch.
                if (ll_payment_list.isShown()) {
                    ll_payment_list.setVisibility(View.GONE);
                    img_payplusminus.setImageResource(R.drawable.plus);
                } else {
                    ll_payment_list.setVisibility(View.VISIBLE);
                    ll_profile_list.setVisibility(View.GONE);
                    ll_thalideilvery_list.setVisibility(View.GONE);
                    ll_takhmeen_list.setVisibility(View.GONE);
                    img_payplusminus.setImageResource(R.drawable.minus);
                    img_profile.setImageResource(R.drawable.plus);
                    img_delplusminus.setImageResource(R.drawable.plus);
                    img_takhmeen.setImageResource(R.drawable.plus);

                    // A new request is sent on every opening of this section, so reopening
                    // refreshes the payment history.
                    urlPayment = WebServices.MAINURL + "RECEIPT_DATA?"
                            + "companyid=" + companyId + "&muminmasterid="
                            + muminId;
                    Log.d("urlPayment", urlPayment);
                    // A new helper is built on each opening and handed the list view, backing list
                    // and adapter to fill.
                    PaymentHistoryJson phj = new PaymentHistoryJson();
                    phj.getPaymentDetail(getActivity(), urlPayment, listViewPayment, arrayListPaymentDetails,
                            paymentAdapter);
                }

                break;
            case R.id.btn_profile:
            case R.id.ll_profile:

                // This section only toggles visibility; its data was requested once in
                // onCreateView.
                if (ll_profile_list.isShown()) {
                    ll_profile_list.setVisibility(View.GONE);
                    img_profile.setImageResource(R.drawable.plus);
                } else {
                    ll_profile_list.setVisibility(View.VISIBLE);
                    ll_thalideilvery_list.setVisibility(View.GONE);
                    ll_payment_list.setVisibility(View.GONE);
                    ll_takhmeen_list.setVisibility(View.GONE);
                    img_profile.setImageResource(R.drawable.minus);
                    img_delplusminus.setImageResource(R.drawable.plus);
                    img_payplusminus.setImageResource(R.drawable.plus);
                    img_takhmeen.setImageResource(R.drawable.plus);
                }
                break;
            case R.id.btn_profile_takhmenn:
            case R.id.ll_profile_takhmmen:
                if (ll_takhmeen_list.isShown()) {
                    ll_takhmeen_list.setVisibility(View.GONE);
                    img_takhmeen.setImageResource(R.drawable.plus);
                } else {
                    ll_takhmeen_list.setVisibility(View.VISIBLE);
                    ll_profile_list.setVisibility(View.GONE);
                    ll_thalideilvery_list.setVisibility(View.GONE);
                    ll_payment_list.setVisibility(View.GONE);
                    img_takhmeen.setImageResource(R.drawable.minus);
                    img_payplusminus.setImageResource(R.drawable.plus);
                    img_profile.setImageResource(R.drawable.plus);
                    img_delplusminus.setImageResource(R.drawable.plus);
                    urlTakhmeen = WebServices.MAINURL
                            + "Mumin_Curr_Prev_Amount?" + "companyid="
                            + companyId + "&muminmasterid=" + muminId;
                    takhmeen.getTakhmeenDetail(getActivity(), urlTakhmeen,
                            listViewTakhmeen, arrayListTakhmeen, takhmeenAdapter);
                }
                break;
            case R.id.btn_thali:
            case R.id.ll_thali:
                if (ll_thalideilvery_list.isShown()) {
                    ll_thalideilvery_list.setVisibility(View.GONE);
                    img_delplusminus.setImageResource(R.drawable.plus);
                } else {
                    ll_thalideilvery_list.setVisibility(View.VISIBLE);
                    ll_profile_list.setVisibility(View.GONE);
                    ll_payment_list.setVisibility(View.GONE);
                    ll_takhmeen_list.setVisibility(View.GONE);
                    img_delplusminus.setImageResource(R.drawable.minus);
                    img_profile.setImageResource(R.drawable.plus);
                    img_payplusminus.setImageResource(R.drawable.plus);
                    img_takhmeen.setImageResource(R.drawable.plus);
                    // This URL uses the company_id query name, while the payment and takhmeen URLs
                    // use companyid.
                    urlThaliDevilered = WebServices.MAINURL + "THAALIDIST?"
                            + "company_id=" + companyId + "&muminmasterid="
                            + muminId;
                    ThaliDeliveredJson tdj = new ThaliDeliveredJson();
                    tdj.getThaliDeliveredJson(getActivity(), urlThaliDevilered,
                            listviewThaaliDelivered, arrayListThaaliDelivery,
                            thaliDeliveredAdapter);
                }

                break;
            // The edit link replaces this whole screen rather than opening a section.
            case R.id.txt_edit_profile:
                Fragment fragment = new EditProfile();
                start_fragment(fragment);

                break;
        }

    }

    /**
     * Replaces whatever occupies R.id.lk_profile_fragment with the given fragment. The transaction
     * is not added to the back stack, and commit schedules it rather than running it at once.
     */
    private void start_fragment(Fragment fragment) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        fragmentTransaction.replace(R.id.lk_profile_fragment, fragment);
        fragmentTransaction.commit();

    }
}
