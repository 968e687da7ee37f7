/*
 * Text version of the cancel button, always showing the cancel string resource. While attached it
 * holds the UiStateMenu taken from the state handler in its context and is registered as a
 * settings event listener. On detach it unregisters and clears that reference. A click sends close
 * when the current panel is the ground tool and cancel otherwise.
 */
package ly.img.android.pesdk.ui.widgets.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.AbstractToolPanel;

public class CancelTextButton extends AppCompatTextView implements View.OnClickListener {

    private int cancelText = R.string.pesdk_editor_cancel;
    private UiStateMenu uiStateMenu;

    public CancelTextButton(Context context) {
        super(context);
        init();
    }

    public CancelTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CancelTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The label never changes; unlike the accept text button, there is no separate close
        // string.
        setText(cancelText);
        setOnClickListener(this);
    }

    protected void onToolChanged() {
        // Does nothing until the view is attached and bound, or when the current tool is null or
        // not attached.
        AbstractToolPanel tool = uiStateMenu != null ? uiStateMenu.getCurrentTool() : null;
        if (tool != null && tool.isAttached()) {
            // Visible when the tool is cancelable or the ground tool panel is current. Otherwise
            // GONE removes it from the layout.
            setVisibility(tool.isCancelable() || uiStateMenu.getCurrentPanelData().getId().equals(uiStateMenu.getGroundToolId()) ? VISIBLE : GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            StateHandler stateHandler = StateHandler.findInViewContext(getContext());
            stateHandler.registerSettingsEventListener(this);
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
            // Compares ids with equals, so getGroundToolId() must not return null, or this throws
            // NullPointerException.
            boolean isGroundTool = uiStateMenu.getGroundToolId().equals(uiStateMenu.getCurrentPanelData().getId());
            if (isGroundTool) {
                uiStateMenu.notifyCloseClicked();
            } else {
                uiStateMenu.notifyCancelClicked();
            }
        }
    }
}
