/*
 * A React Native module that exposes two bridge calls: one fetches the Firebase Cloud Messaging
 * registration token, and the other posts a high-priority local notification while the app is
 * open. getFcmToken settles its promise asynchronously from the Firebase task listener.
 * showForegroundNotification drops calls that come less than a second after the last post, using
 * the instance field lastNotificationTime. It then makes sure the channel exists on Android 8 and
 * later, copies title, body and flat data values into intent extras, and posts a notification
 * whose tap opens MainActivity with that payload.
 */
package com.talraren.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.talraren.MainActivity;
import com.talraren.R;

public class NotificationModule extends ReactContextBaseJavaModule {
    private static final String CHANNEL_ID = "restore_notifications";

    private final ReactApplicationContext reactContext;
    /**
     * Time in milliseconds of the last posted notification. It starts at 0, so the first call
     * always passes the one-second throttle.
     */
    private long lastNotificationTime = 0;

    public NotificationModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;

    }

    @Override
    public String getName() {
        // Name under which JavaScript reaches this module through NativeModules.
        return "NotificationModule";
    }

    @ReactMethod
    public void getFcmToken(Promise promise) {
        try {
            // getToken is asynchronous, so the promise is settled inside the listener; the catch
            // below only covers exceptions thrown while setting up the request.
            FirebaseMessaging.getInstance()
                    .getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            // On failure the promise is rejected with the task's exception when
                            // one exists, otherwise with a generic message under the same code.
                            if (!task.isSuccessful()) {
                                Exception e = task.getException();
                                if (e != null) {
                                    promise.reject("FCM_TOKEN_ERROR", e);
                                } else {
                                    promise.reject("FCM_TOKEN_ERROR", "Failed to get FCM token");
                                }
                                return;
                            }
                            String token = task.getResult();
                            // A successful task with a null or empty token gets its own code,
                            // FCM_TOKEN_EMPTY, so JavaScript can tell it apart from a request
                            // failure.
                            if (token == null || token.isEmpty()) {
                                promise.reject("FCM_TOKEN_EMPTY", "FCM token is empty");
                                return;
                            }
                            promise.resolve(token);
                        }
                    });
        } catch (Exception e) {
            promise.reject("FCM_TOKEN_EXCEPTION", e);
        }
    }

    @ReactMethod
    public void showForegroundNotification(String title, String body, ReadableMap data) {
        long now = System.currentTimeMillis();

        // Prevent spamming notifications (at most one every 1000ms)
        if (now - lastNotificationTime < 1000) {
            // Calls inside the window are dropped, not queued. For example, with a last post at
            // 5000 ms, a call at 5800 returns here and a call at 6000 posts; dropped calls do not
            // move the window.
            return;
        }
        lastNotificationTime = now;

        NotificationManager notificationManager =
                (NotificationManager) reactContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26. This runs on every post, and Android keeps an existing
        // channel's settings when it is created again with the same ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "Restore Notifications",
                    importance
            );

            channel.setDescription("Notifications from Restore");
            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(android.app.Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(channel);
        }

        // The cast keeps the low 32 bits of the clock. The value serves as both the notification
        // ID and the PendingIntent request code, so each notification gets its own PendingIntent
        // instead of updating an earlier one.
        int notificationId = (int) System.currentTimeMillis();

        Intent intent = new Intent(reactContext, MainActivity.class);
        // CLEAR_TASK replaces any existing task, so MainActivity starts fresh with these extras.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Put notification data into intent extras
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("body", body);

        // Only String, Number and Boolean values are copied; null, map and array values fall
        // through the switch and are skipped. Numbers are stored as doubles, so 3 becomes 3.0, and
        // data keys named title or body overwrite the values put above.
        if (data != null) {
            ReadableMapKeySetIterator iterator = data.keySetIterator();
            while (iterator.hasNextKey()) {
                String key = iterator.nextKey();
                switch (data.getType(key)) {
                    case String:
                        bundle.putString(key, data.getString(key));
                        break;
                    case Number:
                        bundle.putDouble(key, data.getDouble(key));
                        break;
                    case Boolean:
                        bundle.putBoolean(key, data.getBoolean(key));
                        break;
                }
            }
        }

        intent.putExtra("pushNotification", bundle);
        intent.putExtra("google.message_id", String.valueOf(notificationId));
        intent.putExtras(bundle);

        // Android 12 and later require an explicit mutability flag on PendingIntents, which
        // FLAG_IMMUTABLE provides.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                reactContext,
                notificationId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        // setPriority applies only before Android 8; from then on the channel's importance
        // decides. setAutoCancel removes the notification once it is tapped.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(reactContext, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(body)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        // Because each post has a distinct ID, it adds a new entry rather than replacing the
        // previous notification.
        notificationManager.notify(notificationId, notification.build());
    }
}
