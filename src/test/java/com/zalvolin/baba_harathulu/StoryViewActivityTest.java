/*
 * Tests the audio screens: StoryViewActivity1 for tiles 1 to 4 and StoryViewActivity2 for tile 5.
 * Every screen is entered through MainActivityTest.tap and reached by the static
 * StoryViewActivity1.mediaPlayer, which the tests read and which decoder clears first. Playback
 * progress is seen by advancing the main looper's fake clock, and calls are faked through the
 * telephony shadow. The button backgrounds btn_shape1 and btn_shape2 mark which of play and pause
 * is active.
 */
package com.zalvolin.baba_harathulu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoryViewActivityTest {

	/**
	 * Clip length in milliseconds given to Robolectric's player; the seek bar's max is expected to
	 * match.
	 */
	static final int LENGTH = 3000;

	@Before
	public void decoder() {
		// Robolectric decodes no audio: tell it the clips' length, as a device's decoder would.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(LENGTH, 0));
		// The static field is cleared so a player left by an earlier test is not taken for this
		// one's.
		StoryViewActivity1.mediaPlayer = null;
	}

	static Activity open(int tile) {
		// Tile 5 opens StoryViewActivity2 and the rest open StoryViewActivity1, as
		// MainActivityTest.tilesOpenTheirScreens checks.
		Class<? extends Activity> type = tile == R.id.rl5 ? StoryViewActivity2.class : StoryViewActivity1.class;
		return Robolectric.buildActivity(type, MainActivityTest.tap(tile)).setup().visible().get();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static int background(Activity activity, int id) {
		// The drawable's source resource id tells btn_shape1 from btn_shape2.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void eachSongTilePlaysItsTrackWithItsText() {
		int[] tiles = { R.id.rl1, R.id.rl2, R.id.rl3, R.id.rl4 };
		int[] titles = { R.string.tv1_text, R.string.tv2_text, R.string.tv3_text, R.string.tv4_text };
		int[] texts = { R.string.sai_morning, R.string.sai_afternoon, R.string.sai_evening, R.string.sai_night };
		int[] tracks = { R.raw.a1, R.raw.a2, R.raw.a3, R.raw.a4 };
		for (int i = 0; i < tiles.length; i++) {
			Activity activity = open(tiles[i]);
			// The header is the god string, two spaces, then the tile's title.
			assertEquals(activity.getString(R.string.god) + "  " + activity.getString(titles[i]), text(activity, R.id.tvTop));
			assertEquals(activity.getString(texts[i]), text(activity, R.id.desc_tv));
			assertEquals(tracks[i], shadowOf(StoryViewActivity1.mediaPlayer).getSourceResId());
			assertTrue(StoryViewActivity1.mediaPlayer.isPlaying());
			SeekBar seekbar = activity.findViewById(R.id.seekbar);
			assertEquals(LENGTH, seekbar.getMax());
			// Running one fake second of looper tasks should move the bar to about 1000 ms; the
			// 150 ms slack allows for the update period.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
			assertEquals(1000, seekbar.getProgress(), 150);
			// Back stops the track before the next tile opens its own.
			activity.onBackPressed();
		}
	}

	@Test
	public void pauseAndPlaySwapButtonsAndToast() {
		Activity activity = open(R.id.rl1);
		MediaPlayer player = StoryViewActivity1.mediaPlayer;
		// While playing, the play button carries btn_shape1.
		assertEquals(R.drawable.btn_shape1, background(activity, R.id.iv_play));

		// Pausing swaps the shapes, and a second pause only warns with a toast.
		activity.findViewById(R.id.iv_pause).performClick();
		assertFalse(player.isPlaying());
		assertEquals("Pausing chalisa", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.btn_shape1, background(activity, R.id.iv_pause));
		assertEquals(R.drawable.btn_shape2, background(activity, R.id.iv_play));
		activity.findViewById(R.id.iv_pause).performClick();
		assertEquals("player is not Running", ShadowToast.getTextOfLatestToast());

		// Playing swaps them back, and a second play only warns.
		activity.findViewById(R.id.iv_play).performClick();
		assertTrue(player.isPlaying());
		assertEquals("Playing chalisa", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.btn_shape1, background(activity, R.id.iv_play));
		activity.findViewById(R.id.iv_play).performClick();
		assertEquals("Player is already Running", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ringingCallPausesTheSong() {
		Activity activity = open(R.id.rl2);
		// The call state change is posted to listeners; idling the main looper delivers it.
		shadowOf(activity.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(StoryViewActivity1.mediaPlayer.isPlaying());
		assertEquals(R.drawable.btn_shape1, background(activity, R.id.iv_pause));
	}

	@Test
	public void backStopsTheSongAndTheNextTilePlaysItsOwn() {
		Activity activity = open(R.id.rl1);
		MediaPlayer player = StoryViewActivity1.mediaPlayer;
		activity.onBackPressed();
		// END means the player was released, and the static field is cleared with it.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertNull(StoryViewActivity1.mediaPlayer);

		open(R.id.rl3);
		assertEquals(R.raw.a3, shadowOf(StoryViewActivity1.mediaPlayer).getSourceResId());
	}

	@Test
	public void aScreenClosedWithoutBackLetsGoOfItsLoopAndCallListener() {
		// As on a rotation: the screen is destroyed and a new one takes over the playing track.
		ActivityController<StoryViewActivity1> first = Robolectric.buildActivity(StoryViewActivity1.class, MainActivityTest.tap(R.id.rl1)).setup();
		SeekBar seekbar = first.get().findViewById(R.id.seekbar);
		// Destroyed without Back, as on a rotation.
		first.pause().stop().destroy();
		int progress = seekbar.getProgress();
		Activity second = open(R.id.rl1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// The first screen's seek bar no longer moves, so its update loop stopped with it.
		assertEquals(progress, seekbar.getProgress());

		shadowOf(second.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(Looper.getMainLooper()).idle();
		// The ring reached only the second screen's listener: the first keeps btn_shape2 on pause.
		assertEquals(R.drawable.btn_shape2, background(first.get(), R.id.iv_pause));
		assertEquals(R.drawable.btn_shape1, background(second, R.id.iv_pause));
	}

	@Test
	public void draggingTheSeekBarSeeks() {
		Activity activity = open(R.id.rl4);
		View seekbar = activity.findViewById(R.id.seekbar);
		// A tap at three quarters of the bar's width should seek to about 2250 ms of 3000, within
		// 300 ms, since bar padding shifts the exact point.
		float x = seekbar.getWidth() * 3 / 4f, y = seekbar.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		seekbar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		seekbar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LENGTH * 3 / 4, StoryViewActivity1.mediaPlayer.getCurrentPosition(), LENGTH / 10);
	}

	@Test
	public void ashtotramTileShowsItsText() {
		Activity activity = open(R.id.rl5);
		assertEquals(activity.getString(R.string.god) + "  " + activity.getString(R.string.tv5_text), text(activity, R.id.tvTop));
		assertEquals(activity.getString(R.string.ashtotram), text(activity, R.id.desc_tv));
		// Tile 5 also fills the bottom text line.
		assertEquals(activity.getString(R.string.bottom_text), text(activity, R.id.bg_bottom_txt));
	}
}
