package ly.img.android.pesdk.backend.text

import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import kotlin.math.abs
import kotlin.math.ln

/**
 * Draws a text line by line in its paint's size; its real bounds are the block of its lines, from the origin, so a
 * caller scales it into the rect it must fill.
 */
class TextInBoundsDrawer {
    private var paint = TextPaint()
    private var paragraphs = listOf<String>()
    private var lines = listOf<String>()

    private val lineHeight: Float
        get() = paint.fontMetrics.let { it.descent - it.ascent }

    /** Sets the text; with lineBreaks each of its newlines begins a line, else it is one line. */
    fun setText(text: String, lineBreaks: Boolean, paint: TextPaint) {
        this.paint = paint
        paragraphs = if (lineBreaks) text.split('\n') else listOf(text.replace('\n', ' '))
        lines = paragraphs
    }

    /** Wraps the lines at the spaces, at the width whose block comes nearest to the aspect (width to height). */
    fun searchAndSetAspectFit(aspect: Float) {
        val narrowest = paragraphs.flatMap { it.split(' ') }.maxOf { paint.measureText(it) }
        var width = widthOf(paragraphs)
        var nearest = Float.MAX_VALUE
        while (width >= narrowest) {
            val wrapped = paragraphs.flatMap { wrap(it, width) }
            val wrappedWidth = widthOf(wrapped)
            val distance = abs(ln(wrappedWidth / (wrapped.size * lineHeight) / aspect))
            if (distance < nearest) {
                nearest = distance
                lines = wrapped
            }
            width = wrappedWidth - 1
        }
    }

    fun getRealBounds(rect: MultiRect): MultiRect {
        rect.set(0f, 0f, widthOf(lines), lines.size * lineHeight)
        return rect
    }

    fun draw(canvas: Canvas) {
        val width = widthOf(lines)
        val x = when (paint.textAlign) {
            Paint.Align.CENTER -> width / 2
            Paint.Align.RIGHT -> width
            else -> 0f
        }
        val height = lineHeight
        val baseline = -paint.fontMetrics.ascent
        lines.forEachIndexed { i, line -> canvas.drawText(line, x, i * height + baseline, paint) }
    }

    private fun widthOf(lines: List<String>) = lines.maxOf { paint.measureText(it) }

    /** Greedy: each line takes the words that fit the width, and at least one. */
    private fun wrap(paragraph: String, width: Float): List<String> {
        val wrapped = ArrayList<String>()
        var line = ""
        for (word in paragraph.split(' ')) {
            line = if (line.isEmpty()) word else if (paint.measureText("$line $word") <= width) "$line $word" else {
                wrapped.add(line)
                word
            }
        }
        wrapped.add(line)
        return wrapped
    }
}
