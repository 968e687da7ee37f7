/*
 * Draws the audio overlay's waveform as vertical lines and lets a horizontal drag change where the
 * audio starts relative to the trimmed video. Setting audioSource wraps it in PCMAudioData and
 * starts a background job that fills wavesCache with absolute sample loudness, posting redraws as
 * it goes; onDraw then maps each line's time to an entry in that cache. A drag turns pixel
 * movement into milliseconds through a snap system and writes the result, clamped, to
 * AudioOverlaySettings. A centered selection area, a fixed share of the width, always spans the
 * trim duration, so every pixel/time conversion depends on both width and
 * trimDurationInNanoseconds.
 */
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.thread
import kotlin.concurrent.withLock
import kotlin.math.absoluteValue
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import ly.img.android.pesdk.backend.decoder.AudioSource
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.RecyclerMark
import ly.img.android.pesdk.backend.model.state.AudioOverlaySettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.stateHandlerResolve
import ly.img.android.pesdk.backend.views.abstracts.ImgLyUIView
import ly.img.android.pesdk.kotlin_extension.butMin
import ly.img.android.pesdk.utils.PCMAudioData
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.TransformedMotionEvent
import ly.img.android.pesdk.utils.VectorUtils
import ly.img.android.pesdk.utils.clamp
import ly.img.android.pesdk.utils.convert

open class AudioPlayWindowSliderView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ImgLyUIView(context, attrs, defStyleAttr) {

  companion object {
    @JvmField
    var lineWidthInDP: Float = 3f
    @JvmField
    var SNAP_RANGE_IN_DP = 10f

    /**
     * One second in nanoseconds; waveform sample rates are computed per second and then divided by
     * this to get a per-nanosecond rate.
     */
    private const val ONE_SECONDS_IN_NANOSECONDS = 1000 * 1000 * 1000

    @JvmField
    var sampleWidthInDP = 7f
    @JvmField
    var lineColor = Color.WHITE
    @JvmField
    var playedLineColor = 0xFF2677FD.toInt()
    @JvmField
    var outsideSelectionLineColor = 0xFF606060.toInt()

    private const val ONE_MILLISECONDS_IN_NANOSECONDS = 1000 * 1000

    /**
     * Share of the view width used by the selection area; a 900 px wide view gets a 600 px area.
     */
    @JvmField
    var selectionAreaSizeInPercentage = 2f / 3f
  }

  private val audioOverlaySettings by stateHandlerResolve<AudioOverlaySettings>()
  private val trimSettings by stateHandlerResolve<TrimSettings>()
  private val videoState by stateHandlerResolve<VideoState>()

  private val borderPaint = Paint().apply {
    isFilterBitmap = true
  }
  private val linePaint = Paint().apply {
    color = Color.WHITE
    strokeCap = Paint.Cap.ROUND
    strokeWidth = lineWidthInDP * uiDensity
    isAntiAlias = true
  }
  private var selectionBorderLeft: Bitmap? = null
  private var selectionBorderRight: Bitmap? = null

  /**
   * sourceLock keeps pcmAudioData and sourceDuration changing together in the audioSource setter;
   * updateLock allows only one waveform rebuild at a time.
   */
  private val sourceLock = ReentrantLock()
  private val updateLock = ReentrantLock()
  internal var pcmAudioData: PCMAudioData? = null

  /**
   * Falls back to 1 when the source has no format info; the drag code uses it for the upper snap
   * point.
   */
  private var sourceDuration: Long = 1

  /**
   * Snap targets in milliseconds: index 0 is an audio start of zero, index 1 is set on each
   * touch-down to the source duration minus the trim duration.
   */
  private val snapPoints = floatArrayOf(0f, 0f)
  private var seekStartPos: Float = 0f
  private var currentToolTip: ImgLyTooltip? = null

  /**
   * Loudness divisor for drawing; each rebuild resets it to 500, so quiet tracks are not stretched
   * to full height.
   */
  internal var maxSampleLoudness: Int = 500
  internal var wavesCache = ShortArray(1)
  /**
   * Cache entries per nanosecond, recomputed on each rebuild so onDraw can turn a time into a
   * cache index.
   */
  internal var waveSampleRatePerNanosecond = 0.0000001

