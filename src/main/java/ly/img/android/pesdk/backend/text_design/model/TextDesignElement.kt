package ly.img.android.pesdk.backend.text_design.model

import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.config.FontAsset

/**
 * A text that a row lays out, with the frame it gets and the font it is drawn in.
 */
class TextDesignElement(val text: String, val frame: MultiRect, val font: FontAsset)
