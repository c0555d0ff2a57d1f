package privaria.flowerslivewallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;

import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;

/**
 * The host's part of a running live wallpaper under Robolectric, where the engine's own surface gives no canvas:
 * MainWallpaper's engine drawing on a surface whose canvas paints a bitmap.
 */
class WallpaperHost {
    final MainWallpaper service = Robolectric.setupService(MainWallpaper.class);
    final Bitmap frame;
    final MainWallpaper.LwpEngine engine;
    int frames;
    final SurfaceHolder holder;

    WallpaperHost(int width, int height) {
        frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) -> {
                    if (method.getName().equals("lockCanvas")) {
                        return new Canvas(frame);
                    }
                    if (method.getName().equals("unlockCanvasAndPost")) {
                        frames++;
                    }
                    return null;
                });
        engine = service.new LwpEngine() {
            @Override
            public SurfaceHolder getSurfaceHolder() {
                return holder;
            }
        };
    }

    /** Creates the engine on its surface and makes it visible, as Android does. */
    WallpaperHost start() {
        engine.onCreate(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, frame.getWidth(), frame.getHeight());
        engine.onVisibilityChanged(true);
        return this;
    }

    /** How many pixels of the last frame are of colour. */
    int count(int colour) {
        int n = 0;
        for (int pixel : pixels()) {
            n += pixel == colour ? 1 : 0;
        }
        return n;
    }

    int[] pixels() {
        int[] pixels = new int[frame.getWidth() * frame.getHeight()];
        frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        return pixels;
    }
}
