/*
 * Shows the delivery date of each delivered thali as a one-line row. getView inflates the row
 * layout only for a new row and keeps its text view in a holder stored as the view's tag. For a
 * recycled row it takes the holder back from the tag before setting the date of the item at that
 * position.
 */
package com.belmevio.fmbconnect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belmevio.fmbconnect.R;
import com.belmevio.fmbconnect.getset.ThaliDeliveredGetSet;

import java.util.ArrayList;

public class ThaliDeliveredAdapter extends ArrayAdapter<ThaliDeliveredGetSet> {

    private int resource;
    private ViewHolder holder;
    private LayoutInflater vi;
    private ArrayList<ThaliDeliveredGetSet>arrayListThaaliDelivery;

    public ThaliDeliveredAdapter(Context context, int resource, ArrayList<ThaliDeliveredGetSet> objects) {
        super(context, resource, objects);

        this.resource = resource;
        this.arrayListThaaliDelivery = objects;
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        if (view == null) {

            holder = new ViewHolder();

            view = vi.inflate(resource, null);

            holder.txtThaliDate = (TextView) view.findViewById(R.id.txt_deleverydatetime);

            view.setTag(holder);

        } else {

            holder = (ViewHolder) view.getTag();

        }

        // The date is written on every call, replacing whatever a recycled row showed before.
        holder.txtThaliDate.setText(arrayListThaaliDelivery.get(position).getThaliDate());

        return view;
    }

    class ViewHolder {

        private TextView txtThaliDate;

    }

}
