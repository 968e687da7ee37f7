package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.manager.StateObservable;

/**
 * Whether the editor's source image could be loaded.
 */
public class LoadState extends StateObservable {
    public static final String SOURCE_STATE_CHANGED = "LoadState.SOURCE_STATE_CHANGED";

    private boolean sourceBroken;

    /**
     * Decodes the editor's source; a source that decodes to no bitmap is broken.
     */
    public void loadSource(ImageSource source) {
        sourceBroken = source == null || source.getBitmap() == null;
        dispatchEvent(SOURCE_STATE_CHANGED);
    }

    public boolean isSourceBroken() {
        return sourceBroken;
    }
}
