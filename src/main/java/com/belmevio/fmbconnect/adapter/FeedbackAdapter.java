/*
 * Shows a list of dishes, each with a radio group of up to four options, and records the chosen
 * option on the item itself. Each item carries option names, answer ids and door flags as
 * "~"-separated strings whose pieces line up by index. getView splits them, labels the buttons,
 * and installs a listener that copies the matching id and flag into the item through setAnsId and
 * setDoorFlag. filter rebuilds the displayed list from a copy taken at construction, matching on
 * dish id.
 */
package com.belmevio.fmbconnect.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belmevio.fmbconnect.R;
import com.belmevio.fmbconnect.getset.FeedBackgetset;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FeedbackAdapter extends BaseAdapter {

	Context mContext;
	LayoutInflater inflater;
	private List<FeedBackgetset> dishList = null;
	private ArrayList<FeedBackgetset> arraylist;
	ArrayList<FeedBackgetset> arraydishname=new ArrayList<FeedBackgetset>();
	String dishid1 = "";
	
	String COLOR;

	/**
	 * dishList is the caller's list itself and is what filter and cleardata change; arraylist is a
	 * snapshot of the initial contents that filter rebuilds from.
	 */
	public FeedbackAdapter(Context context,
			ArrayList<FeedBackgetset> dishList) {
		mContext = context;
		this.dishList = dishList;
		inflater = LayoutInflater.from(mContext);
		this.arraylist = new ArrayList<FeedBackgetset>();
		this.arraylist.addAll(dishList);
	}

	public class ViewHolder {
		TextView dishname;
		RadioButton rbfirst,rbsecond,rbthird,rbfourth;
		RadioGroup rbfeedback;
	}
	/**
	 * Empties the caller's list but not the snapshot, so a later filter("") restores every
	 * original item.
	 */
	public void cleardata(){
		dishList.clear();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
			return dishList.size();
	}

	@Override
	public FeedBackgetset getItem(int position) {
		return dishList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		
		if (view == null) {
			holder = new ViewHolder();
				view = inflater.inflate(R.layout.custom_feedback, null);
				holder.rbfeedback = (RadioGroup) view.findViewById(R.id.rg_feedback);
				holder.dishname = (TextView) view.findViewById(R.id.txt_dishname);
				holder.rbfirst = (RadioButton) view.findViewById(R.id.rb_first);
				holder.rbsecond = (RadioButton) view.findViewById(R.id.rb_second);
				holder.rbthird = (RadioButton) view.findViewById(R.id.rb_third);
				holder.rbfourth = (RadioButton) view.findViewById(R.id.rb_forth);
				view.setTag(holder);
			
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.dishname.setText(dishList.get(position).getDishName());
		String optionNames=dishList.get(position).getDptionName();
		System.out.println("Word polulation "+dishList.get(position).getDptionName());
	
		// For example, "Good~Average~Poor" splits into three pieces, labelling the first three
		// buttons and hiding the fourth; dishid and doorFlag are split the same way, so piece i
		// belongs to button i+1.
		final String[] dptionname = optionNames.split("~");
		
		System.out.println("DishId population--"+dishList.get(position).getDptionId());
		String stringdishid = dishList.get(position).getDptionId();
		final String[] dishid=stringdishid.split("~");
		String stringdoorFlag = dishList.get(position).getDoorFlag();
		final String[] doorFlag=stringdoorFlag.split("~");
		System.out.println("String 1"+dishList.get(position).getDptionId());
		
		// Overwritten on every bind, so it holds the dish id of whichever row was bound last.
		dishid1 = dishList.get(position).getDishId();
		System.out.println("Dishid1-------"+dishid);
		
		// One to four options fill buttons in order, and unused buttons are hidden. A recycled row
		// shows its buttons again first.
		holder.rbsecond.setVisibility(View.VISIBLE);
		holder.rbthird.setVisibility(View.VISIBLE);
		holder.rbfourth.setVisibility(View.VISIBLE);
		if (dptionname.length == 1) {
			holder.rbfirst.setText(dptionname[0]);
			holder.rbsecond.setVisibility(View.GONE);
			holder.rbthird.setVisibility(View.GONE);
			holder.rbfourth.setVisibility(View.GONE);
			} else if (dptionname.length == 2) {
			holder.rbfirst.setText(dptionname[0]);
			holder.rbsecond.setText(dptionname[1]);
			holder.rbthird.setVisibility(View.GONE);
			holder.rbfourth.setVisibility(View.GONE);
			} else if (dptionname.length == 3) {
			holder.rbfirst.setText(dptionname[0]);
			holder.rbsecond.setText(dptionname[1]);
			holder.rbthird.setText(dptionname[2]);
			holder.rbfourth.setVisibility(View.GONE);
			} else if (dptionname.length == 4) {
			holder.rbfirst.setText(dptionname[0]);
			holder.rbsecond.setText(dptionname[1]);
			holder.rbthird.setText(dptionname[2]);
			holder.rbfourth.setText(dptionname[3]);
			}
		// The chosen option's answer id and door flag are stored on the item at this position.
		holder.rbfeedback.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			// The listener is replaced on each bind and captures this position and this row's
			// split arrays, so a choice always updates the item currently shown.
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				FeedBackgetset se=dishList.get(position);
				
				Log.d("Checked id", ""+checkedId);
				
				// Each button maps to index 0 to 3, so the id and flag strings need at least as
				// many pieces as the option names for every visible button.
				if(checkedId == R.id.rb_first)
				{
					se.setAnsId(dishid[0]);
					se.setDoorFlag(doorFlag[0]);
				}
				else if(checkedId == R.id.rb_second)
				{
					se.setAnsId(dishid[1]);
					se.setDoorFlag(doorFlag[1]);
				}
				else if(checkedId == R.id.rb_third)
				{
					se.setAnsId(dishid[2]);
					se.setDoorFlag(doorFlag[2]);
				}
				else if(checkedId == R.id.rb_forth)
				{
					se.setAnsId(dishid[3]);
					se.setDoorFlag(doorFlag[3]);
				}
			}
			});
		return view;
	}

	// Filters the list by dish id
	public void filter(String charText) {
		// Lower-cases with the default locale on both sides, so the match ignores case: "ab"
		// matches the ids "AB1" and "xab".
		charText = charText.toLowerCase(Locale.getDefault());
		dishList.clear();
		// An empty query puts every snapshot item back.
		if (charText.length() == 0) {
			dishList.addAll(arraylist);
		} else {
			for (FeedBackgetset dish : arraylist) {
				if (dish.getDishId().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					dishList.add(dish);
				}
			}
		}
		// Tells the ListView to redraw from the rebuilt list.
		notifyDataSetChanged();
	}
	
}
