/*
 * Scatters randomly chosen images as tinted particles over a background, keeping them out of the
 * inset text area and apart from one another. render first places particle rectangles in a
 * 1000-unit coordinate space by rejection sampling. It tests each candidate against the inset
 * rectangle and, through hasNoCollision, against the particles already placed. Only then does it
 * draw them, scaled to the real size. Every random choice comes from the supplied pseudoRandom, so
 * the same generator state yields the same layout.
 */
package ly.img.android.pesdk.backend.text_design.model.background

import android.graphics.Canvas
import android.graphics.Paint
import kotlin.math.roundToInt
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.random.PseudoRandom
import ly.img.android.pesdk.backend.text_design.model.SizeValue
import ly.img.android.pesdk.kotlin_extension.ImageDrawMode
import ly.img.android.pesdk.kotlin_extension.drawImage
import ly.img.android.pesdk.kotlin_extension.setTintColorFilter

/**
 * Creates a TextDesignParticlesBackground for rendering
 *
 *
 * A random number of ImageSource will be drawn with random alpha(0.55-0.9) outside of the insets area.
 * Particles do not collide with each other.
 *
 * @param images A non empty list of ImageSource
 * @param relativeParticleRadius Relative size of the the maximal possible particle size regarding its
 * size inside TextDesignBackground size.
 * @param maxParticleCount The maximum number of particles drawn inside the background.
 * Keep in mind that rendering time will cost for each.
 */
open class TextDesignParticlesBackground(
        /**
         * A non empty list of ImageSource.
         * These will be randomly drawn as symbols for the background.
         */
        private val images: List<ImageSource>,

        private val relativeParticleRadius: Float = 0.04f,
        private val maxParticleCount: Int = 50
) : TextDesignBackground {

    /**
     * Shared across render calls and created on first use without synchronization; each render
     * resets its tint and the alpha of each particle.
     */
    val paint: Paint by lazy(LazyThreadSafetyMode.NONE) {
        Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
        }
    }

    override fun render(canvas: Canvas, size: SizeValue, relativeInsets: MultiRect, color: Int, pseudoRandom: PseudoRandom) {
        if (images.isEmpty()) {
            throw RuntimeException("Images are empty!")
        }

        // The inset area in the 1000-unit space; vertical insets are multiplied by size.aspect(),
        // just like the particle height radius.
        val paddingRect = MultiRect.obtain(0f, 0f, PRECISION.toFloat(), PRECISION.toFloat())
        paddingRect.top += (relativeInsets.top * PRECISION * size.aspect()).roundToInt()
        paddingRect.left += (relativeInsets.left * PRECISION).roundToInt()
        paddingRect.right -= (relativeInsets.right * PRECISION).roundToInt()
        paddingRect.bottom -= (relativeInsets.bottom * PRECISION * size.aspect()).roundToInt()

        val particles = ArrayList<TextDesignParticle>()

        var tries = 0
        var particleCount = 0
        // The post-increment caps attempts at MAX_TRIES, so the loop ends even when no free spot
        // remains, and then fewer than maxParticleCount particles get placed.
        while (particleCount < maxParticleCount && tries++ < MAX_TRIES) {
            val widthRadius = (relativeParticleRadius * PRECISION).roundToInt()
            // With the default 0.04, widthRadius is 40 units; at an aspect of 0.5, heightRadius is
            // 20, so centerY is picked from 20..980 and the rect stays inside the 0..1000 space.
            val heightRadius = (relativeParticleRadius * PRECISION * size.aspect()).roundToInt()

            val centerX = pseudoRandom.next(IntRange(widthRadius, PRECISION - widthRadius))
            val centerY = pseudoRandom.next(IntRange(heightRadius, PRECISION - heightRadius))

            val rect = MultiRect.obtain((centerX - widthRadius).toFloat(), (centerY - heightRadius).toFloat(),
                    (centerX + widthRadius).toFloat(), (centerY + heightRadius).toFloat())

            if (rect.intersect(paddingRect) || !hasNoCollision(particles, rect)) {
                continue
            }

            particles.add(TextDesignParticle(rect))
            particleCount++
        }

        paint.setTintColorFilter(color)
        canvas.save()
        for (particle in particles) {
            val image = pseudoRandom.pickNext(images)

            paint.alpha = pseudoRandom.next(IntRange(140, 230))

            // Maps 1000-unit coordinates to pixels; for example, a width of 500 gives a factor of
            // 0.5 on x.
            val r = particle.contentFrame.scaleSize(size.width / PRECISION, size.height / PRECISION)
            canvas.drawImage(image, r, paint, ImageDrawMode.FIT)
            particle.contentFrame.recycle()
        }

        canvas.restore()
    }

    /**
     * Returns false at the first placed particle whose frame intersects rect, so the cost grows
     * linearly with the number of particles placed.
     */
    private fun hasNoCollision(particles: List<TextDesignParticle>, rect: MultiRect): Boolean {
        for (particle in particles) {
            if (rect.intersect(particle.frame)) {
                return false
            }
        }

        return true
    }

    companion object {
        const val PRECISION = 1000
        const val MAX_TRIES = 1000
    }
}