  private val updateWaveForm = object : ThreadUtils.ReplaceThreadRunnable(
    "updateWaveForm" + System.identityHashCode(null)
  ) {

    override fun run() {
      updateLock.withLock {

        val audioSource = pcmAudioData

        // Without decoded data, a source, or a long enough video, the cache shrinks to one entry
        // and onDraw shows flat lines.
        if (audioSource == null ||
          this@AudioPlayWindowSliderView.audioSource == null ||
          videoState.durationInNano < trimSettings.minimalVideoLengthInNanoseconds
        ) {
          wavesCache = ShortArray(1)
          invalidate()
          return
        }

        var size = 0

        // Wait until the view has been laid out
        var tryCounter = 10
        // Width is read on the main thread. The loop makes one read plus up to ten retries while
        // the view is attached and not yet laid out.
        do {
          size = ThreadUtils.syncWithMainThread {
            width
          }
        } while (isAttached && size <= 0 && tryCounter-- > 0)

        if (size <= 0) {
          wavesCache = ShortArray(1)
          return
        }
        val completeAudioTrimDuration = this@AudioPlayWindowSliderView.audioSource?.fetchFormatInfo()?.durationInNanoseconds
          ?: return

        if (completeAudioTrimDuration <= 1) return

        val timeInSeconds =
          completeAudioTrimDuration.convert(TimeUnit.NANOSECONDS, TimeUnit.SECONDS).toInt()

        // Example: a 1 s trim on a 600 px area gives about 1,666,667 ns per pixel; with 21 px per
        // line (7 dp at density 3), 1e9 / 1,666,667 / 21 ≈ 28.57, which rounds to 29 entries per
        // second.
        val waveCacheSamplesPerSecond = (ONE_SECONDS_IN_NANOSECONDS /
          nanosecondsPerPixel / (sampleWidthInDP * uiDensity)).roundToInt()
          .butMin(10)

        // Only whole seconds count, so with 29 per second a 30.8 s track gets 870 entries and its
        // last fraction of a second has none.
        val waveCacheSamplesLength = timeInSeconds * waveCacheSamplesPerSecond

        wavesCache = ShortArray(waveCacheSamplesLength butMin 0)
        val sampleBufferSize = (waveCacheSamplesPerSecond / 10) butMin 2
        val sampleBuffer = ShortArray(sampleBufferSize)

        waveSampleRatePerNanosecond = waveCacheSamplesPerSecond.toDouble() / ONE_SECONDS_IN_NANOSECONDS
        val waveCache = wavesCache
        var nextInvalidate = SystemClock.uptimeMillis() + 100

        var wavesAddPosition = 0
        maxSampleLoudness = 500

        // Total sample count of the track at the cache rate. readData returns the next index to
        // read, and that index drives the loop.
        val endIndex = PCMAudioData.nanoTimeToSampleIndex(completeAudioTrimDuration, waveCacheSamplesPerSecond)
        var index = 0L
        while (index < endIndex) {
          index = audioSource.readData(
            sampleBuffer,
            index,
            waveCacheSamplesPerSecond,
            1
          )

          // Once the cache is full, reading continues but nothing more is stored. Each stored
          // value is the absolute amplitude, kept at least 1 by butMin.
          if (wavesAddPosition < waveCache.lastIndex) {
            for (i in sampleBuffer.indices) {
              val sample = sampleBuffer[i].toInt().absoluteValue
              if (wavesAddPosition <= waveCache.lastIndex) {
                waveCache[wavesAddPosition++] = (sample butMin 1).toShort()
                maxSampleLoudness = max(sample, maxSampleLoudness)
              }
            }
          }

          if (SystemClock.uptimeMillis() >= nextInvalidate) {
            when {
              // Stops the job early, releasing the data read so far, if a new source replaced
              // pcmAudioData or the view was detached while reading.
              audioSource != pcmAudioData || // if audioSource has changed stop invalidate actions
              !isAttached -> { // view is not attached anymore
                audioSource.release()
                return
              }
              else -> postInvalidate()
            }
            nextInvalidate = SystemClock.uptimeMillis() + 100
          }
        }
        postInvalidate()

        // Reached only after the whole track has been read.
        audioSource.release()
      }
    }
  }

  /**
   * Setter clamp example: with a 10 s trim and 30 s audio, 40 s becomes 30 s and -12 s becomes -10
   * s.
   */
  private var startInNanoseconds: Long
    get() = audioOverlaySettings.startInNanoseconds
    set(value) {
      audioOverlaySettings.startInNanoseconds =
        value.clamp(-trimSettings.trimDurationInNanoseconds, audioOverlaySettings.durationInNanoseconds)
    }

  private val audioSelectionAreaSize: Float
    get() = width * selectionAreaSizeInPercentage

