package com.belmevio.fmbconnect;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Shows the picture at the address given in the "URLATTECHMENT" extra.
 */
public class ViewAttechmentImage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView imageView = new ImageView(this);
		setContentView(imageView);
		Picasso.with(this).load(getIntent().getStringExtra("URLATTECHMENT"))
				.error(R.drawable.profile).into(imageView);
	}
}
