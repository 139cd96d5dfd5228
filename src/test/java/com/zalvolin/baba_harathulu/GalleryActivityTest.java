/*
 * Exercises the picture gallery that is reached from the home screen's sixth tile through the grid
 * screen. open chains MainActivityTest.tap into the grid, clicks a cell and relaunches the
 * recorded intent as the gallery; each test then drives the gallery with clicks or with synthetic
 * drags from swipe and checks the result with shows. Beyond navigation, the tests check that the
 * shown image is the one set as wallpaper and the one written to external storage.
 */
package com.zalvolin.baba_harathulu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode gives bitmaps real pixels, which the wallpaper pixel check and the PNG
 * encoding in the save test depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryActivityTest {

	/** Opens the grid from the home screen's sixth tile and taps cell n. */
	static Activity open(int n) {
		Activity grid = Robolectric.buildActivity(GridActivity.class, MainActivityTest.tap(R.id.rl6)).setup().get();
		GridView cells = grid.findViewById(R.id.gridView);
		// Six cells, which is why the position label in shows ends in "/6".
		assertEquals(6, cells.getAdapter().getCount());
		// Only the position matters to the click; the view is null and the id 0.
		cells.performItemClick(null, n, 0);
		// Robolectric records the started intent instead of launching it, so the test relaunches
		// it itself.
		Intent intent = shadowOf(grid).getNextStartedActivity();
		assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
		// The default -1 makes a missing extra fail for any valid cell n.
		assertEquals(n, intent.getIntExtra("grid_pos", -1));
		// visible() attaches and lays out the window, so views get real sizes for swipe and the
		// wallpaper width.
		return Robolectric.buildActivity(GalleryActivity.class, intent).setup().visible().get();
	}

	static void shows(Activity gallery, int n) {
		ImageView image = gallery.findViewById(R.id.ivImage);
		// Compares the drawable's source resource id; the label is 1-based, so n = 2 must read
		// "Image 3/6".
		assertEquals(Utils.imgs[n], shadowOf(image.getDrawable()).getCreatedFromResId());
		assertEquals("Image " + (n + 1) + "/6", ((TextView) gallery.findViewById(R.id.btnPosition)).getText().toString());
	}

	static void swipe(View view, float fromX, float toX) {
		// All three events share one down time so they form a single gesture, with the move
		// halfway between start and end.
		long t = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
	}

	@Test
	public void gridCellOpensItsImage() {
		shows(open(2), 2);
	}

	@Test
	public void buttonsAndSwipesWrapAround() {
		// Starting on the last index makes Next wrap from 5 to 0 and Previous wrap back to 5.
		Activity gallery = open(5);
		gallery.findViewById(R.id.btnNext).performClick();
		shows(gallery, 0);
		gallery.findViewById(R.id.btnPrevious).performClick();
		shows(gallery, 5);

		View image = gallery.findViewById(R.id.ivImage);
		// A 200 px drag to the left (250 to 50) acts as Next, 5 to 0; the drag to the right goes
		// back to 5.
		swipe(image, 250, 50);
		shows(gallery, 0);
		swipe(image, 50, 250);
		shows(gallery, 5);
	}

	@Test
	public void setWallpaperUsesTheShownImage() {
		Activity gallery = open(3);
		gallery.findViewById(R.id.btnSetWallpaper).performClick();
		// The shadow keeps the bitmap handed to the system wallpaper.
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(gallery.getResources().getDisplayMetrics().widthPixels, wallpaper.getWidth());
		// The ARGB value the test expects at pixel (0, 0) of image index 3.
		assertEquals(0xFF2E7D32, wallpaper.getPixel(0, 0));
		assertEquals("success", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saveWritesAPngIntoTheFolderOnce() throws Exception {
		Activity gallery = open(1);
		// The expected file sits in the "BABA HARATHULU" folder and is named after the image's
		// resource id number.
		File saved = new File(Environment.getExternalStorageDirectory(), "BABA HARATHULU/" + Utils.imgs[1] + ".png");
		gallery.findViewById(R.id.btnSaveToSd).performClick();
		byte[] head = new byte[4];
		try (InputStream in = new FileInputStream(saved)) {
			in.read(head);
		}
		// The first four bytes of the PNG file signature show the file was encoded as PNG.
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, head);
		assertEquals("Image succesfully saved", ShadowToast.getTextOfLatestToast());

		// A second save finds the file already present and gives a different toast.
		gallery.findViewById(R.id.btnSaveToSd).performClick();
		assertEquals("Image alredy exists", ShadowToast.getTextOfLatestToast());
	}
}
