/*
 * Tests of SquareArguments, which turns React Native maps and arrays into an Android Bundle and
 * ArrayList for intent extras. In map values, strings with an L= prefix become longs, other values
 * keep their types, and nested maps become bundles. Arrays become lists whose maps turn into
 * bundles, and a null input gives null.
 */
package com.talraren.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SquareArgumentsTest {

    @Test
    public void mapValuesKeepTheirTypesAndLongStrings() {
        WritableNativeMap map = new WritableNativeMap();
        // 9007199254740993 is 2^53 + 1, which a double can't hold exactly, so only the L= string
        // carries it across intact.
        map.putString("amount", "L=9007199254740993");
        map.putString("note", "Lunch");
        map.putInt("count", 2);
        map.putDouble("tip", 0.25);
        map.putBoolean("paid", true);
        // A null entry is expected to keep its key, with a null value.
        map.putNull("nothing");
        WritableNativeMap nested = new WritableNativeMap();
        // The L= rule also applies inside nested maps: this becomes the long 7.
        nested.putString("id", "L=7");
        map.putMap("location", nested);

        Bundle bundle = SquareArguments.toBundle(map);
        assertEquals(9007199254740993L, bundle.getLong("amount"));
        assertEquals("Lunch", bundle.getString("note"));
        assertEquals(2, bundle.getInt("count"));
        assertEquals(0.25, bundle.getDouble("tip"), 0);
        assertTrue(bundle.getBoolean("paid"));
        assertTrue(bundle.containsKey("nothing"));
        assertNull(bundle.get("nothing"));
        assertEquals(7L, bundle.getBundle("location").getLong("id"));
        assertNull(SquareArguments.toBundle(null));
    }

    @Test
    public void arraysBecomeListsWithNestedValues() {
        WritableNativeArray inner = new WritableNativeArray();
        // Inside arrays the L= prefix is kept: this string is expected back unchanged as L=1,
        // unlike a map value.
        inner.pushString("L=1");
        WritableNativeMap entry = new WritableNativeMap();
        entry.putInt("n", 1);
        WritableNativeArray array = new WritableNativeArray();
        // 3 is pushed as a double but expected back as the Integer 3, while 1.5 stays a double, so
        // whole numbers in arrays turn into ints.
        array.pushDouble(3);
        array.pushDouble(1.5);
        array.pushBoolean(false);
        array.pushNull();
        array.pushArray(inner);
        array.pushMap(entry);
        WritableNativeMap map = new WritableNativeMap();
        map.putArray("items", array);

        // The array is stored under its key as a Serializable ArrayList, and its map entry comes
        // back as a Bundle.
        ArrayList<?> list = (ArrayList<?>) SquareArguments.toBundle(map).getSerializable("items");
        assertEquals(Arrays.asList(3, 1.5, false, null, Arrays.asList("L=1")), list.subList(0, 5));
        assertEquals(1, ((Bundle) list.get(5)).getInt("n"));
        assertNull(SquareArguments.toList(null));
    }
}
