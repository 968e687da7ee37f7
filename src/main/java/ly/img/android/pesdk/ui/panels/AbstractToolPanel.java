package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

/**
 * A tool of the editor. UiStateMenu attaches it when it is opened and detaches it when it is closed.
 */
public abstract class AbstractToolPanel {
    protected final StateHandler stateHandler;
    private boolean attached;

    public AbstractToolPanel(StateHandler stateHandler) {
        this.stateHandler = stateHandler;
    }

    public void attach() {
        attached = true;
    }

    public void detach() {
        attached = false;
    }

    public boolean isAttached() {
        return attached;
    }

    public boolean isAcceptable() {
        return true;
    }

    public boolean isCancelable() {
        return true;
    }
}
