/*
 * Tests the home screen: its labelled tiles, where each tile leads, and the settings menu entries
 * that share, rate or list more apps, including the fallback to the web store and the offline
 * warning on every screen. home starts the activity that the manifest names as launcher; tap and
 * menu click a view and return the intent it started, or null if it started none.
 * GalleryActivityTest and StoryViewActivityTest reuse tap to enter their screens. The last test
 * covers the stored font flag.
 */
package com.zalvolin.baba_harathulu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The web store page; it is the shared text and the rate fallback.
	 */
	static final String STORE = "https://play.google.com/store/apps/details?id=com.zalvolin.baba_harathulu";

	/** Starts the home screen from the launcher intent that the manifest gives. */
	static Activity home() {
		Context app = RuntimeEnvironment.getApplication();
		// Resolves the MAIN/LAUNCHER activity declared in the manifest, so the test fails if the
		// launcher changes.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
	}

	/** Starts the home screen and taps the view with the given id, returning what it started. */
	static Intent tap(int id) {
		Activity home = home();
		home.findViewById(id).performClick();
		// Null when the click started no activity.
		return shadowOf(home).getNextStartedActivity();
	}

	/** Opens the settings menu on the activity and taps the entry with the given id. */
	static Intent menu(Activity activity, int entry) {
		activity.findViewById(R.id.ivSettings).performClick();
		// The settings click shows a dialog; the latest dialog is the one it just opened.
		ShadowDialog.getLatestDialog().findViewById(entry).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void homeShowsLabelledTilesInTheAppFont() {
		Activity home = home();
		int[] labels = { R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6 };
		int[] texts = { R.string.tv1_text, R.string.tv2_text, R.string.tv3_text, R.string.tv4_text,
				R.string.tv5_text, R.string.tv6_text };
		for (int i = 0; i < labels.length; i++) {
			TextView label = home.findViewById(labels[i]);
			assertEquals(home.getString(texts[i]), label.getText().toString());
			// A typeface other than the default shows the app font was applied to each label.
			assertNotEquals(Typeface.DEFAULT, label.getTypeface());
		}
		// The banner slot must be shown; the stub AdView only draws a plain box there.
		assertEquals(View.VISIBLE, home.findViewById(R.id.adView).getVisibility());
	}

	@Test
	public void tilesOpenTheirScreens() {
		// Tiles 1 to 4 open StoryViewActivity1 with pos 0 to 3, tile 5 opens StoryViewActivity2
		// with pos 4, and tile 6 opens the grid.
		int[] tiles = { R.id.rl1, R.id.rl2, R.id.rl3, R.id.rl4 };
		for (int pos = 0; pos < tiles.length; pos++) {
			Intent intent = tap(tiles[pos]);
			assertEquals(StoryViewActivity1.class.getName(), intent.getComponent().getClassName());
			assertEquals(pos, intent.getIntExtra("pos", -1));
		}
		Intent intent = tap(R.id.rl5);
		assertEquals(StoryViewActivity2.class.getName(), intent.getComponent().getClassName());
		assertEquals(4, intent.getIntExtra("pos", -1));
		assertEquals(GridActivity.class.getName(), tap(R.id.rl6).getComponent().getClassName());
	}

	@Test
	public void menuSharesRatesAndShowsMore() {
		Activity home = home();
		// Share wraps the real send intent in a chooser, so the store URL is read from the inner
		// intent.
		Intent share = menu(home, R.id.dialog_tv2);
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals(STORE, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
		// Rate opens the app's market page; the next entry opens a publisher search on the market.
		assertEquals(Uri.parse("market://details?id=com.zalvolin.baba_harathulu"), menu(home, R.id.dialog_tv3).getData());
		assertEquals(Uri.parse("market://search?q=pub:Sample%20App%20Studio"), menu(home, R.id.dialog_tv4).getData());
	}

	@Test
	public void rateFallsBackToTheWebWhenNoAppTakesMarket() {
		// Only the https store URL gets a resolving activity here.
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE)), browser);
		// With activity checks on, starting an intent that nothing resolves fails, so the market
		// URI fails and the test expects the web URL to be started instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Activity home = home();
		assertEquals(Uri.parse(STORE), menu(home, R.id.dialog_tv3).getData());
	}

	@Test
	public void menuOnEveryScreenGoesHomeAndWarnsOffline() {
		// The story screens create a media player, and Robolectric's player needs media info for
		// its source; 3000 ms is given as the length.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		Class<?>[] screens = { MainActivity.class, StoryViewActivity1.class, StoryViewActivity2.class,
				GridActivity.class, GalleryActivity.class };
		for (Class<?> screen : screens) {
			// Built without extras, so each screen runs with its default intent.
			Activity activity = (Activity) Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
			assertEquals(GridActivity.class.getName(), menu(activity, R.id.dialog_tv1).getComponent().getClassName());

			// No active network counts as offline.
			shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
			// Clears earlier toasts so the count below covers only the two taps.
			ShadowToast.reset();
			// Offline, neither rate nor more apps may start anything.
			assertNull(menu(activity, R.id.dialog_tv3));
			assertNull(menu(activity, R.id.dialog_tv4));
			// The warning is a custom toast view whose text view holds Utils.networkAlert, and two
			// taps must give exactly two toasts.
			TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv);
			assertEquals(Utils.networkAlert, toast.getText().toString());
			assertEquals(2, ShadowToast.shownToastCount());
		}
	}

	@Test
	public void fontFlagIsTrueUntilStoredAndReadByEachScreen() {
		Activity home = home();
		// True before anything is stored.
		assertTrue(Utils.getBoolType(home));
		Utils.setBoolType(home, false);
		assertFalse(Utils.getBoolType(home));
		// Setting the static field to true first shows that creating a screen reloads it from the
		// stored false.
		Utils.FONT_TYPE = true;
		Robolectric.buildActivity(StoryViewActivity2.class).setup();
		assertFalse(Utils.FONT_TYPE);
	}
}
