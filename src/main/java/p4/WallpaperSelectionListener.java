package p4;

/**
 * Type 3 previews the current system wallpaper, any other type the bundled default.
 */
public interface WallpaperSelectionListener {
    void loadWallpaper(int type);
}
