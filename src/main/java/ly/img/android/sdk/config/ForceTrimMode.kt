/*
 * Names the force-trim settings a configuration may hold, mapping each one to the text form used
 * by toValue and forValue.
 */
package ly.img.android.sdk.config

import java.io.IOException

enum class ForceTrimMode(private val value: String) {
    ALWAYS("always"),
    SILENT("silent"),
    IF_NEEDED("ifneeded");

    fun toValue(): String {
        return value
    }

     companion object {
        @Throws(IOException::class)
        @JvmStatic
        fun forValue(value: String): ForceTrimMode {
            // A retry with underscores removed lets "if_needed" match IF_NEEDED. Any other
            // spelling throws IOException.
            return ForceTrimMode.values().firstOrNull {it.value == value} ?: ForceTrimMode.values().firstOrNull {it.value == value.replace("_","")} ?:
            throw IOException("Cannot deserialize ForceTrimMode")
        }
    }

}
