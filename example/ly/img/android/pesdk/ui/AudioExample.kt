/*
 * Exercises the video editor's audio tools under Robolectric with a generated WAV file. writeWav
 * makes the tone that ExampleStart passes in, and run wraps it in an AudioTrackAsset. It applies
 * RevertAudioChanges to an AudioGalleryToolPanel for three flag combinations, resetting start,
 * seek and mute before each, and prints composition, menu and video state. It then sets trim and
 * video durations, lays out an AudioPlayWindowSliderView at 600x150, waits through awaitWaveform,
 * draws the slider into target/audio_slider.png and drags it by several distances with drag,
 * printing start, tooltip and seek.
 */
package ly.img.android.pesdk.ui

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import ly.img.android.pesdk.backend.decoder.AudioSource
import ly.img.android.pesdk.backend.model.config.AudioTrackAsset
import ly.img.android.pesdk.backend.model.state.AudioOverlaySettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.AudioGalleryToolPanel
import ly.img.android.pesdk.ui.panels.RevertAudioChanges
import ly.img.android.pesdk.ui.widgets.AudioPlayWindowSliderView
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.sin

/**
 * The audio tools of the video editor: reverting the audio gallery's changes, and the audio trim slider.
 */
object AudioExample {

    /** Writes a mono 16 bit PCM WAV at 8 kHz: a 440 Hz tone whose loudness rises and falls three times. */
    @JvmStatic
    fun writeWav(file: File, seconds: Int): File {
        // 8000 samples a second: 3 seconds give 24000 samples, 48000 data bytes and a 48044 byte
        // file.
        val sampleRate = 8000
        val beats = 3
        val count = seconds * sampleRate
        val data = ByteBuffer.allocate(44 + count * 2).order(ByteOrder.LITTLE_ENDIAN)
        // The RIFF size is the file size minus the 8 bytes of "RIFF" and the size field, that is
        // 36 plus the data bytes.
        data.put("RIFF".toByteArray()).putInt(36 + count * 2).put("WAVEfmt ".toByteArray())
        // fmt chunk of 16 bytes: format 1 (PCM), 1 channel, the sample rate, byte rate rate times
        // 2, block align 2 and 16 bits per sample.
        data.putInt(16).putShort(1).putShort(1).putInt(sampleRate).putInt(sampleRate * 2).putShort(2).putShort(16)
        data.put("data".toByteArray()).putInt(count * 2)
        for (i in 0 until count) {
            // sin² of π·3·i/count goes 0, 1, 0 three times across the file and is 0 at both ends;
            // at i = count/6 it reaches 1.
            val envelope = sin(PI * beats * i / count).let { it * it }
            // The peak of 30000 fits a signed 16 bit sample (largest 32767), so toShort never
            // wraps.
            data.putShort((30000 * envelope * sin(2 * PI * 440 * i / sampleRate)).toInt().toShort())
        }
        FileOutputStream(file).use { it.write(data.array()) }
        return file
    }

