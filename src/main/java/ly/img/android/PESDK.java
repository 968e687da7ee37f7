package ly.img.android;

import android.app.Application;
import android.content.Context;

/**
 * The SDK's entry point: the application hands over its context when it is created.
 */
public final class PESDK {
    private static Context appContext;

    private PESDK() {
    }

    public static void init(Application application) {
        appContext = application.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
