package privaria.flowerslivewallpaper;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class ReadPrivacy extends AppCompatActivity {
    private WebView web_privacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        web_privacy= findViewById(R.id.web_privacy);
        web_privacy.loadUrl("file:///android_asset/privacy.html");
    }
}
