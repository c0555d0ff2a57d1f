package privaria.flowerslivewallpaper;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The application object. It caches the wallpaper's background and light bitmaps, so a background set in
 * ViewImageActivity is drawn by the running wallpaper from its next frame.
 */
public class MyApp extends Application {

    private Bitmap mBitmap;
    private Bitmap mLBitmap;

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getLBitmap() {
        return mLBitmap;
    }

    public void setLBitmap(Bitmap bitmap) {
        mLBitmap = bitmap;
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * The wallpaper server's base URL: "server_url" in the package-named preferences, else the string resource.
     */
    public String fetchServerUrl() {
        return getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                .getString("server_url", getString(R.string.server_url));
    }
}
