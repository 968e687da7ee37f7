// Stand-in for React Native (its bridge needs the native JS runtime, which does not run on a JVM): only the members this app calls.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import java.util.concurrent.CopyOnWriteArraySet;

public class ReactApplicationContext extends ContextWrapper {
    private final CopyOnWriteArraySet<ActivityEventListener> mActivityEventListeners = new CopyOnWriteArraySet<>();
    private Activity mCurrentActivity;

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    /**
     * Only records the activity, unlike React Native, which also sets the resumed lifecycle state
     * and notifies lifecycle listeners.
     */
    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
    }

    public void onHostDestroy(Activity activity) {
        if (mCurrentActivity == activity) {
            mCurrentActivity = null;
        }
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        mActivityEventListeners.add(listener);
    }

    public void removeActivityEventListener(ActivityEventListener listener) {
        mActivityEventListeners.remove(listener);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : mActivityEventListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
