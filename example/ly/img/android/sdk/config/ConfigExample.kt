/*
 * Turns configuration values shaped as a React Native caller sends them into the editor's native
 * settings and prints the results. Enum strings go through forValue and toValue, colour lists
 * through Color.parseRaw, and sticker and overlay items show how thumbnails and tint or blend
 * defaults follow from the URIs and flags set on them. A FrameClass is applied to one SettingsList
 * three times: with nothing set, with a renamed preset plus a custom frame, and with empty arrays.
 * After each applyOn the one UiConfigFrame fetched earlier and the registered FrameAsset are read
 * back.
 */
package ly.img.android.sdk.config

import android.net.Uri
import ly.img.android.pesdk.backend.model.config.FrameAsset
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.model.state.UiConfigFrame
import java.io.IOException

/**
 * The editor's configuration as a React Native caller hands it in: enum values, colours, items and frames.
 */
object ConfigExample {

    @JvmStatic
    fun run() {
        println("== Editor configuration ==")
        // joinToString uses its default ", " separator between toValue->native pairs.
        println("blend modes: " + BlendMode.values().joinToString { "${it.toValue()}->${it.native}" })
        println("canvas 'play_pause': " + CanvasAction.forValue("play_pause") +
                ", main canvas 'REMOVE_BACKGROUND': " + MainCanvasAction.forValue("REMOVE_BACKGROUND") +
                ", trim 'silent': " + ForceTrimMode.forValue("silent"))
        println("layout 'vertical-inside': " + FrameLayoutMode.forValue("vertical-inside").native +
                ", tile 'stretch': " + FrameTileMode.forValue("stretch").native)
        // An unknown name makes forValue throw IOException, whose message is printed; other
        // exceptions are not caught.
        try {
            BlendMode.forValue("ColorBurn")
        } catch (e: IOException) {
            println("BlendMode 'ColorBurn': " + e.message)
        }

        // One Color is reused, so each parseRaw works on the value left by the previous one.
        val color = Color()
        color.parseRaw(arrayListOf(1.0, 0.5, 0.0, 0.5))
        // Integer.toHexString drops leading zeros, so a colour with alpha 0 prints fewer than
        // eight digits.
        println("colour [1.0, 0.5, 0.0, 0.5]: #" + Integer.toHexString(color.value))
        // Integers instead of doubles, and only three entries.
        color.parseRaw(arrayListOf(0, 1, 0))
        println("colour [0, 1, 0]: #" + Integer.toHexString(color.value))
        // A value above 1 and a non-number in one list.
        color.parseRaw(arrayListOf(2.0, "x", 0.0))
        println("colour [2.0, x, 0.0]: #" + Integer.toHexString(color.value))
        // With two entries, the label expects the earlier value to remain.
        color.parseRaw(arrayListOf(0.1, 0.2))
        println("colour [0.1, 0.2] keeps: #" + Integer.toHexString(color.value))

        val sticker = ExistingStickerCategoryItem()
        sticker.stickerURI = URI(Uri.parse("file:///stickers/star.png"))
        sticker.tintMode = TintMode.SOLID
        // print without a newline, so the tint mode before and after adjustments is set ends up on
        // one line.
        print("sticker thumbnail: " + sticker.thumbnailURI?.uri + ", tint " + sticker.tintMode)
        sticker.adjustments = true
        println(", with adjustments: " + sticker.tintMode)
        val overlay = OverlayItem()
        // The thumbnail is read first with no URI set, then again once the overlay URI is set.
        print("overlay without URIs: " + overlay.thumbnailURI)
        overlay.overlayURI = URI(Uri.parse("file:///overlays/grain.jpg"))
        println(", with an overlay URI: " + overlay.thumbnailURI?.uri + ", blend " + overlay.defaultBlendMode.native)

        val settingsList = SettingsList()
        val frames = FrameClass()
        // Applied with no items or actions set, to list the frames configured by default.
        frames.applyOn(settingsList)
        val frameConfig = settingsList.getSettingsModel<UiConfigFrame>()
        println("no items, presets: " + frameConfig.frameList.map { it.id + "/" + it.name })

        frames.actions = arrayOf(FrameAction.OPACITY, FrameAction.REPLACE)
        // The first item reuses a preset identifier with a new name; the second is a new frame
        // with its own thumbnail, layout, scale and top image group.
        frames.items = arrayOf(FrameItem().apply {
            identifier = "IMGLY_FRAME_BASIC_WIDE"
            name = "Wide renamed"
        }, FrameItem().apply {
            identifier = "my_frame"
            name = "My frame"
            thumbnailURI = URI(Uri.parse("file:///frames/my_thumb.png"))
            layoutMode = FrameLayoutMode.VERTICAL_INSIDE
            relativeScale = 0.2f
            imageGroups = FrameImageGroups().apply {
                top = FrameImageGroup().apply {
                    midURI = URI(Uri.parse("file:///frames/top.png"))
                    midMode = FrameTileMode.STRETCH
                }
            }
        })
        frames.applyOn(settingsList)
        println("options: " + frameConfig.optionList.map { it.id })
        // thumbnailSource is null-safe, so frames without a source print null for the resource id.
        println("frames: " + frameConfig.frameList.map { it.id + "/" + it.name + "/" + it.thumbnailSource?.resourceId })
        val asset = settingsList.config.getAssetById(FrameAsset::class.java, "my_frame")
        // left is never set on the custom frame, so its printed value is whatever the patch holds
        // by default.
        println("registered asset my_frame: " + asset.patch.layoutMode + ", scale " + asset.relativeScale +
                ", top " + asset.patch.top.midMode + ", left " + asset.patch.left)

        // Empty arrays, unlike the unset fields of the first applyOn, leave the options and frames
        // that the last line prints.
        frames.actions = arrayOf()
        frames.items = arrayOf()
        frames.applyOn(settingsList)
        println("empty: options " + frameConfig.optionList.size + ", frames " + frameConfig.frameList.map { it.id })
    }
}
