/*
 * Robolectric tests of IMGLYEventAccessors and StateHandler lookup. The first test runs init with
 * a StateHandler and then initUiStatePanels. It then expects the handler to be found from a
 * context wrapping the activity, UiStateMenu to be a single shared instance, and typedEventWrapper
 * to hold entries for the button classes. It also expects init to refuse an object that is not a
 * StateHandler. The second test shows that a context never given a handler makes the lookup throw.
 */
package ly.img.android.sdk;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;

import com.talraren.MainActivity;

import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.widgets.buttons.AcceptButton;
import ly.img.android.pesdk.ui.widgets.buttons.CancelTextButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IMGLYEventAccessorsTest {

    @Test
    public void initRunsTheInitialisersOnTheStateHandlerAndRefusesOtherObjects() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StateHandler stateHandler = new StateHandler(activity);
        // init is called with the handler before initUiStatePanels.
        IMGLYEventAccessors.init(stateHandler);
        IMGLYEventAccessors.initUiStatePanels();

        // The lookup is given a ContextWrapper around the activity, so it must reach the handler
        // through a wrapped context, not only the activity itself.
        assertSame(stateHandler, StateHandler.findInViewContext(new ContextWrapper(activity)));
        assertSame(stateHandler.getStateModel(UiStateMenu.class), stateHandler.getStateModel(UiStateMenu.class));
        assertTrue(IMGLYEventAccessors.typedEventWrapper.containsKey(AcceptButton.class));
        assertTrue(IMGLYEventAccessors.typedEventWrapper.containsKey(CancelTextButton.class));
        // assertSame shows eventWrapper and typedEventWrapper are one map object, so entries added
        // through either are seen by both.
        assertSame(IMGLYEventAccessors.typedEventWrapper, IMGLYEventAccessors.eventWrapper);
        // init accepts any Object at compile time; a non-StateHandler fails with
        // ClassCastException.
        assertThrows(ClassCastException.class, () -> IMGLYEventAccessors.init(new Object()));
    }

    @Test
    public void aContextWithoutStateHandlerIsNotFound() {
        // The application context never had a StateHandler created on it, so findInViewContext
        // throws rather than returning null.
        assertThrows(StateHandler.StateHandlerNotFoundException.class,
                () -> StateHandler.findInViewContext(RuntimeEnvironment.getApplication()));
    }
}
