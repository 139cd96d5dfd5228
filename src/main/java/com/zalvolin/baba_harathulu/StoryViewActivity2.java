/*
 * Shows a fixed text resource in a custom font under a heading built from two string resources,
 * with a banner ad, and opens a small settings dialog from a top image. onCreate sets the content
 * view and then calls setFont. setFont looks up views and stores ivSettings and layout, which
 * settingsDialog later reads for sizes. The dialog's four rows open GridActivity, share a store
 * link, open this app's store page, or search the publisher. The last two check connectivity
 * through Utils.networkStatus and fall back from the market scheme to a web URL.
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class StoryViewActivity2 extends Activity {

	private Typeface face = null;
	private Activity act = this;
	private int pos = 0;
	private String text = "";
	private String toastText = "";
	private String txt = "";
	private RelativeLayout layout = null;
	private ImageView ivSettings = null;
	
	private String packageName = "com.zalvolin.baba_harathulu";
	private String playMarketURL = "market://details?id=";
	private String playWebURL = "https://play.google.com/store/apps/details?id=";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before setContentView, because Android refuses
		// window features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.story_view2);
		
		// Caches the stored font flag in a static field; Utils.getBoolType yields true when the
		// flag was never saved.
		Utils.FONT_TYPE = Utils.getBoolType(act);
		
		pos = getIntent().getIntExtra("pos", 0);
		text = getResources().getString(R.string.ashtotram);
		// The heading joins the two strings with two spaces between them.
		txt = getResources().getString(R.string.god)+"  "+
		      getResources().getString(R.string.tv5_text);
		
		// Must follow setContentView, since setFont finds views from story_view2 and fills
		// ivSettings and layout, which settingsDialog needs.
		setFont();
		 AdView mAdView = (AdView) findViewById(R.id.adView);
		 

			AdRequest adRequest = new AdRequest.Builder()

			.build();

			mAdView.loadAd(adRequest);
	}
	private void setFont() {
		// Loaded once and kept in face, so the dialog rows and the offline toast reuse the same
		// typeface.
		face = Typeface.createFromAsset(getAssets(), "godavari.ttf");
		((TextView)findViewById(R.id.desc_tv)).setTypeface(face);
		((TextView)findViewById(R.id.desc_tv)).setText(text);

		((TextView)findViewById(R.id.tvTop)).setTypeface(face);
		((TextView)findViewById(R.id.tvTop)).setText(txt);
		((TextView)findViewById(R.id.bg_bottom_txt)).setTypeface(face);
		
		ivSettings = (ImageView)findViewById(R.id.ivSettings);
		layout = (RelativeLayout)findViewById(R.id.ll_top);

		ivSettings.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				settingsDialog();
			}
		});

	}
	private void settingsDialog() {
		
			// A new Dialog is built on every click of the settings image.
			final	Dialog dialog = new Dialog(act);
				dialog.setCanceledOnTouchOutside(true);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_settings);

				Window window = dialog.getWindow();
			      WindowManager.LayoutParams wlp = window.getAttributes();

			      // With RIGHT gravity, x counts inward from the right edge. For example, a 48 px
			      // icon and a 100 px top bar place the dialog 24 px from the right and 50 px from
			      // the top.
			      wlp.gravity = Gravity.RIGHT|Gravity.TOP;
			      wlp.x = ivSettings.getHeight()/2;
			      wlp.y = layout.getHeight()/2;
			      wlp.width = LayoutParams.WRAP_CONTENT;
			      wlp.height = LayoutParams.WRAP_CONTENT;
			      wlp.dimAmount =0.5f;
			      // Clearing this flag stops the activity behind the dialog from being dimmed.
			      wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			      window.setAttributes(wlp);
				// The transparent background drops the default dialog frame, so only
				// dialog_settings is drawn.
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.show();

				TextView tv1 = (TextView)dialog.findViewById(R.id.dialog_tv1);
				tv1.setTypeface(face);
				tv1.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(act,GridActivity.class);
						   startActivity(intent);
						dialog.cancel();
					}
				});
				
				TextView tv2 = (TextView)dialog.findViewById(R.id.dialog_tv2);
				tv2.setTypeface(face);
				tv2.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Shares the web store link as plain text through a system chooser rather
						// than a fixed target app.
						final Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.putExtra(Intent.EXTRA_SUBJECT, "");
						intent.putExtra(
								Intent.EXTRA_TEXT,
								playWebURL+packageName);
						startActivity(Intent
								.createChooser(intent, "Share App ..."));
						dialog.cancel();
					}
				});
				
				TextView tv3 = (TextView)dialog.findViewById(R.id.dialog_tv3);
				tv3.setTypeface(face);
				tv3.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {

						// When offline, only the network toast is shown; the dialog still closes
						// in both branches.
						if (Utils.networkStatus(act)) {
							try {
								// The market scheme needs a store app to handle it; if none
								// exists, ActivityNotFoundException leads to the https page in a
								// browser.
								startActivity(new Intent(
										Intent.ACTION_VIEW,
										Uri.parse(playMarketURL+packageName)));
							} catch (ActivityNotFoundException anfe) {
								startActivity(new Intent(
										Intent.ACTION_VIEW,
										Uri.parse(playWebURL+packageName)));

							}
							dialog.cancel();
						} else {
							Utils.showCustomToast(Utils.networkAlert, act, face);
						}
						dialog.cancel();
					}
				});

				TextView tv4 = (TextView)dialog.findViewById(R.id.dialog_tv4);
				tv4.setTypeface(face);
				tv4.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (Utils.networkStatus(act)) {
							try {
								// Searches the store by publisher; devName already encodes its
								// spaces as %20, so it can be appended to the query.
								startActivity(new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("market://search?q=pub:"+
										Utils.devName)));
							} catch (ActivityNotFoundException anfe) {
								startActivity(new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("http://play.google.com/store/search?q=pub:"+Utils.devName)));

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
