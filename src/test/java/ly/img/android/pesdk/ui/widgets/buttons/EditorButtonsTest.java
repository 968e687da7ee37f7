/*
 * Robolectric tests that start MainActivity, attach AcceptButton, AcceptTextButton, CancelButton
 * and CancelTextButton as the window content, and drive the UiStateMenu and LoadState of a new
 * StateHandler to see how the buttons react. Every test starts from attachButtons, which attaches
 * the buttons first and then sets the main ground tool. The asserts cover three things: which
 * click constant each button records, and how visibility, icon and text follow the open tool. They
 * also check that a failed image load hides only the accept buttons, and that a button taken out
 * of the window ignores menu changes and clicks.
 */
package ly.img.android.pesdk.ui.widgets.buttons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import com.talraren.MainActivity;

import ly.img.android.pesdk.EditorExample;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditorButtonsTest {
    private Activity activity;
    private StateHandler stateHandler;
    private UiStateMenu menu;
    private AcceptButton accept;
    private AcceptTextButton acceptText;
    private CancelButton cancel;
    private CancelTextButton cancelText;

    @Before
    public void attachButtons() {
        // setup() takes the activity through create, start and resume, so it has a window for the
        // content view.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        stateHandler = new StateHandler(activity);
        accept = new AcceptButton(activity);
        acceptText = new AcceptTextButton(activity);
        cancel = new CancelButton(activity);
        cancelText = new CancelTextButton(activity);
        LinearLayout bar = new LinearLayout(activity);
        bar.addView(accept);
        bar.addView(acceptText);
        bar.addView(cancel);
        bar.addView(cancelText);
        // The buttons are attached to the window only through this bar; aDetachedButtonIsInert
        // swaps it out to detach them.
        activity.setContentView(bar);
        menu = stateHandler.getStateModel(UiStateMenu.class);
        // Every test begins with MAIN_TOOL_ID as ground tool, so visibilityAndIconFollowTheTool
        // can read the save icon and "Save" text without opening anything.
        menu.setGroundTool(UiStateMenu.MAIN_TOOL_ID, EditorExample.tool(stateHandler, true, false));
    }

    @Test
    public void clicksNotifyTheMenuBySaveOrAcceptAndCloseOrCancel() {
        // With a ground tool active, the asserts expect accept to record SAVE_CLICKED and cancel
        // CLOSE_CLICKED; the icon and text variants are split across both halves, so each of the
        // four classes is clicked once.
        menu.setGroundTool("imgly_tool_composition", EditorExample.tool(stateHandler, true, false));
        accept.performClick();
        assertEquals(UiStateMenu.SAVE_CLICKED, menu.getLastClick());
        cancelText.performClick();
        assertEquals(UiStateMenu.CLOSE_CLICKED, menu.getLastClick());

        // Once a tool is opened over the ground tool, the same kinds of button record
        // ACCEPT_CLICKED and CANCEL_CLICKED instead.
        menu.openTool("imgly_tool_filter", EditorExample.tool(stateHandler, true, true));
        acceptText.performClick();
        assertEquals(UiStateMenu.ACCEPT_CLICKED, menu.getLastClick());
        cancel.performClick();
        assertEquals(UiStateMenu.CANCEL_CLICKED, menu.getLastClick());
    }

    @Test
    public void visibilityAndIconFollowTheTool() {
        assertEquals(R.drawable.imgly_icon_save_compat, accept.getImageSource().getResourceId());
        assertEquals("Save", acceptText.getText().toString());
        // the ground tool is not cancelable, but cancel stays to close the editor
        assertEquals(View.VISIBLE, cancel.getVisibility());
        assertEquals(View.VISIBLE, cancelText.getVisibility());

        // With this tool all four buttons turn GONE, yet the icon and text already switch to the
        // confirm drawable and "Accept", so content is updated even while hidden.
        menu.openTool("imgly_tool_transform", EditorExample.tool(stateHandler, false, false));
        assertEquals(View.GONE, accept.getVisibility());
        assertEquals(View.GONE, acceptText.getVisibility());
        assertEquals(View.GONE, cancel.getVisibility());
        assertEquals(View.GONE, cancelText.getVisibility());
        assertEquals(R.drawable.imgly_icon_confirm, accept.getImageSource().getResourceId());
        assertEquals("Accept", acceptText.getText().toString());

        // Returning to the main menu brings back the ground tool's state: accept visible again
        // with the save icon and text.
        menu.openMainMenu();
        assertEquals(View.VISIBLE, accept.getVisibility());
        assertEquals(R.drawable.imgly_icon_save_compat, accept.getImageSource().getResourceId());
        assertEquals("Save", acceptText.getText().toString());
    }

    @Test
    public void aBrokenSourceHidesTheAcceptButtonsInPlace() {
        LoadState loadState = stateHandler.getStateModel(LoadState.class);
        // The file URI points at no file, so loading fails; the accept buttons become INVISIBLE
        // rather than GONE, keeping their place in the bar, and the cancel buttons are not
        // checked.
        loadState.loadSource(ImageSource.create(Uri.parse("file:///no/such/photo.jpg")));
        assertEquals(View.INVISIBLE, accept.getVisibility());
        assertEquals(View.INVISIBLE, acceptText.getVisibility());
        // A drawable resource loads, making both accept buttons visible again; the asserts follow
        // loadSource directly, so the state must be updated before it returns.
        loadState.loadSource(ImageSource.create(R.drawable.imgly_icon_cancel));
        assertEquals(View.VISIBLE, accept.getVisibility());
        assertEquals(View.VISIBLE, acceptText.getVisibility());
    }

    @Test
    public void aDetachedButtonIsInert() {
        // Replacing the content view takes the bar out of the window; the transform tool that hid
        // accept in visibilityAndIconFollowTheTool now leaves it VISIBLE, and the click leaves no
        // last click recorded.
        activity.setContentView(new View(activity));
        menu.openTool("imgly_tool_transform", EditorExample.tool(stateHandler, false, false));
        assertEquals(View.VISIBLE, accept.getVisibility());
        accept.performClick();
        assertNull(menu.getLastClick());
    }
}
