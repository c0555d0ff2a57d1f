package privaria.flowerslivewallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import catalogue.CatalogueServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** The catalogue stand-in as the app's server, on images of one colour each, and Picasso's provider as declared. */
final class Catalogue {

    private Catalogue() {
    }

    static int colour(int image) {
        return Color.HSVToColor(new float[] {image * 20f, 1f, 1f});
    }

    /** Writes images wallpaper00.png, wallpaper01.png, ... to folder, serves it on a free port and points the app at it. */
    static HttpServer serve(File folder, int images) throws IOException {
        for (int i = 0; i < images; i++) {
            Bitmap image = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
            image.eraseColor(colour(i));
            try (OutputStream out = new FileOutputStream(new File(folder, String.format("wallpaper%02d.png", i)))) {
                image.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        HttpServer server = CatalogueServer.start(folder, 0);
        pointTheAppAt(server);
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        return server;
    }

    /** Sets the app's server setting to server and returns that URL. */
    static String pointTheAppAt(HttpServer server) {
        Context app = RuntimeEnvironment.getApplication();
        String url = "http://localhost:" + server.getAddress().getPort();
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putString("server_url", url).commit();
        return url;
    }
}
