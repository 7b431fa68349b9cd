/*
 * Runnable for one GET request: the stream is opened through FirebasePerfUrlConnection, drained 1
 * KB at a time and closed by try-with-resources; any IOException, including a malformed url, is
 * logged and not rethrown.
 */
package app.analysis;

import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Sends one HTTP GET to url; the response body is read and ignored.
 */
public final class RegisterRequest implements Runnable {
    public static final String TAG = RegisterRequest.class.getName();
    public final String url;

    public RegisterRequest(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        try (InputStream in = FirebasePerfUrlConnection.openStream(new URL(url))) {
            byte[] buffer = new byte[1024];
            while (in.read(buffer) != -1) {
                // discard
            }
        } catch (IOException e) {
            Log.d(TAG, "register failed:" + e.getMessage());
        }
    }
}
