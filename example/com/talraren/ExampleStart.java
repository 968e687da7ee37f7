/*
 * Runs the app under Robolectric as a JUnit test and calls its native modules the way React
 * Native's JavaScript side would, printing every outcome. main runs the single test through
 * JUnitCore, prints failure traces to stderr and turns the result into the exit code. run builds
 * MainActivity, fetches the Square and notification modules from the app's React Native host, and
 * answers the activities they start with shadow results. Every Promise comes from printing, so
 * resolves and rejects appear on stdout with the call's label. Afterwards fresh activities and
 * temporary files are handed to the licence, editor, config, audio and text-design examples.
 */
package com.talraren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.talraren.notifications.NotificationModule;
import com.talraren.square.SquareActivityResultModule;

import ly.img.android.LicenseExample;
import ly.img.android.pesdk.EditorExample;
import ly.img.android.pesdk.backend.text_design.TextDesignExample;
import ly.img.android.pesdk.ui.AudioExample;
import ly.img.android.sdk.config.ConfigExample;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The example start: the app starts under Robolectric (its host), and the modules' @ReactMethods are called
 * as React Native's JavaScript side would call them. Run with: mvn -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleStart {

    public static void main(String[] args) {
        // runClasses runs every @Test method of this class under its @RunWith runner, so
        // Robolectric sets up the Android environment and the application before run starts.
        Result result = JUnitCore.runClasses(ExampleStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.out.flush();
        // Exit code 0 only when every test passed, 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The label is prefixed to each printed line so that results from several calls can be told
     * apart. Only resolve and the two reject forms are overridden here.
     */
    static Promise printing(String call) {
        return new Promise() {
            @Override
            public void resolve(Object value) {
                System.out.println(call + " resolved: " + value);
            }

            @Override
            public void reject(String code, String message) {
                System.out.println(call + " rejected: " + code + " " + message);
            }

            @Override
            public void reject(String code, Throwable throwable) {
                System.out.println(call + " rejected: " + code + " " + throwable);
            }
        };
    }

    @Test
    public void run() throws Exception {
        // setup() drives the activity through create, start and resume; its shadow then records
        // every intent the activity starts instead of launching anything.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ShadowActivity shadowActivity = shadowOf(activity);
        // The cast fails with a ClassCastException if the running application is not a
        // MainApplication.
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

        System.out.println("== Square activity results ==");
        // The module is looked up by its registered name, and the cast assumes that name belongs
        // to SquareActivityResultModule.
        SquareActivityResultModule square =
                (SquareActivityResultModule) app.getReactNativeHost().getNativeModule("SquareActivityResult");
        System.out.println("getName: " + square.getName() + ", getConstants: " + square.getConstants());

        // The options mix string, int, double, nested map and array values, so the printed extras
        // show how each kind reaches the intent.
        WritableNativeMap options = new WritableNativeMap();
        options.putString("amount", "L=1500");
        options.putString("note", "two coffees");
        options.putInt("quantity", 2);
        options.putDouble("tip", 0.5);
        WritableNativeMap location = new WritableNativeMap();
        location.putString("id", "L=42");
        options.putMap("location", location);
        WritableNativeArray tenders = new WritableNativeArray();
        tenders.pushString("CARD");
        tenders.pushDouble(3);
        options.putArray("tenders", tenders);
        // Request code 7 and the CHARGE action go into the recorded intent, which
        // getNextStartedActivityForResult then takes off the shadow's queue.
        square.startActivityForResult(7, "com.squareup.pos.action.CHARGE", options, printing("startActivityForResult"));
        ShadowActivity.IntentForResult started = shadowActivity.getNextStartedActivityForResult();
        System.out.println("started " + started.intent.getAction() + " request " + started.requestCode
                + " extras " + started.intent.getExtras());
        // receiveResult delivers RESULT_OK for that intent's request code, with a string
        // transactionId and a long total as result data.
        shadowActivity.receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("transactionId", "T-1").putExtra("total", 1500L));
        // A second request, 8, answered with RESULT_CANCELED and no data intent at all.
        square.startActivityForResult(8, "com.squareup.pos.action.CHARGE", options, printing("startActivityForResult(8)"));
        shadowActivity.receiveResult(shadowActivity.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        // the point-of-sale app is installed on this device
        ResolveInfo pointOfSale = new ResolveInfo();
        // Registering this ResolveInfo lets the CHARGE intent resolve on the shadow package
        // manager; the NOTHING action has no entry, so its lookup finds no match.
        pointOfSale.activityInfo = new ActivityInfo();
        pointOfSale.activityInfo.packageName = "com.squareup";
        pointOfSale.activityInfo.name = "com.squareup.pos.ChargeActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.squareup.pos.action.CHARGE"), pointOfSale);
        square.resolveActivity("com.squareup.pos.action.CHARGE", printing("resolveActivity(CHARGE)"));
        square.resolveActivity("com.example.NOTHING", printing("resolveActivity(NOTHING)"));

        // startActivity takes no request code and no promise; the started intent is read back
        // through getNextStartedActivity.
        square.startActivity(Intent.ACTION_VIEW, options);
        System.out.println("startActivity extras: " + shadowActivity.getNextStartedActivity().getExtras());

        System.out.println("== Notifications ==");
        NotificationModule notifications =
                (NotificationModule) app.getReactNativeHost().getNativeModule("NotificationModule");
        // Both token requests are made before the main looper runs, so any work they post to the
        // main thread only runs at the idle call below.
        notifications.getFcmToken(printing("getFcmToken"));
        notifications.getFcmToken(printing("getFcmToken again"));
        // idle runs every task queued on the main looper, letting posted callbacks settle the two
        // promises.
        shadowOf(Looper.getMainLooper()).idle();

        WritableNativeMap data = new WritableNativeMap();
        data.putString("orderId", "A-17");
        data.putDouble("amount", 12.5);
        data.putBoolean("urgent", true);
        notifications.showForegroundNotification("Restore", "Your order is ready", data);
        // The second call passes the same data; the count printed next shows how many of the two
        // notifications were posted.
        notifications.showForegroundNotification("Restore", "Second one within 1000 ms", data);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        System.out.println("posted notifications: " + shadowOf(manager).size());
        // get(0) throws if no notification was posted.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // getSavedIntent returns the intent wrapped by the content PendingIntent; getComponent()
        // would be null for an implicit intent.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        System.out.println("channel " + notification.getChannelId() + ", title "
                + notification.extras.getString(Notification.EXTRA_TITLE) + ", text "
                + notification.extras.getString(Notification.EXTRA_TEXT) + ", opens "
                + opens.getComponent().getClassName() + " with " + opens.getExtras());

        System.out.println("== finish ==");
        // finish hands a result code and an intent with the DONE action back, which the shadow
        // then reports as the activity's result.
        square.finish(Activity.RESULT_OK, "com.talraren.DONE", options);
        System.out.println("finishing " + activity.isFinishing() + ", result " + shadowActivity.getResultCode()
                + " " + shadowActivity.getResultIntent().getAction());

        System.out.println("== Licence ==");
        LicenseExample.run();

        // Each example gets its own freshly set-up MainActivity, so their setContentView calls do
        // not touch the first activity.
        EditorExample.run(Robolectric.buildActivity(MainActivity.class).setup().get());
        System.out.println();
        ConfigExample.run();
        System.out.println();
        // The WAV holds 3 seconds of tone, written into a temporary file.
        AudioExample.run(Robolectric.buildActivity(MainActivity.class).setup().get(),
                AudioExample.writeWav(File.createTempFile("tone", ".wav"), 3));
        System.out.println();
        TextDesignExample.run(Files.createTempDirectory("text_design").toFile());
        System.out.println("== Licence that can't be read (last: its finalizer exits) ==");
        LicenseExample.runUnreadable();
    }
}
