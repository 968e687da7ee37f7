/*
 * Applies frame settings from configuration to a SettingsList. The listed actions replace the
 * frame tool's option list, and the listed items replace its frame list. applyOn first gathers the
 * basic frame pack as presets. For each item it then either reuses the preset with the same
 * identifier, overriding its name and thumbnail, or builds a new FrameAsset from the item's image
 * groups, registers it in the config and creates a new list item. When items is null the preset
 * list is used as it is. If the frame UI classes are missing at runtime, applyOn stops silently at
 * that point.
 */
package ly.img.android.sdk.config

import ly.img.android.pesdk.assets.frame.basic.FramePackBasic
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.frame.CustomPatchFrameAsset
import ly.img.android.pesdk.backend.model.config.FrameAsset
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.model.state.UiConfigFrame
import ly.img.android.pesdk.ui.panels.item.FrameOption
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList

class FrameClass {
    /**
     * Null leaves the option list untouched, while an empty array clears it.
     */
    var actions: Array<FrameAction>? = null
    /**
     * Null installs the preset frames, while an empty array leaves only the none entry.
     */
    var items: Array<FrameItem>? = null

    fun applyOn(settingsList: SettingsList) {
        try {
            val presetFrames = DataSourceIdItemList<ly.img.android.pesdk.ui.panels.item.FrameItem>()
            try {
                // If the basic pack is missing, presets stay empty, so every configured item then
                // needs image groups.
                presetFrames.addAll(FramePackBasic.getFramePack())
            } catch (e: NoClassDefFoundError) {
                // Basic frame pack is not available
            }


            val config = settingsList.config
            val frame = settingsList.getSettingsModel<UiConfigFrame>()
            // Copied to a local so that the null check holds for the loop below.
            val actions = actions
            if (actions != null) {
                val optionList = frame.optionList
                // Options appear in the order given in actions, and duplicate actions are added
                // more than once.
                optionList.clear()

                for (action in actions) {
                    val toAdd = when (action) {
                        FrameAction.REPLACE -> FrameOption(
                            5,
                            ly.img.android.pesdk.ui.frame.R.string.pesdk_frame_button_replace,
                            ImageSource.create(ly.img.android.pesdk.ui.R.drawable.imgly_icon_tool_sticker)
                        )
                        FrameAction.WIDTH -> FrameOption(
                            3,
                            ly.img.android.pesdk.ui.frame.R.string.pesdk_frame_button_width,
                            ImageSource.create(ly.img.android.pesdk.ui.R.drawable.imgly_icon_option_align_resize)
                        )
                        FrameAction.OPACITY -> FrameOption(
                            4,
                            ly.img.android.pesdk.ui.frame.R.string.pesdk_frame_button_opacity,
                            ImageSource.create(ly.img.android.pesdk.ui.R.drawable.imgly_icon_tool_overlay)
                        )
                    }
                    optionList.add(toAdd)
                }

            }

            val items = items

            // Assigning presetFrames replaces the list object itself, whereas the else branch
            // clears and refills the existing list.
            if (items == null) {
                // Default frame items -> set frame list to PESDK frame resources
                frame.frameList = presetFrames
            } else {
                val frameList = frame.frameList
                frameList.clear()

                // A none entry is always placed first, ahead of the configured items.
                frameList.add(
                    ly.img.android.pesdk.ui.panels.item.FrameItem(
                        "imgly_frame_none",
                        ly.img.android.pesdk.assets.frame.basic.R.string.pesdk_frame_button_none,
                        ImageSource.create(ly.img.android.pesdk.ui.frame.R.drawable.imgly_icon_option_frame_none)
                    )
                )

                for (item in items) {
                    // A missing identifier throws RuntimeException. The NoClassDefFoundError
                    // handler does not catch it, so it propagates out of applyOn and leaves the
                    // frame list partly filled.
                    val identifier = item.identifier
                        ?: throw RuntimeException("Frame item must have an identifier")

                    var frameItem: ly.img.android.pesdk.ui.panels.item.FrameItem? = presetFrames.findById(identifier, true)

                    // A preset match keeps its own asset. Only its name and thumbnail are
                    // overridden, and only when given, and the change is made on the preset object
                    // itself.
                    if (frameItem != null) {

                        item.name?.let { frameItem.setName(it) }
                        item.thumbnailURI?.uri?.let { frameItem.setThumbnailSource(ImageSource.create(it)) }

                    } else {

                        // Custom frames need image groups. Any of the four sides may be null and
                        // is then passed on as null.
                        val imageGroups =
                            item.imageGroups ?: throw RuntimeException("Frame image groups must be non null")

                        val asset = FrameAsset(
                            identifier,
                            CustomPatchFrameAsset(
                                item.layoutMode.native,
                                imageGroups.top?.native,
                                imageGroups.left?.native,
                                imageGroups.right?.native,
                                imageGroups.bottom?.native
                            ),
                            item.relativeScale,
                            false
                        )

                        // The asset and the FrameItem built below share the same identifier.
                        config.addAsset(true, asset)

                        frameItem = ly.img.android.pesdk.ui.panels.item.FrameItem(
                            identifier,
                            item.name,
                            item.thumbnailURI?.let { ImageSource.create(it.uri) }
                        )

                    }
                    // After the none entry, items keep the order of the items array.
                    frameList.add(frameItem)


                }

            }
        } catch (e: NoClassDefFoundError) {
            // Frame UI module is not available
        }
    }
}
