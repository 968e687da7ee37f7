package ly.img.internal.sdk_init;

import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;

/**
 * The initialiser of the AssetsFontShared module. This build reads nothing that the module sets on the holder.
 */
public class InitAssetsFontShared {

    public static void init(SettingsHolderInterface settingsHolder) {
    }
}
