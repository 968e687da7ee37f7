package ly.img.android.pesdk.kotlin_extension

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import ly.img.android.pesdk.backend.decoder.ImageSource
import kotlin.math.min

/** The value, or [minimum] when the value is below it. */
infix fun Int.butMin(minimum: Int) = if (this < minimum) minimum else this

infix fun Float.butMin(minimum: Float) = if (this < minimum) minimum else this

/** How an image fills a rect. */
enum class ImageDrawMode {
    /** Whole image inside the rect, aspect kept, centred. */
    FIT
}

fun Canvas.drawImage(image: ImageSource, rect: RectF, paint: Paint, mode: ImageDrawMode) {
    val bitmap = image.bitmap ?: return
    val scale = when (mode) {
        ImageDrawMode.FIT -> min(rect.width() / bitmap.width, rect.height() / bitmap.height)
    }
    val width = bitmap.width * scale
    val height = bitmap.height * scale
    val target = RectF(0f, 0f, width, height)
    target.offsetTo(rect.centerX() - width / 2, rect.centerY() - height / 2)
    drawBitmap(bitmap, null, target, paint)
}

/** Draws in the colour, keeping the alpha of what is drawn. */
fun Paint.setTintColorFilter(color: Int) {
    colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
}
