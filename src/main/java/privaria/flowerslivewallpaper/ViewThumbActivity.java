/*
 * Builds a two-column staggered grid of wallpaper thumbnails fetched page by page from a server
 * endpoint, with native ads mixed in. getbgthumb_AsyncTask posts current_page and item_to_load in
 * the background, then on the UI thread parses a two-element JSON array: the first element carries
 * the total count and a status flag, the second the wallpaper list. fetch_data_item appends Images
 * objects to full_bg, the list the adapter also displays, and requests a native ad that is
 * inserted at the list position captured when the request is made. Reaching the bottom of the grid
 * starts the next page only while loading is false and pages remain. A page that adds nothing is
 * undone by stepping current_page back.
 */
package privaria.flowerslivewallpaper;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewThumbActivity extends AppCompatActivity {

    private CustomeAdPctAdapter cus_adapter;
    private RecyclerView view_bg_thumb;
    private StaggeredGridLayoutManager mLayoutManager;
    /**
     * Shared with the adapter; holds both Images entries and UnifiedNativeAd objects.
     */
    private List<Object> full_bg = new ArrayList<>();
    private ProgressBar wait_user;
    private MyApp mApp;
    private String full_url = "", page_data = "", page_url = "";
    /**
     * calculated_total_pages starts at 1 so the first request is allowed, item_to_load is the page
     * size sent to the server, and current_page is 1-based.
     */
    private int calculated_total_pages = 1, item_to_load = 15,
            current_page = 1;

    /**
     * Starts true so scrolling cannot request another page until the first response clears it.
     */
    private boolean loading = true;
    private int total_server_count = 0;
    /**
     * List size just before the latest page request, used to tell whether a failed response added
     * any items.
     */
    private int total_list_pre_size = 0;
    private getbgthumb_AsyncTask getbgthumb_task;

    //used for native ad.
    private AdLoader adLoader;
    private int NUMBER_OF_ADS = 1;
    /**
     * False until the first loadNativeAds call, which decides whether the next batch needs to be a
     * full page.
     */
    private boolean onNative=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thumb_image);

        mApp = (MyApp)getApplicationContext();

        // Replaced before the adapter is built, so the adapter and this activity share this same
        // instance.
        full_bg = new ArrayList<>();
        full_bg.clear();

        page_url = mApp.fetchServerUrl()+"/explore/"+"justifyreq.aspx";

        wait_user = findViewById(R.id.progress_bar);
        view_bg_thumb = findViewById(R.id.view_bg_thumb);
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        view_bg_thumb.setHasFixedSize(true);
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(2, dpToPx(1), true);
        view_bg_thumb.addItemDecoration(itemDecoration);
        view_bg_thumb.setLayoutManager(mLayoutManager);
        cus_adapter  = new CustomeAdPctAdapter(ViewThumbActivity.this, full_bg);
        view_bg_thumb.setAdapter(cus_adapter);

        if(mApp.isNetworkAvailable(this)){

            getbgthumb_task = new getbgthumb_AsyncTask();
            getbgthumb_task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else{

            Toast.makeText(mApp.getApplicationContext(), getResources().getString(R.string.txt_nonetwork), Toast.LENGTH_SHORT).show();
        }

        view_bg_thumb.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the grid can scroll no further down.
                if(!recyclerView.canScrollVertically(1)){


                    // With three pages in total, loading stops after current_page reaches 3; a
                    // request already in flight also blocks another.
                    if(!loading
                            && current_page < calculated_total_pages
                            && mApp.isNetworkAvailable(ViewThumbActivity.this)){


                        // Recorded before the request so onPostExecute can tell whether this page
                        // added anything.
                        total_list_pre_size = full_bg.size();
                        current_page = current_page + 1;
                        getbgthumb_task = new getbgthumb_AsyncTask();
                        getbgthumb_task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


                        // Set on the UI thread before onPostExecute can run there, so the task
                        // always clears it after it is set.
                        loading = true;
                    }

                }

            }
        });

    }


    /**
     * Entries missing either key are skipped with a stack trace; the others are appended in order.
     */
    private void fetch_data_item(JSONArray page_fullArray){

        for (int x = 0; x < page_fullArray.length(); x++) {

            try {

                JSONObject innerObj = page_fullArray.getJSONObject(x);

                Images imgObj = new Images();

                imgObj.thumb = innerObj.getString("wlp_thumb_img");
                imgObj.image = innerObj.getString("wlp_large_img");

                full_bg.add(imgObj);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // The first batch always requests an ad. Later batches request one only when a full page
        // of item_to_load arrived; a shorter page is the last.
        if(!onNative){
            // The ad goes at the list size after this batch; after a first page of 15 it is
            // requested for position 15.
            loadNativeAds(full_bg.size());
        }else{
            if(page_fullArray.length() == item_to_load){
                loadNativeAds(full_bg.size());
            }
        }


        cus_adapter.notifyDataSetChanged();

        try {
            wait_user.setVisibility(View.GONE);
        } catch (Exception e) {
            e.getMessage();
        }

    }


    /**
     * pos is captured when the request is made, and the ad is inserted there when it arrives.
     */
    private void loadNativeAds(final int pos) {

        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.native_id));
        adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // The ad is added only once the loader reports no load still pending.
                        if (adLoader.isLoading()) {

                        } else {
                            full_bg.add(pos,unifiedNativeAd);
                            cus_adapter.notifyItemInserted(pos);
                        }
                    }
                }).withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                                + " load another.");
                        if (adLoader.isLoading()) {
                            // The adLoader is still loading ads.
                        } else {

                        }
                    }
                }).build();
        adLoader.loadAds(new AdRequest.Builder().build(), NUMBER_OF_ADS);
        // Set when the request is made, not on success, so later batches need a full page even if
        // the first ad failed.
        onNative = true;
    }


    /**
     * Converts dp to whole pixels with display density; 1dp at density 2.0 gives 2.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }



    private class getbgthumb_AsyncTask extends AsyncTask<Void, String, Void> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            wait_user.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {

            // A page past the total becomes an empty response, which onPostExecute treats as an
            // error.
            if (current_page > calculated_total_pages){
                page_data = "";
            }
            else{

                // Any exception from the request also leaves page_data empty.
                ReadMoreData obj = new ReadMoreData(ViewThumbActivity.this);
                try {
                    // Actual API call
                    page_data = obj.sendPost(current_page, item_to_load, "wallpaper", page_url);

                } catch (Exception e) {

                    e.getMessage();
                    page_data = "";
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);

            // On error, loading is cleared and current_page steps back when no items arrived; if
            // page 1 fails with an empty list, current_page becomes 0, so the next bottom scroll
            // asks for page 1 again.
            if (page_data.length() == 0) {

                Toast.makeText(mApp.getApplicationContext(), getResources().getString(R.string.txt_error), Toast.LENGTH_SHORT).show();

                wait_user.setVisibility(View.GONE);
                loading = false;

                if (full_bg.size() <= total_list_pre_size){
                    current_page = current_page - 1;
                }

            } else {
                try {

                    // 0 - wallpaper count, 1 - wallpaper data
                    JSONArray jsonarray = new JSONArray(page_data);

                    JSONObject dataObj  = jsonarray.getJSONObject(0);
                    JSONObject wallpapersObj  = jsonarray.getJSONObject(1);

                            /* setting for load more */

                    total_server_count = Integer.parseInt(dataObj.getString("art_count")); //"art_count":"17"

                    // Rounds up: 17 items at 15 per page gives 1 + 1 = 2 pages, 30 gives exactly
                    // 2, and 15 or fewer gives 1.
                    if(total_server_count > item_to_load){

                        int add_flag = 0;

                        if (total_server_count%item_to_load == 0)
                            add_flag = 0;
                        else
                            add_flag = 1;

                        calculated_total_pages = (total_server_count/item_to_load) + add_flag;

                    }else{
                        calculated_total_pages = 1;
                    }

                    /* end setting load more */

                    String flag_status = dataObj.getString("isok"); //"isok":"1"

                    // Any other flag updates the page count but appends nothing and does not step
                    // current_page back.
                    if(flag_status.equalsIgnoreCase("1")){

                        String page_datastr = wallpapersObj.getString("wallpapers"); //"wallpapers":[
                        JSONArray wallpaperArray = new JSONArray(page_datastr);
                        fetch_data_item(wallpaperArray);
                    }

                    loading = false;
                    wait_user.setVisibility(View.GONE);

                } catch (JSONException e) {
                    e.printStackTrace();
                    e.getMessage();
                    Toast.makeText(mApp.getApplicationContext(), getResources().getString(R.string.txt_error), Toast.LENGTH_SHORT).show();
                    loading = false;

                    // Same rollback as an empty response, so the failed page can be requested
                    // again on the next scroll.
                    if (full_bg.size() <= total_list_pre_size){
                        current_page = current_page - 1;
                    }

                    wait_user.setVisibility(View.GONE);

                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Only a RUNNING task is cancelled; after cancel(true) AsyncTask skips its onPostExecute,
        // so the list is not touched.
        if(getbgthumb_task != null){
            if (getbgthumb_task.getStatus() == AsyncTask.Status.RUNNING) {
                getbgthumb_task.cancel(true);
                getbgthumb_task = null;
            }
        }

        super.onDestroy();
    }
}
