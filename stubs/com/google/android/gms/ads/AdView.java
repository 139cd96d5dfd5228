/*
 * Stand-in for the ad library's banner view: not the real ad service. A layout inflates it as a
 * plain labelled box where the banner would be; it fetches and shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The real AdView is a ViewGroup, not a TextView, so TextView calls on it work only here.
 */
public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Takes the request and fetches nothing. */
	public void loadAd(AdRequest request) {
	}
}
