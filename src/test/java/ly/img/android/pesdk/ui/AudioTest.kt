/*
 * Robolectric tests of the audio overlay tool panel, its revert action and the slider that draws
 * the audio's waveform. Each test instance sets up MainActivity, makes a StateHandler with an
 * AudioGalleryToolPanel and the menu state, and writes a three-second tone as a WAV file for the
 * asset. The revert tests open the audio options tool over the main tool, change the start, level,
 * seek and mute, then run RevertAudioChanges with several combinations of flags. The slider tests
 * attach the slider in a 600 by 150 layout, wait for its waveform, and then read its samples,
 * pixels and drag results. The last test replaces the source while it is still being read.
 */
package ly.img.android.pesdk.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.widget.FrameLayout
import com.talraren.MainActivity
import ly.img.android.pesdk.EditorExample
import ly.img.android.pesdk.backend.decoder.AudioSource
import ly.img.android.pesdk.backend.model.config.AudioTrackAsset
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.AudioGalleryToolPanel
import ly.img.android.pesdk.ui.panels.RevertAudioChanges
import ly.img.android.pesdk.ui.widgets.AudioPlayWindowSliderView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayInputStream
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AudioTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * A new StateHandler for each test instance, so state set in one test doesn't reach another.
     */
    private val stateHandler = StateHandler(activity)
    private val panel = AudioGalleryToolPanel(stateHandler)
    private val menu = stateHandler.getStateModel(UiStateMenu::class.java)
    /**
     * Lazy because property initializers run before the TemporaryFolder rule has created its
     * folder, when newFile would fail.
     */
    private val asset by lazy { AudioTrackAsset("tone", AudioSource.create(Uri.fromFile(AudioExample.writeWav(folder.newFile(), 3)))) }

    private fun revert(revertChanges: Boolean, asset: AudioTrackAsset?, played: Boolean) {
        // The main tool is set as ground beneath the opened options tool; revertBranches expects
        // it to be current again when the revert is given no asset.
        menu.setGroundTool(UiStateMenu.MAIN_TOOL_ID, EditorExample.tool(stateHandler, true, true))
        menu.openTool("imgly_tool_audio_overlay_options", panel)
        // A 700 ms start, half level, a 400 ms seek and mute are the changes each revert case must
        // undo or keep.
        panel.audioComposition.startInNanoseconds = 700_000_000L
        panel.audioComposition.audioLevel = 0.5f
        panel.videoState.seekTimeInNano = 400_000_000L
        panel.trimSettings.isMuted = true
        // Builds the revert action and invokes it at once.
        RevertAudioChanges(revertChanges, panel, asset, played)()
    }

    @Test
    fun revertPutsTheAssetBackAtZeroAndRestartsThePlayedVideo() {
        revert(true, asset, true)
        val composition = panel.audioComposition
        assertSame(asset, composition.audioOverlay)
        assertEquals(0L, composition.startInNanoseconds)
        assertEquals(0f, composition.audioLevel)
        assertEquals(0L, panel.videoState.seekTimeInNano)
        assertTrue(panel.videoState.isPlaying)
        assertFalse(panel.trimSettings.isMuted)
        assertEquals("imgly_tool_audio_overlay_options", menu.currentPanelData.id)
    }

    @Test
    fun revertBranches() {
        // With no asset the overlay is cleared and the menu returns to the main tool, while the
        // 400 ms seek is kept and nothing plays; mute is still lifted.
        revert(true, null, true)
        assertNull(panel.audioComposition.audioOverlay)
        assertEquals(UiStateMenu.MAIN_TOOL_ID, menu.currentPanelData.id)
        assertEquals(400_000_000L, panel.videoState.seekTimeInNano)
        assertFalse(panel.videoState.isPlaying)
        assertFalse(panel.trimSettings.isMuted)

        panel.audioComposition.audioOverlay = asset
        // Without revert and without playing, the asset keeps its 700 ms start and 0.5 level; only
        // the seek goes back to 0 and mute is lifted.
        revert(false, null, false)
        assertSame(asset, panel.audioComposition.audioOverlay)
        assertEquals(700_000_000L, panel.audioComposition.startInNanoseconds)
        assertEquals(0.5f, panel.audioComposition.audioLevel)
        assertEquals(0L, panel.videoState.seekTimeInNano)
        assertFalse(panel.videoState.isPlaying)
        assertFalse(panel.trimSettings.isMuted)
    }

    private fun attachedSlider(): AudioPlayWindowSliderView {
        // A 1 s trim of a 5 s video, set before the slider is made.
        stateHandler.getStateModel(TrimSettings::class.java).trimDurationInNanoseconds = 1_000_000_000L
        stateHandler.getStateModel(VideoState::class.java).durationInNano = 5_000_000_000L
        val slider = AudioPlayWindowSliderView(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(slider, FrameLayout.LayoutParams(600, 150)) })
        // Runs the main-thread work queued by setting the content view, so the slider is attached
        // and laid out before the asset is set.
        shadowOf(Looper.getMainLooper()).idle()
        panel.audioComposition.audioOverlay = asset
        AudioExample.awaitWaveform(slider)
        return slider
    }

    @Test
    fun sliderReadsTheWaveformAndDragMovesTheAudioStart() {
        val slider = attachedSlider()
        // the tone is loudest at 0.5 s and silent at 1 s
        fun cacheAt(seconds: Double) = slider.wavesCache[(seconds * 1e9 * slider.waveSampleRatePerNanosecond).toInt()]
        // cacheAt turns seconds into an index of wavesCache: seconds times 1e9 gives nanoseconds,
        // and times the samples per nanosecond gives the sample.
        assertTrue(cacheAt(0.5) > 25_000)
        assertTrue(cacheAt(1.0) < 1_000)
        assertTrue(slider.maxSampleLoudness > 25_000)

        val background = 0xFF202020.toInt()
        val bitmap = Bitmap.createBitmap(600, 150, Bitmap.Config.ARGB_8888).apply { eraseColor(background) }
        slider.draw(Canvas(bitmap))
        // the selection area starts at x 100; 2.5 ms a pixel; a line 15 px above the middle is drawn only where it is loud
        fun lineAt(seconds: Double) = (100 + (seconds * 400).toInt()).let { x -> (x - 4..x + 4).any { bitmap.getPixel(it, 60) != background } }
        // lineAt gives x as 100 plus seconds times 400, since 2.5 ms a pixel is 400 px a second,
        // so 0.5 s lands at x 300. Any changed pixel within 4 px either side on row 60, 15 above
        // the middle of 150, counts.
        assertTrue(lineAt(0.5))
        assertFalse(lineAt(1.0))

        // Dragging 20 px to the left is expected to move the start 37.5 ms later, still labelled
        // 0:00.
        assertEquals("0:00", AudioExample.drag(slider, -20f))
        assertEquals(37_500_000L, panel.audioComposition.startInNanoseconds)
    }

    @Test
    fun dragSnapsNearZeroAndClampsToTheSourceAndTrim() {
        val slider = attachedSlider()
        val composition = panel.audioComposition
        // Each case gives dx, the expected start and the label: 4 px left snaps back to 0, 600 px
        // right stops at -1 s, and 5000 px left stops at 3 s, the tone's length.
        for ((dx, start, text) in listOf(
            Triple(-4f, 0L, "0:00"),
            Triple(600f, -1_000_000_000L, "- 0:01"),
            Triple(-5000f, 3_000_000_000L, "0:03")
        )) {
            // Reset before each drag so the cases don't add up.
            composition.startInNanoseconds = 0L
            assertEquals(text, AudioExample.drag(slider, dx))
            assertEquals(start, composition.startInNanoseconds)
        }
    }

    @Test
    fun aSourceReplacedWhileItIsReadIsReleased() {
        val slider = attachedSlider()
        val wav = AudioExample.writeWav(folder.newFile(), 3).readBytes()
        val uri = Uri.parse("content://tones/next.wav")
        val reading = Semaphore(0)
        val replaced = CountDownLatch(1)
        // Counts how often the content resolver opens the uri.
        var opens = 0
        shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStreamSupplier(uri) {
            // the first open reads the format; the second, the slider's first read of the samples, waits for the replacement
            if (++opens == 2) {
                // Signals the test, then holds this read open until the test has replaced the
                // asset.
                reading.release()
                replaced.await()
            }
            ByteArrayInputStream(wav)
        }
        val next = AudioSource.create(uri)
        panel.audioComposition.audioOverlay = AudioTrackAsset("next", next)
        // Keeps idling the main looper while waiting, so work posted to it can run until the
        // slider's read begins.
        while (!reading.tryAcquire(10, TimeUnit.MILLISECONDS)) shadowOf(Looper.getMainLooper()).idle()
        // Advances the main looper clock by 200 ms while the read is still held.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        // The replacement happens while the old source is mid-read, and only then is the held read
        // let go.
        panel.audioComposition.audioOverlay = asset
        replaced.countDown()
        AudioExample.awaitWaveform(slider)
        // released samples are read from the file again
        next.readSamples()
        // Three opens: the format, the held read and this read, so the replaced source's samples
        // were not kept.
        assertEquals(3, opens)
    }
}
