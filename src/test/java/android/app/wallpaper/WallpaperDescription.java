package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this class of a later SDK, which SDK 35 lacks;
 * without it, WallpaperManager can't be used under Robolectric.
 */
public final class WallpaperDescription {
}
