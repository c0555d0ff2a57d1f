package privaria.flowerslivewallpaper;

import android.graphics.drawable.Drawable;

/**
 * A row of the butterfly colour dialog: the colour's name and its butterfly's image.
 */
public class FlyColor {
    public String name;
    public Drawable drawable;
}
