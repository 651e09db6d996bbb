/*
 * Fills each miqaat calendar row with the item's name, hijari date, English date and jaman type,
 * using the layout resource given to the constructor. Views are looked up once per inflated row
 * and cached in a ViewHolder stored as the row's tag, so reused rows skip the lookups.
 */
package com.belmevio.fmbconnect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belmevio.fmbconnect.R;
import com.belmevio.fmbconnect.getset.MiqaatCalenderGetset;

import java.util.ArrayList;

public class MiqaatCalanderAdapter extends ArrayAdapter<MiqaatCalenderGetset> {

	private LayoutInflater vi;
	private ViewHolder holder;
	private int resource;
	private ArrayList<MiqaatCalenderGetset> miqaatList;

	/**
	 * The list goes both to ArrayAdapter, which supplies the row count, and to the field getView
	 * reads, so both see the same items.
	 */
	public MiqaatCalanderAdapter(Context context, int resource,
			ArrayList<MiqaatCalenderGetset> miqaatList) {
		super(context, resource, miqaatList);
		vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.resource = resource;
		this.miqaatList = miqaatList;

	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a new row is inflated, with no parent, and its four TextViews are found and cached;
		// a reused row takes them from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = vi.inflate(resource, null);

			holder.tvMiqaatName = (TextView) convertView
					.findViewById(R.id.txt_miqaatName);
			holder.tvHijariDate = (TextView) convertView
					.findViewById(R.id.txt_hijariDate);
			holder.tvEnglishdate = (TextView) convertView
					.findViewById(R.id.txt_englishDate);
			holder.tvJamanType = (TextView) convertView
					.findViewById(R.id.txt_jamanType);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// All four texts are set on every bind, so a reused row shows nothing left from the item
		// it showed before.
		holder.tvMiqaatName.setText(miqaatList.get(position).getMiqaatName());
		holder.tvHijariDate.setText(miqaatList.get(position).getHijariDate());
		holder.tvEnglishdate.setText(miqaatList.get(position).getEnglishDate());
		holder.tvJamanType.setText(miqaatList.get(position).getJamanType());
		
		return convertView;
	}

	class ViewHolder {

		private TextView tvMiqaatName;
		private TextView tvHijariDate;
		private TextView tvEnglishdate;
		private TextView tvJamanType;
	}
}
