package ly.img.android.pesdk.backend.text_design.type

import android.graphics.Typeface
import ly.img.android.pesdk.backend.model.config.FontAsset

/**
 * The typeface of a font asset, to draw with.
 */
class DrawableFont(fontAsset: FontAsset) {
    val font: Typeface = fontAsset.typeface
}
