/*
 * Lists the canvas actions a configuration may name, each paired with the text form that toValue
 * returns and forValue parses.
 */
package ly.img.android.sdk.config

import java.io.IOException

enum class CanvasAction(private val value: String) {
    ADD("add"),
    BRINGTOFRONT("bringtofront"),
    DELETE("delete"),
    FLIP("flip"),
    INVERT("invert"),
    REDO("redo"),
    UNDO("undo"),
    PLAY_PAUSE("playpause"),
    SOUND_ON_OFF("soundonoff");

    fun toValue(): String {
        return value
    }

     companion object {
        @Throws(IOException::class)
        @JvmStatic
        fun forValue(value: String): CanvasAction {
            // Tries an exact match first, then a match with underscores removed, so "play_pause"
            // resolves to PLAY_PAUSE. Matching stays case-sensitive, and no match throws
            // IOException.
            return CanvasAction.values().firstOrNull {it.value == value} ?: CanvasAction.values().firstOrNull {it.value == value.replace("_","")} ?:
            throw IOException("Cannot deserialize CanvasAction")
        }
    }

}
