// Stand-in for React Native (its bridge needs the native JS runtime, which does not run on a JVM): only the members this app calls.
package com.facebook.react.bridge;

import android.os.Bundle;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class Arguments {

    static ReadableType typeOf(Object value) {
        if (value == null) {
            return ReadableType.Null;
        } else if (value instanceof Boolean) {
            return ReadableType.Boolean;
        } else if (value instanceof Double) {
            return ReadableType.Number;
        } else if (value instanceof String) {
            return ReadableType.String;
        } else if (value instanceof ReadableMap) {
            return ReadableType.Map;
        }
        return ReadableType.Array;
    }

    /** JS object to Bundle: numbers become doubles, arrays become ArrayLists. */
    @Nullable
    public static Bundle toBundle(@Nullable ReadableMap readableMap) {
        if (readableMap == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            switch (readableMap.getType(key)) {
                case Null:
                    bundle.putString(key, null);
                    break;
                case Boolean:
                    bundle.putBoolean(key, readableMap.getBoolean(key));
                    break;
                case Number:
                    bundle.putDouble(key, readableMap.getDouble(key));
                    break;
                case String:
                    bundle.putString(key, readableMap.getString(key));
                    break;
                case Map:
                    bundle.putBundle(key, toBundle(readableMap.getMap(key)));
                    break;
                case Array:
                    bundle.putSerializable(key, toList(readableMap.getArray(key)));
                    break;
            }
        }
        return bundle;
    }

    private static ArrayList<Object> toList(ReadableArray readableArray) {
        ArrayList<Object> list = new ArrayList<>();
        for (int i = 0; i < readableArray.size(); i++) {
            switch (readableArray.getType(i)) {
                case Null:
                    list.add(null);
                    break;
                case Boolean:
                    list.add(readableArray.getBoolean(i));
                    break;
                case Number:
                    list.add(readableArray.getDouble(i));
                    break;
                case String:
                    list.add(readableArray.getString(i));
                    break;
                case Map:
                    list.add(toBundle(readableArray.getMap(i)));
                    break;
                case Array:
                    list.add(toList(readableArray.getArray(i)));
                    break;
            }
        }
        return list;
    }

    /** Bundle to JS object; a null bundle gives an empty object. */
    public static WritableNativeMap makeNativeMap(@Nullable Bundle bundle) {
        WritableNativeMap map = new WritableNativeMap();
        if (bundle == null) {
            return map;
        }
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value == null) {
                map.putNull(key);
            } else if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof Number) {
                map.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof CharSequence) {
                map.putString(key, value.toString());
            } else if (value instanceof Bundle) {
                map.putMap(key, makeNativeMap((Bundle) value));
            } else if (value instanceof List || value.getClass().isArray()) {
                map.putArray(key, makeNativeArray(value));
            } else {
                throw new IllegalArgumentException("Could not convert " + value.getClass());
            }
        }
        return map;
    }

    private static WritableNativeArray makeNativeArray(Object values) {
        List<?> list = values instanceof List ? (List<?>) values : null;
        int size = list != null ? list.size() : Array.getLength(values);
        WritableNativeArray array = new WritableNativeArray();
        for (int i = 0; i < size; i++) {
            Object value = list != null ? list.get(i) : Array.get(values, i);
            if (value == null) {
                array.pushNull();
            } else if (value instanceof Boolean) {
                array.pushBoolean((Boolean) value);
            } else if (value instanceof Number) {
                array.pushDouble(((Number) value).doubleValue());
            } else if (value instanceof Bundle) {
                array.pushMap(makeNativeMap((Bundle) value));
            } else if (value instanceof List || value.getClass().isArray()) {
                array.pushArray(makeNativeArray(value));
            } else {
                // Unknown element types become strings through toString here, whereas React Native
                // throws IllegalArgumentException for them.
                array.pushString(value.toString());
            }
        }
        return array;
    }
}