  /**
   * Trim duration spread over the selection area's pixels, with butMin(10000f) applied.
   */
  internal val nanosecondsPerPixel: Float
    get() = (trimSettings.trimDurationInNanoseconds / audioSelectionAreaSize).butMin(10000f)

  private val millisecondsPerPixel
    get() = nanosecondsPerPixel / ONE_MILLISECONDS_IN_NANOSECONDS

  /**
   * Example: width 900 and a 600 px area put the area's left edge at 150; a 2 s start at
   * 16,666,667 ns/px shifts it by 120, so audio time 0 lies at x = 30 and 2 s lies at the area
   * edge.
   */
  private val startOffsetInPixel: Float
    get() {
      // Window start pos - audio offset if start is negative
      return (width - width *
        selectionAreaSizeInPercentage) / 2 - audioOverlaySettings.startInNanoseconds / nanosecondsPerPixel
    }

  init {
    // The border bitmaps load off the main thread; onDraw skips each one while it is still null.
    thread {
      // preload resources
      selectionBorderLeft =
        ImageSource.create(ly.img.android.pesdk.ui.audio_composition.R.drawable.imgly_audio_select_left)
          .getBitmap()
      selectionBorderRight =
        ImageSource.create(ly.img.android.pesdk.ui.audio_composition.R.drawable.imgly_audio_select_right)
          .getBitmap()
    }
    // Without this, the view would not call onDraw.
    setWillNotDraw(false)
  }

  fun updateView() {
    postInvalidate()
  }

  fun updateSource() {
    val audioOverlay = audioOverlaySettings.audioOverlay
    audioSource = audioOverlay?.audioSource
  }

  var audioSource: AudioSource?
    get() = pcmAudioData?.source
    set(value) {
      sourceLock.withLock {
        if (pcmAudioData?.source != value) {
          val formatInfo = value?.fetchFormatInfo()
          pcmAudioData = if (formatInfo != null) {
            sourceDuration = formatInfo.durationInNanoseconds
            PCMAudioData(value, false)
          } else {
            sourceDuration = 1
            null
          }
          updateWaveForm()
        }
      }
    }

  /**
   * Selection rectangle centered in the view, 46 dp tall and as wide as audioSelectionAreaSize;
   * callers recycle it or pass a pool.
   */
  private fun obtainSelectionArea(pool: RecyclerMark? = null): MultiRect {
    return MultiRect.obtainIn(
      pool,
      0f,
      0f,
      audioSelectionAreaSize,
      46f * uiDensity
    ).apply {
      offsetTo(
        (this@AudioPlayWindowSliderView.width - width) / 2,
        (this@AudioPlayWindowSliderView.height - height) / 2
      )
    }
  }

  /**
   * Index into wavesCache for a time measured from audio start.
   */
  private fun convertTimeToSamplePos(time: Long): Int {
    return (time * waveSampleRatePerNanosecond).roundToInt()
  }

  /**
   * convertPosToTime and convertTimeToPos are inverses, both measured from audio time 0 at
   * startOffsetInPixel.
   */
  private fun convertPosToTime(posX: Float): Long {
    return ((posX - startOffsetInPixel) * nanosecondsPerPixel).roundToLong()
  }

  private fun convertTimeToPos(timeInNanoseconds: Long): Float {
    return startOffsetInPixel + (timeInNanoseconds / nanosecondsPerPixel)
  }

