package privaria.flowerslivewallpaper;

/**
 * A wallpaper of the server's catalogue: its thumbnail's and its large image's URLs.
 */
public class Images {
    public String thumb;
    public String image;
}
