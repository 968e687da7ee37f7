/*
 * Maps blend-mode names found in configuration data to enum constants, and from those to the
 * backend BlendMode type. forValue parses the lowercase text name, toValue writes it back, and
 * native gives the backend constant, so a name read from configuration can be passed to the
 * backend. The text names are kept in two separate places, toValue and forValue, so a new constant
 * needs an entry in toValue, native and forValue.
 */
package ly.img.android.sdk.config

import java.io.IOException

enum class BlendMode {
    COLORBURN,
    DARKEN,
    HARDLIGHT,
    LIGHTEN,
    MULTIPLY,
    NORMAL,
    OVERLAY,
    SCREEN,
    SOFTLIGHT;

    fun toValue(): String {
        return when (this) {
            COLORBURN -> "colorburn"
            DARKEN -> "darken"
            HARDLIGHT -> "hardlight"
            LIGHTEN -> "lighten"
            MULTIPLY -> "multiply"
            NORMAL -> "normal"
            OVERLAY -> "overlay"
            SCREEN -> "screen"
            SOFTLIGHT -> "softlight"
        }
    }

    /**
     * Computed once per constant on first access. The backend names use underscores where the text
     * names do not, so COLORBURN maps to COLOR_BURN.
     */
    val native: ly.img.android.pesdk.backend.model.constant.BlendMode by lazy {
        when (this) {
            COLORBURN -> ly.img.android.pesdk.backend.model.constant.BlendMode.COLOR_BURN
            DARKEN -> ly.img.android.pesdk.backend.model.constant.BlendMode.DARKEN
            HARDLIGHT -> ly.img.android.pesdk.backend.model.constant.BlendMode.HARD_LIGHT
            LIGHTEN -> ly.img.android.pesdk.backend.model.constant.BlendMode.LIGHTEN
            MULTIPLY -> ly.img.android.pesdk.backend.model.constant.BlendMode.MULTIPLY
            NORMAL -> ly.img.android.pesdk.backend.model.constant.BlendMode.NORMAL
            OVERLAY -> ly.img.android.pesdk.backend.model.constant.BlendMode.OVERLAY
            SCREEN -> ly.img.android.pesdk.backend.model.constant.BlendMode.SCREEN
            SOFTLIGHT -> ly.img.android.pesdk.backend.model.constant.BlendMode.SOFT_LIGHT
        }
    }

    companion object {
        /**
         * Matching is exact and case-sensitive, so "ColorBurn" or "color_burn" throws IOException
         * instead of falling back to NORMAL.
         */
        @Throws(IOException::class)
        @JvmStatic
        fun forValue(value: String): BlendMode {
            if (value == "colorburn") return COLORBURN
            if (value == "darken") return DARKEN
            if (value == "hardlight") return HARDLIGHT
            if (value == "lighten") return LIGHTEN
            if (value == "multiply") return MULTIPLY
            if (value == "normal") return NORMAL
            if (value == "overlay") return OVERLAY
            if (value == "screen") return SCREEN
            if (value == "softlight") return SOFTLIGHT
            throw IOException("Cannot deserialize BlendMode")
        }
    }

}
