/*
 * Implements a callable that optionally overwrites the panel's audio composition with the given
 * asset at zero start and level. It then opens the main menu if no overlay is set, or rewinds the
 * video and restarts it if it was playing, and finally unmutes.
 */
package ly.img.android.pesdk.ui.panels

import ly.img.android.pesdk.backend.model.config.AudioTrackAsset

internal class RevertAudioChanges(
    private val revertChanges: Boolean,
    private val panel: AudioGalleryToolPanel,
    private val audioAsset: AudioTrackAsset?,
    private val videoIsPlayed: Boolean
) :
    () -> Unit {
    override fun invoke() {
        // The composition is overwritten only when revertChanges is true; otherwise it keeps its
        // current values.
        if (revertChanges) {
            panel.audioComposition.startInNanoseconds = 0L
            panel.audioComposition.audioOverlay = audioAsset
            panel.audioComposition.audioLevel = 0f
        }

        // This check reads the overlay after the block above, so a null audioAsset leads to the
        // main menu.
        if (panel.audioComposition.audioOverlay == null) {
            panel.menuState.openMainMenu()
        } else {
            panel.videoState.setSeekTimeInNano(0L)
            if (videoIsPlayed) {
                panel.videoState.startVideo()
            }
        }
        panel.trimSettings.isMuted = false
    }

}
