/*
 * Opens a new connection on each call and disconnects it before returning, so nothing is kept
 * between page requests.
 */
package privaria.flowerslivewallpaper;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the wallpaper server for one page of its catalogue.
 */
public class ReadMoreData {

    public ReadMoreData(Context context) {
    }

    /**
     * Posts page, count and type as a form to url and returns the reply's body; a failed connection or a reply
     * other than 200 throws.
     */
    public String sendPost(int page, int count, String type, String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Each limit is 15 seconds; a server that doesn't connect or stops replying in that
            // time makes the call throw.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // page and count are ints and need no escaping; type is URL-encoded so characters such
            // as & or spaces in it can't split the form.
            String form = "page=" + page + "&count=" + count + "&type=" + URLEncoder.encode(type, "UTF-8");
            // Closing the body stream first lets getResponseCode send the request and wait for the
            // reply's status.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode() + " from " + url);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                // Copies up to 8192 bytes at a time until read returns -1 at the end of the body.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
