/*
 * Host fix, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class
 * in a method signature, so on SDK 35 (which lacks it) WallpaperManager fails to load. An empty
 * class of that name lets the shadow load; on SDK 35 nothing calls it.
 */
package android.app.wallpaper;

/**
 * The package and class name must match this exactly, or WallpaperManager still fails to load.
 */
public final class WallpaperDescription {
}
