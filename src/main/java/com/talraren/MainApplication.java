/*
 * Sets up the application: it gives the React Native host the app's native packages and, on
 * creation, starts Firebase and hands the context to the image editor SDK.
 */
package com.talraren;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.google.firebase.FirebaseApp;
import com.talraren.notifications.NotificationPackage;

import ly.img.android.PESDK;
import com.talraren.square.SquareActivityResultPackage;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

    /**
     * The host is created with the application as its context, and getPackages lists the packages
     * whose modules the bridge exposes to JavaScript.
     */
    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.asList(
                    new SquareActivityResultPackage(),
                    new NotificationPackage()
            );
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        // PESDK.init stores the context that ImageSource, FontAsset and AudioSource later read, so
        // it must run before any of them loads.
        PESDK.init(this);
    }
}
