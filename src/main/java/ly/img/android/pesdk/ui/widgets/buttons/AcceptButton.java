/*
 * Image button that confirms the current tool or, on the ground tool, saves. While attached it
 * holds the UiStateMenu from the state handler found in its context, and it is registered there as
 * a settings event listener. On detach it unregisters and drops that reference. Clicks and tool
 * changes compare the current panel's id with the ground tool id to choose between save and
 * accept.
 */
package ly.img.android.pesdk.ui.widgets.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.AbstractToolPanel;
import ly.img.android.pesdk.ui.widgets.ImageSourceView;

public class AcceptButton extends ImageSourceView implements View.OnClickListener {

    /**
     * Shown when the current panel is not the ground tool. Each view creates both icons once, and
     * onToolChanged swaps between them.
     */
    private final ImageSource confirmIcon = ImageSource.create(R.drawable.imgly_icon_confirm);
    private final ImageSource saveIcon = ImageSource.create(R.drawable.imgly_icon_save_compat);
    /**
     * Null before attachment, after detachment, or when no state handler is found. Every method
     * that reads it checks for null first, so the button is inert then.
     */
    private UiStateMenu settings;

    public AcceptButton(Context context) {
        super(context);
        init();
    }

    public AcceptButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public AcceptButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Starts with the save icon, the state that matches the ground tool, until onToolChanged
        // chooses otherwise.
        setImageSource(saveIcon);
        setOnClickListener(this);
    }

    protected void onImageBroken(LoadState loadState) {
        // INVISIBLE rather than GONE, so the button keeps its place in the layout while the source
        // is broken.
        setVisibility(loadState.isSourceBroken() ? INVISIBLE : VISIBLE);
    }

    protected void onToolChanged() {
        AbstractToolPanel tool = settings != null ? settings.getCurrentTool() : null;
        // With no current tool, or one that is not attached, visibility and icon are left as they
        // were.
        if (tool != null && tool.isAttached()) {
            setVisibility(tool.isAcceptable() ? VISIBLE : GONE);
            if (settings.getGroundToolId().equals(settings.getCurrentPanelData().getId())) {
                setImageSource(saveIcon);
            } else {
                setImageSource(confirmIcon);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            StateHandler stateHandler = StateHandler.findInViewContext(getContext());
            stateHandler.registerSettingsEventListener(this);
            settings = stateHandler.getStateModel(UiStateMenu.class);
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
        settings = null;
    }

    @Override
    public void onClick(View v) {
        if (settings != null) {
            boolean isGroundTool = settings.getGroundToolId().equals(settings.getCurrentPanelData()
                    .getId());
            if (isGroundTool) {
                settings.notifySaveClicked();
            } else {
                settings.notifyAcceptClicked();
            }
        }
    }
}
