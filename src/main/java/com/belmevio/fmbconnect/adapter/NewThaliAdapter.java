/*
 * Shows each NewThali item of a list as one row with a single text view, using a view holder so
 * the text view is looked up once per inflated row and reused when that row is recycled.
 */
package com.belmevio.fmbconnect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belmevio.fmbconnect.R;
import com.belmevio.fmbconnect.getset.NewThali;

import java.util.ArrayList;

public class NewThaliAdapter extends ArrayAdapter<NewThali> {

    private int Resource;
    private ViewHolder holder;
    private LayoutInflater vi;
    /**
     * This is the same list handed to the superclass, so the row count and the positions read in
     * getView refer to the same items.
     */
    private ArrayList<NewThali> newThali;

    public NewThaliAdapter(Context context, int resource, ArrayList<NewThali> objects) {
        super(context, resource, objects);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        newThali = objects;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            holder = new ViewHolder();
            view = vi.inflate(Resource, null);
            holder.tvNewThali = view.findViewById(R.id.txt_new_thali_list);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The text is written on every call, so a recycled row never keeps the text of its earlier
        // item.
        holder.tvNewThali.setText(newThali.get(position).getNewThali());
        return view;

    }

    static class ViewHolder {
        public TextView tvNewThali;
    }


}
