/*
 * Turns a list of 3 or 4 numbers between 0.0 and 1.0 into a packed Android ARGB color int held in
 * value. parseRaw checks the list size and the order of the parts, and parseRawConvertPart scales
 * each part to 0–255.
 */
package ly.img.android.sdk.config

import android.util.Log

class Color {
    var value: Int = 0

    /**
     * Input that is not an ArrayList leaves value unchanged. A list of any other size is logged
     * and also leaves value unchanged.
     */
    fun parseRaw(rawData: Any?) {
        if (rawData !is ArrayList<*>) {
            return
        }

        try {
            value = when (rawData.size) {
                // Alpha comes last in the list. For example, [1.0, 0.5, 0.0, 0.5] gives alpha 127,
                // red 255, green 127 and blue 0, because 255 * 0.5 = 127.5 truncates to 127.
                4 -> android.graphics.Color.argb(
                    parseRawConvertPart(rawData, rawData[3]),
                    parseRawConvertPart(rawData, rawData[0]),
                    parseRawConvertPart(rawData, rawData[1]),
                    parseRawConvertPart(rawData, rawData[2]))
                // With three parts the color is fully opaque.
                3 -> android.graphics.Color.argb(
                    255,
                    parseRawConvertPart(rawData, rawData[0]),
                    parseRawConvertPart(rawData, rawData[1]),
                    parseRawConvertPart(rawData, rawData[2]))
                else -> {
                    Log.e("ConfigLoader", "Color array must have 3 value for RGB or 4 values for RGBA, but the value is $rawData")
                    value
                }
            }
        } catch (e: Exception) {
            // Any exception leaves value as it was before the call.
            Log.e("ConfigLoader", "can't parse color value $rawData")
        }

    }

    private fun parseRawConvertPart(rawData: Any?, colorPart: Any?): Int {
        val number =
            when (colorPart) {
                is Int -> colorPart.toDouble()
                is Float -> colorPart.toDouble()
                is Double -> colorPart
                else -> null
            }

        // Int parts pass only as 0 or 1, because the range is checked after conversion to Double.
        if (number != null && number in 0.0..1.0) {
            return (255 * number).toInt()
        }

        Log.e("ConfigLoader", "can't read color, value parts must be in range 0.0 - 1.0 $rawData")
        // Out-of-range or non-numeric parts become a full channel of 255 instead of failing, so
        // 2.0 yields 255.
        return 0xFF
    }

}
