/*
 * Plays one of four audio tracks, chosen by the "pos" extra. onCreate maps pos to a raw track, a
 * description and a title, then initRef sets up a MediaPlayer held in a static field, so playback
 * can outlive this instance. playerCode sizes the seek bar to the track and starts UpdateSongTime,
 * which moves the bar every 100 ms, while onProgressChanged turns user drags into seeks. A
 * phone-state listener pauses playback when the phone rings. onBackPressed stops and releases the
 * player, and onDestroy ends the update loop and the listener. The settings popup works as on the
 * home screen.
 */
package com.zalvolin.baba_harathulu;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class StoryViewActivity1 extends Activity implements
		OnSeekBarChangeListener {

	private Typeface face = null;

	SeekBar seekbar = null;
	/**
	 * Static, so a player left by an earlier instance is found by initRef instead of a new one
	 * being created. Only onBackPressed sets it back to null.
	 */
	static MediaPlayer mediaPlayer;
	private ImageButton pauseButton, playButton;
	private Activity act = this;
	/**
	 * pos comes from the launching intent; musicTrack is the raw resource id chosen from it.
	 */
	private int pos = 0, musicTrack = 0;
	/**
	 * text fills the description view, txt the title, and toastText names the track in the play
	 * and pause toasts.
	 */
	private String text = "", toastText = "", txt = "";

	public static int oneTimeOnly = 0;

	private RelativeLayout layout = null;

	private ImageView ivSettings = null;

	private String packageName = "com.zalvolin.baba_harathulu";
	private String playMarketURL = "market://details?id=";
	private String playWebURL = "https://play.google.com/store/apps/details?id=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.story_view1);
		Utils.FONT_TYPE = Utils.getBoolType(act);
		face = Typeface.createFromAsset(getAssets(), "godavari.ttf");
		// A missing extra defaults to 0, which selects the first track.
		pos = getIntent().getIntExtra("pos", 0);

		ivSettings = (ImageView) findViewById(R.id.ivSettings);

		layout = (RelativeLayout) findViewById(R.id.ll_top);

		ivSettings.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				settingsDialog();
			}
		});

		Resources res = getResources();

		// Each of pos 0 to 3 picks a track, a description and a title, e.g. pos 2 selects
		// R.raw.a3, sai_evening and a title ending in tv3_text. Any other value leaves musicTrack
		// at 0 and all three strings empty.
		if (pos == 0) {
			musicTrack = R.raw.a1;
			text = res.getString(R.string.sai_morning);

			toastText = "chalisa";
			txt = res.getString(R.string.god) + "  "
					+ res.getString(R.string.tv1_text);
		} else if (pos == 1) {
			musicTrack = R.raw.a2;
			text = res.getString(R.string.sai_afternoon);
			toastText = "aarathi";
			txt = res.getString(R.string.god) + "  "
					+ res.getString(R.string.tv2_text);

		} else if (pos == 2) {
			musicTrack = R.raw.a3;
			text = res.getString(R.string.sai_evening);
			toastText = "dandakam";
			txt = res.getString(R.string.god) + "  "
					+ res.getString(R.string.tv3_text);

		} else if (pos == 3) {
			musicTrack = R.raw.a4;
			text = res.getString(R.string.sai_night);
			toastText = "dandakam";
			txt = res.getString(R.string.god) + "  "
					+ res.getString(R.string.tv4_text);
		}

		// setFont must run after the branch above, because it writes text and txt into the views.
		setFont();

		// The ad view is shown and loaded only when Utils.isNetwork reports a connection;
		// otherwise it keeps the visibility set in the layout.
		if (Utils.isNetwork(act)) {
			((AdView) findViewById(R.id.adView))
					.setVisibility(View.VISIBLE);
			AdView mAdView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);

		}

		initRef();

	}

	private void initRef() {

		pauseButton = (ImageButton) findViewById(R.id.iv_pause);
		playButton = (ImageButton) findViewById(R.id.iv_play);
		seekbar = (SeekBar) findViewById(R.id.seekbar);
		seekbar.setOnSeekBarChangeListener(this);

		// A null player means none is left from an earlier instance, so one is created for
		// musicTrack and started. Otherwise the existing player is kept as it is, and only the
		// seek bar and button styles are matched to whether it is playing.
		if (mediaPlayer == null) {

			mediaPlayer = MediaPlayer.create(this, musicTrack);

			mediaPlayer.start();
			seekbar.setEnabled(true);

			playerCode();
			// btn_shape1 goes on the button for the current state: play while playing, pause while
			// paused.
			playButton.setBackgroundResource(R.drawable.btn_shape1);
			pauseButton.setBackgroundResource(R.drawable.btn_shape2);
		} else {
			seekbar.setEnabled(true);
			if (mediaPlayer.isPlaying()) {
				playerCode();
				playButton.setBackgroundResource(R.drawable.btn_shape1);
				pauseButton.setBackgroundResource(R.drawable.btn_shape2);
			} else {
				playerCode();
				pauseButton.setBackgroundResource(R.drawable.btn_shape1);
				playButton.setBackgroundResource(R.drawable.btn_shape2);
			}

		}
		seekbar.setClickable(false);

		TelephonyManager mgr = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Listens for call-state changes so an incoming ring can pause playback; onDestroy
		// unregisters with LISTEN_NONE.
		mgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	/**
	 * This one-argument onPause is separate from the lifecycle onPause(). It pauses and swaps the
	 * button styles only while the player is running; otherwise it only shows a toast.
	 */
	public void onPause(View view) {
		if (mediaPlayer.isPlaying()) {
			Utils.showToast("Pausing " + toastText, act);
			mediaPlayer.pause();
			pauseButton.setBackgroundResource(R.drawable.btn_shape1);
			playButton.setBackgroundResource(R.drawable.btn_shape2);
		} else
			Utils.showToast("player is not Running", act);
	}

	/**
	 * Resumes from the paused position. playerCode runs again to reset the bar's max and progress
	 * and to post the update loop.
	 */
	public void onPlay(View view) {
		if (mediaPlayer.isPlaying()) {
			Utils.showToast("Player is already Running", act);
		} else {

			seekbar.setEnabled(true);
			Utils.showToast("Playing " + toastText, act);
			mediaPlayer.start();
			playerCode();
			playButton.setBackgroundResource(R.drawable.btn_shape1);
			pauseButton.setBackgroundResource(R.drawable.btn_shape2);
		}
	}

	double startTime = 0;

	private double finalTime = 0;
	Handler myHandler = new Handler();

	/**
	 * Duration and position are in milliseconds, so a 4-minute track gives a max of 240000. The
	 * doubles are cut to int for the SeekBar.
	 */
	private void playerCode() {
		finalTime = mediaPlayer.getDuration();
		startTime = mediaPlayer.getCurrentPosition();

		seekbar.setMax((int) finalTime);
		seekbar.setProgress((int) startTime);
		// The first tick comes 100 ms later; after that UpdateSongTime reposts itself.
		myHandler.postDelayed(UpdateSongTime, 100);

	}

	// Moves the seek bar along with playback every 100 ms
	private Runnable UpdateSongTime = new Runnable() {
		public void run() {
			startTime = mediaPlayer.getCurrentPosition();
			seekbar.setProgress((int) startTime);
			// Reposts itself until onBackPressed or onDestroy removes it.
			myHandler.postDelayed(this, 100);
		}
	};

	/**
	 * Progress set by UpdateSongTime arrives with fromUser false and is ignored, so only drags
	 * reach seekTo; dragging to 30000 seeks to 30 s. Seeks happen only while playing, and the
	 * toast appears only when there is no player at all.
	 */
	@Override
	public void onProgressChanged(SeekBar seekbar, int progress,
			boolean fromUser) {
		try {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				if (fromUser) {
					mediaPlayer.seekTo(progress);
				}
			} else {
				if (mediaPlayer == null)
					Utils.showToast("Player is not Running", act);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekbar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekbar) {
	}

	// Pauses playback when the phone starts ringing
	PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			// Only RINGING is handled. Other states, including the end of a call, leave playback
			// paused until the user presses play.
			case TelephonyManager.CALL_STATE_RINGING:
				// Exceptions are swallowed here, such as calling isPlaying on a player that
				// onBackPressed has set to null.
				try {
					Log.d("ringing", "ringing");
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
						mWasPlayingWhenCalled = true;

						pauseButton.setBackgroundResource(R.drawable.btn_shape1);
						playButton.setBackgroundResource(R.drawable.btn_shape2);

					}
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}
	};

	protected boolean mWasPlayingWhenCalled = false;

	@Override
	protected void onPause() {
		super.onPause();
	};

	@Override
	protected void onDestroy() {
		// The static player may play on into the next screen, but this screen's loop and call
		// listener end with it.
		myHandler.removeCallbacks(UpdateSongTime);
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(
				mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The update loop is removed before the player is nulled, because its next tick would call
		// getCurrentPosition on null. Releasing and nulling the static field makes the next visit
		// create a fresh player for its own track.
		myHandler.removeCallbacks(UpdateSongTime);
		mediaPlayer.stop();
		mediaPlayer.release();
		mediaPlayer = null;
		super.onBackPressed();
	}

	/**
	 * Applies the font, then fills the description with text and the title with txt from the pos
	 * branch.
	 */
	private void setFont() {
		face = Typeface.createFromAsset(getAssets(), "godavari.ttf");
		((TextView) findViewById(R.id.desc_tv)).setTypeface(face);
		((TextView) findViewById(R.id.desc_tv)).setText(text);
		((TextView) findViewById(R.id.tvTop)).setTypeface(face);
		((TextView) findViewById(R.id.tvTop)).setText(txt);
	}

	/**
	 * Builds the same popup as the home screen: placed near the top-right corner using half the
	 * icon height and half the top-bar height, with entries for the grid, sharing, this app's
	 * store page and the publisher search.
	 */
	private void settingsDialog() {
		final Dialog dialog = new Dialog(act);
		dialog.setCanceledOnTouchOutside(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_settings);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();

		wlp.gravity = Gravity.RIGHT | Gravity.TOP;
		wlp.x = ivSettings.getHeight() / 2;
		wlp.y = layout.getHeight() / 2;

		wlp.width = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		wlp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		wlp.dimAmount = 0.5f;
		wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wlp);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		dialog.show();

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
				intent.putExtra(Intent.EXTRA_TEXT, playWebURL + packageName);
				startActivity(Intent.createChooser(intent, "Share App ..."));
				dialog.cancel();
			}
		});

		TextView tv3 = (TextView) dialog.findViewById(R.id.dialog_tv3);
		tv3.setTypeface(face);
		tv3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Both store entries are gated on Utils.networkStatus and try the market URI
				// before the web URL when no app handles it.
				if (Utils.networkStatus(act)) {
					try {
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
