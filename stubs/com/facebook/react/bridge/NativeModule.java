// Stand-in for React Native (its bridge needs the native JS runtime, which does not run on a JVM): only the members this app calls.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();

    void initialize();
}
