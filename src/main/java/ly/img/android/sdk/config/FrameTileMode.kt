/*
 * Maps the frame tiling names "repeat" and "stretch" to enum constants and to the backend
 * FrameTileMode, with toValue and forValue converting the text form in both directions.
 */
package ly.img.android.sdk.config

import java.io.IOException

enum class FrameTileMode {
    REPEAT,
    STRETCH;

    fun toValue(): String {
        return when (this) {
            REPEAT -> "repeat"
            STRETCH -> "stretch"
        }
    }

    /**
     * Computed lazily once per constant. The backend type uses capitalised names.
     */
    val native: ly.img.android.pesdk.backend.frame.FrameTileMode by lazy {
        when (this) {
            REPEAT -> ly.img.android.pesdk.backend.frame.FrameTileMode.Repeat
            STRETCH -> ly.img.android.pesdk.backend.frame.FrameTileMode.Stretch
        }
    }

    companion object {
        /**
         * Unknown names, or names in a different case, throw IOException.
         */
        @Throws(IOException::class)
        @JvmStatic
        fun forValue(value: String): FrameTileMode {
            if (value == "repeat") return REPEAT
            if (value == "stretch") return STRETCH
            throw IOException("Cannot deserialize FrameTileMode")
        }
    }

}
