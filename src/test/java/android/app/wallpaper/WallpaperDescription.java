/*
 * Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class, which SDK 35 lacks, so
 * WallpaperManager cannot load under SDK 35 without it (robolectric issue 11520). Empty on purpose.
 */
package android.app.wallpaper;

/**
 * Needs no members. Only loading the class by this name matters.
 */
public final class WallpaperDescription {
}
