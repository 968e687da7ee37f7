/*
 * Lays out and draws one text element inside a row whose background image is handled by the masked
 * parent, sized to textScaleFactor of the inset width. calculateLayoutElements takes words[0],
 * positions it through textFrame and may grow the row height to fit. textFrame relies on
 * textBoundsOfElement, which loads the text into the shared textInBoundsDrawer and derives a scale
 * from its measured bounds. render repeats textFrame for each element before reading the drawer's
 * bounds, since the drawer only holds the text from its latest setText call.
 */
package ly.img.android.pesdk.backend.text_design.model.row.masked

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import kotlin.math.min
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.config.FontAsset
import ly.img.android.pesdk.backend.text.TextInBoundsDrawer
import ly.img.android.pesdk.backend.text_design.model.TextDesignElement
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.type.DrawableFont
import ly.img.android.pesdk.backend.text_design.type.Words
import ly.img.android.pesdk.kotlin_extension.butMin

/**
 * Creates a TextDesignRowMultiline for rendering.
 *
 *
 * @param words A string with newlines. Added newlines can lead in unspecified behavior.
 * @param width The required width of this row.
 * @param attributes The attributes for the whole layout.
 * @param image The background image for this row.
 * @param imageInsets Insets to define where the text can be drawn and where the images must be stretched.
 * @param capInsets Define how to scale the given image so it can fit inside the width.
 * @param centeredVertically If this row should be centered vertically, inside the given height.
 * @param minimumHeight Define a minimal height for the final row.
 * @param textScaleFactor After font size is detected correctly by filling the row width, decrease the size by this factor.
 * @param sizeToFitContent If set to true the frame width or height could reduce depending on the given content.
 * @param centerOffset 1.0 will draw the text under the middle point of the frame. -1 will draw the text above.
 */
open class TextDesignRowMultiline(words: Words,
                             width: Float,
                             attributes: TextDesignAttributes,
                             image: ImageSource?,
                             imageInsets: MultiRect,
                             capInsets: Rect? = null,
                             backgroundColor: Int,

                             var centerOffset: Float = 0f,
                             var sizeToFitContent: Boolean = false,
                             var textScaleFactor: Float = .95f,
                             var minimumHeight: Float = 0f,
                             var centeredVertically: Boolean = false
) : TextDesignRowMasked(words, width, attributes, image, imageInsets, capInsets, backgroundColor) {

    /**
     * Shared by textBoundsOfElement and render; its state is whatever text and style were set
     * last.
     */
    private val textInBoundsDrawer: TextInBoundsDrawer by lazy { TextInBoundsDrawer() }


    override fun calculateLayoutElements(): List<TextDesignElement> {
        val text = words[0]

        val textElement = TextDesignElement(text, textFrame, attributes.font)
        textElement.frame.set(textFrame(textElement, 1000f))
        // A height of 1 or less is treated as unset, so the height is derived from the text plus
        // the vertical insets.
        if (sizeToFitContent || size.height <= 1.0f) {
            size.height = imageInsets.top + textElement.frame.height + imageInsets.bottom
        }
        size.height = size.height.butMin(minimumHeight)

        return arrayListOf(textElement)
    }

    override fun textFrame(element: TextDesignElement, fontSize: Float): MultiRect {
        val rect = MultiRect.obtain(frame)
        // Subtract insets
        rect.left += imageInsets.left
        rect.right -= imageInsets.right

        // Calc text size
        val fs = textBoundsOfElement(element)

        // Vertical insets join the height only when sizing to content, matching the height
        // computed in calculateLayoutElements.
        val fullHeight = if (sizeToFitContent) {
            imageInsets.top + fs[1] + imageInsets.bottom
        } else {
            fs[1]
        }


        if (centeredVertically) {
            rect.top = (frame.height - fullHeight) / 2 + imageInsets.top
        } else
            when (attributes.alignment) {
                Paint.Align.LEFT -> {
                    // If the row is positioned left then the text must be positioned at the left-bottom edge.
                    rect.top = frame.height - fullHeight - imageInsets.bottom
                }
                Paint.Align.CENTER -> {
                    // For example, a frame height of 300 and a fullHeight of 100 give a top of 100
                    // with centerOffset 0, or 150 with 0.5; left shifts by half the spare inset
                    // width.
                    rect.top = (frame.height - fullHeight) / 2 + centerOffset * fullHeight
                    rect.left += (rect.width - fs[0]) / 2
                }
                Paint.Align.RIGHT -> {
                    // If the row is positioned right then the text must be positioned at the right-top edge.
                    rect.top = imageInsets.top
                    rect.left = rect.right - fs[0]
                }
                else -> throw(RuntimeException("Unsupported alignment mode"))
            }

        // The position is kept from the branch above; the size becomes the scaled text bounds.
        rect.width = fs[0]
        rect.height = fs[1]

        return rect
    }

    protected fun textBoundsOfElement(layoutElement: TextDesignElement): FloatArray {
        val rect = MultiRect.obtain(frame)
        rect.top += imageInsets.top
        rect.left += imageInsets.left
        rect.right -= imageInsets.right
        rect.bottom -= imageInsets.bottom


        textInBoundsDrawer.setText(layoutElement.text, true, textStyleForFont(layoutElement.font))

        // Aspect fitting is skipped when the inner height is unset or when the row sizes to its
        // content.
        if (rect.height > 1f && !sizeToFitContent) {
            textInBoundsDrawer.searchAndSetAspectFit(rect.aspect.toFloat())
        }

        val realBounds = textInBoundsDrawer.getRealBounds(MultiRect.obtain())
        // Scales the measured text so its width fills the inner width, then shrinks it: an inner
        // width of 800 and a real width of 2000 give 0.4 times 0.95 = 0.38, and a real height of
        // 500 becomes 190.
        val boundsScaleFactor = rect.width / realBounds.width * textScaleFactor
        rect.recycle()
        // Holds the scaled width, the scaled height and the factor; the pooled rects are recycled
        // once their values are copied out.
        val fs = floatArrayOf(realBounds.width * boundsScaleFactor, realBounds.height * boundsScaleFactor, boundsScaleFactor)
        realBounds.recycle()
        return fs
    }

    fun textStyleForFont(font: FontAsset): TextPaint {
        val drawableFont = DrawableFont(font)

        return TextPaint().apply {
            typeface = drawableFont.font
            isAntiAlias = true
            isFilterBitmap = true
            textAlign = attributes.alignment
            // A fixed reference size; the real on-screen size comes from the bounds scale, not
            // from this value.
            textSize = 1000f
            color = attributes.textColor
        }
    }

    override fun render(canvas: Canvas) {
        for (element in elements) {

            val fFit = textFrame(element, 1000f)

            val realBounds = textInBoundsDrawer.getRealBounds(MultiRect.obtain())
            // Takes the smaller ratio so the text fits the frame in both directions.
            val scale = min(fFit.width / realBounds.width, fFit.height / realBounds.height)

            canvas.save()
            // Moves to the fit origin, scales, then moves back by the real bounds' left and top in
            // the scaled space; save and restore keep these transforms from leaking into later
            // drawing.
            canvas.translate(fFit.left, fFit.top)
            canvas.scale(scale, scale)
            canvas.translate(-realBounds.left, -realBounds.top)
            textInBoundsDrawer.draw(canvas)
            canvas.restore()
            realBounds.recycle()
        }
    }

}
