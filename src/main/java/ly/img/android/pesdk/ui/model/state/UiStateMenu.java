/*
 * Keeps a stack of tool entries whose bottom is the ground tool and whose top is the tool on
 * screen; each change detaches the panels it leaves, attaches the one it shows when that has a
 * panel, and then dispatches TOOL_CHANGED. Button clicks are dispatched as their own events, and
 * the last one is remembered. The stack never empties: the constructor seeds it with a main entry
 * that has no panel, and every change leaves at least one entry.
 */
package ly.img.android.pesdk.ui.model.state;

import java.util.ArrayList;

import ly.img.android.pesdk.backend.model.state.manager.StateObservable;
import ly.img.android.pesdk.ui.panels.AbstractToolPanel;

/**
 * The stack of open tools, the ground tool (the main menu) at its bottom, and the clicks on the editor's
 * accept and cancel buttons.
 */
public class UiStateMenu extends StateObservable {
    public static final String TOOL_CHANGED = "UiStateMenu.TOOL_CHANGED";
    public static final String SAVE_CLICKED = "UiStateMenu.SAVE_CLICKED";
    public static final String ACCEPT_CLICKED = "UiStateMenu.ACCEPT_CLICKED";
    public static final String CLOSE_CLICKED = "UiStateMenu.CLOSE_CLICKED";
    public static final String CANCEL_CLICKED = "UiStateMenu.CANCEL_CLICKED";
    public static final String MAIN_TOOL_ID = "imgly_tool_main";

    private final ArrayList<PanelData> toolStack = new ArrayList<>();
    private String lastClick;

    public UiStateMenu() {
        toolStack.add(new PanelData(MAIN_TOOL_ID, null));
    }

    /**
     * Closes every tool and makes the given one the ground tool.
     */
    public void setGroundTool(String id, AbstractToolPanel panel) {
        // Pops from the top, so panels are detached newest first before the new ground entry
        // replaces them all.
        while (!toolStack.isEmpty()) {
            detach(toolStack.remove(toolStack.size() - 1));
        }
        toolStack.add(new PanelData(id, panel));
        if (panel != null) {
            panel.attach();
        }
        dispatchEvent(TOOL_CHANGED);
    }

    public void openTool(String id, AbstractToolPanel panel) {
        // The current tool stays on the stack, only detached, so openMainMenu can pop it later;
        // panel must not be null here, as it is attached directly.
        detach(getCurrentPanelData());
        toolStack.add(new PanelData(id, panel));
        panel.attach();
        dispatchEvent(TOOL_CHANGED);
    }

    public void openMainMenu() {
        // Example: with [main, A, B], B and then A are popped and detached, A a second time, and
        // then the ground panel is attached again.
        while (toolStack.size() > 1) {
            detach(toolStack.remove(toolStack.size() - 1));
        }
        AbstractToolPanel ground = toolStack.get(0).panel;
        if (ground != null) {
            ground.attach();
        }
        dispatchEvent(TOOL_CHANGED);
    }

    private static void detach(PanelData data) {
        if (data.panel != null) {
            data.panel.detach();
        }
    }

    public PanelData getCurrentPanelData() {
        return toolStack.get(toolStack.size() - 1);
    }

    public AbstractToolPanel getCurrentTool() {
        return getCurrentPanelData().panel;
    }

    public String getGroundToolId() {
        return toolStack.get(0).id;
    }

    public void notifySaveClicked() {
        click(SAVE_CLICKED);
    }

    public void notifyAcceptClicked() {
        click(ACCEPT_CLICKED);
    }

    public void notifyCloseClicked() {
        click(CLOSE_CLICKED);
    }

    public void notifyCancelClicked() {
        click(CANCEL_CLICKED);
    }

    private void click(String event) {
        // Set before the dispatch, so it already holds this event when dispatchEvent is called.
        lastClick = event;
        dispatchEvent(event);
    }

    /**
     * The event of the last notified click, or null before the first.
     */
    public String getLastClick() {
        return lastClick;
    }

    public static class PanelData {
        private final String id;
        private final AbstractToolPanel panel;

        PanelData(String id, AbstractToolPanel panel) {
            this.id = id;
            this.panel = panel;
        }

        public String getId() {
            return id;
        }
    }
}
