/*
 * Binds each feedback item into a RecyclerView row as "F : " plus its name, then refills the row's
 * reply container with one inflated row per nested reply, each labelled "R : " plus that reply's
 * name. onCreateViewHolder stores the parent ViewGroup in a field, and onBindViewHolder uses it as
 * the layout parent for reply rows, so binding depends on a holder having been created first.
 */
package com.belmevio.fmbconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmevio.fmbconnect.R;
import com.belmevio.fmbconnect.model.FeedBackAll;

import java.util.ArrayList;

public class FeedBackAllAdapter extends RecyclerView.Adapter<FeedBackAllAdapter.Holder> {
    private Context context;
    private ArrayList<FeedBackAll> mFeedBackAlls;
    public FeedBackAllAdapter(Context context, ArrayList<FeedBackAll> mFeedBackAlls) {

        this.context = context;
        this.mFeedBackAlls = mFeedBackAlls;
    }

    @Override
    public Holder onCreateViewHolder(final ViewGroup parent, int viewType) {
        this.viewGroup = parent;
        View v =    LayoutInflater.from(context).inflate(R.layout.row_feddback_al, parent, false);
        return new Holder(v);
    }

    private ViewGroup viewGroup;
    @Override
    public void onBindViewHolder(Holder holder, int position) {

        Log.e("FeedBack",""+mFeedBackAlls.size());
        FeedBackAll mFeedBackAll = mFeedBackAlls.get(position);
        Log.e("Feed Back Messggae",mFeedBackAll.getName());
        holder.txtFeedBack.setText("F : "+mFeedBackAll.getName());

        ArrayList<FeedBackAll> list = mFeedBackAll.getFeedBackAlls();
        Log.e("Reply",""+list.size());
        // Holders are reused for other positions, so replies left from an earlier bind are removed
        // first; without this, they would stay and the new replies would be appended after them.
        holder.lnvReply.removeAllViews();
        for (int i=0;i<list.size();i++) {
            // attachToRoot is false, so the parent only supplies layout parameters and the row is
            // attached by the addView call below.
            View v =   LayoutInflater.from(context).inflate(R.layout.row_feddback_reply,viewGroup,false);
            TextView txt =(TextView) v.findViewById(R.id.txtFeedBack);
            String name = list.get(i).getName();
            txt.setText("R : "+name);
            holder.lnvReply.addView(v);
        }
    }

    @Override
    public int getItemCount() {
        return mFeedBackAlls.size();
    }


    /**
     * Caches the feedback label and the reply container looked up once from the row view.
     */
    public class Holder extends RecyclerView.ViewHolder {
        TextView txtFeedBack;
        LinearLayout lnvReply;
        public Holder(View v) {
            super(v);

            txtFeedBack = (TextView) v.findViewById(R.id.txtFeedBack);
            lnvReply = (LinearLayout) v.findViewById(R.id.lnvReply);
        }

    }


}
