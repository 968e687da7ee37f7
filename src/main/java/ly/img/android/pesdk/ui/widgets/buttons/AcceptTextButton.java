/*
 * Text variant of the accept button: it shows a save or accept string resource instead of an icon
 * and handles attach and detach the same way. On attach it registers with the state handler from
 * its context and keeps the UiStateMenu. On detach it unregisters and clears that reference.
 * Whether the current panel's id equals the ground tool id decides both the label and whether a
 * click sends save or accept.
 */
package ly.img.android.pesdk.ui.widgets.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.AbstractToolPanel;

public class AcceptTextButton extends AppCompatTextView implements View.OnClickListener {

    /**
     * String resource ids, passed to setText(int), which resolves them through the context's
     * resources.
     */
    private int confirmText = R.string.pesdk_editor_accept;
    private int saveText = R.string.pesdk_editor_save;
    private UiStateMenu uiStateMenu;

    public AcceptTextButton(Context context) {
        super(context);
        init();
    }

    public AcceptTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AcceptTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Labelled for save until the first tool change switches it.
        setText(saveText);
        setOnClickListener(this);
    }

    protected void onImageBroken(LoadState loadState) {
        setVisibility(loadState.isSourceBroken() ? INVISIBLE : VISIBLE);
    }

    protected void onToolChanged() {
        AbstractToolPanel tool = uiStateMenu != null ? uiStateMenu.getCurrentTool() : null;
        if (tool != null && tool.isAttached()) {
            // GONE when the tool is not acceptable, so the view takes no space. The label is still
            // updated for the next time it shows.
            setVisibility(tool.isAcceptable() ? VISIBLE : GONE);
            if (uiStateMenu.getGroundToolId().equals(uiStateMenu.getCurrentPanelData().getId())) {
                setText(saveText);
            } else {
                setText(confirmText);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            StateHandler stateHandler = StateHandler.findInViewContext(getContext());
            stateHandler.registerSettingsEventListener(this);
            // If the lookup throws, the stack trace is printed and uiStateMenu stays null, so
            // clicks and tool changes do nothing.
            uiStateMenu = stateHandler.getStateModel(UiStateMenu.class);
        } catch (StateHandler.StateHandlerNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            StateHandler.findInViewContext(getContext()).unregisterSettingsEventListener(this);
        } catch (StateHandler.StateHandlerNotFoundException e) {
            e.printStackTrace();
        }
        uiStateMenu = null;
    }

    @Override
    public void onClick(View v) {
        if (uiStateMenu != null) {
            boolean isGroundTool = uiStateMenu.getGroundToolId().equals(uiStateMenu.getCurrentPanelData().getId());
            if (isGroundTool) {
                uiStateMenu.notifySaveClicked();
            } else {
                uiStateMenu.notifyAcceptClicked();
            }
        }
    }
}
