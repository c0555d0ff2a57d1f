/*
 * Shows one image full-screen and, when OK is pressed, saves it and closes the screen. The image
 * at the "full_url" extra is loaded with Picasso, and isPicassoLoaded blocks OK until that load
 * succeeds. OK then shows a rewarded video ad if one is loaded; otherwise it starts
 * cropphotovi_AsyncTask at once, and closing the ad also starts that task. The task runs
 * save_croped_photo on a background thread and reports through the shared mBitmap field, which
 * onPostExecute reads to decide success. onDestroy cancels a task that is still running.
 */
package privaria.flowerslivewallpaper;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class ViewImageActivity extends AppCompatActivity {

    private ImageView created_photo_status;
    private ProgressBar browse_wait_bar;
    private String full_url = "";
    private int screen_height, screen_width;
    /**
     * Set true only in Picasso's onSuccess, so save_croped_photo never reads the view's drawable
     * before the image has arrived.
     */
    private boolean isPicassoLoaded = false;
    /**
     * Written on the task's background thread and read in onPostExecute; non-null after the task
     * means the save succeeded.
     */
    private Bitmap mBitmap=null;
    private MyApp mApp;
    private cropphotovi_AsyncTask cropphotovi_task;

    //running video ad on click ok button.
    private RewardedVideoAd mRewardedVideoAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_full);

        mApp = (MyApp) getApplicationContext();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screen_height = metrics.heightPixels;
        screen_width = metrics.widthPixels;

        browse_wait_bar = findViewById(R.id.progress_bar);
        created_photo_status = findViewById(R.id.created_photo_status);
        // Sizes the image view to the whole display in pixels; on a 1080 by 1920 screen the view
        // is exactly 1080 by 1920.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screen_width, screen_height);
        created_photo_status.setLayoutParams(params);

        Bundle extras = getIntent().getExtras();
        // Without extras, full_url keeps its initial value.
        if(extras != null){
            full_url = extras.getString("full_url");
        }

        findViewById(R.id.ok_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isPicassoLoaded){

                    // With a loaded ad, saving waits for onRewardedVideoAdClosed; with no ad or
                    // one still loading, the save task starts now.
                    if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
                        mRewardedVideoAd.show();
                    } else {
                        cropphotovi_task = new cropphotovi_AsyncTask();
                        cropphotovi_task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }

                }else{
                    Toast.makeText(ViewImageActivity.this, getString(R.string.please_wait_background), Toast.LENGTH_SHORT).show();
                }
            }
        });


        //Show selected photo.
        show_photo();

        //Load ad set
        loadRewardedVideoAd();

    }

    private void show_photo(){

        // Reset before each load, so OK stays blocked until this load finishes.
        isPicassoLoaded = false;
        browse_wait_bar.setVisibility(View.VISIBLE);
        Picasso.get().load(full_url).into(created_photo_status, new Callback() {
            @Override
            public void onSuccess() {
                isPicassoLoaded = true;
                browse_wait_bar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {
                // The flag stays false here, so OK keeps showing the please-wait toast after a
                // failed load.
                browse_wait_bar.setVisibility(View.GONE);

            }
        });
    }


    /**
     * Runs on the AsyncTask's background thread. It hands the bitmap to the app object, then
     * writes it as a quality-100 JPEG under a folder named after the package. Every save uses the
     * same file name and replaces the previous one. A write error is printed and clears mBitmap,
     * so no success is shown.
     */
    void save_croped_photo(){

        mBitmap=null;

        // Only reached after Picasso's success callback, so the view holds the loaded image.
        mBitmap = ((BitmapDrawable)created_photo_status.getDrawable()).getBitmap();

        if ( mBitmap != null) {

            // The app object gets the bitmap before the file write, so it keeps the bitmap even
            // when the write fails.
            mApp.setBitmap(mBitmap);

            String root = Environment.getExternalStorageDirectory().toString();
            // The folder sits directly under the external storage root and is named by
            // getPackageName().
            File myDir = new File(root + "/" + getPackageName());
            if (!myDir.exists()) {
                myDir.mkdir();
            }
            File file = new File (myDir.getAbsolutePath(), "croped_photo.jpg");
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                mBitmap = null;
            } catch (Exception e) {
                e.printStackTrace();
                mBitmap = null;
            } finally {
                // A failed close also counts as a failed save and clears mBitmap.
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        mBitmap = null;
                    }
                }
            }
        }

    }

    /**
     * Takes no input and returns nothing; its only result is the mBitmap field set by
     * save_croped_photo.
     */
    class cropphotovi_AsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //user provided input, display the bar
            browse_wait_bar.setVisibility(View.VISIBLE);

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            //done getting data, hide the bar
            browse_wait_bar.setVisibility(View.GONE);

            // A failed save only hides the bar, leaving the screen open so OK can be pressed
            // again.
            if(mBitmap != null){
                Toast.makeText(ViewImageActivity.this, getString(R.string.bg_set_success), Toast.LENGTH_SHORT).show();
                finish();
            }

        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // One-second pause before saving; an interrupt, such as the one from cancel(true),
                // only ends the pause early and the save still runs.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }

            save_croped_photo();

            return null;
        }
    }


    private void loadRewardedVideoAd() {
        // isLoaded() in the OK handler turns true only after this load completes; until then OK
        // saves directly.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.loadAd(getString(R.string.appid_reward),
                new AdRequest.Builder().build());

        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {

            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            // Runs whether or not onRewarded fired, so the save does not depend on the whole video
            // being watched.
            @Override
            public void onRewardedVideoAdClosed() {
                // Save the photo once the ad is closed
                cropphotovi_task = new cropphotovi_AsyncTask();
                cropphotovi_task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {


            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        if(cropphotovi_task != null){
            // Only a RUNNING task is cancelled; cancel(true) interrupts its thread and AsyncTask
            // then skips onPostExecute, so no toast or finish() follows.
            if (cropphotovi_task.getStatus() == AsyncTask.Status.RUNNING) {
                cropphotovi_task.cancel(true);
                cropphotovi_task = null;
            }
        }

        super.onDestroy();
    }

}
