/*
 * Robolectric tests of the native module that starts activities for a result, here a point-of-sale
 * charge action, and resolves JavaScript promises with the result. Each test sets up MainActivity
 * and takes the module from the React Native host. It starts an intent, then feeds a result back
 * through the activity's shadow and checks the map the promise resolves with. The tests also cover
 * the OK and CANCELED constants and a result for an unknown request code. Finding the activity
 * that handles an action, starting an activity without a result and finishing the current one with
 * a result are covered too.
 */
package com.talraren.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.talraren.MainActivity;
import com.talraren.MainApplication;
import com.talraren.RecordingPromise;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SquareActivityResultModuleTest {
    private MainActivity activity;
    private SquareActivityResultModule module;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        module = (SquareActivityResultModule) app.getReactNativeHost().getNativeModule("SquareActivityResult");
    }

    @Test
    public void startActivityForResultResolvesWithTheResult() {
        // The module's constants give JavaScript Android's own result codes under the names OK and
        // CANCELED.
        assertEquals(Activity.RESULT_OK, module.getConstants().get("OK"));
        WritableNativeMap options = new WritableNativeMap();
        // A long crosses the bridge as a string with an L= prefix, since a JavaScript number can't
        // hold every long; the started intent is expected to carry 1500 as a long extra.
        options.putString("amount", "L=1500");
        RecordingPromise promise = new RecordingPromise();
        module.startActivityForResult(3, "com.squareup.pos.action.CHARGE", options, promise);

        ShadowActivity shadow = shadowOf(activity);
        // The shadow keeps the intent the module started, with its request code, so that a result
        // can be fed back for it.
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(3, started.requestCode);
        assertEquals(1500L, started.intent.getLongExtra("amount", 0));
        Bundle card = new Bundle();
        card.putString("brand", "VISA");
        // receiveResult delivers the result to the activity as if the started activity had
        // finished. The promise is then expected to resolve with the result code and the extras,
        // and the nested card bundle to become a nested map.
        shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("transactionId", "T-1").putExtra("card", card));

        ReadableMap result = (ReadableMap) promise.value;
        assertEquals(Activity.RESULT_OK, result.getInt("resultCode"));
        assertEquals("T-1", result.getMap("data").getString("transactionId"));
        assertEquals("VISA", result.getMap("data").getMap("card").getString("brand"));
    }

    @Test
    public void canceledResultAndUnknownRequestCode() {
        assertEquals(Activity.RESULT_CANCELED, module.getConstants().get("CANCELED"));
        RecordingPromise promise = new RecordingPromise();
        module.startActivityForResult(4, "com.squareup.pos.action.CHARGE", new WritableNativeMap(), promise);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A result for request code 99, which no call started, must leave the pending promise for
        // request 4 unsettled.
        module.onActivityResult(activity, 99, Activity.RESULT_OK, null);
        assertEquals(0, promise.settled);
        // A canceled result with null data still resolves the promise, with an empty data map.
        shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, null);
        ReadableMap result = (ReadableMap) promise.value;
        assertEquals(Activity.RESULT_CANCELED, result.getInt("resultCode"));
        assertFalse(result.getMap("data").keySetIterator().hasNextKey());
    }

    @Test
    public void resolveStartAndFinishActivities() {
        RecordingPromise promise = new RecordingPromise();
        // An action that no activity handles resolves with null, settling the promise exactly
        // once.
        module.resolveActivity("com.example.NOTHING", promise);
        assertEquals(1, promise.settled);
        assertNull(promise.value);
        ResolveInfo pointOfSale = new ResolveInfo();
        pointOfSale.activityInfo = new ActivityInfo();
        pointOfSale.activityInfo.packageName = "com.squareup";
        pointOfSale.activityInfo.name = "com.squareup.pos.ChargeActivity";
        // Registers the charge action with the shadow package manager so that resolving it finds
        // this class name and package.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent("com.squareup.pos.action.CHARGE"), pointOfSale);
        // The same promise is reused: this second resolve replaces value and brings settled to 2.
        module.resolveActivity("com.squareup.pos.action.CHARGE", promise);
        assertEquals("com.squareup.pos.ChargeActivity", ((ReadableMap) promise.value).getString("class"));
        assertEquals("com.squareup", ((ReadableMap) promise.value).getString("package"));

        WritableNativeMap options = new WritableNativeMap();
        options.putString("status", "done");
        // The options become extras on the started intent, and no result is awaited; the shadow
        // records it as the next started activity.
        module.startActivity(Intent.ACTION_VIEW, options);
        assertEquals("done", shadowOf(activity).getNextStartedActivity().getStringExtra("status"));
        // finish is expected to set the result code and a result intent carrying the options as
        // extras, then finish the activity.
        module.finish(Activity.RESULT_OK, "com.talraren.DONE", options);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("done", shadowOf(activity).getResultIntent().getStringExtra("status"));
    }
}
