/*
 * Robolectric tests of the live wallpaper that render it through WallpaperHost with native
 * graphics and judge each frame by counting pixels of the placeholder colours. Settings go into
 * the package-named shared preferences, either before the host starts or between frames, and
 * idle() advances the main looper's clock so frames get drawn. Private lists of the service are
 * read by reflection to check first placement and light spawning. Other tests cover one light's
 * fade on its own and the size of decoded images.
 */
package privaria.flowerslivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Set;

/**
 * The annotation draws real pixels, so counting colours in a rendered frame is meaningful.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    // The placeholders' colours: the bundled bg, the drops, and the butterflies of each letter.
    private static final int BG = 0xFF1B3A4B;
    private static final int DROP = 0xFF81D4FA;
    private static final int RED = 0xFFE53935;
    private static final int[] COLOURED_BUTTERFLIES = {RED, 0xFF1E88E5, 0xFFF06292, 0xFF43A047, 0xFFFDD835};
    private static final int BLUE = COLOURED_BUTTERFLIES[1];
    /**
     * 320 × 470 = 150400, every pixel of the 320 by 470 host.
     */
    private static final int ALL = 320 * 470;

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void drawsEveryLayerEachFrameWhileVisible() throws Exception {
        // Fixes the butterflies to red so that RED pixels can be told apart from the other layers.
        prefs().edit().putString("Fly_Color", "R").commit();
        WallpaperHost host = new WallpaperHost(320, 470).start();
        idle(1000);

        assertTrue("background", host.count(BG) > 0);
        assertTrue("butterflies", host.count(RED) > 0);
        assertTrue("drops", host.count(DROP) > 0);
        // Whatever pixel is neither background, red nor drop colour is counted as snow or light.
        assertTrue("snow and lights", ALL - host.count(BG) - host.count(RED) - host.count(DROP) > 0);

        // The butterflies flap: their 8 frames run from 30 to 10 px wide.
        int least = Integer.MAX_VALUE;
        int most = 0;
        for (int i = 0; i < 8; i++) {
            // Eight 18 ms steps sample eight frames, one per flap image, so the widest image (30
            // px) and the narrowest (10 px) are both seen.
            idle(18);
            int red = host.count(RED);
            least = Math.min(least, red);
            most = Math.max(most, red);
        }
        assertTrue(most > 2 * least);

        int frames = host.frames;
        idle(180);
        // 180 ms at one frame per 18 ms is 180 / 18 = 10 frames.
        assertEquals("a frame each 18 ms", frames + 10, host.frames);

        host.engine.onVisibilityChanged(false);
        frames = host.frames;
        idle(1000);
        assertEquals("none while invisible", frames, host.frames);

        host.engine.onVisibilityChanged(true);
        host.engine.onSurfaceDestroyed(host.holder);
        idle(1000);
        // Becoming visible again is expected to give exactly one frame, and destroying the surface
        // stops every later one.
        assertEquals("none once the surface is destroyed", frames + 1, host.frames);
    }

    @Test
    public void layerSwitchesApplyFromTheNextFrame() throws Exception {
        WallpaperHost host = new WallpaperHost(320, 470).start();
        idle(500);
        // Keys are used exactly as the wallpaper reads them; a corrected spelling would be a
        // different key and would not switch anything.
        prefs().edit().putBoolean("snow_visble", false).putBoolean("fly_visble", false)
                .putBoolean("wdrop_visble", false).putBoolean("prtcl_visble", false).commit();
        idle(18);
        // With every layer off, all 150400 pixels must be the background.
        assertEquals("only the background", ALL, host.count(BG));

        prefs().edit().putBoolean("prtcl_visble", true).commit();
        idle(1000);
        assertTrue("lights", host.count(BG) < ALL);

        prefs().edit().putBoolean("prtcl_visble", false).putBoolean("wdrop_visble", true).commit();
        idle(18);
        // Drops alone: each pixel is either background or drop colour, so the two counts sum to
        // ALL.
        assertEquals("the background and drops", ALL, host.count(BG) + host.count(DROP));
    }

    @Test
    public void flyColourRebuildsTheButterflies() throws Exception {
        prefs().edit().putString("Fly_Color", "R").commit();
        WallpaperHost host = new WallpaperHost(320, 470).start();
        idle(100);
        assertTrue(host.count(RED) > 0);
        // The frame drawn right after the change already has the new colour's images.
        prefs().edit().putString("Fly_Color", "B").commit();
        // One 18 ms step is one frame, so the images must already have been rebuilt for that
        // frame.
        idle(18);
        assertTrue(host.count(BLUE) > 0);
        assertEquals(0, host.count(RED));

        prefs().edit().putString("Fly_Color", "A").commit();
        idle(18);
        int colours = 0;
        for (int colour : COLOURED_BUTTERFLIES) {
            colours += host.count(colour) > 0 ? 1 : 0;
        }
        // "A" mixes colours; three of the five is the lower bound the test accepts.
        assertTrue("mixed colours", colours >= 3);
    }

    @Test
    public void drawsTheChosenBackgroundAndLight() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
        folder.mkdirs();
        // JPEG is lossy, so the orange check further down allows a tolerance instead of one exact
        // colour.
        save(solid(64, 64, Color.rgb(255, 140, 0)), Bitmap.CompressFormat.JPEG, new File(folder, "croped_photo.jpg"));
        save(solid(24, 24, Color.MAGENTA), Bitmap.CompressFormat.PNG,
                new File(context.getDir("profile", Context.MODE_PRIVATE), "light.png"));
        // Snow, butterflies and drops are off, leaving only the chosen background and the lights.
        prefs().edit().putBoolean("snow_visble", false).putBoolean("fly_visble", false)
                .putBoolean("wdrop_visble", false).commit();

        WallpaperHost host = new WallpaperHost(320, 470).start();
        idle(1000);
        int orange = 0;
        int lit = 0;
        for (int pixel : host.pixels()) {
            orange += Color.red(pixel) > 240 && Math.abs(Color.green(pixel) - 140) < 8 && Color.blue(pixel) < 16 ? 1 : 0;
            // The orange background has a blue component of 0 and magenta has 255, so blue above
            // 64 marks a light pixel.
            lit += Color.blue(pixel) > 64 ? 1 : 0;
        }
        // More than half the pixels, 75200 of 150400, must be orange.
        assertTrue("the chosen background", orange > ALL / 2);
        assertTrue("the chosen light", lit > 0);
    }

    @Test
    public void firstObjectsArePlacedOnTheScreen() throws Exception {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        // The test needs a portrait display, with height above width.
        assertTrue(height > width);
        // The host is not started, so only the state set up at construction is checked.
        WallpaperHost host = new WallpaperHost(width, height);
        List<bFlyApp> butterflies = field(host.service, "mFlyList");
        List<bDrops> drops = field(host.service, "mDrops");
        assertEquals(20, butterflies.size());
        assertEquals(10, drops.size());
        for (bFlyApp butterfly : butterflies) {
            assertTrue(butterfly.x < width && butterfly.y < height);
        }
        for (bDrops drop : drops) {
            assertTrue(drop.xf < width && drop.yf < height);
        }
    }

    @Test
    public void aNewLightEveryEighthIteration() throws Exception {
        WallpaperHost host = new WallpaperHost(320, 470);
        Set<bFly> lights = field(host.service, "fireflies");
        assertEquals(1, lights.size());
        // Seven iterations leave one light; the eighth adds the second.
        for (int i = 0; i < 7; i++) {
            host.engine.iteration();
        }
        assertEquals(1, lights.size());
        host.engine.iteration();
        assertEquals(2, lights.size());
    }

    @Test
    public void lightFadesInAndOutOverItsLife() {
        // The test expects the light to be done after exactly ten ticks.
        bFly light = new bFly(10, 20, 40f, Color.RED, 10);
        int[] alphas = new int[10];
        for (int i = 0; i < 10; i++) {
            assertFalse(light.isDone());
            light.tick();
            alphas[i] = light.alpha;
        }
        assertTrue(light.isDone());
        assertEquals(255, alphas[4]);
        assertEquals(0, alphas[9]);
        for (int i = 1; i < 10; i++) {
            // Alpha rises strictly up to index 4, where it is 255, then falls strictly to 0 at
            // index 9.
            assertTrue(i <= 4 ? alphas[i] > alphas[i - 1] : alphas[i] < alphas[i - 1]);
        }
    }

    @Test
    public void decodesAtAboutTheRequestedSize() throws Exception {
        File file = new File(context.getCacheDir(), "big.png");
        save(solid(400, 300, Color.GREEN), Bitmap.CompressFormat.PNG, file);
        assertSize(400, 300, GetData.decodeFile(file, 400, 300));
        // A 150x100 request is expected to give 200x150, which still covers it; halving again to
        // 100x75 would fall below the requested height.
        assertSize(200, 150, GetData.decodeFile(file, 150, 100));
        assertSize(100, 75, GetData.decodeFile(file, 100, 75));
        // The bundled bg drawable is expected at 45x80 for a 40x70 request.
        assertSize(45, 80, GetData.decodeRes(context, R.drawable.bg, 40, 70));
    }

    private static void assertSize(int width, int height, Bitmap bitmap) {
        assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    private SharedPreferences prefs() {
        // The tests expect the wallpaper to read this same package-named private preferences file.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    private static void idle(int millis) {
        // Runs every main-looper task that falls due within the given span of the looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Bitmap solid(int width, int height, int colour) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    private static void save(Bitmap bitmap, Bitmap.CompressFormat format, File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps JPEG loss small; PNG ignores it.
            bitmap.compress(format, 100, out);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
