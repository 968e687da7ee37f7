/*
 * Image button that cancels the current tool or, when the ground tool panel is showing, closes.
 * While attached it is bound to the UiStateMenu from the context's state handler, and it releases
 * it on detach. Its visibility follows the current tool's cancelable flag, but it is forced
 * visible on the ground tool panel.
 */
package ly.img.android.pesdk.ui.widgets.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.AbstractToolPanel;
import ly.img.android.pesdk.ui.widgets.ImageSourceView;

public class CancelButton extends ImageSourceView implements View.OnClickListener {

    private UiStateMenu settings;

    public CancelButton(Context context) {
        super(context);
        init();
    }

    public CancelButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CancelButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Only one icon is used. The close and cancel actions differ in what a click notifies, not
        // in how the button looks.
        setImageSource(ImageSource.create(R.drawable.imgly_icon_cancel));
        setOnClickListener(this);
    }

    protected void onToolChanged() {
        AbstractToolPanel tool = settings != null ? settings.getCurrentTool() : null;
        if (tool != null && tool.isAttached()) {
            // Example: for a tool whose isCancelable() is false, the button shows only when the
            // current panel's id equals the ground tool id. Otherwise it is GONE.
            setVisibility(tool.isCancelable() || settings.getCurrentPanelData().getId().equals(settings.getGroundToolId()) ? VISIBLE : GONE);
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
        // Cleared after unregistering, so a click arriving after detachment is ignored by the null
        // check in onClick.
        settings = null;
    }

    @Override
    public void onClick(View v) {
        if (settings != null) {
            boolean isGroundTool = settings.getGroundToolId().equals(settings.getCurrentPanelData().getId());
            if (isGroundTool) {
                settings.notifyCloseClicked();
            } else {
                settings.notifyCancelClicked();
            }
        }
    }
}
