package com.belmevio.fmbconnect.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Root of the main screen: the menu (first child) beside the content (second child). The menu
 * starts shut, and toggleMenu opens it when shut and shuts it when open.
 */
public class SlidingMenuLayout extends LinearLayout {

	private View menu;

	public SlidingMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		menu = getChildAt(0);
		menu.setVisibility(View.GONE);
	}

	public void toggleMenu() {
		menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