  override fun onTouchEvent(rawEvent: MotionEvent): Boolean {
    val recycle = RecyclerMark.obtain()
    val event = TransformedMotionEvent.obtain(rawEvent)
    recycle.last.alsoRecyclable = event
    recycle.last = event

    // A touch-down opens a seek and a tooltip, a release ends it, and any other event is a drag
    // step.
    if (event.isCheckpoint) {
      videoState.startSeek(false)
      snapPoints[1] = ((sourceDuration - trimSettings.trimDurationInNanoseconds) / ONE_MILLISECONDS_IN_NANOSECONDS).toFloat()
      // Converts the current start to snap-system milliseconds; the 10 dp snap range is converted
      // to milliseconds at the current scale.
      seekStartPos = VectorUtils.mapToSnapSystem(
        (startInNanoseconds / ONE_MILLISECONDS_IN_NANOSECONDS).toFloat(),
        snapPoints,
        SNAP_RANGE_IN_DP * uiDensity * millisecondsPerPixel,
        true
      )
      val toolTip = ImgLyTooltip.showIn(this, "")
      val selectionArea = obtainSelectionArea(recycle)
      toolTip.updatePos(selectionArea.left, selectionArea.centerY() - 28 * uiDensity)
      currentToolTip = toolTip
    } else if (event.isRelease) {
      // On release, the video seek goes back to the trim start.
      videoState.seekTimeInNano = trimSettings.startTimeInNanoseconds
      videoState.stopSeek()
      currentToolTip?.remove()
      currentToolTip = null
    } else {
      val diff = event.obtainTransformDifference()
      recycle.last.alsoRecyclable = diff
      recycle.last = diff
      // Dragging right (positive xDiff) lowers the start, so the waveform follows the finger.
      startInNanoseconds = (VectorUtils.mapFromSnapSystem(
        seekStartPos -
          diff.xDiff * millisecondsPerPixel,
        snapPoints,
        SNAP_RANGE_IN_DP * uiDensity * millisecondsPerPixel,
        true
      ) * ONE_MILLISECONDS_IN_NANOSECONDS).roundToLong()
      currentToolTip?.update(convertTimeToText(startInNanoseconds))
    }

    // The event and the diff were chained into recycle, so they are freed together once super has
    // run.
    return super.onTouchEvent(rawEvent).also {
      recycle.recycle()
    }
  }

  /**
   * The sign is handled apart from the magnitude: -75 s gives "- " followed by the formatted 1
   * minute, 15 seconds.
   */
  private fun convertTimeToText(timeInNanoseconds: Long): String {
    val timeInSeconds = timeInNanoseconds.convert(
      TimeUnit.NANOSECONDS,
      TimeUnit.SECONDS
    ).absoluteValue
    val minutes = (timeInSeconds / 60)
    val seconds = (timeInSeconds - minutes * 60).absoluteValue
    return "${if (timeInNanoseconds < 0) "- " else ""}${resources.getString(
      ly.img.android.pesdk.ui.audio_composition.R.string.vesdk_audio_trim_duration,
      minutes,
      seconds
    )}"
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    updateSource()
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)

    val selectionArea = obtainSelectionArea()
    if (audioSource != null && nanosecondsPerPixel > 0) {
      val nanoPerPixel = nanosecondsPerPixel

      val width = width
      val wavesCache = wavesCache
      val yCenter = selectionArea.centerY()
      // Pixels per loudness unit; a sample equal to maxSampleLoudness fills the area's full
      // height.
      val hHeight = selectionArea.height / 2 / maxSampleLoudness

      // x position of the playhead: the frame time plus the audio start, mapped to pixels.
      val playTime = convertTimeToPos(
        videoState.resultFramePresentationTimeInNano + audioOverlaySettings.startInNanoseconds
      )
      // Time covered by one line's width, e.g. 16,666,667 ns/px × 21 px ≈ 350 ms per line.
      val sampleDistance = (nanoPerPixel * sampleWidthInDP * uiDensity).toLong()

      if (sampleDistance > 0) {
        val startTime = convertPosToTime(0f)
        val endTime = convertPosToTime(width.toFloat())

        // Aligns the first line to a multiple of sampleDistance, so lines stay fixed to audio time
        // while the waveform scrolls.
        val startSampleTime = startTime - (startTime % sampleDistance)

        var sampleTime = startSampleTime

        while (sampleTime < endTime) {
          val x = convertTimeToPos(sampleTime)
          // Lines outside the selection are grey, lines before the playhead are blue, and the rest
          // are white.
          linePaint.color = if (x < selectionArea.left || x > selectionArea.right) {
            outsideSelectionLineColor
          } else {
            if (x < playTime) playedLineColor else lineColor
          }
          val sampleIndex = convertTimeToSamplePos(sampleTime)
          // Times outside the cache draw as the minimal height of 1.
          val sample = wavesCache.getOrNull(sampleIndex) ?: 1
          val waveHeight = hHeight * sample
          canvas.drawLine(
            x,
            yCenter - waveHeight,
            x,
            yCenter + waveHeight,
            linePaint
          )

          sampleTime += sampleDistance
        }
      }
    }

    selectionBorderLeft?.let {
      canvas.drawBitmap(it, selectionArea.left, (height - it.height) / 2f, borderPaint)
    }

    selectionBorderRight?.let {
      canvas.drawBitmap(
        it,
        selectionArea.right - it.width,
        (height - it.height) / 2f,
        borderPaint
      )
    }

    // Obtained without a pool, so it is recycled by hand here.
    selectionArea.recycle()
  }
}
