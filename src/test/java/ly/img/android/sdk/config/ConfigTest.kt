package ly.img.android.sdk.config

import android.net.Uri
import ly.img.android.pesdk.backend.frame.FrameLayoutMode as NativeLayoutMode
import ly.img.android.pesdk.backend.model.config.FrameAsset
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.model.state.UiConfigFrame
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class ConfigTest {

    private fun frameItem(id: String?, groups: FrameImageGroups? = null) = FrameItem().apply {
        identifier = id
        name = "Custom $id"
        imageGroups = groups
    }

    @Test
    fun applyOnAddsOptionsFramesAndTheirAssetsToTheSettingsList() {
        val settingsList = SettingsList()
        FrameClass().apply {
            actions = arrayOf(FrameAction.WIDTH)
            items = arrayOf(frameItem("mine", FrameImageGroups().apply { left = FrameImageGroup() }))
        }.applyOn(settingsList)

        val frame = settingsList.getSettingsModel<UiConfigFrame>()
        assertEquals(listOf(3), frame.optionList.map { it.id })
        assertEquals(listOf("imgly_frame_none", "mine"), frame.frameList.map { it.id })
        val asset = settingsList.config.getAssetById(FrameAsset::class.java, "mine")
        assertEquals(NativeLayoutMode.HorizontalInside, asset.patch.layoutMode)
        assertNull(asset.patch.top)
    }

    @Test
    fun enumsConvertTheirValuesBothWaysAndRejectUnknownOnes() {
        for (mode in BlendMode.values()) assertSame(mode, BlendMode.forValue(mode.toValue()))
        assertEquals("COLOR_BURN", BlendMode.COLORBURN.native.name)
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
        color.parseRaw(arrayListOf(1.0, 0.5, 0.0, 0.5))
        assertEquals(android.graphics.Color.argb(127, 255, 127, 0), color.value)
        color.parseRaw(arrayListOf(0, 1f, 2.0))
        assertEquals(android.graphics.Color.argb(255, 0, 255, 255), color.value)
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
        assertSame(stickerUri, sticker.thumbnailURI)
        assertEquals(TintMode.COLORIZED, sticker.tintMode)
        sticker.adjustments = true
        assertEquals(TintMode.ADJUSTMENTS, sticker.tintMode)

        val overlay = OverlayItem()
        assertNull(overlay.thumbnailURI)
        val thumbnail = URI(Uri.parse("file:///thumb.png"))
        overlay.overlayURI = URI(Uri.parse("file:///overlay.png"))
        overlay.thumbnailURI = thumbnail
        assertSame(thumbnail, overlay.thumbnailURI)
    }

    @Test
    fun applyOnReusesPresetsKeepsOrClearsOptionsAndRejectsIncompleteItems() {
        val settingsList = SettingsList()
        val frame = settingsList.getSettingsModel<UiConfigFrame>()
        val frames = FrameClass()
        frames.applyOn(settingsList)
        assertEquals(listOf("imgly_frame_basic_thin", "imgly_frame_basic_wide"), frame.frameList.map { it.id })
        assertEquals(0, frame.optionList.size)

        frames.actions = arrayOf(FrameAction.REPLACE, FrameAction.REPLACE)
        frames.items = arrayOf(FrameItem().apply { identifier = "IMGLY_FRAME_BASIC_THIN" })
        frames.applyOn(settingsList)
        assertEquals(listOf(5, 5), frame.optionList.map { it.id })
        assertEquals(listOf("imgly_frame_none", "imgly_frame_basic_thin"), frame.frameList.map { it.id })
        assertEquals("Thin", frame.frameList[1].name)
        assertNull(settingsList.config.getAssetById(FrameAsset::class.java, "IMGLY_FRAME_BASIC_THIN"))

        frames.actions = null
        frames.items = arrayOf(frameItem(null))
        assertThrows(RuntimeException::class.java) { frames.applyOn(settingsList) }
        assertEquals(2, frame.optionList.size)
        frames.items = arrayOf(frameItem("no_groups"))
        assertThrows(RuntimeException::class.java) { frames.applyOn(settingsList) }

        frames.actions = arrayOf()
        frames.items = null
        frames.applyOn(settingsList)
        assertEquals(0, frame.optionList.size)
        assertEquals(2, frame.frameList.size)
    }
}
