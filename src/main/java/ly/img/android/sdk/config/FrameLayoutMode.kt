/*
 * Maps the hyphenated frame layout names from configuration, such as "horizontal-inside", to enum
 * constants and to the backend FrameLayoutMode values used when building custom frame assets.
 * forValue and toValue convert the text form in both directions.
 */
package ly.img.android.sdk.config

import java.io.IOException

enum class FrameLayoutMode {
    HORIZONTAL_INSIDE,
    VERTICAL_INSIDE;

    fun toValue(): String {
        return when (this) {
            HORIZONTAL_INSIDE -> "horizontal-inside"
            VERTICAL_INSIDE -> "vertical-inside"
        }
    }

    /**
     * Computed once per constant on first access.
     */
    val native: ly.img.android.pesdk.backend.frame.FrameLayoutMode by lazy {
        when (this) {
            HORIZONTAL_INSIDE -> ly.img.android.pesdk.backend.frame.FrameLayoutMode.HorizontalInside
            VERTICAL_INSIDE -> ly.img.android.pesdk.backend.frame.FrameLayoutMode.VerticalInside
        }
    }

    companion object {
        /**
         * Matching is exact, and there is no underscore retry here. "horizontal_inside" or an
         * uppercase name therefore throws IOException.
         */
        @Throws(IOException::class)
        @JvmStatic
        fun forValue(value: String): FrameLayoutMode {
            if (value == "horizontal-inside") return HORIZONTAL_INSIDE
            if (value == "vertical-inside") return VERTICAL_INSIDE
            throw IOException("Cannot deserialize FrameLayoutMode")
        }
    }

}
