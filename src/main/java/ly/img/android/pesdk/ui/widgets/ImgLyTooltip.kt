/*
 * Wraps a PopupWindow around a white-text TextView placed relative to an anchor view. showIn only
 * builds it; the first updatePos shows it, later calls move it, and remove dismisses it, after
 * which updatePos shows it again.
 */
package ly.img.android.pesdk.ui.widgets

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

/**
 * A small text shown above a view while the user drags in it.
 */
class ImgLyTooltip private constructor(private val anchor: View, private val textView: TextView) {
    private val popup = PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    fun update(text: String) {
        textView.text = text
    }

    /** Moves it to the point in the anchor view. */
    fun updatePos(x: Float, y: Float) {
        // The anchor's window position plus the offset gives the popup's window point; for
        // example, an anchor at (100, 200) with x=12.7 and y=5 gives (112, 205), as toInt
        // truncates.
        val location = IntArray(2)
        anchor.getLocationInWindow(location)
        if (popup.isShowing) {
            // Passing -1 as width and height keeps the popup's current size.
            popup.update(location[0] + x.toInt(), location[1] + y.toInt(), -1, -1)
        } else {
            popup.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + x.toInt(), location[1] + y.toInt())
        }
    }

    fun remove() {
        popup.dismiss()
    }

    companion object {
        @JvmStatic
        fun showIn(view: View, text: String) = ImgLyTooltip(view, TextView(view.context).apply {
            setTextColor(Color.WHITE)
            setBackgroundColor(0xCC000000.toInt())
            this.text = text
        })
    }
}
