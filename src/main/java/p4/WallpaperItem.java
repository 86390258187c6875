package p4;

/**
 * One remote wallpaper: the full image address and its thumbnail address.
 */
public class WallpaperItem {
    public final String url;
    public final String thumb;

    public WallpaperItem(String url, String thumb) {
        this.url = url;
        this.thumb = thumb;
    }
}
