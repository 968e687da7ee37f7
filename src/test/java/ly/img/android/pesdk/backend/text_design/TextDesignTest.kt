/*
 * Robolectric tests with native graphics for text design: a multiline row that fits text into a
 * 600-wide box around an optional image, and a particles background that scatters images around a
 * clear text area. TextDesignExample supplies the font, images and drawing. row builds every row
 * with the same width, insets, padding and red colour. The checks read the frames of laid-out text
 * elements and the pixels of drawn bitmaps. Pixels equal to ground count as bare, which is how a
 * cut-out text or a clear area is detected.
 */
package ly.img.android.pesdk.backend.text_design

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.random.PseudoRandom
import ly.img.android.pesdk.backend.text_design.model.SizeValue
import ly.img.android.pesdk.backend.text_design.model.background.TextDesignParticlesBackground
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.model.row.masked.TextDesignRowMultiline
import ly.img.android.pesdk.backend.text_design.type.Words
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TextDesignTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Differs from white, red and yellow, so a pixel of exactly this colour means nothing was
     * drawn there.
     */
    private val ground = Color.rgb(20, 30, 60)

    init {
        Robolectric.buildActivity(com.talraren.MainActivity::class.java).setup()
    }

    /**
     * Builds a row 600 wide with insets 40 left, 30 top, 40 right and bottomInset below, and red
     * as its colour. withImage adds a 60 by 30 yellow shape written to a new temporary file.
     */
    private fun row(text: String, alignment: Paint.Align = Paint.Align.CENTER, withImage: Boolean = false, minimumHeight: Float = 0f,
                    sizeToFitContent: Boolean = false, centeredVertically: Boolean = false, bottomInset: Float = 30f) =
        TextDesignRowMultiline(Words(text), 600f, TextDesignAttributes(TextDesignExample.font, alignment, Color.WHITE),
            if (withImage) TextDesignExample.shape(folder.newFile(), 60, 30, Color.YELLOW, 6) else null,
            MultiRect.obtain(40f, 30f, 40f, bottomInset), Rect(6, 6, 6, 6), Color.RED, sizeToFitContent = sizeToFitContent,
            minimumHeight = minimumHeight, centeredVertically = centeredVertically)

    /**
     * Touches elements before reading size, so the row has been laid out and its height set before
     * it is read.
     */
    private val TextDesignRowMultiline.laidOutHeight get() = elements.let { size.height }

    /**
     * Counts the ground-coloured pixels inside frame, with its edges cut down to whole pixels.
     */
    private fun groundIn(bitmap: Bitmap, frame: RectF) =
        (frame.left.toInt() until frame.right.toInt()).sumOf { x -> (frame.top.toInt() until frame.bottom.toInt()).count { y -> bitmap.getPixel(x, y) == ground } }

    @Test
    fun multilineRowLaysOutTheTextAndCutsItOutOfItsImage() {
        val row = row("Merry Christmas\nand a happy\nnew year", withImage = true)
        val bitmap = TextDesignExample.drawRow(row)
        val text = row.elements.single().frame
        // The 60 by 30 image has an aspect of 2, so the 600-wide row is 300 high.
        assertEquals(300f, row.size.height, 0f)
        // 520 is 600 less the 40 inset on each side, and the text takes 95 percent of it, 494 px,
        // centred both ways as the next two checks show.
        assertEquals(520f * 0.95f, text.width, 0.01f)
        assertEquals(600f - text.right, text.left, 0.01f)
        assertEquals(300f - text.bottom, text.top, 0.01f)
        // The image's yellow shows at the corner and the row's red at (70, 230), while more than
        // 1000 ground pixels inside the text frame show the glyphs cut through to the ground.
        assertEquals(Color.YELLOW, bitmap.getPixel(5, 5))
        assertEquals(Color.RED, bitmap.getPixel(70, 230))
        assertTrue(groundIn(bitmap, text) > 1000)

        // a fresh row without an image is laid out by its drawing: its colour fills the height the text gives it
        val plain = row("Happy\nBirthday Anna")
        val plainBitmap = TextDesignExample.drawRow(plain)
        // Without an image the height is the text frame plus the 30 top and 30 bottom insets.
        assertEquals(30f + plain.elements.single().frame.height + 30f, plain.size.height, 0.01f)
        // Two pixels above the bottom edge lies in the bottom inset, which the row's red is
        // expected to fill.
        assertEquals(Color.RED, plainBitmap.getPixel(5, plainBitmap.height - 2))
        assertTrue(groundIn(plainBitmap, plain.textFrame(plain.elements.single(), 1000f)) > 1000)
    }

    @Test
    fun particlesBackgroundKeepsItsTextAreaClearAndFollowsItsSeed() {
        val images = listOf(TextDesignExample.shape(folder.newFile(), 32, 32, Color.WHITE))
        val background = TextDesignParticlesBackground(images, 0.05f, 40)
        // The same seed, 7, must give an identical bitmap and seed 8 a different one, so placement
        // depends only on the seed.
        val picture = TextDesignExample.drawBackground(background, 7)
        assertTrue(picture.sameAs(TextDesignExample.drawBackground(background, 7)))
        assertFalse(picture.sameAs(TextDesignExample.drawBackground(background, 8)))
        var drawn = 0
        // Counts every pixel that isn't ground; none may fall inside the clear area of 120 to 480
        // by 60 to 240, checked a pixel or two in from its edges.
        for (x in 0 until 600) for (y in 0 until 300) {
            // insets 0.2 of the width left and right (120 px), 0.1 top and bottom times the aspect of 2 (60 px)
            if (picture.getPixel(x, y) != ground) {
                drawn++
                assertFalse("($x, $y)", x in 121..478 && y in 61..238)
            }
        }
        // At least one pixel must be drawn, so an empty picture can't pass the clear-area check.
        assertTrue(drawn > 0)

        val places = ArrayList<RectF>()
        // render is given a Canvas whose drawBitmap only records each destination rectangle, so
        // every particle's place can be compared without drawing; the insets here are fractions,
        // 0.2 and 0.1.
        background.render(object : Canvas(Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888)) {
            override fun drawBitmap(bitmap: Bitmap, src: Rect?, dst: RectF, paint: Paint?) {
                // Copied so the recorded rectangle can't change if the caller reuses dst.
                places += RectF(dst)
            }
        }, SizeValue(600f, 300f), MultiRect.obtain(0.2f, 0.1f, 0.2f, 0.1f), Color.WHITE, PseudoRandom(7))
        // a square image fills its particle's place: no two places overlap
        assertTrue(places.size > 5)
        // Each pair is checked once; RectF.intersects is strict, so places that only touch at an
        // edge pass.
        for (i in places.indices) for (j in 0 until i) assertFalse("${places[i]} ${places[j]}", RectF.intersects(places[i], places[j]))
        // A background with no images is expected to throw when drawn.
        assertThrows(RuntimeException::class.java) { TextDesignExample.drawBackground(TextDesignParticlesBackground(emptyList()), 7) }
    }

    @Test
    fun rowLayoutRules() {
        // line breaking: each newline starts a line, and a row of a given height wraps a long line nearer its aspect
        val oneLine = row("one two three four").elements.single().frame
        val pair = row("one two").elements.single().frame
        val twoLines = row("one two\none two").elements.single().frame
        val wrapped = row("one two three four", withImage = true).elements.single().frame
        assertEquals(2f, twoLines.height / pair.height, 0.01f)
        // The image fixes the height at 300, so the long line is expected to wrap into a frame
        // more than 1.5 times taller for its width than the single line.
        assertTrue(wrapped.height / wrapped.width > 1.5f * oneLine.height / oneLine.width)

        // an unset height comes from the text and the insets, and a minimum height raises it
        assertEquals(30f + oneLine.height + 30f, row("one two three four").laidOutHeight, 0.01f)
        // A minimum of 500 overrides the smaller height that the text and insets give.
        assertEquals(500f, row("one two three four", minimumHeight = 500f).laidOutHeight, 0f)

        // size to fit replaces the image's height with the text's, without wrapping
        val fitted = row("one two three four", withImage = true, sizeToFitContent = true)
        // The height equals the plain row's, so the image's 300 is not used.
        assertEquals(30f + oneLine.height + 30f, fitted.laidOutHeight, 0.01f)

        // left sits at the bottom left on the bottom inset, right at the top right, centred vertically in the middle below the top inset
        val left = row("one\ntwo", Paint.Align.LEFT, withImage = true, bottomInset = 50f).elements.single().frame
        assertEquals(40f, left.left, 0f)
        // With bottomInset 50, the text ends at 300 less 50, 250.
        assertEquals(300f - 50f, left.bottom, 0.01f)
        val right = row("one\ntwo", Paint.Align.RIGHT, withImage = true).elements.single().frame
        // 600 less the 40 right inset gives 560.
        assertEquals(560f, right.right, 0.01f)
        assertEquals(30f, right.top, 0f)
        val middle = row("one\ntwo", Paint.Align.RIGHT, withImage = true, centeredVertically = true).elements.single().frame
        // The text is centred in the 300 height, then moved down by the 30 top inset.
        assertEquals((300f - middle.height) / 2 + 30f, middle.top, 0.01f)
    }
}
