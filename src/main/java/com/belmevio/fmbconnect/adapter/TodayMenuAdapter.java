/*
 * Displays menu items, each row showing the item's today and tomorrow menu text in two text views.
 * A new row is inflated, its two views are found once, and they are tagged on it in a holder. A
 * recycled row has its holder read back from the tag. Both texts of the item at the given position
 * are then written.
 */
package com.belmevio.fmbconnect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belmevio.fmbconnect.R;
import com.belmevio.fmbconnect.getset.TodayMenu;

import java.util.ArrayList;

public class TodayMenuAdapter extends ArrayAdapter<TodayMenu> {

    private int resource;
    private ViewHolder holder;
    private LayoutInflater vi;
    private ArrayList<TodayMenu> arrayListTodayMenu;

    public TodayMenuAdapter(Context context, int resource, ArrayList<TodayMenu> objects) {
        super(context, resource, objects);
        this.resource = resource;
        this.arrayListTodayMenu = objects;
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            holder = new ViewHolder();

            view = vi.inflate(resource, null);

            holder.txtTodayMenu = view.findViewById(R.id.txt_today_menu_adapter);
            holder.txtTommorowMenu = view.findViewById(R.id.txtTommorowMenu);

            view.setTag(holder);

        } else {
            // Reusing the tagged holder skips both findViewById lookups for every recycled row.
            holder = (ViewHolder) view.getTag();
        }

        holder.txtTodayMenu.setText(arrayListTodayMenu.get(position).getTodayMenu());
        holder.txtTommorowMenu.setText(arrayListTodayMenu.get(position).getTommorowMenu());
        return view;
    }

    class ViewHolder {

        TextView txtTodayMenu;
        TextView txtTommorowMenu;
    }

}
