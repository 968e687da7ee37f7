package ly.img.android.pesdk.utils

import ly.img.android.pesdk.backend.decoder.AudioSource
import kotlin.math.absoluteValue

/**
 * The samples of an audio source, read at any sample rate: each read sample is the loudest source sample
 * of its span, so a low rate still shows the waveform's peaks.
 */
class PCMAudioData(val source: AudioSource, private val loop: Boolean) {

    /**
     * Fills the buffer with the samples from [index] on at [sampleRate] per second, [channels] per frame,
     * and returns the index to read next. Past the end it reads silence, or the start again with loop.
     */
    fun readData(buffer: ShortArray, index: Long, sampleRate: Int, channels: Int): Long {
        val info = source.fetchFormatInfo() ?: return index + buffer.size / channels
        val samples = source.readSamples()
        val frames = samples.size / info.channels
        var frameIndex = index
        for (i in 0 until buffer.size / channels) {
            var first = frameIndex * info.sampleRate / sampleRate
            var end = ((frameIndex + 1) * info.sampleRate / sampleRate).coerceAtLeast(first + 1)
            if (loop && frames > 0) {
                end = first % frames + (end - first)
                first %= frames
            }
            var peak: Short = 0
            for (frame in first until minOf(end, frames.toLong())) {
                for (c in 0 until info.channels) {
                    val sample = samples[(frame * info.channels + c).toInt()]
                    if (sample.toInt().absoluteValue > peak.toInt().absoluteValue) peak = sample
                }
            }
            for (c in 0 until channels) buffer[i * channels + c] = peak
            frameIndex++
        }
        return frameIndex
    }

    fun release() = source.release()

    companion object {
        /** The index of the sample at the time, at the sample rate. */
        @JvmStatic
        fun nanoTimeToSampleIndex(timeInNanoseconds: Long, sampleRate: Int): Long =
            timeInNanoseconds * sampleRate / 1_000_000_000L
    }
}
