/*
 * Static helpers shared by the activities. They report connectivity, read and write a boolean font
 * flag under the key font in the private preferences file pref, show a toast inflated from
 * toast_view with a given typeface, and log. The class also holds shared constants, such as the
 * offline message, the encoded publisher name and six drawable ids. Every method takes the calling
 * Activity to reach system services, preferences or the layout inflater.
 */
package com.zalvolin.baba_harathulu;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class Utils {

	public static boolean FONT_TYPE = false;

	public static final String[] LANGS = { "Telugu", "Hindi", "English",
			"Tamil", "Kannada", "Bengali" };

	/**
	 * Returns true only when an active network exists and reports both available and connected;
	 * any exception quietly yields false.
	 */
	public static boolean isNetwork(Activity act) {

		boolean netStatus = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) act
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isAvailable()
					&& netInfo.isConnected()) {
				netStatus = true;

			} else {
				netStatus = false;
			}

		} catch (Exception e) {

			netStatus = false;
		}
		return netStatus;

	}

	/**
	 * Same test as isNetwork, but a failure prints its stack trace before returning false;
	 * StoryViewActivity2 calls this one.
	 */
	public static boolean networkStatus(Activity act) {
		boolean netStatus = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) act
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isAvailable()
					&& netInfo.isConnected()) {
				netStatus = true;

			} else {
				netStatus = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return netStatus;
	}

	/**
	 * Reads the font preference flag.
	 */

	public static boolean getBoolType(Activity act) {
		// Stays false if reading the preferences throws, while a missing key gives the default
		// true.
		boolean type = false;

		try {
			// Get from the SharedPreferences
			SharedPreferences shar = act.getSharedPreferences("pref",
					Activity.MODE_PRIVATE);

			type = shar.getBoolean("font", true);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return type;

	}

	/**
	 * Stores the font preference flag.
	 */
	public static void setBoolType(Activity act, boolean type) {
		try {

			SharedPreferences share = act.getSharedPreferences("pref",
					Activity.MODE_PRIVATE);
			// commit writes synchronously, so a getBoolType call right after sees the new value.
			share.edit().putBoolean("font", type).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void showCustomToast(String mes, Activity act, Typeface face) {
		// The toast shows a custom view instead of the standard text, so the given typeface can be
		// applied.
		Toast toast = new Toast(act);
		act.getLayoutInflater();
		View vv = LayoutInflater.from(act).inflate(
				R.layout.toast_view, null);

		TextView tv = (TextView) vv.findViewById(R.id.toast_tv);
		tv.setTypeface(face);
		tv.setText(mes);

		// Centred on screen and shifted 100 px downward.
		toast.setGravity(Gravity.CENTER, 0, 100);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(vv);
		toast.show();

	}
	
	public static void showLog(Activity act,String tag,String mes){
		// Always logs at error level under the given tag; act is not used.
		Log.e(tag, mes);
		
	}
	
	public static void showToast(String message,Activity activity)
	  {
	    Toast.makeText(activity, message, 300).show();
	  }

    public static final String FOLDER_NAME = "BABA HARATHULU";
    
    public static String appURL =  "https://play.google.com/store/apps/developer?id=Sample+App+Studio";
        
    public static String networkAlert = "!! ఇంటర్నెట్ డౌన్ !!\nమీ కనెక్షన్ను తనిఖీ చేయండి";
    
    /**
     * Spaces are pre-encoded as %20, so the value can go straight into a store search URL.
     */
    public static String devName = "Sample%20App%20Studio";
    
    /**
     * Six drawable ids, held in the order img1 to img6.
     */
    public static int[] imgs = new int[]{R.drawable.img1,R.drawable.img2,R.drawable.img3,R.drawable.img4,R.drawable.img5,R.drawable.img6};
}
