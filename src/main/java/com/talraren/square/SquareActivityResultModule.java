/*
 * A React Native module that lets JavaScript launch activities by intent action, check whether an
 * action can be handled, and finish the current activity with a result. startActivityForResult
 * stores the caller's promise in mPromises under its request code. onActivityResult later resolves
 * that promise with the result code and returned extras. The listener that delivers results is
 * registered in initialize and removed in onCatalystInstanceDestroy, and the OK and CANCELED
 * constants let JavaScript interpret result codes.
 */
package com.talraren.square;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.util.SparseArray;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class SquareActivityResultModule extends ReactContextBaseJavaModule implements ActivityEventListener {

    /**
     * Maps each request code to the promise waiting for that activity's result; put replaces any
     * earlier entry with the same code.
     */
    final SparseArray<Promise> mPromises;

    public SquareActivityResultModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mPromises = new SparseArray<>();
    }


    @Override
    public String getName() {
        return "SquareActivityResult";
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        HashMap<String, Object> constants = new HashMap<>();
        // These are Android's standard RESULT_OK (-1) and RESULT_CANCELED (0), exposed so
        // JavaScript can compare resultCode against them.
        constants.put("OK", Activity.RESULT_OK);
        constants.put("CANCELED", Activity.RESULT_CANCELED);
        return constants;
    }

    @Override
    public void initialize() {
        super.initialize();

        // Without this registration onActivityResult is never called, and stored promises are
        // never resolved.
        getReactApplicationContext().addActivityEventListener(this);
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        getReactApplicationContext().removeActivityEventListener(this);
    }

    @ReactMethod
    public void startActivity(String action, ReadableMap options) {
        Activity activity = getReactApplicationContext().getCurrentActivity();
        Intent intent = new Intent(action);
        // This uses React's stock Arguments.toBundle, while startActivityForResult uses
        // SquareArguments, which turns integral numbers into ints and "L="-prefixed strings into
        // longs.
        intent.putExtras(Arguments.toBundle(options));
        activity.startActivity(intent);
    }

    @ReactMethod
    public void startActivityForResult(int requestCode, String action, ReadableMap options, Promise promise) {
        Activity activity = getReactApplicationContext().getCurrentActivity();
        Intent intent = new Intent(action);
        intent.putExtras(SquareArguments.toBundle(options));
        activity.startActivityForResult(intent, requestCode);
        // The promise is keyed by the caller's requestCode, which the result later arrives with.
        mPromises.put(requestCode, promise);
    }

    @ReactMethod
    public void resolveActivity(String action, Promise promise) {
        Activity activity = getReactApplicationContext().getCurrentActivity();
        Intent intent = new Intent(action);
        // Returns null when no installed activity handles the action; JavaScript then receives
        // null rather than a rejection.
        ComponentName componentName = intent.resolveActivity(activity.getPackageManager());
        if (componentName == null) {
            promise.resolve(null);
        } else {
            WritableMap resolveInfo = new WritableNativeMap();
            resolveInfo.putString("class", componentName.getClassName());
            resolveInfo.putString("package", componentName.getPackageName());
            promise.resolve(resolveInfo);
        }
    }

    @ReactMethod
    public void finish(int code, String action, ReadableMap options) {
        Activity activity = getReactApplicationContext().getCurrentActivity();
        Intent intent = new Intent(action);
        intent.putExtras(Arguments.toBundle(options));
        // Hands the code and extras back to whichever activity launched this one, then closes it.
        activity.setResult(code, intent);
        activity.finish();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results for request codes that have no stored promise, such as those started elsewhere
        // in the app, are ignored.
        Promise promise = mPromises.get(requestCode);
        if (promise != null) {
            WritableMap result = new WritableNativeMap();
            // JavaScript receives an object with resultCode and data, where data holds the
            // returned extras.
            result.putInt("resultCode", resultCode);
            // The returned intent may be null, e.g. when the activity was canceled
            result.putMap("data", Arguments.makeNativeMap(data != null ? data.getExtras() : null));
            promise.resolve(result);
        }
    }

    /**
     * Required by ActivityEventListener; new intents are not handled.
     */
    @Override
    public void onNewIntent(Intent intent) {
    }
}
