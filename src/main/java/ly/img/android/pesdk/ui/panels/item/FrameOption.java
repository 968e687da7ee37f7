package ly.img.android.pesdk.ui.panels.item;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * An option of the frame tool: its id, its name resource and its icon.
 */
public class FrameOption {
    private final int id;
    private final int nameRes;
    private final ImageSource icon;

    public FrameOption(int id, int nameRes, ImageSource icon) {
        this.id = id;
        this.nameRes = nameRes;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public int getNameRes() {
        return nameRes;
    }

    public ImageSource getIcon() {
        return icon;
    }
}
