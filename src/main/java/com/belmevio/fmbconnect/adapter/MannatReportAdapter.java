/*
 * Fills each row of a mannat report list from a MannatReportGetSet, putting the values of six
 * getters straight into six TextViews. The row layout comes from the resource id passed to the
 * constructor and must contain all six view ids looked up in getView. The views found are cached
 * in a ViewHolder kept as the row's tag, so only newly inflated rows do lookups.
 */
package com.belmevio.fmbconnect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belmevio.fmbconnect.R;
import com.belmevio.fmbconnect.getset.MannatReportGetSet;

import java.util.ArrayList;

public class MannatReportAdapter extends ArrayAdapter<MannatReportGetSet>{

	private LayoutInflater vi;
	private ViewHolder holder;
	private ArrayList<MannatReportGetSet> mannatReportList;
	private int resource;

	/**
	 * The same list is handed to ArrayAdapter, which drives the row count, and kept here for
	 * getView, so both read the same items.
	 */
	public MannatReportAdapter(Context context, int resource,
			ArrayList<MannatReportGetSet> mannatReportList) {
		super(context, resource, mannatReportList);
		this.mannatReportList = mannatReportList;
		this.resource = resource;
		vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so the root view's layout parameters from the XML are not
			// applied.
			convertView = vi.inflate(resource, null);

			holder.txt_niyat_type = (TextView) convertView
					.findViewById(R.id.txt_niyattype);
			holder.txt_takhmeen = (TextView) convertView
					.findViewById(R.id.txt_takhmeen);
			holder.txt_paid = (TextView) convertView
					.findViewById(R.id.txt_paid);
			holder.txt_due = (TextView) convertView
					.findViewById(R.id.txt_due);
			holder.txt_niyat_date = (TextView) convertView
					.findViewById(R.id.txt_niyatdate);
			holder.txt_hijari_date = (TextView) convertView
					.findViewById(R.id.txt_hijari);
			convertView.setTag(holder);
		} else {
			// A reused row already holds its views in the tag set when it was inflated.
			holder = (ViewHolder) convertView.getTag();
		}

		// Every field is set on every bind, so a reused row never shows values from its previous
		// item.
		holder.txt_niyat_type.setText(mannatReportList.get(position).getNiyatTypeName());
		holder.txt_takhmeen.setText(mannatReportList.get(position).getTotalTakhmeenAmnt());
		holder.txt_paid.setText(mannatReportList.get(position).getPaid());
		holder.txt_due.setText(mannatReportList.get(position).getDue());
		holder.txt_niyat_date.setText(mannatReportList.get(position).getNiyatDate());
		holder.txt_hijari_date.setText(mannatReportList.get(position).getNiyathijriDate());

		return convertView;
	}

	public class ViewHolder {

		TextView txt_niyat_type;
		TextView txt_takhmeen;
		TextView txt_paid;
		TextView txt_due;
		TextView txt_niyat_date;
		TextView txt_hijari_date;
	}

}
