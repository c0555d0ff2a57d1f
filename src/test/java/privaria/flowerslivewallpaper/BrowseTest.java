/*
 * Drives the wallpaper browser against a local catalogue server holding 17 single-colour images.
 * Each test starts activities under Robolectric and waits on the main looper while the app loads
 * pages or images in the background. The tests cover paging, a failed or unreadable page, a
 * missing network, tapping a thumbnail, and setting a large image as the running wallpaper's
 * background.
 */
package privaria.flowerslivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.sun.net.httpserver.HttpServer;

import catalogue.CatalogueServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowseTest {
    @Rule
    public TemporaryFolder temporary = new TemporaryFolder();

    private final Context app = RuntimeEnvironment.getApplication();
    private File images;
    private HttpServer catalogue;
    private String server;

    @Before
    public void startTheCatalogue() throws Exception {
        images = temporary.newFolder("images");
        // With 17 images, the first page holds 15 and the next one the last 2, as the paging test
        // expects.
        catalogue = Catalogue.serve(images, 17);
        // Reads back the URL that serve just stored, so expected image URLs match what the app
        // builds.
        server = ((MyApp) app).fetchServerUrl();
    }

    @After
    public void stopTheCatalogue() {
        catalogue.stop(0);
    }

    @Test
    public void browsesTheCatalogueAPageAtATime() {
        RecyclerView grid = browse().findViewById(R.id.view_bg_thumb);
        // The page arrives on a background thread, so the count is polled instead of read at once.
        waitFor(() -> grid.getAdapter().getItemCount() == 15);
        assertEquals(2, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        waitFor(() -> ((ImageView) grid.getChildAt(0)).getDrawable() != null);
        assertEquals(15, grid.getAdapter().getItemCount());

        // Scrolling far past the end makes the browser ask for the next page, bringing the count
        // from 15 to 17.
        grid.scrollBy(0, 100000);
        waitFor(() -> grid.getAdapter().getItemCount() == 17);
    }

    @Test
    public void aFailedPageShowsTxtErrorAndIsAskedForAgain() throws Exception {
        RecyclerView grid = browse().findViewById(R.id.view_bg_thumb);
        waitFor(() -> grid.getAdapter().getItemCount() == 15);
        int port = catalogue.getAddress().getPort();
        // Stopping the server makes the next page request fail while the first page stays shown.
        catalogue.stop(0);

        grid.scrollBy(0, 100000);
        waitFor(() -> app.getString(R.string.txt_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(15, grid.getAdapter().getItemCount());

        // The server restarts on the same port because the app's stored URL names that port.
        catalogue = CatalogueServer.start(images, port);
        // A scroll back and a new scroll to the end ask for the missing page again.
        grid.scrollBy(0, -200);
        grid.scrollBy(0, 100000);
        waitFor(() -> grid.getAdapter().getItemCount() == 17);
    }

    @Test
    public void aMalformedReplyOrNoNetworkShowsAMessage() throws Exception {
        HttpServer broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        broken.createContext("/", exchange -> {
            // The declared length 4 matches the "busy" body, a 200 reply the app can't read as a
            // page, so the grid stays empty and txt_error is shown.
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write("busy".getBytes());
            exchange.close();
        });
        broken.start();
        Catalogue.pointTheAppAt(broken);
        try {
            RecyclerView grid = browse().findViewById(R.id.view_bg_thumb);
            waitFor(() -> app.getString(R.string.txt_error).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(0, grid.getAdapter().getItemCount());
        } finally {
            broken.stop(0);
        }

        // With no active network the txt_nonetwork message shows at once, without any wait.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        browse();
        assertEquals(app.getString(R.string.txt_nonetwork), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTapOnAThumbnailOpensItsLargeImage() {
        ViewThumbActivity browser = browse();
        RecyclerView grid = browser.findViewById(R.id.view_bg_thumb);
        waitFor(() -> grid.findViewHolderForAdapterPosition(3) != null);
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent opened = shadowOf(browser).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), opened.getComponent().getClassName());
        // Position 3 is expected to be the fourth image, wallpaper03, and its large image's URL is
        // passed on.
        assertEquals(server + "/large/wallpaper03.png", opened.getStringExtra("full_url"));
    }

    @Test
    public void okSetsTheLoadedImageAsTheBackground() throws Exception {
        // Points at an image the server lacks, so nothing loads and OK only asks the user to wait.
        ViewImageActivity waiting = view("http://localhost:" + catalogue.getAddress().getPort() + "/large/none.png");
        waiting.findViewById(R.id.ok_done).performClick();
        assertEquals(app.getString(R.string.please_wait_background), ShadowToast.getTextOfLatestToast());

        // Starts a running 320 x 470 wallpaper so the new background can be checked in its frames.
        WallpaperHost wallpaper = new WallpaperHost(320, 470).start();
        ViewImageActivity screen = view(server + "/large/wallpaper05.png");
        ImageView image = screen.findViewById(R.id.created_photo_status);
        waitFor(() -> image.getDrawable() != null);
        screen.findViewById(R.id.ok_done).performClick();
        waitFor(screen::isFinishing);

        assertEquals(app.getString(R.string.bg_set_success), ShadowToast.getTextOfLatestToast());
        File saved = new File(Environment.getExternalStorageDirectory(), app.getPackageName() + "/croped_photo.jpg");
        assertTrue(saved.length() > 0);
        // The image is one colour, so its pixel at 0, 0 shows which image became the cached
        // background.
        assertEquals(Catalogue.colour(5), ((MyApp) app).getBitmap().getPixel(0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(18));
        // After 18 ms more, over half of the 150400 frame pixels are colour 5, so the running
        // wallpaper draws the new background.
        assertTrue(wallpaper.count(Catalogue.colour(5)) > 320 * 470 / 2);
    }

    private static ViewThumbActivity browse() {
        // setupActivity takes the browser through create, start and resume, so its first page
        // request is already under way.
        return Robolectric.setupActivity(ViewThumbActivity.class);
    }

    private ViewImageActivity view(String url) {
        Intent intent = new Intent(app, ViewImageActivity.class).putExtra("full_url", url);
        return Robolectric.buildActivity(ViewImageActivity.class, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, as the app's background work reports back to it. */
    private static void waitFor(BooleanSupplier condition) {
        // Gives up after 10 seconds with a failed assertion instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round runs the main looper's due work, then sleeps so the app's background
            // threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
