/*
 * Checks how FCMMessagingService handles a push message and a new token. shown builds a message
 * Bundle, hands it to a service created through Robolectric, and reads back notification 1 from
 * the shadow NotificationManager. Each call replaces the previous notification, because the app
 * always posts under that id. The token test installs a ResponseCache as a hook that records each
 * HTTP status and URI, and removes it in noCache so other tests are not recorded.
 */
package net.gallatia.nzlotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.HttpURLConnection;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTest extends AppTestBase {

    /**
     * The two key/value pairs let a test send either a data code or notification fields such as
     * title and body.
     */
    static Notification shown(String from, String key, String value, String key2, String value2) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putString(key, value);
        bundle.putString(key2, value2);
        Robolectric.setupService(FCMMessagingService.class).onMessageReceived(new RemoteMessage(bundle));
        NotificationManager manager = MyApp.instance.getSystemService(NotificationManager.class);
        // Always id 1, so this returns the newest notification.
        return shadowOf(manager).getNotification(1);
    }

    @Test
    public void dataCodeAndNotificationPayloadAreShown() {
        // The text for code 2 wins over the title sent in the notification fields.
        Notification coded = shown("/topics/nzlotto", "code", "2", "gcm.notification.title", "ignored");
        assertEquals("NZLotto", coded.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Prize details for the latest draw are available.", coded.extras.getString(Notification.EXTRA_TEXT));
        Notification plain = shown("/topics/nzlotto", "gcm.notification.title", "Draw 2000", "gcm.notification.body", "Jackpot rises");
        assertEquals("Draw 2000", plain.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Jackpot rises", plain.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("nzlotto_results", plain.getChannelId());
        // A code the app has no text for is shown as a message without a code.
        Notification unknown = shown("/topics/nzlotto", "code", "99", "gcm.notification.body", "New game");
        assertEquals("New game", unknown.extras.getString(Notification.EXTRA_TEXT));
    }

    @After
    public void noCache() {
        // Resets the process-wide default, so the hook below stops recording once this test is
        // done.
        ResponseCache.setDefault(null);
    }

    @Test
    public void newTokenSubscribesAndRegistersTheDevice() throws Exception {
        // Sees each HTTP exchange of this process: the request's URI and the server's status.
        List<String> exchanges = new CopyOnWriteArrayList<>();
        ResponseCache.setDefault(new ResponseCache() {
            @Override
            public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
                // Null means there is no cached copy, so every request goes to the server.
                return null;
            }

            @Override
            public CacheRequest put(URI uri, URLConnection connection) throws IOException {
                // The cache is called after a response arrives, so the status code is already
                // available.
                exchanges.add(((HttpURLConnection) connection).getResponseCode() + " " + uri);
                // Null stores nothing, so the cache acts only as a recorder.
                return null;
            }
        });
        // topics is private; clearing it means a subscription left over from an earlier test
        // cannot satisfy the check below.
        Field topics = FirebaseMessaging.class.getDeclaredField("topics");
        topics.setAccessible(true);
        Set<?> subscribed = (Set<?>) topics.get(FirebaseMessaging.getInstance());
        subscribed.clear();
        Robolectric.setupService(FCMMessagingService.class).onNewToken("token-123");
        // Runs the main-thread work posted by onNewToken before the test waits for the network
        // call.
        shadowOf(Looper.getMainLooper()).idle();
        // The user parameter is the same encoded app info that AppInfoTest checks, and lang is en
        // because of the default English locale.
        String expected = "200 https://apps.example/android/nzlotto/admin/regAndroid.php?regid=token-123&lang=en&user="
                + MyApp.instance.getEncodedAppInfo();
        // Registration runs on another thread, so the test waits until the recorder has seen the
        // exchange.
        waitFor(() -> exchanges.contains(expected));
        assertTrue(subscribed.contains("nzlotto"));
    }
}
