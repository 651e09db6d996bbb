/*
 * Shows the member's feedback messages, each with its replies, in a RecyclerView, and has a button
 * that opens the screen for sending new feedback. onCreateView reads the ids from shared
 * preferences, sets up the list and calls getFeedBack. getFeedBack fetches on a worker thread,
 * then parses the reply on the UI thread into FeedBackAll items. Each item holds its message and a
 * nested list of FeedBackAll replies.
 */
package com.belmevio.fmbconnect.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.belmevio.fmbconnect.LoginActivity;
import com.belmevio.fmbconnect.MainSliderMenu;
import com.belmevio.fmbconnect.R;
import com.belmevio.fmbconnect.adapter.FeedBackAllAdapter;
import com.belmevio.fmbconnect.model.FeedBackAll;
import com.belmevio.fmbconnect.model.Utility;
import com.belmevio.fmbconnect.model.WebServices;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackAllFragment extends Fragment {


    private ProgressDialog pDialog;
    private Button btnSendFeedBack;
    private FeedBackAllAdapter adapter;
    private String jsonStr;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recyclerFeedBackAll;
    private String companyId;
    private String muminId;
    private String url;
    private ArrayList<FeedBackAll> mFeedBackAlls;
    private SharedPreferences sharedPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sharedPreferences = getActivity().getSharedPreferences("FMBLOGIN_20",Context.MODE_PRIVATE);
        companyId = sharedPreferences.getString(LoginActivity.company_id,"");
        muminId = sharedPreferences.getString(LoginActivity.muminid,"");
        View v = inflater.inflate( R.layout.fragment_reply_all,container,false );
        linearLayoutManager = new LinearLayoutManager( getActivity() );
        recyclerFeedBackAll = (RecyclerView) v.findViewById( R.id.recyclerFeedBackAll );
        recyclerFeedBackAll.setLayoutManager( linearLayoutManager );
        btnSendFeedBack = (Button) v.findViewById( R.id.btnSendFeedBack );
        // The host activity must be a MainSliderMenu for this cast; the new screen replaces the
        // contents of lk_profile_fragment without a back-stack entry.
        btnSendFeedBack.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainSliderMenu mainSliderMenu = (MainSliderMenu) getActivity();
                FragmentTransaction fragmentTransaction = mainSliderMenu.getFragmentManager().beginTransaction();
                fragmentTransaction.replace( R.id.lk_profile_fragment, new FeedBack_new(mainSliderMenu.getApplicationContext()) );
                fragmentTransaction.commit();
            }
        } );

        getFeedBack();
        return v;
    }


    public void getFeedBack() {

        // Only the member id goes into the URL; the parameter map passed below is empty, so the
        // URL carries the whole query.
        url = WebServices.MAINURL+"BindFeedBackRplyAll?"+"&MuminMasterId="+muminId;

        // A fresh list on every call, kept by this call's thread, keeps repeated loads from
        // doubling the rows.
        mFeedBackAlls = new ArrayList<>();
        final ArrayList<FeedBackAll> feedBackAlls = mFeedBackAlls;
        // The thread reports to the activity it started from, even once this screen has left it.
        final Activity activity = getActivity();

        new Thread( new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> param = new HashMap<String, String>();

                final JSONObject result = Utility.doGetRequest( param, url );

                activity.runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        try {


                            // A missing "Post" array throws JSONException and goes straight to the
                            // toast.
                            JSONArray post = result.getJSONArray( "Post" );

                            for (int i = 0; i < post.length(); i++) {
                                JSONObject p = post.getJSONObject( i );
                                FeedBackAll feedBackAll = new FeedBackAll();
                                feedBackAll.setName( p.getString( "FeedbackMessage" ) );
                                // Each feedback's replies become a child list of FeedBackAll
                                // objects that hold only the reply text.
                                JSONArray feedbackReply = p.getJSONArray( "FeedbackRply" );
                                ArrayList<FeedBackAll> arrayList = new ArrayList<>();
                                for (int j = 0; j < feedbackReply.length(); j++) {
                                    JSONObject mObject = feedbackReply.getJSONObject( j );
                                    FeedBackAll reply = new FeedBackAll();
                                    reply.setName( mObject.getString( "Message" ) );
                                    arrayList.add( reply );
                                }
                                feedBackAll.setFeedBackAlls( arrayList );

                                // Rows are added to the list captured for this call, which is the
                                // one the adapter below receives.
                                feedBackAlls.add( feedBackAll );
                            }


                            // The adapter is set only after every entry parses. A JSONException
                            // anywhere leaves the list with no adapter and a toast says so.
                            adapter = new FeedBackAllAdapter( activity, feedBackAlls );
                            recyclerFeedBackAll.setAdapter( adapter );

                        } catch (JSONException e) {
                            Toast.makeText( activity, "No Data Found", Toast.LENGTH_SHORT ).show();
                        }


                    }
                } );
            }
        } ).start();

    }


}
