/*
 * Completion callback that starts device registration: onComplete builds a RegisterDeviceTask from
 * the held FCMMessagingService and calls its run() directly on the callback's thread.
 */
package analysis;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.analysis.RegisterDeviceTask;
import net.gallatia.nzlotto.FCMMessagingService;

/**
 * Registers the device with the server once the topic subscription has completed.
 */
public final class TopicSubscribeListener implements OnCompleteListener<Void> {
    public final FCMMessagingService service;

    public TopicSubscribeListener(FCMMessagingService service) {
        this.service = service;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        // Runs whether the task succeeded, failed or was cancelled, since the task is never
        // inspected.
        new RegisterDeviceTask(service).run();
    }
}
