/*
 * Lists the days of a monthly menu, each row showing date, day and menu text, with the row's text
 * in red when the menu starts with "Holiday" and black otherwise. The displayed list is the
 * caller's list, which filter and cleardata change in place. A copy made at construction is the
 * source filter rebuilds from, matching the query against the day text.
 */
package com.belmevio.fmbconnect.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belmevio.fmbconnect.R;
import com.belmevio.fmbconnect.getset.States;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MenuofMonthAdapter extends BaseAdapter {

   Context mContext;
   LayoutInflater inflater;
   private List<States> menuList = null;
   private ArrayList<States> arraylist;

   String COLOR;

   /**
    * menuList is the caller's own list and is what the ListView shows; arraylist is a snapshot of
    * the starting contents that filter and getViewTypeCount read.
    */
   public MenuofMonthAdapter(Context context,
         ArrayList<States> menuList) {
      mContext = context;
      this.menuList = menuList;
      inflater = LayoutInflater.from(mContext);
      this.arraylist = new ArrayList<States>();
      this.arraylist.addAll(menuList);
   }

   public class ViewHolder {
      TextView date;
      TextView day;
      TextView menu;
   }
   /**
    * Clears the displayed list only; the snapshot stays, so filter("") brings every day back.
    */
   public void cleardata(){
      menuList.clear();
   }

   @Override
   public void notifyDataSetChanged() {
      super.notifyDataSetChanged();
   }

   @Override
   public int getCount() {

         return menuList.size();

   }

   @Override
   public States getItem(int position) {
      return menuList.get(position);
   }

   @Override
   public long getItemId(int position) {
      return position;
   }

   /**
    * Each position of the full list is its own view type, so a recycled view returns only to the
    * same position. An empty list still has the one type ListView requires.
    */
   @Override
   public int getViewTypeCount() {
      return Math.max(1, arraylist.size());
   }

   @Override
   public int getItemViewType(int position) {
      return position;
   }

   @Override
   public View getView(final int position, View view, ViewGroup parent) {
      final ViewHolder holder;

      if (view == null) {
         holder = new ViewHolder();

            view = inflater.inflate(R.layout.state_infonew, null);
            holder.date = (TextView) view
               .findViewById(R.id.txt_date);
            holder.day = (TextView) view.findViewById(R.id.txt_day);
            holder.menu = (TextView) view.findViewById(R.id.txt_menu);
            view.setTag(holder);


      } else {
         holder = (ViewHolder) view.getTag();
      }
      holder.date.setText(menuList.get(position).getDate());
      holder.day.setText(menuList.get(position).getDay());
      holder.menu.setText(menuList.get(position).getMenu());

      // startsWith is case-sensitive, so "Holiday - Eid" turns red but "holiday" stays black; both
      // branches set colours so a view never keeps those of an earlier bind.
      if ((menuList.get(position).getMenu()).startsWith("Holiday")) {
         holder.date.setTextColor(Color.RED);
         holder.day.setTextColor(Color.RED);
         holder.menu.setTextColor(Color.RED);
      } else {
         holder.date.setTextColor(Color.BLACK);
         holder.day.setTextColor(Color.BLACK);
         holder.menu.setTextColor(Color.BLACK);
      }



      return view;
   }

   // Filters the list by day
   public void filter(String charText) {
      // The query and each day are lower-cased with the default locale, so "mon" matches "Monday";
      // an empty query restores the full snapshot.
      charText = charText.toLowerCase(Locale.getDefault());
      menuList.clear();
      if (charText.length() == 0) {
         menuList.addAll(arraylist);
      } else {
         for (States day : arraylist) {
            if (day.getDay().toLowerCase(Locale.getDefault())
                  .contains(charText)) {
               menuList.add(day);
            }
         }
      }
      // Redraws the ListView from the rebuilt list.
      notifyDataSetChanged();
   }

}
