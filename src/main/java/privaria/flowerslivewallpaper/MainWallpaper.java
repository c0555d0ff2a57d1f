/*
 * Renders an animated live wallpaper in layers: a black fill, a background image stretched over
 * the canvas, snowflakes, animated sprite flies, falling drops and fading coloured particles, each
 * layer switched on or off by shared preferences. The engine's constructor reads the screen size,
 * loads drop bitmaps, seeds one particle, registers as a preference listener and calls
 * onSharedPreferenceChanged to build the fly and drop lists. While the wallpaper is visible,
 * drawFrame posts mWorker every 18 ms, and mWorker advances the snow, ticks the particles, draws a
 * frame and respawns drops. All random spawn positions depend on the static mWidth and mHeight,
 * which onSurfaceChanged replaces with the surface size.
 */
package privaria.flowerslivewallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

/**
 * Hands the system an LwpEngine; every engine it creates reads and writes the same outer fields
 * below.
 */
public class MainWallpaper extends WallpaperService {

	/**
	 * Static, so shared by all engines; set from display metrics in the engine constructor and
	 * then from the surface size. Spawning calls nextInt(mWidth - 1), which throws unless the size
	 * is at least 2 pixels.
	 */
	private static int mWidth;
	private static int mHeight;
	/**
	 * Drop sprites picked by a drop's size value: 0 small, 1 medium, 2 big, 3 dropBigh.
	 */
	private Bitmap dropSmall, dropMedium, dropBig, dropBigh;
	private int width;
	private int height;
	
	/**
	 * Added to every particle's drawing position, and with visibleWidth bounds the horizontal
	 * range in which particles are drawn; 0 unless assigned.
	 */
	private int offsetX;
    private int offsetY;
    /**
     * Set once from the display width in the constructor.
     */
    private int visibleWidth;
	private Paint mPaintBG;
	private Context mContext;
	/**
	 * Holds the background and particle bitmaps between frames; a null bitmap there means it still
	 * has to be loaded.
	 */
	private MyApp mApp;
	private int bgColor;
	private SnowFlakes mSnowFlakeEffect;

	/**
	 * mWorker is posted here, so frame updates run on the thread that owns this Handler's looper.
	 */
	private final Handler mHandler = new Handler();
	/**
	 * Overwritten from preferences by onSharedPreferenceChanged before the first frame.
	 */
	private boolean mDropsEnable = true, mFlyEnable = true, mSnowEnable = true;
	private String color = "W";
	/**
	 * Eight animation frames per fly colour, filled by the matching AddT method; doDraw indexes
	 * them with pos.
	 */
	private ArrayList<Bitmap> mImageW = new ArrayList<Bitmap>();
	private ArrayList<Bitmap> mImageY = new ArrayList<Bitmap>();
	private ArrayList<Bitmap> mImageR = new ArrayList<Bitmap>();
	private ArrayList<Bitmap> mImageB = new ArrayList<Bitmap>();
	private ArrayList<Bitmap> mImageP = new ArrayList<Bitmap>();
	private ArrayList<Bitmap> mImageG = new ArrayList<Bitmap>();

	/**
	 * Animation frame shared by all flies, cycling 0 to 7 and advanced once per doDraw call.
	 */
	private int pos = 0;

	/**
	 * The six single-letter fly colours; the "A" mode gives each fly one of these at random.
	 */
	private String[] mColor = { "W", "Y", "R", "B", "P", "G" };

	private ArrayList<bFlyApp> mFlyList = new ArrayList<bFlyApp>();
	private ArrayList<bDrops> mDrops = new ArrayList<bDrops>();
	/**
	 * Count of flies, 20; initDrops uses half of it, so 10 drops.
	 */
	private int bfly_count = 20;
	private boolean mLightEnable = true;
	
