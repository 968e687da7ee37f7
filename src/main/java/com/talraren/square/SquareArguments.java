/*
 * Recursively converts JavaScript bridge maps and arrays into Android Bundles and ArrayLists so
 * they can travel as intent extras. Nested maps become Bundles and nested arrays become lists,
 * with each converter calling the other for nested values. Integral numbers become ints, and map
 * strings prefixed with "L=" become longs.
 */
package com.talraren.square;

import android.os.Bundle;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;

import java.util.ArrayList;

import javax.annotation.Nullable;

public class SquareArguments {

    public static ArrayList toList(@Nullable ReadableArray readableArray) {
        // A null input array gives a null list, which the caller stores as is.
        if (readableArray == null) {
            return null;
        }

        ArrayList array = new ArrayList();

        for (int i = 0; i < readableArray.size(); i++) {
            switch (readableArray.getType(i)) {
                case Null:
                    array.add(null);
                    break;
                case Boolean:
                    array.add(readableArray.getBoolean(i));
                    break;
                case Number:
                    double doubleValue = readableArray.getDouble(i);
                    // A double equal to its rounded value counts as integral, so 5.0 is stored as
                    // Integer 5 and 2.5 stays a Double.
                    if (doubleValue == Math.rint(doubleValue)) {
                        array.add((int) doubleValue);
                    } else {
                        array.add(doubleValue);
                    }
                    break;
                case String:
                    array.add(readableArray.getString(i));
                    break;
                case Map:
                    array.add(SquareArguments.toBundle(readableArray.getMap(i)));
                    break;
                case Array:
                    array.add(SquareArguments.toList(readableArray.getArray(i)));
                    break;
                default:
                    // Any ReadableType without a case above stops the conversion with an
                    // exception.
                    throw new IllegalArgumentException("Could not convert object in array.");
            }
        }

        return array;
    }

    public static Bundle toBundle(@Nullable ReadableMap readableMap) {
        if (readableMap == null) {
            return null;
        }

        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        Bundle bundle = new Bundle();

        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            ReadableType type = readableMap.getType(key);
            switch (type) {
                case Null:
                    // Null is stored as a null string, so the key still exists in the Bundle.
                    bundle.putString(key, null);
                    break;
                case Boolean:
                    bundle.putBoolean(key, readableMap.getBoolean(key));
                    break;
                case Number:
                    double dbl = readableMap.getDouble(key);
                    if (dbl == Math.rint(dbl)) {
                        // For example, 42.0 is stored with putInt as 42 and 0.5 with putDouble.
                        bundle.putInt(key, readableMap.getInt(key));
                    } else {
                        bundle.putDouble(key, dbl);
                    }
                    break;
                case String:
                    bundle.putString(key, readableMap.getString(key));
                    String possibleLong = readableMap.getString(key);
                    // "L=1234567890123" is stored as the long 1234567890123, replacing the string
                    // put just above because a Bundle key holds one value. replace removes every
                    // "L=" in the string, and parseLong throws if what remains is not numeric.
                    if(possibleLong.startsWith("L=")) {
                        possibleLong = possibleLong.replace("L=", "");
                        bundle.putLong(key, Long.parseLong(possibleLong));
                    } else {
                        bundle.putString(key, possibleLong);
                    }
                    break;
                case Map:
                    bundle.putBundle(key, toBundle(readableMap.getMap(key)));
                    break;
                case Array:
                    // ArrayList is Serializable, so converted arrays are stored with
                    // putSerializable.
                    bundle.putSerializable(key, toList(readableMap.getArray(key)));
                    break;
                default:
                    throw new IllegalArgumentException("Could not convert object with key: " + key + ".");
            }

        }

        return bundle;
    }

}
