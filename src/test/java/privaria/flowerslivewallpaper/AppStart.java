package privaria.flowerslivewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The app's start under Robolectric, its host: the catalogue stand-in on a few images, the wallpaper running for a
 * second with its last frame written to target/wallpaper.png, then the settings screen with its entries printed.
 * Not part of the test run; start it with: mvn -B -ntp test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        HttpServer catalogue = Catalogue.serve(Files.createTempDirectory("catalogue").toFile(), 3);
        Context app = RuntimeEnvironment.getApplication();
        try {
            int width = app.getResources().getDisplayMetrics().widthPixels;
            int height = app.getResources().getDisplayMetrics().heightPixels;
            WallpaperHost wallpaper = new WallpaperHost(width, height).start();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            File png = new File("target/wallpaper.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                wallpaper.frame.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Wallpaper: " + wallpaper.frames + " frames, the last in " + png);
            wallpaper.engine.onVisibilityChanged(false);

            SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
            PreferenceScreen screen = ((PreferenceFragment) settings.getFragmentManager()
                    .findFragmentById(android.R.id.content)).getPreferenceScreen();
            System.out.println("Settings:");
            for (int i = 0; i < screen.getPreferenceCount(); i++) {
                System.out.println("  " + screen.getPreference(i).getTitle());
            }
        } finally {
            catalogue.stop(0);
        }
    }
}
