/*
 * Builds a registration URL from the messaging token, app language and encoded app info, and hands
 * it to a request run on its own thread.
 */
package app.analysis;

import net.gallatia.nzlotto.FCMMessagingService;
import net.gallatia.nzlotto.MyApp;

public final class RegisterDeviceTask implements Runnable {

    public final FCMMessagingService service;

    public RegisterDeviceTask (FCMMessagingService service) {
        this.service=service;
    }

    @Override
    public void run(){
        // A null token is joined into the URL as the text "null".
        String regID = service.token;
        String language =((MyApp)service.getApplication()).getLanguage();
        String appInfo=((MyApp)service.getApplication()).getEncodedAppInfo();
        String mUrl = "https://apps.example/android/nzlotto/admin/regAndroid.php?regid=" + regID
            + "&lang=" + language + "&user=" + appInfo;

        new Thread(new RegisterRequest(mUrl)).start();

    }

}
