package privaria.flowerslivewallpaper;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The wallpaper's settings activity, also the launcher's: it shows SettingsFragment.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SettingsFragment()).commit();
    }
}
