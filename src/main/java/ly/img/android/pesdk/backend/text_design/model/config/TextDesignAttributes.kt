package ly.img.android.pesdk.backend.text_design.model.config

import android.graphics.Paint
import ly.img.android.pesdk.backend.model.config.FontAsset

/**
 * The attributes a text design layout gives all its rows.
 */
class TextDesignAttributes(val font: FontAsset, val alignment: Paint.Align, val textColor: Int)
