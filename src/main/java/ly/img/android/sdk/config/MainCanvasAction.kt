/*
 * Converts canvas actions to and from lowercase string values for serialization: toValue returns
 * the stored string, and forValue resolves a string back to an action, throwing IOException when
 * no action matches.
 */
package ly.img.android.sdk.config

import java.io.IOException

/**
 * Defines the different actions that can be displayed in the Image Editors Main Canvas
 */
@Suppress("UNUSED")
enum class MainCanvasAction(private val value: String) {
    REDO("redo"), UNDO("undo"), PLAY_PAUSE("playpause"),
    /**
     * Sound on/off toggle button
     */
    SOUND_ON_OFF("soundonoff"),
    /**
     * Background removal action
     */
    REMOVE_BACKGROUND("removebackground");

    fun toValue(): String {
        return value
    }

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun forValue(value: String): MainCanvasAction {
            // Match the exact value first, then retry with underscores removed
            return values().find {
                it.value.equals(value, ignoreCase = true)
            }?: values().find {
                // This is reached only when the raw input fails; e.g. "REMOVE_BACKGROUND" becomes
                // "REMOVEBACKGROUND", which equals "removebackground" when case is ignored.
                it.value.equals(value.replace("_",""), ignoreCase = true)
            } ?: throw IOException("Cannot deserialize MainCanvasAction")
        }
    }
}
