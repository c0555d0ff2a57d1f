/*
 * Opens the settings activity as both the launcher and the system's wallpaper settings link would,
 * then taps its preference rows. The tests check the stored switches and colour code, the intents
 * each row starts, and what happens without a network. Taps go through the list's item clicks, and
 * the main looper is idled so dialogs, toasts and started intents are in place before the checks.
 */
package privaria.flowerslivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.service.wallpaper.WallpaperService;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private SettingsActivity activity;

    @Before
    public void openTheWallpapersSettingsFromTheLauncher() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ResolveInfo service = app.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Both the wallpaper's settings link and the launcher must name SettingsActivity.
        assertEquals(SettingsActivity.class.getName(), new WallpaperInfo(app, service).getSettingsActivity());
        assertEquals(SettingsActivity.class.getName(), launch.getComponent().getClassName());
        activity = Robolectric.buildActivity(SettingsActivity.class, launch).setup().get();
        // Idling runs the committed fragment transaction, so the preference list exists before any
        // tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void checkboxesWriteTheWallpaperSwitches() {
        // Each pair is a checkbox row's key and the key its value is stored under.
        String[][] boxes = {{"fly_yes", "fly_visble"}, {"snow_yes", "snow_visble"},
                {"wdrop_yes", "wdrop_visble"}, {"prtcl_yes", "prtcl_visble"}};
        for (String[] box : boxes) {
            click(box[0]);
            // The default passed to getBoolean is the opposite of the expected value, so the check
            // fails unless the tap stored a value: first false, then true again.
            assertFalse(box[1], prefs().getBoolean(box[1], true));
            click(box[0]);
            assertTrue(box[1], prefs().getBoolean(box[1], false));
        }
    }

    @Test
    public void colourDialogStoresTheCodeOfThePickedRow() {
        String[] names = {"Blue", "Green", "Pink", "White", "Red", "Yellow", "All"};
        click("fly_color");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter rows = dialog.getListView().getAdapter();
        // The dialog must list exactly the seven colours in this order, each with an image.
        assertEquals(names.length, rows.getCount());
        for (int i = 0; i < names.length; i++) {
            FlyColor row = (FlyColor) rows.getItem(i);
            assertEquals(names[i], row.name);
            assertNotNull(row.drawable);
        }
        // Row 4 is Red and stores "R"; row 6, All, stores "A" on a second opening.
        shadowOf(dialog).clickOnItem(4);
        assertEquals("R", prefs().getString("Fly_Color", null));

        click("fly_color");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
        assertEquals("A", prefs().getString("Fly_Color", null));
    }

    @Test
    public void changeBackgroundOpensTheBrowserOnlyWithANetwork() {
        click("chg_wallbg");
        // With a network, the background row opens the thumbnail browser.
        assertEquals(ViewThumbActivity.class.getName(), nextStarted().getComponent().getClassName());

        noNetwork();
        click("chg_wallbg");
        assertNull(nextStarted());
        // Without one nothing starts and no_internet is shown; the privacy row shows txt_nonetwork
        // instead.
        assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateAndShareStartTheirIntents() {
        click("rate");
        Intent rate = nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate row opens the store page for this package through an ACTION_VIEW market URL.
        assertEquals("market://details?id=privaria.flowerslivewallpaper", rate.getDataString());

        click("share");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps an ACTION_SEND text intent in a chooser; the inner intent carries the app
        // name as subject and the store link as text.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(activity.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://play.google.com/store/apps/details?id=privaria.flowerslivewallpaper",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void privacyOpensTheShippedPageOnlyWithANetwork() throws Exception {
        click("privecy");
        Intent privacy = nextStarted();
        assertEquals(ReadPrivacy.class.getName(), privacy.getComponent().getClassName());
        ReadPrivacy page = Robolectric.buildActivity(ReadPrivacy.class, privacy).setup().get();
        WebView web = page.findViewById(R.id.web_privacy);
        // ReadPrivacy loads the privacy page from the app's assets, and the page must mention
        // Privacy.
        assertEquals("file:///android_asset/privacy.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream html = page.getAssets().open("privacy.html")) {
            assertTrue(new String(html.readAllBytes(), StandardCharsets.UTF_8).contains("Privacy"));
        }

        noNetwork();
        click("privecy");
        assertNull(nextStarted());
        assertEquals(activity.getString(R.string.txt_nonetwork), ShadowToast.getTextOfLatestToast());
    }

    /** Taps the preference's row in the settings list, as a user does. */
    private void click(String key) {
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager()
                .findFragmentById(android.R.id.content);
        ListView list = fragment.getView().findViewById(android.R.id.list);
        // Finds the row by preference key, since rows are matched by key and not by position.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
                // No view is passed; the click goes through the list's item-click handling, as a
                // tap would.
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A key missing from the list fails the test instead of passing silently.
        fail("no row " + key);
    }

    private Intent nextStarted() {
        // Takes the next intent the settings activity started, or null when none did; each call
        // moves on to the following one.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void noNetwork() {
        // A null active network makes MyApp.isNetworkAvailable return false.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    private SharedPreferences prefs() {
        // The package-named preferences, the same file that fetchServerUrl and getSpeed read.
        return activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
    }
}
