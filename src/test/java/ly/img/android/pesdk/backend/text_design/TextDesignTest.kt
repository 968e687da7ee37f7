package ly.img.android.pesdk.backend.text_design

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import ly.img.android.pesdk.backend.model.chunk.MultiRect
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

    private val ground = Color.rgb(20, 30, 60)

    init {
        Robolectric.buildActivity(com.talraren.MainActivity::class.java).setup()
    }

    private fun row(text: String, alignment: Paint.Align = Paint.Align.CENTER, withImage: Boolean = false, minimumHeight: Float = 0f,
                    sizeToFitContent: Boolean = false, centeredVertically: Boolean = false) =
        TextDesignRowMultiline(Words(text), 600f, TextDesignAttributes(TextDesignExample.font, alignment, Color.WHITE),
            if (withImage) TextDesignExample.shape(folder.newFile(), 60, 30, Color.YELLOW, 6) else null,
            MultiRect.obtain(40f, 30f, 40f, 30f), Rect(6, 6, 6, 6), Color.RED, sizeToFitContent = sizeToFitContent,
            minimumHeight = minimumHeight, centeredVertically = centeredVertically).also { it.elements }

    @Test
    fun multilineRowLaysOutTheTextAndCutsItOutOfItsImage() {
        val row = row("Merry Christmas\nand a happy\nnew year", withImage = true)
        val text = row.elements.single().frame
        assertEquals(300f, row.size.height, 0f)
        assertEquals(520f * 0.95f, text.width, 0.01f)
        assertEquals(600f - text.right, text.left, 0.01f)
        assertEquals(300f - text.bottom, text.top, 0.01f)

        val bitmap = TextDesignExample.drawRow(row)
        assertEquals(Color.YELLOW, bitmap.getPixel(5, 5))
        assertEquals(Color.RED, bitmap.getPixel(70, 230))
        var groundInText = 0
        for (x in text.left.toInt() until text.right.toInt()) for (y in text.top.toInt() until text.bottom.toInt()) {
            if (bitmap.getPixel(x, y) == ground) groundInText++
        }
        assertTrue(groundInText > 1000)
    }

    @Test
    fun particlesBackgroundKeepsItsTextAreaClearAndFollowsItsSeed() {
        val images = listOf(TextDesignExample.shape(folder.newFile(), 32, 32, Color.WHITE))
        val background = TextDesignParticlesBackground(images, 0.05f, 40)
        val picture = TextDesignExample.drawBackground(background, 7)
        assertTrue(picture.sameAs(TextDesignExample.drawBackground(background, 7)))
        assertFalse(picture.sameAs(TextDesignExample.drawBackground(background, 8)))
        var drawn = 0
        for (x in 0 until 600) for (y in 0 until 300) {
            // insets 0.2 of the width on every side: 120 px across, 60 px down at this aspect of 2
            if (picture.getPixel(x, y) != ground) {
                drawn++
                assertFalse("($x, $y)", x in 121..478 && y in 61..238)
            }
        }
        assertTrue(drawn > 0)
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
        assertTrue(wrapped.height / wrapped.width > 1.5f * oneLine.height / oneLine.width)

        // an unset height comes from the text and the insets, and a minimum height raises it
        assertEquals(30f + oneLine.height + 30f, row("one two three four").size.height, 0.01f)
        assertEquals(500f, row("one two three four", minimumHeight = 500f).size.height, 0f)

        // size to fit replaces the image's height with the text's, without wrapping
        val fitted = row("one two three four", withImage = true, sizeToFitContent = true)
        assertEquals(30f + oneLine.height + 30f, fitted.size.height, 0.01f)

        // left sits at the bottom left, right at the top right, centred vertically in the middle below the top inset
        val left = row("one\ntwo", Paint.Align.LEFT, withImage = true).elements.single().frame
        assertEquals(40f, left.left, 0f)
        assertEquals(300f - 30f, left.bottom, 0.01f)
        val right = row("one\ntwo", Paint.Align.RIGHT, withImage = true).elements.single().frame
        assertEquals(560f, right.right, 0.01f)
        assertEquals(30f, right.top, 0f)
        val middle = row("one\ntwo", Paint.Align.RIGHT, withImage = true, centeredVertically = true).elements.single().frame
        assertEquals((300f - middle.height) / 2 + 30f, middle.top, 0.01f)
    }
}
