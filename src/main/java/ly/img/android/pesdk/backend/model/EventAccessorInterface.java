package ly.img.android.pesdk.backend.model;

import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

/**
 * Calls a listening class's event handlers: one accessor per class, kept in the accessor collections.
 */
public interface EventAccessorInterface {

    void onEvent(StateHandler stateHandler, Object listener, String event);
}
