/*
 * Robolectric tests of the notification native module, taken from the running app's React Native
 * host after MainActivity is set up. They expect FCM token requests to resolve with the token
 * Firebase reports. They expect a foreground notification to be posted on a high-importance
 * channel, with a tap intent back to MainActivity that carries its data, and a second notification
 * within 1000 ms to be dropped. The shadow notification manager records each posted notification
 * for the checks.
 */
package com.talraren.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.react.bridge.WritableNativeMap;
import com.google.firebase.messaging.FirebaseMessaging;
import com.talraren.MainActivity;
import com.talraren.MainApplication;
import com.talraren.RecordingPromise;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationModuleTest {
    private NotificationModule module;
    private ShadowNotificationManager notifications;

    @Before
    public void startApp() {
        // The activity is set up before the module is looked up in the application's React Native
        // host.
        Robolectric.buildActivity(MainActivity.class).setup();
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        module = (NotificationModule) app.getReactNativeHost().getNativeModule("NotificationModule");
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void getFcmTokenResolvesTheSameTokenForThisInstall() {
        RecordingPromise first = new RecordingPromise();
        RecordingPromise second = new RecordingPromise();
        module.getFcmToken(first);
        module.getFcmToken(second);
        // Runs the tasks queued on the main looper so that both promises can settle before their
        // values are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The first promise must hold exactly the token Firebase reports, and the second the same
        // one, so a repeat call doesn't give a new token.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), first.value);
        assertEquals(first.value, second.value);
    }

    @Test
    public void showForegroundNotificationOpensMainActivityWithItsData() {
        WritableNativeMap data = new WritableNativeMap();
        data.putString("orderId", "A-17");
        data.putDouble("amount", 12.5);
        data.putBoolean("urgent", true);
        // String, double and boolean values are passed so the intent extras below can be checked
        // with their own types.
        module.showForegroundNotification("Restore", "Your order is ready", data);

        // This test posts only one notification, so the first in the list is the one just shown.
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("restore_notifications", notification.getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, ((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel("restore_notifications").getImportance());
        assertEquals("Restore", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your order is ready", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The data are expected twice: as a pushNotification bundle that also holds the title, and
        // as top-level extras that keep their types, 12.5 as a double and true as a boolean.
        Bundle push = intent.getBundleExtra("pushNotification");
        assertEquals("A-17", push.getString("orderId"));
        assertEquals("Restore", push.getString("title"));
        assertEquals("Restore", intent.getStringExtra("title"));
        assertEquals(12.5, intent.getDoubleExtra("amount", 0), 0);
        assertTrue(intent.getBooleanExtra("urgent", false));
    }

    @Test
    public void dropsASecondNotificationWithin1000Ms() throws InterruptedException {
        // before and after bracket the first call, so the timing holds however long that call
        // took: the second call comes at most about 900 ms after the first, and the third at least
        // 1000 ms after it.
        long before = System.currentTimeMillis();
        // Null data is passed, and the notification is still expected to be posted.
        module.showForegroundNotification("One", "first", null);
        long after = System.currentTimeMillis();
        sleepUntil(before + 900);
        module.showForegroundNotification("Two", "dropped", null);
        // Only the first notification is posted, since the second fell inside the 1000 ms window.
        assertEquals(1, notifications.size());
        sleepUntil(after + 1000);
        module.showForegroundNotification("Three", "shown", null);
        // The third comes 1000 ms or more after the first and is posted, making two.
        assertEquals(2, notifications.size());
    }

    /**
     * Sleeps until the given wall-clock time, or not at all if that time has passed; max keeps the
     * argument from going negative, which Thread.sleep rejects.
     */
    private static void sleepUntil(long time) throws InterruptedException {
        Thread.sleep(Math.max(0, time - System.currentTimeMillis()));
    }
}
