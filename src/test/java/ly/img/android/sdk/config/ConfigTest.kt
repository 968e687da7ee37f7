/*
 * Robolectric tests for the config classes that turn plain settings into editor settings. They
 * apply FrameClass to a SettingsList and read back UiConfigFrame and FrameAsset. They round-trip
 * enums through toValue, forValue and native, parse colors from lists of numbers, and check
 * thumbnail fallbacks and tint mode on sticker and overlay items. Decoded frame images are told
 * apart only by the width that png gave each file.
 */
package ly.img.android.sdk.config

import android.graphics.Bitmap
import android.net.Uri
import ly.img.android.pesdk.backend.frame.FrameLayoutMode as NativeLayoutMode
import ly.img.android.pesdk.backend.frame.FrameTileMode as NativeTileMode
import ly.img.android.pesdk.backend.model.config.FrameAsset
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.model.state.UiConfigFrame
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ConfigTest {
    @get:Rule
    val folder = TemporaryFolder()

    /** A PNG file as wide as given, so that the images of a frame tell apart once decoded. */
    private fun png(width: Int) = URI(Uri.fromFile(folder.newFile().also { file ->
        file.outputStream().use { Bitmap.createBitmap(width, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }))

    /**
     * The id may be null, so a test can feed in an item without an identifier; the "Custom" prefix
     * on the name shows whether applyOn kept a preset's own name or replaced it.
     */
    private fun frameItem(id: String?, groups: FrameImageGroups? = null) = FrameItem().apply {
        identifier = id
        name = "Custom $id"
        imageGroups = groups
    }

    @Test
    fun applyOnAddsOptionsFramesAndTheirAssetsToTheSettingsList() {
        val settingsList = SettingsList()
        FrameClass().apply {
            // One WIDTH action gives exactly one option, which reads back with id 3.
            actions = arrayOf(FrameAction.WIDTH)
            val side = FrameImageGroup().apply { startURI = png(1); midURI = png(2); endURI = png(3); midMode = FrameTileMode.STRETCH }
            // Only the left image group is set, and the item scale is 0.25.
            items = arrayOf(frameItem("mine", FrameImageGroups().apply { left = side }).apply { relativeScale = 0.25f })
        }.applyOn(settingsList)

        val frame = settingsList.getSettingsModel<UiConfigFrame>()
        assertEquals(listOf(3), frame.optionList.map { it.id })
        // With items given, the frame list starts with "imgly_frame_none" and then holds only the
        // configured items, not the presets.
        assertEquals(listOf("imgly_frame_none", "mine"), frame.frameList.map { it.id })
        val asset = settingsList.config.getAssetById(FrameAsset::class.java, "mine")
        // A left group alone leads to the HorizontalInside layout, and the unset top group stays
        // null.
        assertEquals(NativeLayoutMode.HorizontalInside, asset.patch.layoutMode)
        assertNull(asset.patch.top)
        assertEquals(0.25f, asset.relativeScale)
        val left = asset.patch.left
        // Widths 1, 2 and 3 prove that start, mid and end each got their own file in that order.
        assertEquals(listOf(1, 2, 3), listOf(left.start, left.mid, left.end).map { it.bitmap.width })
        assertEquals(NativeTileMode.Stretch, left.midMode)
    }

    @Test
    fun enumsConvertTheirValuesBothWaysAndRejectUnknownOnes() {
        // Every BlendMode comes back as the same constant after toValue and forValue.
        for (mode in BlendMode.values()) assertSame(mode, BlendMode.forValue(mode.toValue()))
        assertEquals("COLOR_BURN", BlendMode.COLORBURN.native.name)
        // Each enum has its own accepted spelling: "play_pause" for CanvasAction,
        // "REMOVE_BACKGROUND" for MainCanvasAction and "vertical-inside" for FrameLayoutMode; any
        // other spelling throws IOException.
        assertEquals(CanvasAction.PLAY_PAUSE, CanvasAction.forValue("play_pause"))
        assertThrows(IOException::class.java) { CanvasAction.forValue("PlayPause") }
        assertEquals(MainCanvasAction.REMOVE_BACKGROUND, MainCanvasAction.forValue("REMOVE_BACKGROUND"))
        assertEquals(ForceTrimMode.ALWAYS, ForceTrimMode.forValue(ForceTrimMode.ALWAYS.toValue()))
        assertEquals(NativeLayoutMode.VerticalInside, FrameLayoutMode.forValue("vertical-inside").native)
        assertThrows(IOException::class.java) { FrameTileMode.forValue("Repeat") }
        assertThrows(IOException::class.java) { BlendMode.forValue("color_burn") }
    }

    @Test
    fun colorParsesThreeOrFourPartsAndKeepsItsValueOtherwise() {
        val color = Color()
        // Four parts are red, green, blue and alpha scaled from 0 to 1: 0.5 times 255 is 127.5 and
        // ends as 127, so this gives argb(127, 255, 127, 0).
        color.parseRaw(arrayListOf(1.0, 0.5, 0.0, 0.5))
        assertEquals(android.graphics.Color.argb(127, 255, 127, 0), color.value)
        // Int, Float and Double parts are all accepted, and three parts give full alpha 255; 2.0
        // also ends at 255, so values above 1 are capped.
        color.parseRaw(arrayListOf(0, 1f, 2.0))
        assertEquals(android.graphics.Color.argb(255, 0, 255, 255), color.value)
        // A two-part list and a value that is not a list are both ignored without an exception,
        // keeping the previous color.
        color.parseRaw(arrayListOf(0.0, 0.0))
        color.parseRaw("not a list")
        assertEquals(android.graphics.Color.argb(255, 0, 255, 255), color.value)
    }

    @Test
    fun thumbnailsFallBackToTheItemAndAdjustmentsForceTheTint() {
        val sticker = ExistingStickerCategoryItem()
        val stickerUri = URI(Uri.parse("file:///sticker.png"))
        sticker.stickerURI = stickerUri
        sticker.tintMode = TintMode.COLORIZED
        // Without its own thumbnail, a sticker reports its sticker URI itself as thumbnail.
        assertSame(stickerUri, sticker.thumbnailURI)
        assertEquals(TintMode.COLORIZED, sticker.tintMode)
        sticker.adjustments = true
        // Setting adjustments makes tintMode read ADJUSTMENTS, overriding the COLORIZED set
        // before.
        assertEquals(TintMode.ADJUSTMENTS, sticker.tintMode)

        val overlay = OverlayItem()
        // With neither URI set, an overlay's thumbnail is null; afterwards the overlay URI serves
        // as thumbnail until one is set explicitly.
        assertNull(overlay.thumbnailURI)
        val thumbnail = URI(Uri.parse("file:///thumb.png"))
        overlay.overlayURI = URI(Uri.parse("file:///overlay.png"))
        assertSame(overlay.overlayURI, overlay.thumbnailURI)
        overlay.thumbnailURI = thumbnail
        assertSame(thumbnail, overlay.thumbnailURI)
    }

    @Test
    fun applyOnReusesPresetsKeepsOrClearsOptionsAndRejectsIncompleteItems() {
        val settingsList = SettingsList()
        val frame = settingsList.getSettingsModel<UiConfigFrame>()
        val frames = FrameClass()
        // A FrameClass with nothing set lists the two basic presets, with no none entry, and adds
        // no options.
        frames.applyOn(settingsList)
        assertEquals(listOf("imgly_frame_basic_thin", "imgly_frame_basic_wide"), frame.frameList.map { it.id })
        assertEquals(0, frame.optionList.size)

        // Two REPLACE actions give two options, both with id 5, so duplicates are kept.
        frames.actions = arrayOf(FrameAction.REPLACE, FrameAction.REPLACE)
        frames.items = arrayOf(
            FrameItem().apply { identifier = "IMGLY_FRAME_BASIC_THIN" },
            frameItem("imgly_frame_basic_wide").apply { thumbnailURI = png(4) }
        )
        frames.applyOn(settingsList)
        assertEquals(listOf(5, 5), frame.optionList.map { it.id })
        assertEquals(listOf("imgly_frame_none", "imgly_frame_basic_thin", "imgly_frame_basic_wide"), frame.frameList.map { it.id })
        assertEquals(listOf("Thin", "Custom imgly_frame_basic_wide"), frame.frameList.drop(1).map { it.name })
        assertEquals(4, frame.frameList[2].thumbnailSource.bitmap.width)
        assertNull(settingsList.config.getAssetById(FrameAsset::class.java, "IMGLY_FRAME_BASIC_THIN"))

        frames.actions = null
        frames.items = arrayOf(frameItem(null))
        // An item without an identifier makes applyOn throw, and the two options from the previous
        // call are still there afterwards.
        assertThrows(RuntimeException::class.java) { frames.applyOn(settingsList) }
        assertEquals(2, frame.optionList.size)
        // A new id without image groups also throws, unlike the preset id above, which needed
        // none.
        frames.items = arrayOf(frameItem("no_groups"))
        assertThrows(RuntimeException::class.java) { frames.applyOn(settingsList) }

        // An empty actions array clears the options, while null items bring the frame list back to
        // two entries, as in this test's first applyOn.
        frames.actions = arrayOf()
        frames.items = null
        frames.applyOn(settingsList)
        assertEquals(0, frame.optionList.size)
        assertEquals(2, frame.frameList.size)
    }
}
