package ly.img.internal.sdk_init;

import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;

/**
 * The initialiser of the core UI module: puts the menu state and the source's load state on the holder.
 */
public class InitUiCore {

    public static void init(SettingsHolderInterface settingsHolder) {
        settingsHolder.getStateModel(UiStateMenu.class);
        settingsHolder.getStateModel(LoadState.class);
    }
}
