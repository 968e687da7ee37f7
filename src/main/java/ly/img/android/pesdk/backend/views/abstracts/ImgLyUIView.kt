package ly.img.android.pesdk.backend.views.abstracts

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/**
 * A view of the editor: while attached, it listens to the events of the StateHandler its context holds.
 */
open class ImgLyUIView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    val uiDensity: Float = resources.displayMetrics.density

    @Volatile
    var isAttached = false
        private set

    val stateHandler: StateHandler by lazy { StateHandler.findInViewContext(context) }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isAttached = true
        stateHandler.registerSettingsEventListener(this)
    }

    /** Takes the touches it is given, so that its parent hands it the rest of the gesture. */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)
        return true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isAttached = false
        stateHandler.unregisterSettingsEventListener(this)
    }
}
