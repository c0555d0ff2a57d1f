/*
 * Builds the wallpaper settings screen from the pref XML and wires each entry to a click handler
 * that either writes a flag or colour code into the SharedPreferences file named after the
 * package, or starts another screen. The butterfly, snow, water-drop and particle checkboxes copy
 * their checked state into booleans, and the colour entry opens a list dialog and saves a
 * one-letter code. An interstitial ad is requested once during onCreate. The picked colour index
 * is kept in itemColor so that, when the ad is shown, saving waits until the ad closes. The
 * fragment registers itself as a preference change listener in onCreate and removes itself in
 * onDestroy.
 */
package privaria.flowerslivewallpaper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends PreferenceFragment implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Host activity captured in onCreate; every handler uses it as the Context for preferences,
     * intents and toasts, so handlers rely on onCreate having run first.
     */
    private Context hostActivity;
    /**
     * Created by loadInterstitialAd during onCreate; the colour dialog checks isLoaded on it to
     * decide whether to save now or after the ad closes.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Last index picked in the colour dialog, shared between the dialog click and the ad's
     * onAdClosed callback, which both map it to a letter code.
     */
    private int itemColor = 0;
    /**
     * Cast from the application context, so the app's Application class must be MyApp; it is used
     * only for the network checks.
     */
    private MyApp mApp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the preference screen first so the findPreference lookups below can find their
        // keys; a missing key would give null and fail at the next setOnPreferenceClickListener
        // call.
        addPreferencesFromResource(R.xml.pref);
        hostActivity = getActivity();

        mApp = (MyApp) hostActivity.getApplicationContext();
        // Names the manager's store after the package, the same file the click handlers open with
        // getSharedPreferences(getPackageName(), MODE_PRIVATE), so the listener registered below
        // watches the file they write.
        getPreferenceManager().setSharedPreferencesName(
                hostActivity.getPackageName());

        // Listen for changes to this application's preferences
        getPreferenceManager().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);

        // Requested early so an ad may be ready by the time a colour is picked; the load runs
        // asynchronously and may not finish.
        loadInterstitialAd();

        Preference wallbackground = findPreference("chg_wallbg");
        wallbackground.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {
              // The thumbnail screen opens only when MyApp reports a network; otherwise a short
              // toast is shown. The click counts as handled in both cases.
              if (mApp.isNetworkAvailable(hostActivity)) {
                    Intent intent = new Intent(hostActivity,ViewThumbActivity.class);
                    startActivity(intent);
                } else {
                Toast.makeText(hostActivity,getString(R.string.no_internet),Toast.LENGTH_SHORT).show();
                }
                return true;
            }

        });
        CheckBoxPreference Butterfly_yes = (CheckBoxPreference) findPreference("fly_yes");
        Butterfly_yes.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                CheckBoxPreference checkBoxPreference = (CheckBoxPreference) preference;
                // Copies the checkbox state into 'fly_visble' in the package-named store; both
                // branches return true to mark the click handled.
                if (checkBoxPreference.isChecked()) {
                    SharedPreferences.Editor editor = hostActivity
                            .getSharedPreferences(
                                    hostActivity.getPackageName(),
                                    Context.MODE_PRIVATE).edit();
                    editor.putBoolean("fly_visble", true);
                    editor.apply();
                    return true;
                } else {
                    SharedPreferences.Editor editor = hostActivity
                            .getSharedPreferences(
                                    hostActivity.getPackageName(),
                                    Context.MODE_PRIVATE).edit();
                    editor.putBoolean("fly_visble", false);
                    editor.apply();
                    return true;
                }

            }
        });
        Preference wallbutterflyColor = findPreference("fly_color");
        wallbutterflyColor.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {
                // Rebuilds the choice list on every click from two parallel resource arrays;
                // color_images needs at least as many entries as color_names, because the same
                // index reads both.
                List<FlyColor> colorList = new ArrayList<FlyColor>();
                colorList.clear();
                String colorNames[] = SettingsFragment.this.getResources().getStringArray(R.array.color_names);
                TypedArray colorImages = SettingsFragment.this.getResources().obtainTypedArray(R.array.color_images);


                for (int ii = 0; ii < colorNames.length; ii++) {
                    FlyColor c = new FlyColor();
                    c.name = colorNames[ii];
                    c.drawable = colorImages.getDrawable(ii);
                    colorList.add(c);
                }
                // Releases the TypedArray after each drawable has been read; it must not be used
                // after this call.
                colorImages.recycle();

                CountryListArrayAdapter adapter = new CountryListArrayAdapter(getActivity(), colorList);


                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                builder.setTitle(hostActivity.getResources().getString(R.string.bfly_choose_color)).setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Stored in the field, not a local, because onAdClosed reads it later when
                        // the ad path is taken.
                        itemColor = which;

                        // When an ad is ready, it is shown and onAdClosed saves the choice;
                        // otherwise the choice is saved at once, so the colour is stored on both
                        // paths.
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();

                        } else {

                            // Maps the list index to a letter code, and any index outside 0 to 6
                            // keeps the default 'W'. For example, which = 4 gives 'R' and which =
                            // 6 gives 'A'. The same table appears in onAdClosed, and both must
                            // follow the order of R.array.color_names.
                            String setColor = "W";
                            if (itemColor == 0) {
                                setColor = "B";
                            } else if (itemColor == 1) {
                                setColor = "G";
                            } else if (itemColor == 2) {
                                setColor = "P";
                            } else if (itemColor == 3) {
                                setColor = "W";
                            } else if (itemColor == 4) {
                                setColor = "R";
                            } else if (itemColor == 5) {
                                setColor = "Y";
                            } else if (itemColor == 6) {
                                setColor = "A";
                            }

                            SharedPreferences.Editor editor = hostActivity
                                    .getSharedPreferences(
                                            hostActivity.getPackageName(),
                                            Context.MODE_PRIVATE).edit();
                            editor.putString("Fly_Color", setColor);
                            editor.apply();
                        }


                    }
                }).show();

                return true;
            }
        });
        CheckBoxPreference snow_yes = (CheckBoxPreference) findPreference("snow_yes");
        snow_yes.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                CheckBoxPreference checkBoxPreference = (CheckBoxPreference) preference;
                // Same pattern as the butterfly checkbox, writing the checked state to
                // 'snow_visble'.
                if (checkBoxPreference.isChecked()) {
                    SharedPreferences.Editor editor = hostActivity.getSharedPreferences(hostActivity.getPackageName(), Context.MODE_PRIVATE)
                            .edit();
                    editor.putBoolean("snow_visble", true);
                    editor.apply();
                    return true;
                } else {
                    SharedPreferences.Editor editor = hostActivity.getSharedPreferences(hostActivity.getPackageName(), Context.MODE_PRIVATE)
                            .edit();
                    editor.putBoolean("snow_visble", false);
                    editor.apply();
                    return true;
                }

            }
        });
        CheckBoxPreference waterdrop_yes = (CheckBoxPreference) findPreference("wdrop_yes");
        waterdrop_yes.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                CheckBoxPreference checkBoxPreference = (CheckBoxPreference) preference;
                // Same pattern, writing the checked state to 'wdrop_visble'.
                if (checkBoxPreference.isChecked()) {
                    SharedPreferences.Editor editor = hostActivity.getSharedPreferences(hostActivity.getPackageName(), Context.MODE_PRIVATE)
                            .edit();
                    editor.putBoolean("wdrop_visble", true);
                    editor.apply();
                    return true;
                } else {
                    SharedPreferences.Editor editor = hostActivity.getSharedPreferences(hostActivity.getPackageName(), Context.MODE_PRIVATE)
                            .edit();
                    editor.putBoolean("wdrop_visble", false);
                    editor.apply();
                    return true;
                }

            }
        });
        CheckBoxPreference particle_yes = (CheckBoxPreference) findPreference("prtcl_yes");
        particle_yes.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                CheckBoxPreference checkBoxPreference = (CheckBoxPreference) preference;
                // Same pattern, writing the checked state to 'prtcl_visble'.
                if (checkBoxPreference.isChecked()) {
                    SharedPreferences.Editor editor = hostActivity.getSharedPreferences(hostActivity.getPackageName(), Context.MODE_PRIVATE)
                            .edit();
                    editor.putBoolean("prtcl_visble", true);
                    editor.apply();
                    return true;
                } else {
                    SharedPreferences.Editor editor = hostActivity.getSharedPreferences(hostActivity.getPackageName(), Context.MODE_PRIVATE)
                            .edit();
                    editor.putBoolean("prtcl_visble", false);
                    editor.apply();
                    return true;
                }

            }
        });
        Preference rate_app = findPreference("rate");
        rate_app.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {
                // Opens the store listing through a market: URI built from the package name;
                // returning false reports the click as not handled.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id="
                                + hostActivity.getPackageName())));

                return false;

            }
        });
        Preference share_app = findPreference("share");
        share_app.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {
                // Shares a plain-text store link, with the app name as its subject, through a
                // system chooser.
                Intent share_app_intent = new Intent(android.content.Intent.ACTION_SEND);
                share_app_intent.setType("text/plain");
                share_app_intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                       getString(R.string.app_name));
                share_app_intent
                        .putExtra(
                                android.content.Intent.EXTRA_TEXT,
                                "https://play.google.com/store/apps/details?id="
                                        + hostActivity.getPackageName());
                Intent intent = Intent.createChooser(share_app_intent,
                        "Share using");

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                return false;

            }
        });
        Preference privacy = findPreference("privecy");
        privacy.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {
                // Opens the privacy screen only when MyApp reports a network and shows
                // txt_nonetwork otherwise; returns false like the rate and share entries.
                if (mApp.isNetworkAvailable(hostActivity)) {
                    Intent privacyIntent = new Intent(hostActivity,ReadPrivacy.class);
                    startActivity(privacyIntent);
                } else {
                    Toast.makeText(hostActivity,getString(R.string.txt_nonetwork),Toast.LENGTH_SHORT).show();
                }

                return false;
            }
        });

    }

    /**
     * Creates the single interstitial and sets its unit id from resources. The listener is
     * attached before loadAd starts the asynchronous request, so every callback is in place when
     * the load completes.
     */
    private void loadInterstitialAd() {
        mInterstitialAd = new InterstitialAd(hostActivity);
        mInterstitialAd.setAdUnitId(getString(R.string.appid_interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.setAdListener(new AdListener() {

            // Runs after a shown ad is dismissed and saves the colour from itemColor, using the
            // same index-to-letter table as the dialog's no-ad path.
            @Override
            public void onAdClosed() {


                String setColor = "W";
                if (itemColor == 0) {
                    setColor = "B";
                } else if (itemColor == 1) {
                    setColor = "G";
                } else if (itemColor == 2) {
                    setColor = "P";
                } else if (itemColor == 3) {
                    setColor = "W";
                } else if (itemColor == 4) {
                    setColor = "R";
                } else if (itemColor == 5) {
                    setColor = "Y";
                } else if (itemColor == 6) {
                    setColor = "A";
                }

                SharedPreferences.Editor editor = hostActivity.getSharedPreferences(
                        hostActivity.getPackageName(), Context.MODE_PRIVATE).edit();
                editor.putString("Fly_Color", setColor);
                editor.apply();
            }

            // The remaining callbacks are empty; a failed load leaves isLoaded false, so the
            // dialog takes the save-now path.
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClicked() {

            }
        });

    mInterstitialAd.loadAd(adRequest);
    }


    public void onResum() {
        super.onPause();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {

        // Unregisters before super.onDestroy so the store stops calling back into this fragment;
        // it pairs with the registration in onCreate.
        getPreferenceManager().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);

        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences arg0, String arg1) {

    }

}