	/**
	 * Live particles; each is ticked per iteration and removed once isDone reports true.
	 */
	private Set<bFly> fireflies = new HashSet<bFly>();
	private int iterationCount = 0;
	/**
	 * Reused for every particle, with colour and style set again before each draw.
	 */
	private Paint paint = new Paint();

	/**
	 * Converts dp to pixels with the display density and truncates; for example 3 dp at density
	 * 2.0 gives 6 px, and at 1.5 gives 4 px.
	 */
	private int getDp(Resources res, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, res.getDisplayMetrics());
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Engine onCreateEngine() {
		return new LwpEngine();
	}

	class LwpEngine extends Engine implements
			SharedPreferences.OnSharedPreferenceChangeListener {
		private boolean mVisible;
		private SharedPreferences mPrefs = null;

		/**
		 * The screen size must be read first, because createRandomObjects and the fly and drop
		 * setup draw random positions from it.
		 */
		LwpEngine() {
			
			 DisplayMetrics metrics = getApplicationContext().getResources()
					 .getDisplayMetrics();
		     mWidth = metrics.widthPixels;
		     mHeight = metrics.heightPixels;

			bgColor = Color.parseColor("#000000");

			// The cast requires the application class to be MyApp, otherwise it throws
			// ClassCastException.
			mApp =  (MyApp) getApplicationContext();

			Resources res = getResources();

			mSnowFlakeEffect = new SnowFlakes(getDp(res, 3), getDp(res, 6), MainWallpaper.this); // -- size(dp,dp),context

			dropSmall = BitmapFactory.decodeResource(getResources(),
					R.drawable.dropsmall);
			dropMedium = BitmapFactory.decodeResource(getResources(),
					R.drawable.dropmid);
			dropBig = BitmapFactory.decodeResource(getResources(),
					R.drawable.dropbig);
			dropBigh = BitmapFactory.decodeResource(getResources(),
					R.drawable.dropbigh);
			
			visibleWidth = mWidth;
			// Create random floating objects on the background
			createRandomObjects();

			// Preferences are read from a private file named after the package.
			mPrefs = MainWallpaper.this.getSharedPreferences(
					MainWallpaper.this.getPackageName(), Context.MODE_PRIVATE);
			mPrefs.registerOnSharedPreferenceChangeListener(this);

			mPaintBG = new Paint();
			mPaintBG.setAntiAlias(true);
			mPaintBG.setFilterBitmap(true);
			mPaintBG.setDither(true);

			mContext = MainWallpaper.this;

			// Passing a null key works because the listener ignores the key and rereads every
			// setting.
			onSharedPreferenceChanged(mPrefs, null);
		}


		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);

