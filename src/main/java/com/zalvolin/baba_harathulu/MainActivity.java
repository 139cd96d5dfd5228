/*
 * Home screen that styles its labels with an asset font, loads a banner ad and sends each of six
 * tiles to a story, second story or grid screen. onCreate inflates the layout, then initRef binds
 * the tiles to this activity's onClick and binds the settings icon to settingsDialog.
 * settingsDialog builds a small popup near the top-right corner with four entries: open the grid,
 * share a store link, open this app's store page, or search the store by publisher. Both store
 * entries try the market scheme first and fall back to the web page.
 */
package com.zalvolin.baba_harathulu;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends Activity implements OnClickListener {

	/**
	 * Kept so the anonymous listeners can pass the activity as a Context without writing
	 * MainActivity.this.
	 */
	private Activity act = this;

	private Typeface face = null;

	private RelativeLayout layout = null, rl1, rl2, rl3, rl4, rl5, rl6;

	private ImageView ivSettings = null;

	/**
	 * Store links are built by joining a prefix with this package name, e.g. playWebURL +
	 * packageName gives the web details page for this app.
	 */
	private String packageName = "com.zalvolin.baba_harathulu";
	private String playMarketURL = "market://details?id=";
	private String playWebURL = "https://play.google.com/store/apps/details?id=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, or the framework throws, so
		// this comes before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_view);
		// Copies the result of Utils.getBoolType into the static Utils.FONT_TYPE each time this
		// screen is created.
		Utils.FONT_TYPE = Utils.getBoolType(act);

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		initRef();
	}

	private void initRef() {

		// setFont can run here because setContentView has already inflated every label it styles.
		setFont();

		ivSettings = (ImageView) findViewById(R.id.ivSettings);

		layout = (RelativeLayout) findViewById(R.id.ll_top);

		rl1 = (RelativeLayout) findViewById(R.id.rl1);
		rl2 = (RelativeLayout) findViewById(R.id.rl2);
		rl3 = (RelativeLayout) findViewById(R.id.rl3);
		rl4 = (RelativeLayout) findViewById(R.id.rl4);
		rl5 = (RelativeLayout) findViewById(R.id.rl5);
		rl6 = (RelativeLayout) findViewById(R.id.rl6);

		rl1.setOnClickListener(this);
		rl2.setOnClickListener(this);
		rl3.setOnClickListener(this);
		rl4.setOnClickListener(this);
		rl5.setOnClickListener(this);
		rl6.setOnClickListener(this);

		ivSettings.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				settingsDialog();
			}
		});
	}

	@Override
	public void onClick(View v) {

		// Tiles rl1 to rl4 open StoryViewActivity1 with pos 0 to 3, which that screen maps to its
		// four tracks. rl5 sends pos 4 to StoryViewActivity2, and rl6 opens the grid with no
		// extra. A view id that matches no branch is ignored.
		if (v.getId() == R.id.rl1) {
			startActivity(new Intent(act, StoryViewActivity1.class).putExtra(
					"pos", 0));

		} else if (v.getId() == R.id.rl2) {
			startActivity(new Intent(act, StoryViewActivity1.class).putExtra(
					"pos", 1));

		} else if (v.getId() == R.id.rl3) {
			startActivity(new Intent(act, StoryViewActivity1.class).putExtra(
					"pos", 2));

		} else if (v.getId() == R.id.rl4) {
			startActivity(new Intent(act, StoryViewActivity1.class).putExtra(
					"pos", 3));
		} else if (v.getId() == R.id.rl5) {
			startActivity(new Intent(act, StoryViewActivity2.class).putExtra(
					"pos", 4));
		} else if (v.getId() == R.id.rl6) {
			startActivity(new Intent(act, GridActivity.class));
		}
	}

	private void setFont() {
		// The font is loaded into face so the settings dialog can reuse it for its entries.
		face = Typeface.createFromAsset(getAssets(), "godavari.ttf");
		((TextView) findViewById(R.id.tvTop)).setTypeface(face);
		((TextView) findViewById(R.id.tvBottem)).setTypeface(face);

		((TextView) findViewById(R.id.tv1)).setTypeface(face);
		((TextView) findViewById(R.id.tv2)).setTypeface(face);
		((TextView) findViewById(R.id.tv3)).setTypeface(face);
		((TextView) findViewById(R.id.tv4)).setTypeface(face);
		((TextView) findViewById(R.id.tv5)).setTypeface(face);
		((TextView) findViewById(R.id.tv6)).setTypeface(face);
	}

	private void settingsDialog() {
		final Dialog dialog = new Dialog(act);
		dialog.setCanceledOnTouchOutside(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_settings);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();

		// With RIGHT|TOP gravity, x is measured in from the right edge and y down from the top, so
		// with a 96 px top bar the popup sits 48 px down. Both heights are read at click time,
		// after layout has run.
		wlp.gravity = Gravity.RIGHT | Gravity.TOP;
		wlp.x = ivSettings.getHeight() / 2;
		wlp.y = layout.getHeight() / 2;

		wlp.width = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		wlp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		wlp.dimAmount = 0.5f;
		// Clearing FLAG_DIM_BEHIND leaves the screen behind the popup undimmed.
		wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wlp);
		// A transparent window background removes the default dialog frame, so only the inflated
		// dialog_settings layout shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		dialog.show();

		// The entries are looked up on the dialog, not the activity, because they belong to
		// dialog_settings.
		TextView tv1 = (TextView) dialog.findViewById(R.id.dialog_tv1);
		tv1.setTypeface(face);
		tv1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(act, GridActivity.class);
				startActivity(intent);
				dialog.cancel();
			}
		});

		TextView tv2 = (TextView) dialog.findViewById(R.id.dialog_tv2);
		tv2.setTypeface(face);
		tv2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, "");
				// The web form of the link is shared, so it opens in a browser as well as in a
				// store app.
				intent.putExtra(
						Intent.EXTRA_TEXT,
						playWebURL + packageName);
				startActivity(Intent.createChooser(intent, "Share App ..."));
				dialog.cancel();
			}
		});

		TextView tv3 = (TextView) dialog.findViewById(R.id.dialog_tv3);
		tv3.setTypeface(face);
		tv3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Store actions run only when Utils.networkStatus reports a connection. Otherwise
				// a custom toast shows Utils.networkAlert in the app font, and the dialog closes
				// in either case.
				if (Utils.networkStatus(act)) {
					try {
						// A market URI needs an installed app that handles it. When none does,
						// startActivity throws ActivityNotFoundException and the web page is
						// opened instead.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse(playMarketURL + packageName)));
					} catch (ActivityNotFoundException e) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse(playWebURL + packageName)));
					}
					dialog.cancel();
				} else {
					Utils.showCustomToast(Utils.networkAlert, act, face);
				}
				dialog.cancel();
			}
		});

		TextView tv4 = (TextView) dialog.findViewById(R.id.dialog_tv4);
		tv4.setTypeface(face);
		tv4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Utils.networkStatus(act)) {
					try {
						// Searches the store for the publisher named by Utils.devName, with the
						// same market-then-web fallback.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://search?q=pub:" + Utils.devName)));
					} catch (ActivityNotFoundException e) {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/search?q=pub:" + Utils.devName)));
					}
					dialog.cancel();
				} else {
					Utils.showCustomToast(Utils.networkAlert, act, face);
				}
				dialog.cancel();
			}
		});

	}
}
