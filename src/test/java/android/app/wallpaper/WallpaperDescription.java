// Robolectric 4.18.1's WallpaperManager shadow names this class, which the SDK 35 jar lacks (host workaround, not app code).
package android.app.wallpaper;

public final class WallpaperDescription {
}
