// Stand-in for React Native (its bridge needs the native JS runtime, which does not run on a JVM): only the members this app calls.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Creates the React context and the native modules of the app's packages once, as the React instance does. */
public abstract class ReactNativeHost {
    private final Application mApplication;
    private ReactApplicationContext mReactContext;
    private final Map<String, NativeModule> mModules = new LinkedHashMap<>();

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    protected abstract List<ReactPackage> getPackages();

    public synchronized ReactApplicationContext getReactApplicationContext() {
        if (mReactContext == null) {
            mReactContext = new ReactApplicationContext(mApplication);
            for (ReactPackage reactPackage : getPackages()) {
                for (NativeModule module : reactPackage.createNativeModules(mReactContext)) {
                    mModules.put(module.getName(), module);
                    module.initialize();
                }
            }
        }
        return mReactContext;
    }

    public NativeModule getNativeModule(String name) {
        getReactApplicationContext();
        return mModules.get(name);
    }
}
