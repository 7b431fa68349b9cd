package net.gallatia.nzlotto;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import app.analysis.AppGlobals;
import analysis.TopicSubscribeListener;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

import com.google.firebase.messaging.RemoteMessage;

import androidx.core.content.ContextCompat;

public class FCMMessagingService extends FirebaseMessagingService {
    public final static String TAG = FCMMessagingService.class.getName();
    public String token;
    public final boolean debug = AppGlobals.debugEnabled;

    /** Shows a predefined text for a data message "code", otherwise the notification payload. */
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        boolean isProcessed = false;
        /* Check if message contains a data payload. */
        if (remoteMessage.getData().size() > 0) {
            if (debug) Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            Resources resources = getResources();
            String code = remoteMessage.getData().get("code");
            if (code != null) {
                Log.d(TAG, "code: " + code);
                // An unknown code makes getIdentifier return 0; the message is then handled as one
                // without a code.
                int resId = resources.getIdentifier("fcm_msg_" + code, "string", getPackageName());
                if (resId != 0) {
                    String sMsg = resources.getString(resId);
                    Log.d(TAG, "sMsg: " + sMsg);
                    // The body comes from the fcm_msg_<code> string and the title is the app name. Any
                    // text sent in a notification payload is ignored.
                    showNotification(sMsg, resources.getString(R.string.app_name)); // Always replace PN body.
                    isProcessed = true;
                }
            }
        }

        String titleText;
        String bodyText;

        // Check if message contains a notification payload and there is no code.
        if (remoteMessage.getNotification() != null && !isProcessed) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            bodyText = remoteMessage.getNotification().getBody();
            titleText = remoteMessage.getNotification().getTitle();
        } else {
            // Without a code or a notification payload, the app name is shown with an empty body.
            if (isProcessed) return; // Omit notification output
                titleText = getResources().getString(R.string.app_name);
                bodyText = "";
        }
        showNotification(bodyText, titleText);
    }

    /** Keeps the new token and subscribes to the app's topic. */
    @Override
    public final void onNewToken(String token) {
        if (debug) Log.d(TAG, "onNewToken:" + token);
        this.token = token;
        // Every call subscribes again to the topic named by fcm_topic.
        String topic = getString(R.string.fcm_topic);
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnCompleteListener(new TopicSubscribeListener(this));
    }

    /** Create and show a Notification, with its notification channel on API 26+. */
    @SuppressLint({"UnspecifiedImmutableFlag"})
    public final void showNotification(String messageBody, String titleText) {
        // The same timestamp is used as the shown time on both API paths.
        long when = System.currentTimeMillis();
        String channelId = getResources().getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The first value is the wait before vibrating, then on and off times alternate: wait 100,
        // vibrate 100, pause 200.
        final long[] vibrateSet = {100L, 100L, 200L}; // ms
        final Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        final PendingIntent pendingIntent;
        // FLAG_IMMUTABLE exists from API 23. Request code 0 and an identical intent make every
        // notification share one PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent =
                    PendingIntent.getActivity(this, 0, intent,
                            PendingIntent.FLAG_IMMUTABLE);
        } else
            pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager == null) return;
        Notification.Builder notificationBuilder;
        // Once a channel id has been created, later calls with the same id cannot change its
        // sound, vibration or importance. Only the name and description update.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel =
                    new NotificationChannel(channelId,
                            getResources().getString(R.string.fcm_channel_name),
                            NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(true); // For API level 26+
            channel.setVibrationPattern(vibrateSet);
            channel.setShowBadge(true);
            // Sets the sound you want associated with this notification.
            channel.setSound(defaultSoundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            channel.canShowBadge();

            // Configure the notification channel.
            notificationManager.createNotificationChannel(channel);
            // This is set after createNotificationChannel, so it reaches the system only when the
            // channel is registered again on a later call.
            channel.setDescription(messageBody);
            notificationBuilder =
                    new Notification.Builder(this, channelId)
                            .setAutoCancel(true) // cancel the notification after its selection
                            .setContentTitle(titleText)
                            .setChannelId(channelId)
                            .setContentText(messageBody)
                            .setContentIntent(pendingIntent)
                            .setColor(ContextCompat.getColor(getApplicationContext(), R.color.fcm_color))
                            .setSmallIcon(R.drawable.ic_fcm)
                            .setWhen(when);
        } else {
            notificationBuilder =
                    new Notification.Builder(this)
                            .setAutoCancel(true) // cancel the notification after its selection
                            .setContentTitle(titleText)
                            .setContentText(messageBody)
                            .setContentIntent(pendingIntent) // pending intent added to notification
                            // modify the image, we have to use the resource id of the drawable
                            // image we want to display.
                            .setSmallIcon(R.drawable.ic_fcm)
                            .setWhen(when)
                            .setSound(defaultSoundUri);
        }
        // The fixed id 1 makes each notification replace the one before it, so only the latest is
        // ever visible.
        notificationManager.notify(1, notificationBuilder.build());
    }
}
