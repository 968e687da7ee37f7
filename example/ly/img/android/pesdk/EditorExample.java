/*
 * Builds the editor's state handler and its accept and cancel buttons inside a given Activity,
 * then changes tools and load sources and prints how each button's visibility, icon and text
 * follow the state. run initialises the event accessors from the StateHandler, puts the four
 * buttons in one LinearLayout, and walks UiStateMenu from a ground tool through two opened tools
 * back to the main menu. After each step print reads the buttons and clickAll clicks them, logging
 * the menu's last click. tool supplies panels with fixed accept and cancel answers and is reused
 * by AudioExample. Last, a missing file and an existing drawable are loaded through LoadState.
 */
package ly.img.android.pesdk;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.AbstractToolPanel;
import ly.img.android.pesdk.ui.widgets.ImageSourceView;
import ly.img.android.pesdk.ui.widgets.buttons.AcceptButton;
import ly.img.android.pesdk.ui.widgets.buttons.AcceptTextButton;
import ly.img.android.pesdk.ui.widgets.buttons.CancelButton;
import ly.img.android.pesdk.ui.widgets.buttons.CancelTextButton;
import ly.img.android.sdk.IMGLYEventAccessors;

/**
 * The editor's start-up and its accept / cancel buttons, created the way the editor would in an Activity.
 */
public final class EditorExample {

    /**
     * Only static members are used, so no instance is ever made.
     */
    private EditorExample() {
    }

    /**
     * A tool panel whose accept and cancel the editor allows or not.
     */
    public static AbstractToolPanel tool(StateHandler stateHandler, boolean acceptable, boolean cancelable) {
        // The two flags are captured when the panel is made and never change, so each combination
        // needs a new panel.
        return new AbstractToolPanel(stateHandler) {
            @Override
            public boolean isAcceptable() {
                return acceptable;
            }

            @Override
            public boolean isCancelable() {
                return cancelable;
            }
        };
    }

    public static void run(Activity activity) {
        System.out.println("== Editor start-up and accept / cancel buttons ==");
        StateHandler stateHandler = new StateHandler(activity);
        // init receives the StateHandler, then the UI state panels are registered; the size
        // printed next counts the listening classes known after both calls.
        IMGLYEventAccessors.init(stateHandler);
        IMGLYEventAccessors.initUiStatePanels();
        System.out.println("accessors for " + IMGLYEventAccessors.typedEventWrapper.size() + " listening classes");
        try {
            // A String is passed on purpose; only a ClassCastException is caught, so any other
            // exception leaves run.
            IMGLYEventAccessors.init("not a settings holder");
        } catch (ClassCastException e) {
            System.out.println("init on a String: " + e.getClass().getSimpleName());
        }

        AcceptButton accept = new AcceptButton(activity);
        AcceptTextButton acceptText = new AcceptTextButton(activity);
        CancelButton cancel = new CancelButton(activity);
        CancelTextButton cancelText = new CancelTextButton(activity);
        LinearLayout bar = new LinearLayout(activity);
        for (View button : new View[] {accept, acceptText, cancel, cancelText}) {
            bar.addView(button);
        }
        // The bar becomes the activity's content, so the buttons are laid out in the activity
        // while the state changes.
        activity.setContentView(bar);

        UiStateMenu menu = stateHandler.getStateModel(UiStateMenu.class);
        // The ground tool answers acceptable but not cancelable.
        menu.setGroundTool(UiStateMenu.MAIN_TOOL_ID, tool(stateHandler, true, false));
        print(activity, "ground tool", accept, acceptText, cancel, cancelText);
        // Each button is clicked in turn and the menu's last click is printed right after it.
        clickAll(menu, accept, acceptText, cancel, cancelText);

        menu.openTool("imgly_tool_filter", tool(stateHandler, true, true));
        print(activity, "filter tool (acceptable, cancelable)", accept, acceptText, cancel, cancelText);
        clickAll(menu, accept, acceptText, cancel, cancelText);

        // A tool that allows neither; its buttons are only printed, never clicked.
        menu.openTool("imgly_tool_transform", tool(stateHandler, false, false));
        print(activity, "transform tool (neither)", accept, acceptText, cancel, cancelText);

        menu.openMainMenu();
        print(activity, "back to the main menu", accept, acceptText, cancel, cancelText);

        LoadState loadState = stateHandler.getStateModel(LoadState.class);
        // A file URI that points to no file, compared below with a drawable that exists.
        loadState.loadSource(ImageSource.create(Uri.parse("file:///no/such/photo.jpg")));
        System.out.println("broken source " + loadState.isSourceBroken() + ": accept button "
                + visibility(accept.getVisibility()));
        loadState.loadSource(ImageSource.create(ly.img.android.pesdk.ui.R.drawable.imgly_icon_confirm));
        System.out.println("readable source " + loadState.isSourceBroken() + ": accept button "
                + visibility(accept.getVisibility()));
        // Replaces the button bar with a blank view as the activity's content.
        activity.setContentView(new View(activity));
    }

    private static void clickAll(UiStateMenu menu, View... buttons) {
        for (View button : buttons) {
            button.performClick();
            System.out.println("  click " + button.getClass().getSimpleName() + " -> " + menu.getLastClick());
        }
    }

    private static void print(Activity activity, String state, AcceptButton accept, TextView acceptText,
                              CancelButton cancel, TextView cancelText) {
        // getResourceEntryName throws Resources.NotFoundException if the accept button's image
        // source has no resource id.
        System.out.println(state + ": accept " + visibility(accept.getVisibility()) + " icon "
                + activity.getResources().getResourceEntryName(accept.getImageSource().getResourceId())
                + ", accept text " + visibility(acceptText.getVisibility()) + " \"" + acceptText.getText()
                + "\", cancel " + visibility(cancel.getVisibility()) + ", cancel text "
                + visibility(cancelText.getVisibility()) + " \"" + cancelText.getText() + "\"");
    }

    static String visibility(int visibility) {
        // Any value other than VISIBLE and GONE is reported as INVISIBLE.
        return visibility == View.VISIBLE ? "VISIBLE" : visibility == View.GONE ? "GONE" : "INVISIBLE";
    }
}
