package ly.img.android.pesdk.backend.text_design.model

/**
 * The size of a text design part.
 */
class SizeValue(var width: Float, var height: Float) {

    /** Width to height. */
    fun aspect(): Float = width / height
}
