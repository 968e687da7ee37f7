/*
 * Gives the audio tool access to the audio overlay, menu, video and trim state models; each getter
 * looks its model up on the tool's StateHandler at call time and keeps nothing in the panel, so
 * the results follow whatever models the handler holds then.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.backend.model.state.AudioOverlaySettings;
import ly.img.android.pesdk.backend.model.state.TrimSettings;
import ly.img.android.pesdk.backend.model.state.VideoState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;

/**
 * The tool that picks the audio track under the video, with the state models it changes.
 */
public class AudioGalleryToolPanel extends AbstractToolPanel {

    public AudioGalleryToolPanel(StateHandler stateHandler) {
        super(stateHandler);
    }

    public AudioOverlaySettings getAudioComposition() {
        return stateHandler.getStateModel(AudioOverlaySettings.class);
    }

    public UiStateMenu getMenuState() {
        return stateHandler.getStateModel(UiStateMenu.class);
    }

    public VideoState getVideoState() {
        return stateHandler.getStateModel(VideoState.class);
    }

    public TrimSettings getTrimSettings() {
        return stateHandler.getStateModel(TrimSettings.class);
    }
}
