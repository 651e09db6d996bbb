/*
 * Lists takhmeen figures, one row per item, showing its year, takhmeen, paid and due values as
 * text. Each call to getView either inflates a fresh row and caches its four text views in a
 * holder tagged on the row, or reuses the holder from a recycled row. It then copies the four
 * values of the item at that position into them.
 */
package com.belmevio.fmbconnect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belmevio.fmbconnect.R;
import com.belmevio.fmbconnect.getset.TakhmeenGetSet;

import java.util.ArrayList;

public class TakhmeenDetailAdapter extends ArrayAdapter<TakhmeenGetSet> {

    private ArrayList<TakhmeenGetSet> arrayListTakhmeen;
    private LayoutInflater vi;
    private int resource;
    private ViewHolder holder;

    public TakhmeenDetailAdapter(Context context, int resource, ArrayList<TakhmeenGetSet> objects) {
        super(context, resource, objects);

        // This refers to the list also given to the superclass, whose size sets which positions
        // getView is asked for.
        this.arrayListTakhmeen = objects;
        this.resource = resource;

        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        if (view == null) {

            holder = new ViewHolder();

            view = vi.inflate(resource, null);

            holder.txtYear = (TextView) view.findViewById(R.id.txt_profile_takhmeen_adapter_year);
            holder.txtTakhmeen = (TextView) view.findViewById(R.id.txt_profile_takhmeen_adapter_takhmeen);
            holder.txtPaid = (TextView) view.findViewById(R.id.txt_profile_takhmeen_adapter_paid);
            holder.txtDue = (TextView) view.findViewById(R.id.txt_profile_takhmeen_adapter_due);

            view.setTag(holder);

        } else {

            holder = (ViewHolder) view.getTag();

        }

        // All four fields are set on every call, so a recycled row never shows values left from
        // the item it displayed before.
        holder.txtYear.setText(arrayListTakhmeen.get(position).getYear());
        holder.txtTakhmeen.setText(arrayListTakhmeen.get(position).getTakhmeen());
        holder.txtPaid.setText(arrayListTakhmeen.get(position).getPaid());
        holder.txtDue.setText(arrayListTakhmeen.get(position).getDue());

        return view;
    }

    class ViewHolder {

        private TextView txtYear;
        private TextView txtTakhmeen;
        private TextView txtPaid;
        private TextView txtDue;

    }

}
