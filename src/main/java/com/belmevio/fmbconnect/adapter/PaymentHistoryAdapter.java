/*
 * Fills payment history rows with a receipt number, date and amount from each item of the list.
 * getView inflates the row layout only when no recycled row is offered. It caches the three text
 * views in a holder stored as the view's tag, and on later calls reads them back from the tag
 * before writing the item's values.
 */
package com.belmevio.fmbconnect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belmevio.fmbconnect.R;
import com.belmevio.fmbconnect.getset.PaymentDetailsGetSet;

import java.util.ArrayList;

public class PaymentHistoryAdapter extends ArrayAdapter<PaymentDetailsGetSet> {

    private ArrayList<PaymentDetailsGetSet> arrayListPaymentDetails;
    private int resource;
    /**
     * This is overwritten on each getView call and used only within that call, so it carries no
     * state from one row to the next.
     */
    private ViewHolder holder;
    private LayoutInflater vi;

    public PaymentHistoryAdapter(Context context, int resource, ArrayList<PaymentDetailsGetSet> objects) {
        super(context, resource, objects);

        this.arrayListPaymentDetails = objects;
        this.resource = resource;

        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        if (view == null) {

            holder = new ViewHolder();
            view = vi.inflate(resource, null);

            holder.txtReceiptNo = (TextView) view.findViewById(R.id.txt_profile_payment_recepit_no);
            holder.txtReceiptDate = (TextView) view.findViewById(R.id.txt_profile_payment_receipt_date);
            holder.txtPayment = (TextView) view.findViewById(R.id.txt_profile_payment_receipt_payment);

            view.setTag(holder);

        } else {

            // The cast relies on the recycled row having been inflated in the branch above, where
            // its tag was set to a holder.
            holder = (ViewHolder) view.getTag();

        }

        holder.txtPayment.setText(arrayListPaymentDetails.get(position).getReceiptAmount());
        holder.txtReceiptDate.setText(arrayListPaymentDetails.get(position).getReceiptDate());
        holder.txtReceiptNo.setText(arrayListPaymentDetails.get(position).getReceiptNo());

        return view;
    }

    class ViewHolder {

        private TextView txtReceiptNo;
        private TextView txtReceiptDate;
        private TextView txtPayment;

    }

}
