/*
 * Fetches payment receipts from a URL on a background thread and shows them in the caller's
 * ListView. getPaymentDetail stores the context, URL, list view, adapter and list in fields, then
 * starts PaymentData, which reads those fields. Receipts are first collected into a list owned by
 * the task. They are copied into the caller's list only on the main thread, after which the
 * adapter is attached and notified.
 */
package com.belmevio.fmbconnect.json;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.Toast;

import com.belmevio.fmbconnect.adapter.PaymentHistoryAdapter;
import com.belmevio.fmbconnect.getset.PaymentDetailsGetSet;
import com.belmevio.fmbconnect.model.ServiceHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentHistoryJson {

	private Context context;
	private ProgressDialog pDialog;
	private String message;
	/**
	 * The outcome is read from this field because doInBackground always returns true. Every path
	 * that finishes parsing sets it, and any exception resets it to false.
	 */
	private Boolean flag = false;
	private PaymentData paymentData;
	private String urlPayment;
	private ListView listViewPayment;
	private PaymentHistoryAdapter adapter;
	private ArrayList<PaymentDetailsGetSet> arrayListPaymentDetails;

	/**
	 * The rows read replace the caller's list on the main thread; the adapter is attached to the
	 * ListView only on success.
	 */
	public void getPaymentDetail(Context context, String urlPayment,
			ListView listViewPayment,
			ArrayList<PaymentDetailsGetSet> arrayListPaymentDetails,
			PaymentHistoryAdapter adapter) {
		this.context = context;
		this.urlPayment = urlPayment;
		this.listViewPayment = listViewPayment;
		this.adapter = adapter;
		
		this.arrayListPaymentDetails = arrayListPaymentDetails;
		paymentData = new PaymentData();
		paymentData.execute();
		
	}

	class PaymentData extends AsyncTask<String, Void, Boolean> {
		/**
		 * This list is filled only on the background thread and copied in onPostExecute, so the
		 * caller's list is never modified off the main thread.
		 */
		private ArrayList<PaymentDetailsGetSet> rows = new ArrayList<PaymentDetailsGetSet>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(context);

			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... args) {
			ServiceHandler sh = new ServiceHandler();

			// Making a request to url and getting response
			String jsonStr = sh.makeServiceCall(urlPayment, ServiceHandler.GET);

			try {
				JSONObject jsonObject = new JSONObject(jsonStr);

				if (!jsonStr.equalsIgnoreCase("")) {

					if (jsonObject.getString("status").equalsIgnoreCase("Yes")) {

						JSONArray jsonArray = jsonObject.getJSONArray("Post");

						// Each Post element needs ReceiptNo, receiptdate and amount; one missing
						// key stops the loop, and the rows read are not shown.
						for (int i = 0; i < jsonArray.length(); i++) {

							JSONObject jsonObject1 = jsonArray.getJSONObject(i);
							PaymentDetailsGetSet payment = new PaymentDetailsGetSet();
							payment.setReceiptNo(jsonObject1.getString("ReceiptNo"));
							payment.setReceiptDate(jsonObject1.getString("receiptdate"));

							payment.setReceiptAmount(jsonObject1.getString("amount"));

							rows.add(payment);

						}
						flag = true;
					} else {
						flag = false;

						// On a status other than yes, the server's responce text becomes the toast
						// shown on the main thread.
						message = jsonObject.getString("responce");
					}

				}

			} catch (Exception e) {
				// Covers network, parse and missing-key failures. message is not set here, so the
				// toast shows whatever message already held, which is null on a first call.
				flag = false;
				e.printStackTrace();
			}

			// Always true; the outcome is carried by flag instead.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			
			 if (flag == true) {
				pDialog.dismiss();
				// Clearing before adding replaces rows from an earlier load instead of appending
				// to them. For example, a Post array of three receipts leaves exactly three
				// entries.
				arrayListPaymentDetails.clear();
				arrayListPaymentDetails.addAll(rows);
				listViewPayment.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				
			} else if (flag == false) {
				pDialog.dismiss();
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "Network Error..!", Toast.LENGTH_SHORT)
						.show();
			}

		}

	}
}