			// Touch events are enabled, but onTouchEvent only hands them to the base class.
			setTouchEventsEnabled(true);

		}

		public void onDestroy() {
			super.onDestroy();
			// Stops later preference edits from rebuilding state for an engine that is gone.
			mPrefs.unregisterOnSharedPreferenceChangeListener(this);
		}

		/**
		 * Layers are drawn in order, each over the last: black fill, background, snow, flies,
		 * drops, particles. A missing cached bitmap is loaded in this frame and first drawn in the
		 * next.
		 */
		void drawFrame() {
			final SurfaceHolder holder = getSurfaceHolder();
			Canvas c = null;
			try {
				// lockCanvas returns null when the surface is not ready; nothing is drawn then,
				// but the next frame is still scheduled below.
				c = holder.lockCanvas(null);
				if (c != null) {
					synchronized (holder) {

						c.drawColor(bgColor);

						if (mApp.getBitmap() != null) {
							try {
								// Source is the whole bitmap and destination the whole canvas, so
								// the image is stretched without keeping its aspect ratio; a
								// 720x1280 image on a 1080x1920 canvas is scaled by 1.5 both ways.
								c.drawBitmap(
										mApp.getBitmap(),
										new Rect(0,0,mApp.getBitmap().getWidth(),mApp.getBitmap().getHeight()), //-- Src
										new Rect( 0,0,c.getWidth(),c.getHeight()),// -- Dst
										mPaintBG);

							} catch (Exception e) {
								e.printStackTrace();
							}

						} else {
							mApp.setBitmap(getBackgroundBitmap());
						}

						if (mSnowEnable && mSnowFlakeEffect != null) {
							mSnowFlakeEffect.draw(c);
						}

						if (mFlyEnable) {
							doDraw(c);
						}

						if(mDropsEnable){
						  doDrawDrops(c);
						}
						
						if(mLightEnable){
							if (mApp.getLBitmap() != null) {
							  doDrawFirefly(mApp.getLBitmap(),c);
							} else {
							  mApp.setLBitmap(getLightBitmap());
							}
						}						
					}
				}
			} finally {
				// Posts only a canvas that was locked; a failure is logged rather than thrown, so
				// the rescheduling below still runs.
				if (c != null) {
					try {
						holder.unlockCanvasAndPost(c);
					} catch (Throwable th) {
						Log.e("draw", "unlockCanvasAndPost", th);
					}
				}
			}

			// Removing any pending worker before posting keeps at most one frame queued; the 18 ms
			// delay plus drawing time caps the rate below about 55 frames per second.
			mHandler.removeCallbacks(mWorker);
			if (mVisible) {
				mHandler.postDelayed(mWorker, 18);

			}
		}
		
		
		/**
		 * Uses light.png from the app-private "profile" directory when it exists, otherwise the
		 * prticl resource, and passes the current screen size to GetData for decoding.
		 */
		public Bitmap getLightBitmap(){  
			
		    // app-private "profile" directory
		    File directory = getDir("profile", Context.MODE_PRIVATE);
		    
		    // Create the directory
		    if(!directory.exists())
		    directory.mkdir();
		    
		    File mypath=new File(directory,"light.png");		   
		   
		    if(mypath.exists()){
		    	return GetData.decodeFile(mypath,mWidth,mHeight);	
		    }else{
		    	return GetData.decodeRes(MainWallpaper.this,R.drawable.prticl,mWidth,mHeight);
		    }		    
		}

		/**
		 * Moves each fly, then draws its colour's frame pos shifted 10 px up and left. A colour's
		 * frames exist only if its AddT method ran; initFly loads all six only in "A" mode,
		 * otherwise just the chosen one.
		 */
		private void doDraw(Canvas canvas) {

			synchronized (mFlyList) {

				for (int i = 0; i < mFlyList.size(); i++) {

					bFlyApp fly = mFlyList.get(i);
					fly.move();

					if (fly.color.equalsIgnoreCase("W")) {
						canvas.drawBitmap(mImageW.get(pos), fly.x - 10,
								fly.y - 10, null);
					} else if (fly.color.equalsIgnoreCase("Y")) {
						canvas.drawBitmap(mImageY.get(pos), fly.x - 10,
								fly.y - 10, null);
					} else if (fly.color.equalsIgnoreCase("R")) {
						canvas.drawBitmap(mImageR.get(pos), fly.x - 10,
								fly.y - 10, null);
					} else if (fly.color.equalsIgnoreCase("B")) {
						canvas.drawBitmap(mImageB.get(pos), fly.x - 10,
								fly.y - 10, null);
					} else if (fly.color.equalsIgnoreCase("P")) {
						canvas.drawBitmap(mImageP.get(pos), fly.x - 10,
								fly.y - 10, null);
					} else if (fly.color.equalsIgnoreCase("G")) {
						canvas.drawBitmap(mImageG.get(pos), fly.x - 10,
								fly.y - 10, null);
					}
				}

				// ----- Top, Left, Right, Bottom

				for (bFlyApp o : mFlyList) {
					// Any fly that left the screen is placed again at a random position; a fly off
					// in both x and y is re-initialised twice, and only the second position stays.
					Random random = new Random();

					if (o.x < 0 || o.x > mWidth) {
						o.init(random.nextInt(mWidth - 1),
								random.nextInt(mHeight - 1));
					}
					if (o.y < 0 || o.y > mHeight) {
						o.init(random.nextInt(mWidth - 1),
								random.nextInt(mHeight - 1));
					}

				}
				// Wraps after the last of the eight frames, so 7 goes back to 0.
				pos = pos + 1;
				if (pos > 7) {
					pos = 0;

				}

			}

		}

		/**
		 * Drops are only moved and drawn here; updateDrops later respawns those that left the
		 * screen.
		 */
		private void doDrawDrops(Canvas canvas) {
			synchronized (mDrops) {
				for (int i = 0; i < mDrops.size(); i++) {
					bDrops drop = mDrops.get(i);
					drop.move();

					// Sizes 0 to 3 match the range given by nextInt(4) in initDrops and
					// updateDrops; any other size is not drawn.
					if (drop.size == 0) {
						canvas.drawBitmap(dropSmall, drop.xf - 10, drop.yf - 10,
								null);
					} else if (drop.size == 1) {
						canvas.drawBitmap(dropMedium, drop.xf - 10,
								drop.yf - 10, null);
					} else if (drop.size == 2) {
						canvas.drawBitmap(dropBig, drop.xf - 10, drop.yf - 10,
								null);
					} else if (drop.size == 3) {
						canvas.drawBitmap(dropBigh, drop.xf - 10, drop.yf - 10,
								null);
					}

				}

			}

		}
		
		/**
		 * Skips fully transparent particles and those whose radius puts them wholly outside the
		 * range -offsetX to -offsetX + visibleWidth; with offsetX 0 and visibleWidth 1080, a
		 * particle of radius r is drawn only when x lies from -r to 1080 + r.
		 */
		private void doDrawFirefly(Bitmap fireflyImg, Canvas canvas) {

			synchronized (fireflies) {

				
				for (bFly firefly : fireflies) {
					
					
					if ((firefly.alpha == 0)
							|| firefly.x - firefly.radius
								> -offsetX + visibleWidth
							|| firefly.x + firefly.radius < -offsetX) {
						continue;
					}
					paint.setAntiAlias(true);
					paint.setColor(Color.argb(firefly.alpha,
							Color.red(firefly.color),
							Color.green(firefly.color),
							Color.blue(firefly.color)));
					paint.setStyle(Paint.Style.FILL_AND_STROKE);

					canvas.drawBitmap(fireflyImg,
							firefly.x + offsetX, firefly.y + offsetY,
							paint);
					// The second pass uses a lighter colour: each channel becomes c * 3 / 4 + 63,
					// so 0 maps to 63 and 255 to 254, keeping the particle's alpha.
					paint.setColor(Color.argb(firefly.alpha,
							(Color.red(firefly.color) * 3 / 4) + 63,
							(Color.green(firefly.color) * 3 / 4) + 63,
							(Color.blue(firefly.color) * 3 / 4) + 63));
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(3f);
						canvas.drawBitmap(fireflyImg, firefly.x
								+ offsetX, firefly.y
								+ offsetY, paint);
					
				}

			}
		}
		/**
		 * The iterator's remove lets finished particles be dropped while looping without
		 * ConcurrentModificationException.
		 */
		protected void iteration() {
			synchronized (fireflies) {
				for (Iterator<bFly> iterator = fireflies.iterator(); iterator
						.hasNext();) {
					bFly firefly = iterator.next();
					firefly.tick();
					if (firefly.isDone())
						iterator.remove();
				}

				iterationCount++;
				// Adds one new particle every eighth call; createObjects locks fireflies again,
				// which Java allows because monitors are reentrant.
				if ((iterationCount) % 8 == 0) {
					createRandomObjects();
				}
			}
		}
		/**
		 * Hue follows vertical position: yb / mHeight plus a jitter between -0.05 and 0.05,
		 * wrapped into 0 to 1. For example yb = 0 with jitter -0.03 gives -0.03, wrapped to 0.97.
		 */
		void createObjects(int xb, int yb) {

				// Size and life are each random in 40 to 60.
				float size = (float) (40 + Math.random() * 20);
				float hue = yb / (float) mHeight + 0.05f - (float) (0.1f * Math.random());

				if (hue < 0)
					hue = 1 + hue;
				if (hue > 1)
					hue = hue - 1;
				int color = getColor(hue);
				int life = (int) (40 + Math.random() * 20);

				bFly random_firefly = new bFly(xb, yb, size, color, life);

				synchronized (fireflies) {
					fireflies.add(random_firefly);
				}
		}

		

		/**
		 * Picks a random point from 0 up to the current width and height.
		 */
		void createRandomObjects() {				
					createObjects((int) ((mWidth) * Math.random()),
									(int) ((mHeight) * Math.random())
							);

		}
		/**
		 * Maps hue 0 to 1 onto 0 to 360 degrees at full saturation and brightness; 0.5 gives 180
		 * degrees, opaque cyan (0, 255, 255).
		 */
		int getColor(float hue) {
			float[] HSV = new float[3];
			HSV[0] = hue * 360f;
			HSV[1] = 1;
			HSV[2] = 1;
			return Color.HSVToColor(HSV);
		}

		
        /**
         * Becoming visible draws at once, which starts the frame loop; hiding cancels the queued
         * worker, and drawFrame stops reposting while mVisible is false.
         */
        public void onVisibilityChanged(boolean visible) {
			mVisible = visible;
			if (visible) {
				drawFrame();
			} else {
				mHandler.removeCallbacks(mWorker);
			}
		}

		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			// The new size takes effect for later spawning and off-screen checks; flies and drops
			// already placed are not moved.
			mWidth = width;
			mHeight = height;
			drawFrame();
		}

		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
		}

		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			// Clearing the flag as well as the callback keeps an in-progress drawFrame from
			// posting another frame.
			mVisible = false;
			mHandler.removeCallbacks(mWorker);
		}

		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
		}

		/**
		 * Order per tick: snow update at the current size, particle tick, draw (which reposts this
		 * runnable), then respawn of off-screen drops, which first appear in the following frame.
		 */
		private final Runnable mWorker = new Runnable() {
			public void run() {

				if (mSnowEnable && mSnowFlakeEffect != null) {
					mSnowFlakeEffect.updateEffect(mWidth, mHeight);
				}

				iteration();
				drawFrame();
				updateDrops();
			}
		};

		/**
		 * The key is ignored, so any preference change rereads all four toggles and the fly colour
		 * and rebuilds every fly and drop at new random positions.
		 */
		public void onSharedPreferenceChanged(SharedPreferences prefs,
				String key) {

			
			mSnowEnable = prefs.getBoolean("snow_visble", true);

			mFlyEnable = prefs.getBoolean("fly_visble", true);
			
			mDropsEnable = prefs.getBoolean("wdrop_visble", true);
			
			mLightEnable = prefs.getBoolean("prtcl_visble", true);
			
			
			
			
			// A colour code other than W, Y, R, B, P, G or A leaves the fly list as it was.
			color = prefs.getString("Fly_Color", "W");
				initFly(color);
				initDrops();

		}

		/**
		 * Home-screen scrolling is ignored, so the scene does not pan.
		 */
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {

		}


		/**
		 * Uses croped_photo.jpg from a folder named after the package in external storage when
		 * present, otherwise the bg resource, decoded at screen size by GetData.
		 */
		public Bitmap getBackgroundBitmap() {

			String root = Environment.getExternalStorageDirectory()
					.toString();

			String path = MainWallpaper.this.getPackageName();

			File myDir = new File(root + "/" + path);

			File outFile = new File(myDir.getAbsolutePath(),
					"croped_photo.jpg");
			if (outFile.exists()) {
				return GetData.decodeFile(outFile,mWidth,mHeight);

			} else {
				return GetData.decodeRes(MainWallpaper.this,
						R.drawable.bg,mWidth,mHeight);
			}

		}

	

		/**
		 * Loads the 8 white frames in place, so no frame draws from a part-filled list; it is
		 * cleared first, so repeated calls do not add more frames.
		 */
		void AddTW() {
			// Calling run directly executes the loading at once on the current thread; no new
			// thread is started.
			new Runnable() {
				public void run() {
					mImageW.clear();
					mImageW.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.tw0)).getBitmap());
					mImageW.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.tw1)).getBitmap());
					mImageW.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.tw2)).getBitmap());
					mImageW.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.tw3)).getBitmap());
					mImageW.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.tw4)).getBitmap());
					mImageW.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.tw5)).getBitmap());
					mImageW.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.tw6)).getBitmap());
					mImageW.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.tw7)).getBitmap());
				}
			}.run();

		}

		/**
		 * Same pattern as AddTW for the yellow frames ty0 to ty7.
		 */
		void AddTY() {
			new Runnable() {
				public void run() {
					mImageY.clear();
					mImageY.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.ty0)).getBitmap());
					mImageY.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.ty1)).getBitmap());
					mImageY.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.ty2)).getBitmap());
					mImageY.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.ty3)).getBitmap());
					mImageY.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.ty4)).getBitmap());
					mImageY.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.ty5)).getBitmap());
					mImageY.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.ty6)).getBitmap());
					mImageY.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.ty7)).getBitmap());
				}
			}.run();

		}

		void AddTR() {
			new Runnable() {
				public void run() {
					mImageR.clear();
					mImageR.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.tr0)).getBitmap());
					mImageR.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.tr1)).getBitmap());
					mImageR.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.tr2)).getBitmap());
					mImageR.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.tr3)).getBitmap());
					mImageR.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.tr4)).getBitmap());
					mImageR.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.tr5)).getBitmap());
					mImageR.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.tr6)).getBitmap());
					mImageR.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.tr7)).getBitmap());
				}
			}.run();

		}

		void AddTB() {
			new Runnable() {
				public void run() {
					mImageB.clear();
					mImageB.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.tb0)).getBitmap());
					mImageB.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.tb1)).getBitmap());
					mImageB.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.tb2)).getBitmap());
					mImageB.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.tb3)).getBitmap());
					mImageB.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.tb4)).getBitmap());
					mImageB.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.tb5)).getBitmap());
					mImageB.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.tb6)).getBitmap());
					mImageB.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.tb7)).getBitmap());
				}
			}.run();

		}

		void AddTP() {
			new Runnable() {
				public void run() {
					mImageP.clear();
					mImageP.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.tp0)).getBitmap());
					mImageP.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.tp1)).getBitmap());
					mImageP.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.tp2)).getBitmap());
					mImageP.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.tp3)).getBitmap());
					mImageP.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.tp4)).getBitmap());
					mImageP.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.tp5)).getBitmap());
					mImageP.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.tp6)).getBitmap());
					mImageP.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.tp7)).getBitmap());
				}
			}.run();

		}

		void AddTG() {
			new Runnable() {
				public void run() {
					mImageG.clear();
					mImageG.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.tg0)).getBitmap());
					mImageG.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.tg1)).getBitmap());
					mImageG.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.tg2)).getBitmap());
					mImageG.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.tg3)).getBitmap());
					mImageG.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.tg4)).getBitmap());
					mImageG.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.tg5)).getBitmap());
					mImageG.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.tg6)).getBitmap());
					mImageG.add(((BitmapDrawable) getResources().getDrawable(
							R.drawable.tg7)).getBitmap());
				}
			}.run();

		}

		/**
		 * Matches the code case-insensitively; for one colour it clears the list, loads that
		 * colour's frames and creates 20 flies of it, each at a random point below mWidth - 1 and
		 * mHeight - 1.
		 */
		void initFly(String color) {

			if (color.equalsIgnoreCase("W")) {
				mFlyList.clear();
				AddTW();
				Random random = new Random();
				for (int i = 0; i < bfly_count; i++) {
					mFlyList.add(new bFlyApp(random.nextInt(mWidth - 1),
							random.nextInt(mHeight - 1), "W"));
				}
			} else if (color.equalsIgnoreCase("Y")) {
				mFlyList.clear();
				AddTY();
				Random random = new Random();
				for (int i = 0; i < bfly_count; i++) {
					mFlyList.add(new bFlyApp(random.nextInt(mWidth - 1),
							random.nextInt(mHeight - 1), "Y"));
				}
			} else if (color.equalsIgnoreCase("R")) {
				mFlyList.clear();
				AddTR();
				Random random = new Random();
				for (int i = 0; i < bfly_count; i++) {
					mFlyList.add(new bFlyApp(random.nextInt(mWidth - 1),
							random.nextInt(mHeight - 1), "R"));
				}
			} else if (color.equalsIgnoreCase("B")) {
				mFlyList.clear();
				AddTB();
				Random random = new Random();
				for (int i = 0; i < bfly_count; i++) {
					mFlyList.add(new bFlyApp(random.nextInt(mWidth - 1),
							random.nextInt(mHeight - 1), "B"));
				}
			} else if (color.equalsIgnoreCase("P")) {
				mFlyList.clear();
				AddTP();
				Random random = new Random();
				for (int i = 0; i < bfly_count; i++) {
					mFlyList.add(new bFlyApp(random.nextInt(mWidth - 1),
							random.nextInt(mHeight - 1), "P"));
				}
			} else if (color.equalsIgnoreCase("G")) {
				mFlyList.clear();
				AddTG();
				Random random = new Random();
				for (int i = 0; i < bfly_count; i++) {
					mFlyList.add(new bFlyApp(random.nextInt(mWidth - 1),
							random.nextInt(mHeight - 1), "G"));
				}
			} else if (color.equalsIgnoreCase("A")) {

				// Mixed mode loads all six colour frame sets so any fly can be drawn.
				mFlyList.clear();

				AddTW();
				AddTY();
				AddTR();
				AddTB();
				AddTP();
				AddTG();

				Random random = new Random();
				for (int i = 0; i < bfly_count; i++) {
					// nextInt(6) yields 0 to 5, one index into mColor, so each colour is equally
					// likely.
					int co = random.nextInt(mColor.length);
					mFlyList.add(new bFlyApp(random.nextInt(mWidth - 1),
							random.nextInt(mHeight - 1), mColor[co]));
				}
			}

		}

		/**
		 * Replaces all drops with 10 new ones at random positions, each with a random size from 0
		 * to 3.
		 */
		void initDrops() {
			mDrops.clear();
			Random random = new Random();
			for (int i = 0; i < bfly_count / 2; i++) {
				int co = random.nextInt(4);
				mDrops.add(new bDrops(random.nextInt(mWidth - 1), random
						.nextInt(mHeight - 1), co));
			}
		}

		/**
		 * A drop outside the screen gets a new random position and size; one off in both x and y
		 * is re-initialised twice, keeping only the second result.
		 */
		void updateDrops() {

			for (bDrops drop : mDrops) {
				Random random = new Random();
				if (drop.xf < 0 || drop.xf > mWidth) {
					int co = random.nextInt(4);
					drop.initf(random.nextInt(mWidth - 1),
							random.nextInt(mHeight - 1), co);
				}
				if (drop.yf < 0 || drop.yf > mHeight) {
					int co = random.nextInt(4);
					drop.initf(random.nextInt(mWidth - 1),
							random.nextInt(mHeight - 1), co);
				}
			}
		}
	}
}
