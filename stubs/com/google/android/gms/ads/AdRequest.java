/*
 * Stand-in for the ad library's request: not the real ad service. It carries nothing, since the
 * AdView stand-in fetches no ad.
 */
package com.google.android.gms.ads;

/**
 * The real builder also has options such as keywords; this one only builds.
 */
public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
