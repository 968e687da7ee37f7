package ly.img.android.pesdk.backend.decoder

import android.net.Uri
import ly.img.android.PESDK
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * An audio file, read as 16 bit PCM WAV (Android's codecs decode nothing off the device). Its samples are
 * loaded on first read and dropped on release.
 */
class AudioSource private constructor(private val uri: Uri) {

    class FormatInfo(val sampleRate: Int, val channels: Int, val frameCount: Long) {
        val durationInNanoseconds: Long
            get() = frameCount * 1_000_000_000L / sampleRate
    }

    private var formatInfo: FormatInfo? = null
    private var samples: ShortArray? = null

    /** The format of the file, or null when it is not a readable 16 bit PCM WAV. */
    @Synchronized
    fun fetchFormatInfo(): FormatInfo? {
        if (formatInfo == null) read(false)
        return formatInfo
    }

    /** All samples, channels interleaved; empty when the file can't be read. */
    @Synchronized
    fun readSamples(): ShortArray {
        if (samples == null) read(true)
        return samples ?: ShortArray(0)
    }

    @Synchronized
    fun release() {
        samples = null
    }

    private fun read(withSamples: Boolean) {
        val bytes = try {
            PESDK.getAppContext().contentResolver.openInputStream(uri)?.use { it.readBytes() }
        } catch (e: IOException) {
            null
        } ?: return
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        if (bytes.size < 12 || String(bytes, 0, 4) != "RIFF" || String(bytes, 8, 4) != "WAVE") return
        var position = 12
        var format: FormatInfo? = null
        while (position + 8 <= bytes.size) {
            val id = String(bytes, position, 4)
            val size = buffer.getInt(position + 4)
            val start = position + 8
            if (id == "fmt " && buffer.getShort(start).toInt() == 1 && buffer.getShort(start + 14).toInt() == 16) {
                format = FormatInfo(buffer.getInt(start + 4), buffer.getShort(start + 2).toInt(), 0)
            } else if (id == "data" && format != null) {
                val length = minOf(size, bytes.size - start) / 2
                formatInfo = FormatInfo(format.sampleRate, format.channels, length.toLong() / format.channels)
                if (withSamples) {
                    samples = ShortArray(length) { buffer.getShort(start + it * 2) }
                }
                return
            }
            position = start + size + (size and 1)
        }
    }

    companion object {
        @JvmStatic
        fun create(uri: Uri) = AudioSource(uri)
    }
}
