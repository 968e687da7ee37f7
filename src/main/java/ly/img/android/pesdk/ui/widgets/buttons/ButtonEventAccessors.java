/*
 * Routes StateHandler events to the accept and cancel buttons: each accessor casts the listener to
 * its button type and calls the handler for the events it knows, ignoring all others. The accept
 * variants react to tool changes and source-state changes; the cancel variants react to tool
 * changes only.
 */
package ly.img.android.pesdk.ui.widgets.buttons;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;

/**
 * The buttons' event accessors: they sit in the buttons' package, so they may call the protected handlers.
 */
public final class ButtonEventAccessors {

    /**
     * Private, so the class is never instantiated and only groups the accessors.
     */
    private ButtonEventAccessors() {
    }

    public static class AcceptButtonAccessor implements EventAccessorInterface {
        @Override
        public void onEvent(StateHandler stateHandler, Object listener, String event) {
            // Cast before the event check, so a listener of another type fails with
            // ClassCastException on every event, not only on handled ones.
            AcceptButton button = (AcceptButton) listener;
            if (UiStateMenu.TOOL_CHANGED.equals(event)) {
                button.onToolChanged();
            } else if (LoadState.SOURCE_STATE_CHANGED.equals(event)) {
                // The LoadState model is fetched from the handler when the event arrives and
                // passed to the button.
                button.onImageBroken(stateHandler.getStateModel(LoadState.class));
            }
        }
    }

    public static class AcceptTextButtonAccessor implements EventAccessorInterface {
        @Override
        public void onEvent(StateHandler stateHandler, Object listener, String event) {
            AcceptTextButton button = (AcceptTextButton) listener;
            if (UiStateMenu.TOOL_CHANGED.equals(event)) {
                button.onToolChanged();
            } else if (LoadState.SOURCE_STATE_CHANGED.equals(event)) {
                button.onImageBroken(stateHandler.getStateModel(LoadState.class));
            }
        }
    }

    public static class CancelButtonAccessor implements EventAccessorInterface {
        @Override
        public void onEvent(StateHandler stateHandler, Object listener, String event) {
            // Here the cast happens only on TOOL_CHANGED.
            if (UiStateMenu.TOOL_CHANGED.equals(event)) {
                ((CancelButton) listener).onToolChanged();
            }
        }
    }

    public static class CancelTextButtonAccessor implements EventAccessorInterface {
        @Override
        public void onEvent(StateHandler stateHandler, Object listener, String event) {
            if (UiStateMenu.TOOL_CHANGED.equals(event)) {
                ((CancelTextButton) listener).onToolChanged();
            }
        }
    }
}
