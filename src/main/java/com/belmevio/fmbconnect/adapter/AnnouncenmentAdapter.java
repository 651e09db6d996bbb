/*
 * Lists announcements in a ListView, showing each message and, when the item has an attachment
 * URL, an attachment strip with a download link and, for .png, .jpeg and .jpg files, a view link.
 * The view link starts ViewAttechmentImage with the URL in the extra "URLATTECHMENT". The download
 * link starts a DownloadFileFromURL task that streams the file into an "FMB Connect" folder on
 * external storage. The task opens a horizontal progress dialog in onPreExecute, moves it with
 * published percentages, then dismisses it and toasts success or failure depending on whether
 * doInBackground returned the URL or null.
 */
package com.belmevio.fmbconnect.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belmevio.fmbconnect.R;
import com.belmevio.fmbconnect.ViewAttechmentImage;
import com.belmevio.fmbconnect.getset.Announcement;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;

public class AnnouncenmentAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater vi;
	private ViewHolder holder;
	private ArrayList<Announcement> arrayListAnnouncenment;

	/**
	 * Keeps a reference to the caller's list rather than a copy, so later changes to that list
	 * show up in getCount and in rows bound afterwards.
	 */
	public AnnouncenmentAdapter(Context context,
			ArrayList<Announcement> arrayListAnnouncenment,
			JSONArray jsonArrayAnnouncenment) {
		this.arrayListAnnouncenment = arrayListAnnouncenment;
		this.context = context;
		vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	private ProgressDialog pDialog;

	public static final int progress_bar_type = 0;

	/**
	 * Shared by every row. The download task builds the file name from its own argument.
	 */
	private String attechmentPath;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row inflates the layout and caches its five views in a ViewHolder kept as the
		// row's tag; a reused row gets them back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = vi.inflate(R.layout.announcement_adapter, null);
			holder.txtAnnouncenment = (TextView) convertView
					.findViewById(R.id.txt_announcenment_message);
			holder.txtAttechment = (TextView) convertView
					.findViewById(R.id.txt_announcenment_url);
			holder.txtDownload = (TextView) convertView
					.findViewById(R.id.txt_attechment_download);
			holder.llAttechment = (LinearLayout) convertView
					.findViewById(R.id.linear_attechment);
			holder.txtViewAttechment = (TextView) convertView
					.findViewById(R.id.txt_view_attechment);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txtAnnouncenment.setText(arrayListAnnouncenment.get(position)
				.getMessage());
		int i = 0;
		try {
			while (i < arrayListAnnouncenment.size()) {
				// The strip is shown only for a non-empty URL; because each position is its own
				// view type, a reused view was last bound to this same row.
				if (!arrayListAnnouncenment.get(position).getUrlOfAttechment().equalsIgnoreCase("")) {
					attechmentPath = arrayListAnnouncenment.get(position).getUrlOfAttechment();
					// The label drops the first 38 characters of the URL, so a 50-character URL
					// gives a 12-character label; a shorter URL throws, and the catch below logs
					// it.
					String subString = attechmentPath.substring(38,attechmentPath.length());
					holder.txtAttechment.setText(subString);
					holder.llAttechment.setVisibility(View.VISIBLE);
					// endsWith is case-sensitive, so a URL ending in ".PNG" does not show the view
					// link.
					if(attechmentPath.endsWith(".png")|| attechmentPath.endsWith(".jpeg") || attechmentPath.endsWith(".jpg")){
						holder.txtViewAttechment.setVisibility(View.VISIBLE);
						Log.d("qqqq", "qqqqq");
					}
					else if(attechmentPath.endsWith(".xlsx"))
					{
						holder.txtViewAttechment.setVisibility(View.GONE);
					}
					Log.d("if" + position,arrayListAnnouncenment.get(position).getUrlOfAttechment());

					
				} 
				i++;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The URL is read again at click time from the list, so the download uses the item's
		// current value for this position.
		holder.txtDownload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				attechmentPath = arrayListAnnouncenment.get(position)
							.getUrlOfAttechment();
				holder.txtAttechment
						.setText(attechmentPath.substring(38, attechmentPath.length()));
				// A fresh task is created per click because an AsyncTask instance can be executed
				// only once.
				new DownloadFileFromURL().execute(attechmentPath);
			}
		});
		
		holder.txtViewAttechment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Like the download link, this reads the URL from the list when clicked and hands
				// it to the image screen.
				attechmentPath = arrayListAnnouncenment.get(position)
						.getUrlOfAttechment();
				Intent intent = new Intent(context, ViewAttechmentImage.class);
				intent.putExtra("URLATTECHMENT", attechmentPath);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * One view type per position, so ListView only hands back a recycled view for the same
	 * position. An empty list still has the one type ListView requires.
	 */
	@Override
	public int getViewTypeCount() {

		return Math.max(1, getCount());
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return arrayListAnnouncenment.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * Holds the views found once per inflated row so rebinding does no findViewById lookups.
	 */
	class ViewHolder {

		TextView txtAnnouncenment;
		TextView txtAttechment;
		TextView txtDownload;
		LinearLayout llAttechment;
		TextView txtViewAttechment;
	}

	/**
	 * Background Async Task to download file
	 * */
	public class DownloadFileFromURL extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread prepare the progress dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The dialog lives in the adapter's pDialog field so onProgressUpdate and
			// onPostExecute can reach it on the UI thread.
			pDialog = new ProgressDialog(context);
			pDialog.setMessage("Downloading file. Please wait...");
			pDialog.setIndeterminate(false);
			// A maximum of 100 matches the whole percentages that doInBackground publishes.
			pDialog.setMax(100);
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pDialog.setCancelable(true);
			pDialog.show();

			Toast.makeText(context, "Waiting for complete download",
					Toast.LENGTH_SHORT).show();
		}

		/**
		 * Downloading file in background thread
		 * */
		@Override
		protected String doInBackground(String... f_url) {
			int count;
			try {
				URL url = new URL(f_url[0]);
				URLConnection conection = url.openConnection();
				conection.connect();
				// this will be useful so that you can show a tipical 0-100%
				// progress bar
				int lenghtOfFile = conection.getContentLength();

				// download the file
				InputStream input = new BufferedInputStream(url.openStream(),
						8192);

				// Same 38-character cut as the row label, taken from this task's URL.
				String strFileName = f_url[0].substring(38,
						f_url[0].length());
				Log.d("subString", strFileName);
				// The folder is created on first use; mkdirs also creates any missing parent
				// directories.
				File docsFolder = new File(Environment.getExternalStorageDirectory() ,"/FMB Connect/");
			    if(!docsFolder.exists()) {
			        docsFolder.mkdirs();
			    }
				File outputFile = new File(docsFolder, strFileName);
				// A name that resolves outside the folder, such as one containing "../", fails
				// this canonical-path test; input is closed first, and the throw lands in the
				// catch, which makes the task return null.
				if (!outputFile.getCanonicalPath().startsWith(
						docsFolder.getCanonicalPath() + File.separator)) {
					input.close();
					throw new IOException("Invalid file name: " + strFileName);
				}
				// Output stream
				OutputStream output = new FileOutputStream(outputFile);

				// Reads in 1024-byte chunks from a stream that itself buffers 8192 bytes.
				byte data[] = new byte[1024];

				long total = 0;

				while ((count = input.read(data)) != -1) {
					// Progress is the running byte total as a whole percent of the advertised
					// length: 3072 of 4096 bytes gives 75, sent as a string and parsed back in
					// onProgressUpdate.
					total += count;
					// publishing the progress....
					// After this onProgressUpdate will be called
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));

					// writing data to file
					output.write(data, 0, count);
				}

				// flushing output
				output.flush();

				// closing streams
				output.close();
				input.close();
				// Returning the URL rather than null is what onPostExecute reads as success.
				return f_url[0];

			} catch (Exception e) {
				// Failures are logged, and null tells onPostExecute that no file was saved.
				Log.e("Error: ", e.getMessage());
			}

			// Reached only after an exception.
			return null;
		}

		/**
		 * Updating progress bar
		 * */
		@Override
		protected void onProgressUpdate(String... progress) {
			// setting progress percentage
			pDialog.setProgress(Integer.parseInt(progress[0]));
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after the file was downloaded
			pDialog.dismiss();
			pDialog.cancel();
			// A null result means doInBackground threw, so the failure toast is shown and the
			// success toasts are skipped.
			if (file_url == null) {
				Toast.makeText(context, "Download Failed", Toast.LENGTH_SHORT).show();
				return;
			}

			Toast.makeText(context, "Download Complete", Toast.LENGTH_SHORT).show();

			Toast.makeText(context,
					"You can see your download \n " + "sdcard/FMB Connect",
					Toast.LENGTH_LONG).show();
		}

	}
}
