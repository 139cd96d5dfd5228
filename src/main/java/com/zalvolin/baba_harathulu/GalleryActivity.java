/*
 * Shows one image at a time, full screen, from the shared Utils.imgs array, starting at the
 * position passed in the "grid_pos" extra. The previous and next buttons and horizontal swipes on
 * the image all move the same index field, wrapping at either end, and refresh both the image and
 * the "Image n/total" label. Two more buttons act on the current image: one scales it to the
 * screen's pixel size and sets it as the wallpaper, the other writes it as a PNG into a folder on
 * external storage. A settings icon opens a small popup with Home, Share, Rate and More actions.
 */
package com.zalvolin.baba_harathulu;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GalleryActivity extends Activity {

	private  Button pre;
	private  Button next;
	private  Button value;
	private	 Button save_to_sd;
	private  Button set_wallpaper;
	
	WallpaperManager wm;
	TextView tv;
	/**
	 * Refers to the same array as Utils.imgs, so the grid's positions and this screen's indexes
	 * name the same images.
	 */
	static int[] images = Utils.imgs;
	static int pos;
	int gridPos;
	private ImageView iv = null;
	WallpaperManager wall1;
	/**
	 * Prefix of the position label, which is built as img + (index + 1) + "/" + images.length.
	 */
	String img = "Image "; 
	private Typeface face = null;
	DisplayMetrics disp;
	Bitmap bitmap;
	/**
	 * Screen size in pixels, filled in onCreate; both the wallpaper and the saved file are scaled
	 * to exactly this size.
	 */
	int width,height;

	private RelativeLayout layout = null;
	private ImageView ivSettings = null;
	private Activity act = this;
	/**
	 * Built when the activity is created; it is fed only by the image view's touch listener below
	 * and calls back into GestureListener.
	 */
	private final GestureDetector gestureDetector = new GestureDetector(new GestureListener());
	int index ;

	/**
	 * Joined with playMarketURL or playWebURL to form the store links used by the Share and Rate
	 * items.
	 */
	private String packageName = "com.zalvolin.baba_harathulu";
	private String playMarketURL = "market://details?id=";
	private String playWebURL = "https://play.google.com/store/apps/details?id=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_view);

		setFont();
		
		AdView adView = (AdView)this.findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());

		ivSettings = (ImageView) findViewById(R.id.ivSettings);
		layout = (RelativeLayout)findViewById(R.id.ll_top);

		// Falls back to 0, the first image, when the activity is started without the extra.
		gridPos= getIntent().getIntExtra("grid_pos", 0);
		// index is the image on screen; every button and swipe handler moves it and reads
		// images[index], so it has to stay within 0..images.length-1.
		index=gridPos;

		iv =(ImageView)findViewById(R.id.ivImage);
		disp = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(disp);
		width = disp.widthPixels;
		height = disp.heightPixels;

		pre = (Button)findViewById(R.id.btnPrevious);
		next = (Button)findViewById(R.id.btnNext);
		value = (Button)findViewById(R.id.btnPosition);
		save_to_sd = (Button)findViewById(R.id.btnSaveToSd);
		set_wallpaper = (Button)findViewById(R.id.btnSetWallpaper);

		ivSettings.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				settingsDialog();
			}
		});

		// Sends every touch on the image to the gesture detector; its return value tells the view
		// whether to keep receiving the rest of the gesture.
		iv.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
		
		// The loop runs until i reaches index and only then shows the image, so an incoming
		// "grid_pos" of images.length or more leaves the default image and label as they are.
		for (int i = 0; i < images.length; i++) 
		{
			if(i==index)
			{
				iv.setImageResource(images[index]);
				value.setText(img+(i+1)+"/"+images.length);
				break;
			}
		}		

		pre.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) 
			{

				// Wraps to the end: with 5 images, going back from index 0 sets index to -1, then to
				// 4, and the label reads "Image 5/5".
				index--;

				for (int i = 0; i < images.length; i++) 
				{
					// The check sits inside the loop but fires on the first pass, at i == 0, so
					// index is already in range before it is compared with i.
					if(index<0)
					{
						index = images.length-1;
					}

					if(i==index)
					{
						iv.setImageResource(images[index]);
						value.setText(img+(i+1)+"/"+images.length);
						break;
					}

				}

			}
		});

		next.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Wraps to the start: with 5 images, going forward from index 4 sets index to 5, then
				// to 0, and the label reads "Image 1/5".
				index++;

				for (int i = 0; i < images.length; i++) 
				{
					if(index == images.length)
					{
						index = 0;
					}
					if(i==index)
					{
						iv.setImageResource(images[index]);
						value.setText(img+(i+1)+"/"+images.length);
						break;
					}
				}
			}
		});

		set_wallpaper.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Decodes the resource at its full size, then stretches it to exactly width x
				// height; the image's aspect ratio is not kept, so a 480x800 screen always gets a
				// 480x800 wallpaper.
				Bitmap bit = BitmapFactory.decodeResource(
						getApplicationContext().getResources(),
						images[index]);
				if (null != bit) 
				{
					Bitmap resizedBitmap = Bitmap.createScaledBitmap(bit, width , height, true);
					try {
						wall1 = WallpaperManager.getInstance(GalleryActivity.this);
						wall1.setBitmap(resizedBitmap);
						Toast.makeText(getApplicationContext(),"success", Toast.LENGTH_SHORT).show();
					}
					catch (IOException e) {
						e.printStackTrace();
					}
				}
			}	
		});

		save_to_sd.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				int imageId = images[index];
				// The folder sits at the root of external storage and is made on the first save;
				// each image is saved into it once, named after its resource id.
				File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Utils.FOLDER_NAME);
				file.mkdirs();
				// An existing file with the same name is never overwritten, so saving the same
				// image twice only shows the toast.
				if(new File(file, imageId+".png").exists())
				{
					Toast.makeText(getApplicationContext(),"Image alredy exists",3000).show();
				}
				else 
				{
					
					try
					{
						// The output stream is opened, creating the file, before the image is
						// decoded.
						FileOutputStream fos=new FileOutputStream(new File(file, imageId+".png"));
						bitmap= BitmapFactory.decodeResource(getResources(), images[index]);
						if (null != bitmap)
						{
							Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
							// PNG is lossless, so Bitmap.compress ignores the quality value of 90
							// for this format.
							resizedBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
							Toast.makeText(getApplicationContext(),"Image succesfully saved",3000).show();
						}
						fos.flush();
						fos.close();
					}
					catch(Exception e)
					{
						e.printStackTrace();
						Toast.makeText(getApplicationContext(),"Image not saved",3000).show();
					}

				}
			}			
		});

	}

	/**
	 * Turns horizontal flings on the image into previous and next steps, using the same
	 * wrap-around rules as the buttons.
	 */
	private final class GestureListener extends GestureDetector.SimpleOnGestureListener 
	{
		/**
		 * Minimum horizontal travel in pixels and minimum speed in pixels per second for a fling
		 * to count as a swipe.
		 */
		private static final int SWIPE_THRESHOLD = 100;
		private static final int SWIPE_VELOCITY_THRESHOLD = 100;

		@Override
		public boolean onDown(MotionEvent e) 
		{
			// Returning true claims the gesture at the down event; without it the view stops
			// getting the later move and up events, and onFling never runs.
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			try 
			{
				float diffY = e2.getY() - e1.getY();
				float diffX = e2.getX() - e1.getX();
				// Only a mostly horizontal fling counts: diffX 150 and diffY 40 with velocityX 500
				// passes every check, while diffX 150 and diffY 200 is ignored.
				if (Math.abs(diffX) > Math.abs(diffY)) 
				{
					if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
						// A positive diffX means the finger moved right, which shows the previous
						// image; a left swipe shows the next one.
						if (diffX > 0) {

							index--;

							for (int i = 0; i < images.length; i++) 
							{
								if(index<0)
								{
									index = images.length-1;
								}

								if(i==index)
								{
									iv.setImageResource(images[index]);
									value.setText(img+(i+1)+"/"+images.length);
									break;
								}
							}
						} 
						else 
						{

							index++;

							for (int i = 0; i < images.length; i++) 
							{
								if(index == images.length)
								{
									index = 0;
								}
								if(i==index)
								{
									iv.setImageResource(images[index]);
									value.setText(img+(i+1)+"/"+images.length);
									break;
								}
							}
						}
					} 

				} 
			}
			catch (Exception exception) 
			{
				exception.printStackTrace();
			}
			// Returns false even after the page has changed; the image and label are already
			// updated by then.
			return false;
		}
	}

	private void setFont()
	{
		// The face is kept in a field because the popup items and the offline toast reuse it.
		face =Typeface.createFromAsset(getAssets(), "godavari.ttf");
		TextView tvTop = (TextView)findViewById(R.id.tvTop);
		tvTop.setTypeface(face);
		TextView tvBottem = (TextView)findViewById(R.id.tvBottem);
		tvBottem.setTypeface(face);
	}

	/**
	 * Builds a new popup each time the settings icon is tapped and places it at the top right,
	 * offset by half the icon's height and half the top bar's height.
	 */
	private void settingsDialog()
	{
		final Dialog dialog = new Dialog(act);

		dialog.setCanceledOnTouchOutside(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_settings);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();

		wlp.gravity = Gravity.TOP | Gravity.RIGHT;
		// These heights are read when the icon is tapped, after layout, so they are real sizes
		// rather than zero.
		wlp.x = ivSettings.getHeight()/2;
		wlp.y = layout.getHeight()/2;
		wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wlp.dimAmount = 0.5f;
		// The 0.5 dimAmount only applies while FLAG_DIM_BEHIND is set, so clearing the flag leaves
		// the screen behind the popup undimmed.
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
				// Starts a new grid screen with no intent flags, so this gallery stays on the back
				// stack beneath it.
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
					// When offline, the store is not opened and a custom toast with the alert text
					// is shown instead.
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
						// Searches the store for all apps by the publisher named in Utils.devName,
						// falling back to the web search if the store app is absent.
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
