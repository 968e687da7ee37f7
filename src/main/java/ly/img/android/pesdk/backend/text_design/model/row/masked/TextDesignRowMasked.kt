package ly.img.android.pesdk.backend.text_design.model.row.masked

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.text_design.model.SizeValue
import ly.img.android.pesdk.backend.text_design.model.TextDesignElement
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.type.Words

/**
 * A row of a text design whose text is cut out of its background: the row's colour, with its image stretched over
 * the row on top. With an image the row starts at the image's aspect, else its height is unset (0) and its
 * layout sets it. capInsets (image pixels) keep the image's borders at the image's scale to the row height.
 */
abstract class TextDesignRowMasked(
    val words: Words,
    width: Float,
    val attributes: TextDesignAttributes,
    val image: ImageSource?,
    val imageInsets: MultiRect,
    val capInsets: Rect?,
    val backgroundColor: Int
) {
    val size = SizeValue(width, image?.bitmap?.let { width * it.height / it.width } ?: 0f)

    /** The row, from the origin, at its current size. */
    val frame: MultiRect
        get() = frameRect.apply { set(0f, 0f, size.width, size.height) }
    private val frameRect = MultiRect.obtain()

    /** Where the text goes: set by the layout. */
    val textFrame: MultiRect = MultiRect.obtain()

    val elements: List<TextDesignElement> by lazy { calculateLayoutElements() }

    abstract fun calculateLayoutElements(): List<TextDesignElement>

    /** The frame of the element's text drawn at the font size. */
    abstract fun textFrame(element: TextDesignElement, fontSize: Float): MultiRect

    /** Draws the elements' text. */
    abstract fun render(canvas: Canvas)

    /** Draws the row's colour and image with the text cut out of them. */
    fun draw(canvas: Canvas) {
        // Lays the row out first: the layout may set the row's height, which the frame reads.
        elements
        val bounds = RectF(frame)
        canvas.saveLayer(bounds, null)
        canvas.drawRect(bounds, Paint().apply { color = backgroundColor })
        image?.bitmap?.let { bitmap ->
            val insets = capInsets ?: Rect()
            val scale = bounds.height() / bitmap.height
            val sourceX = intArrayOf(0, insets.left, bitmap.width - insets.right, bitmap.width)
            val sourceY = intArrayOf(0, insets.top, bitmap.height - insets.bottom, bitmap.height)
            val targetX = floatArrayOf(0f, insets.left * scale, bounds.width() - insets.right * scale, bounds.width())
            val targetY = floatArrayOf(0f, insets.top * scale, bounds.height() - insets.bottom * scale, bounds.height())
            val paint = Paint(Paint.FILTER_BITMAP_FLAG)
            for (x in 0..2) for (y in 0..2) {
                canvas.drawBitmap(bitmap, Rect(sourceX[x], sourceY[y], sourceX[x + 1], sourceY[y + 1]),
                    RectF(targetX[x], targetY[y], targetX[x + 1], targetY[y + 1]), paint)
            }
        }
        canvas.saveLayer(bounds, Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT) })
        render(canvas)
        canvas.restore()
        canvas.restore()
    }
}
