// Stand-in for React Native (its bridge needs the native JS runtime, which does not run on a JVM): only the members this app calls.
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;

/** Hands the activity's life cycle and results to the React context, as React Native's activity delegate does. */
public abstract class ReactActivity extends Activity {
    private ReactNativeHost getReactNativeHost() {
        return ((ReactApplication) getApplication()).getReactNativeHost();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getReactNativeHost().getReactApplicationContext().onHostResume(this);
    }

    @Override
    protected void onDestroy() {
        getReactNativeHost().getReactApplicationContext().onHostDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getReactNativeHost().getReactApplicationContext().onActivityResult(this, requestCode, resultCode, data);
    }
}
