package ly.img.android.pesdk.backend.text_design.model.background

import ly.img.android.pesdk.backend.model.chunk.MultiRect

/**
 * A placed particle of a background: its frame, and the frame its image is drawn into.
 */
class TextDesignParticle(val frame: MultiRect) {
    val contentFrame: MultiRect = frame
}
