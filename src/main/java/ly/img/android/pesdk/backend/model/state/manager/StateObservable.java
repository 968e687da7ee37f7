package ly.img.android.pesdk.backend.model.state.manager;

/**
 * A state model kept by a StateHandler. Its changes are dispatched as events to the handler's listeners.
 */
public abstract class StateObservable {
    private StateHandler stateHandler;

    void bindStateHandler(StateHandler stateHandler) {
        this.stateHandler = stateHandler;
    }

    public StateHandler getStateHandler() {
        return stateHandler;
    }

    protected void dispatchEvent(String event) {
        if (stateHandler != null) {
            stateHandler.dispatch(event);
        }
    }
}