    /** Lets the main thread serve the slider's worker until the waveform is read (its last entry stays 0). */
    @JvmStatic
    fun awaitWaveform(slider: AudioPlayWindowSliderView) {
        // At most 500 rounds with a 10 ms sleep, about 5 seconds, after which it returns silently
        // even if the waveform is not read.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            // The size check keeps lastIndex - 1 a valid index; with fewer than three entries the
            // waveform counts as not read yet.
            if (slider.wavesCache.size > 2 && slider.wavesCache[slider.wavesCache.lastIndex - 1] != 0.toShort()) return
            Thread.sleep(10)
        }
    }

    /** A finger's drag by [dx] from the slider's middle, dispatched to its parent; returns the tooltip's text. */
    @JvmStatic
    fun drag(slider: AudioPlayWindowSliderView, dx: Float): String {
        val parent = slider.parent as ViewGroup
        val time = SystemClock.uptimeMillis()
        // (300, 75) is the centre of the 600x150 slider that run places at the FrameLayout's
        // origin, so parent and slider coordinates agree.
        parent.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 300f, 75f, 0))
        parent.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 300f + dx, 75f, 0))
        // The tooltip is read between move and up, while its popup is shown; the cast assumes the
        // popup's content is a TextView.
        val popup: PopupWindow = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val text = (popup.contentView as TextView).text.toString()
        parent.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 300f + dx, 75f, 0))
        return text
    }

    @JvmStatic
    fun run(activity: Activity, wav: File) {
        println("== Revert audio changes ==")
        val stateHandler = StateHandler(activity)
        val panel = AudioGalleryToolPanel(stateHandler)
        val menu = stateHandler.getStateModel(UiStateMenu::class.java)
        // The menu gets an acceptable and cancelable main tool beneath the panel, so
        // currentPanelData in show tells which tool is current after each revert.
        menu.setGroundTool(UiStateMenu.MAIN_TOOL_ID, ly.img.android.pesdk.EditorExample.tool(stateHandler, true, true))
        val asset = AudioTrackAsset("tone", AudioSource.create(Uri.fromFile(wav)))
        // The composition is fetched once; show reads its fields anew on every call.
        val composition = panel.audioComposition
        fun show(label: String) = println(
            "$label: overlay ${composition.audioOverlay?.id}, start ${composition.startInNanoseconds}, " +
                "level ${composition.audioLevel}, tool ${menu.currentPanelData.id}, seek ${panel.videoState.seekTimeInNano}, " +
                "playing ${panel.videoState.isPlaying}, muted ${panel.trimSettings.isMuted}"
        )
        for ((revert, track, played) in listOf(Triple(true, null, false), Triple(true, asset, true), Triple(false, null, false))) {
            // Every round reopens the panel and sets start 0.7 s, seek 0.4 s and mute, so each
            // revert starts from the same state.
            menu.openTool("imgly_tool_audio_overlay_options", panel)
            composition.startInNanoseconds = 700_000_000L
            panel.videoState.seekTimeInNano = 400_000_000L
            panel.trimSettings.isMuted = true
            // The RevertAudioChanges object is built and then invoked at once through the trailing
            // call.
            RevertAudioChanges(revert, panel, track, played)()
            show("revertChanges $revert, asset ${track?.id}, video played $played")
        }

        println("== Audio trim slider ==")
        val trim = stateHandler.getStateModel(TrimSettings::class.java)
        // A trim of 1 second within a 5 second video.
        trim.trimDurationInNanoseconds = 1_000_000_000L
        stateHandler.getStateModel(VideoState::class.java).durationInNano = 5_000_000_000L
        composition.startInNanoseconds = 0L
        val slider = AudioPlayWindowSliderView(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(slider, FrameLayout.LayoutParams(600, 150)) })
        awaitWaveform(slider)
        // fetchFormatInfo may return null, which the safe call prints as null.
        println("waveform: ${slider.wavesCache.size} samples over ${asset.audioSource.fetchFormatInfo()?.durationInNanoseconds} ns, " +
            "loudest ${slider.maxSampleLoudness}, first ${slider.wavesCache.take(8)}")
        val bitmap = Bitmap.createBitmap(slider.width, slider.height, Bitmap.Config.ARGB_8888)
        // 0xFF202020 is an opaque dark grey; toInt is needed because the literal exceeds Int's
        // range and is a Long.
        bitmap.eraseColor(0xFF202020.toInt())
        slider.draw(Canvas(bitmap))
        File("target").mkdirs()
        FileOutputStream("target/audio_slider.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("drawn into target/audio_slider.png")

        // Start is reset before each drag, so every distance, from a few pixels to more than the
        // slider's width, is measured from 0.
        for (dx in listOf(-4f, -20f, -500f, 100f, 600f)) {
            composition.startInNanoseconds = 0L
            val text = drag(slider, dx)
            println("drag by $dx px: start ${composition.startInNanoseconds} ns, tooltip '$text', " +
                "seek ${panel.videoState.seekTimeInNano}")
        }
    }
}
