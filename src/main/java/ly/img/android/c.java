package ly.img.android;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Access to the app the SDK runs in.
 */
final class c {
    private c() {
    }

    /**
     * The application context.
     */
    static Context c() {
        return PESDK.getAppContext();
    }

    /**
     * The API token a demo license carries: one per app, named by its package.
     */
    static String d() {
        return UUID.nameUUIDFromBytes(c().getPackageName().getBytes(StandardCharsets.UTF_8)).toString();
    }
}
