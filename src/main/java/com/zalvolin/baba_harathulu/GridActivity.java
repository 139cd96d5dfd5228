/*
 * Opens the app on a grid of thumbnails, one for each entry of the shared Utils.imgs array.
 * Tapping a cell starts GalleryActivity with that cell's position in the "grid_pos" extra, so the
 * gallery opens on the same image. The screen also loads a banner ad, sets the custom font on its
 * header and footer, and has the same settings popup as the gallery, with Home, Share, Rate and
 * More actions.
 */
package com.zalvolin.baba_harathulu;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class GridActivity extends Activity {

	private Activity act = this;
	private GridView gridView = null;
	private Typeface face = null;

	private RelativeLayout layout = null;
	private ImageView ivSettings = null;

	private String packageName = "com.zalvolin.baba_harathulu";
	private String playMarketURL = "market://details?id=";
	private String playWebURL = "https://play.google.com/store/apps/details?id=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid_view);

		// Stores the result of Utils.getBoolType in a shared static field before any views are set
		// up.
		Utils.FONT_TYPE = Utils.getBoolType(act);

		setFont();

		AdView adView = (AdView)this.findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());

		ivSettings = (ImageView) findViewById(R.id.ivSettings);
		layout = (RelativeLayout)findViewById(R.id.ll_top);

		ivSettings.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				settingsDialog();
			}
		});

		gridView = (GridView) findViewById(R.id.gridView);
		gridView.setAdapter(new ImgAdapter());

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				Intent intent = new Intent(act, GalleryActivity.class);
				// The position passed here is the adapter position, which is also the index into
				// Utils.imgs that the gallery starts from.
				startActivity(intent.putExtra("grid_pos", position));
			}
		});

	}

	/**
	 * Serves every image in Utils.imgs in array order; getItem and getItemId return placeholders
	 * because the click listener works from the position alone.
	 */
	class ImgAdapter extends BaseAdapter
	{
		@Override
		public int getCount() {
			return (Utils.imgs.length > 0) ? Utils.imgs.length : 0; 
		}

		@Override
		public Object getItem(int pos) {
			return null;
		}

		@Override
		public long getItemId(int pos) {
			return 0;
		}

		@Override
		public View getView(int pos, View view, ViewGroup arg2) {
			// A new view is made on every call rather than reusing the recycled one, and each call
			// decodes the full-size resource before scaling it down to a fixed 260x355 pixel cell.
			ImageView iv = new ImageView(act);
			iv.setLayoutParams(new GridView.LayoutParams(260, 355));
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),Utils.imgs[pos]);
			if (null != iv) {
				iv.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 260, 355, true));
				iv.setPadding(5, 5, 5, 5);
			}
			return iv;
		}
	}

	private void setFont()
	{
		// The same font asset is used on the gallery screen; the face is also passed to the popup
		// items and the offline toast.
		face =Typeface.createFromAsset(getAssets(), "godavari.ttf");
		TextView tvTop = (TextView)findViewById(R.id.tvTop);
		tvTop.setTypeface(face);
		TextView tvBottem = (TextView)findViewById(R.id.tvBottem);
		tvBottem.setTypeface(face);
	}

	/**
	 * Has the same layout and actions as the gallery's popup; here Home starts another grid screen
	 * on top of this one.
	 */
	private void settingsDialog()
	{
		final Dialog dialog = new Dialog(act);

		dialog.setCanceledOnTouchOutside(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_settings);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();

		// Places the popup at the top right, offset by half the settings icon's height and half
		// the top bar's height, both measured when the icon is tapped.
		wlp.gravity = Gravity.TOP | Gravity.RIGHT;
		wlp.x = ivSettings.getHeight()/2;
		wlp.y = layout.getHeight()/2;
		wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wlp.dimAmount = 0.5f;
		// With FLAG_DIM_BEHIND cleared, the 0.5 dimAmount has no effect and the screen behind is
		// not dimmed.
		wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wlp);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();

		// Home
		TextView tv1 = (TextView) dialog.findViewById(R.id.dialog_tv1);
		tv1.setTypeface(face);
		tv1.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) 
			{
				Intent intent = new Intent(act,GridActivity.class);
				startActivity(intent);
				dialog.cancel();
			}
		});

		// Share
		TextView tv2 = (TextView) dialog.findViewById(R.id.dialog_tv2);
		tv2.setTypeface(face);
		tv2.setOnClickListener(new android.view.View.OnClickListener() {
			@SuppressWarnings("deprecation")
			public void onClick(View v) 
			{
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
				intent.putExtra(android.content.Intent.EXTRA_TEXT, playWebURL+packageName);
				startActivity(Intent.createChooser(intent, "Share App ..."));
				dialog.cancel();
			}
		});

		// Rate
		TextView tv3 = (TextView) dialog.findViewById(R.id.dialog_tv3);
		tv3.setTypeface(face);
		tv3.setOnClickListener(new android.view.View.OnClickListener()
		{
			@SuppressWarnings("deprecation")
			public void onClick(View v) 
			{
				if(Utils.networkStatus(act))
				{
					try
					{
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(playMarketURL+packageName)));
					}
					catch(ActivityNotFoundException anfe)
					{
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(playWebURL+packageName)));
					}
					dialog.cancel();
				}
				else
				{
					Utils.showCustomToast(Utils.networkAlert, act,face);
				}
				dialog.cancel();
			}
		});

		// More
		TextView tv4 = (TextView) dialog.findViewById(R.id.dialog_tv4);
		tv4.setTypeface(face);
		tv4.setOnClickListener(new android.view.View.OnClickListener() 
		{
			@SuppressWarnings("deprecation")
			public void onClick(View v) 
			{
				if(Utils.networkStatus(act))
				{
					try
					{
						// Looks up all apps by the publisher in Utils.devName, first in the store
						// app, then on the web if the store app is absent.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:"+Utils.devName)));
					}
					catch(ActivityNotFoundException anfe)
					{
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:"+Utils.devName)));
					}

					dialog.cancel();
				}
				else
				{
					Utils.showCustomToast(Utils.networkAlert, act,face);
				}
				dialog.cancel();
			}
		});

	}

}
