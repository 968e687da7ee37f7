package ly.img.android.pesdk.utils

import android.view.MotionEvent
import ly.img.android.pesdk.backend.model.chunk.Recyclable

/**
 * A touch event read against the gesture's last checkpoint (a finger down or up), where a drag starts.
 */
class TransformedMotionEvent private constructor(event: MotionEvent) : Recyclable {
    override var alsoRecyclable: Recyclable? = null
    private val action = event.actionMasked
    private val x = event.x

    /** A finger went down or up: the gesture starts again from here. */
    val isCheckpoint: Boolean
        get() = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN ||
            action == MotionEvent.ACTION_POINTER_UP

    /** The last finger left. */
    val isRelease: Boolean
        get() = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL

    /** The movement since the checkpoint. */
    class TransformDiff(val xDiff: Float) : Recyclable {
        override var alsoRecyclable: Recyclable? = null
    }

    fun obtainTransformDifference() = TransformDiff(x - checkpointX)

    companion object {
        private var checkpointX = 0f

        @JvmStatic
        fun obtain(event: MotionEvent) = TransformedMotionEvent(event).also {
            if (it.isCheckpoint) checkpointX = it.x
        }
    }
}
