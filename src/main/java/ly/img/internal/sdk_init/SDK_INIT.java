/*
 * Casts the given object to SettingsHolderInterface and hands it to seven Init classes in a fixed
 * order: the UI modules, then the two font asset modules, and InitUiAll last.
 */
package ly.img.internal.sdk_init;

import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;

public class SDK_INIT {

    public static void init(Object stateManager) {
        // A wrong type throws ClassCastException here.
        SettingsHolderInterface settingsStateManager = (SettingsHolderInterface) stateManager;

        InitUiSpriteDuration.init(settingsStateManager);
        InitUiText.init(settingsStateManager);
        InitUiCore.init(settingsStateManager);
        InitUiBrush.init(settingsStateManager);

        InitAssetsFontBasic.init(settingsStateManager);
        InitAssetsFontShared.init(settingsStateManager);
        InitUiAll.init(settingsStateManager);
    }
}
