package ly.img.android.pesdk.backend.text_design.type

/**
 * The words of a text design, in order.
 */
class Words(vararg words: String) : ArrayList<String>(words.asList())
