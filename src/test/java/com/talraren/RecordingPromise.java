/*
 * Records how a React Native promise was settled: resolve keeps the value, and each resolve or
 * reject adds one to settled, so tests can count settlements.
 */
package com.talraren;

import com.facebook.react.bridge.Promise;

/** Keeps what a @ReactMethod settled its promise with. */
public class RecordingPromise implements Promise {
    public Object value;
    public int settled;

    @Override
    public void resolve(Object value) {
        this.value = value;
        settled++;
    }

    @Override
    public void reject(String code, String message) {
        settled++;
    }

    @Override
    public void reject(String code, Throwable throwable) {
        settled++;
    }
}
