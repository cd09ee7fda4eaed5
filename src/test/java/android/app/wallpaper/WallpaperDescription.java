// Host fix: Robolectric 4.18.1's wallpaper shadow names this Android 16 class, which SDK 35 lacks.
package android.app.wallpaper;

public final class WallpaperDescription {
}
