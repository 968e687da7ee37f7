/*
 * Renders text-design pieces into bitmaps and PNG files. shape writes a small PNG, a filled circle
 * or a hollow frame, and returns it as an ImageSource, which serves both as a row's frame image
 * and as particle images. run builds TextDesignRowMultiline rows with centre, left and right
 * alignment, draws them through drawRow and prints their sizes and frames. drawBackground then
 * renders a TextDesignParticlesBackground with a seeded PseudoRandom, so that pictures for equal
 * and different seeds can be compared. save writes the pictures under target/.
 */
package ly.img.android.pesdk.backend.text_design

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.net.Uri
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.config.FontAsset
import ly.img.android.pesdk.backend.random.PseudoRandom
import ly.img.android.pesdk.backend.text_design.model.SizeValue
import ly.img.android.pesdk.backend.text_design.model.background.TextDesignParticlesBackground
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.model.row.masked.TextDesignRowMultiline
import ly.img.android.pesdk.backend.text_design.type.Words
import java.io.File
import java.io.FileOutputStream

/**
 * Text designs: a masked multiline row laid out and drawn, and a particles background around a text area.
 */
object TextDesignExample {

    /**
     * One font asset shared by every row built in run.
     */
    val font = FontAsset("dejavu_sans", "fonts/DejaVuSans.ttf")

    /** A PNG of the size: a filled circle, or a frame of the border width (transparent inside). */
    @JvmStatic
    fun shape(file: File, width: Int, height: Int, color: Int, border: Int = 0): ImageSource {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint().apply { this.color = color; isAntiAlias = true }
        // The default border of 0 picks the circle, whose diameter is the smaller side: 32x32
        // gives a 32 px circle, and a 60x30 bitmap would give a 30 px one centred at (30, 15).
        if (border == 0) {
            canvas.drawCircle(width / 2f, height / 2f, minOf(width, height) / 2f, paint)
        } else {
            // The whole bitmap is filled, then the inner rectangle is cleared to transparent by
            // the CLEAR mode; 60x30 with border 6 leaves x 6..54 and y 6..24 empty.
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
            canvas.drawRect(border.toFloat(), border.toFloat(), (width - border).toFloat(), (height - border).toFloat(),
                Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) })
        }
        // PNG is lossless, so the quality value of 100 does not change the output.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return ImageSource.create(Uri.fromFile(file))
    }

    /**
     * Draws the row over a dark ground, which shows through the text cut out of the row, and crops the picture
     * to the height the row's layout gave it while drawing.
     */
    @JvmStatic
    fun drawRow(row: TextDesignRowMultiline): Bitmap {
        val width = row.size.width.toInt()
        // The canvas is twice as high as it is wide, room for the row to grow while it draws; a
        // 600 wide row gets a 600x1200 canvas. A row taller than that makes the crop below throw
        // IllegalArgumentException.
        val bitmap = Bitmap.createBitmap(width, 2 * width, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.rgb(20, 30, 60))
        row.draw(canvas)
        // The height is read only after draw, because the row's layout sets it while drawing; the
        // crop keeps the top part of that height.
        return Bitmap.createBitmap(bitmap, 0, 0, width, row.size.height.toInt())
    }

    @JvmStatic
    fun drawBackground(background: TextDesignParticlesBackground, seed: Long): Bitmap {
        // The 600x300 bitmap matches the SizeValue handed to render. The centre check in run
        // relies on pixel (300, 150) lying inside the text area passed as the MultiRect.
        val bitmap = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.rgb(20, 30, 60))
        // A new PseudoRandom is built from the seed on each call, so two calls with one seed start
        // from the same random state.
        background.render(canvas, SizeValue(600f, 300f), MultiRect.obtain(0.2f, 0.1f, 0.2f, 0.1f), Color.rgb(255, 210, 60), PseudoRandom(seed))
        return bitmap
    }

    @JvmStatic
    fun run(dir: File) {
        println("== Masked multiline text design row ==")
        // The border of 6 matches the Rect(6, 6, 6, 6) handed to the row below.
        val frameImage = shape(File(dir, "frame.png"), 60, 30, Color.rgb(230, 180, 40), 6)
        for (alignment in listOf(Paint.Align.CENTER, Paint.Align.LEFT)) {
            // The text holds two line breaks, giving three lines, at a row width of 600.
            val row = TextDesignRowMultiline(Words("Merry Christmas\nand a happy\nnew year"), 600f,
                TextDesignAttributes(font, alignment, Color.WHITE), frameImage, MultiRect.obtain(40f, 30f, 40f, 30f),
                Rect(6, 6, 6, 6), Color.rgb(200, 30, 40))
            // The size is printed before drawing, so it can be compared with the height drawRow
            // finds after drawing.
            println("$alignment, image 60x30 at width 600: row starts ${row.size.width} x ${row.size.height}")
            val bitmap = drawRow(row)
            // elements[0] assumes the row has at least one element and throws otherwise.
            println("  text frame ${row.elements[0].frame.toShortString()}, row frame ${row.frame.toShortString()}")
            if (alignment == Paint.Align.CENTER) save(bitmap, "target/text_design_row.png")
        }
        // A local factory, so the two rows differ only in minimumHeight; they have no frame image
        // and a null Rect.
        fun plainRow(minimumHeight: Float) = TextDesignRowMultiline(Words("one\ntwo words\nand three words"), 400f,
            TextDesignAttributes(font, Paint.Align.RIGHT, Color.WHITE), null, MultiRect.obtain(20f, 10f, 20f, 10f),
            null, Color.rgb(40, 140, 90), minimumHeight = minimumHeight)
        val plain = plainRow(200f)
        val plainBitmap = drawRow(plain)
        println("RIGHT, no image, 3 lines at width 400: text frame ${plain.elements[0].frame.toShortString()}, row ${plain.size.width} x ${plain.size.height}")
        // drawRow returns a bitmap as high as row.size.height after drawing, so this shows the
        // effect of a minimum of 600 on a row whose 400 width gives an 800 high canvas.
        println("  with minimumHeight 600 the row is drawn ${drawRow(plainRow(600f)).height} high")
        save(plainBitmap, "target/text_design_row_plain.png")

        println("== Particles background ==")
        // A filled 32x32 dot, and a 32x32 box with a 10 px border that leaves a 12x12 clear
        // middle.
        val images = listOf(shape(File(dir, "dot.png"), 32, 32, Color.WHITE), shape(File(dir, "box.png"), 32, 32, Color.WHITE, 10))
        val background = TextDesignParticlesBackground(images, 0.05f, 40)
        val first = drawBackground(background, 7)
        save(first, "target/text_design_particles.png")
        // sameAs compares the pixels of two bitmaps, so equal seeds are expected to print true.
        println("seed 7 again gives the same picture: ${first.sameAs(drawBackground(background, 7))}, seed 8 the same: ${first.sameAs(drawBackground(background, 8))}")
        println("centre of the text area stays clear: ${first.getPixel(300, 150) == Color.rgb(20, 30, 60)}")
        try {
            // With no images at all, render is expected to throw a RuntimeException, whose message
            // is printed.
            TextDesignParticlesBackground(emptyList()).render(Canvas(first), SizeValue(600f, 300f), MultiRect.obtain(), 0, PseudoRandom(1))
        } catch (e: RuntimeException) {
            println("no images: ${e.message}")
        }
    }

    private fun save(bitmap: Bitmap, path: String) {
        // parentFile is null for a bare file name, so mkdirs is skipped; relative paths resolve
        // against the working directory.
        File(path).parentFile?.mkdirs()
        FileOutputStream(path).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("drawn into $path")
    }
}
