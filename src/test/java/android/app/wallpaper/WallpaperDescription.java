// Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in its methods, and SDK 35's
// android-all lacks it, so the shadow cannot load. This empty class lets it load; nothing uses it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
