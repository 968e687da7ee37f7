/*
 * Describes one entry of the frame list: a fixed identifier, by which
 * DataSourceIdItemList.findById finds it, and a name and thumbnail that may be replaced later.
 */
package ly.img.android.pesdk.ui.panels.item;

import ly.img.android.PESDK;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList;

/**
 * A frame in the frame tool's list: the identifier of its asset, its name and its thumbnail.
 */
public class FrameItem implements DataSourceIdItemList.IdItem {
    private final String id;
    private String name;
    private ImageSource thumbnailSource;

    public FrameItem(String id, String name, ImageSource thumbnailSource) {
        this.id = id;
        this.name = name;
        this.thumbnailSource = thumbnailSource;
    }

    /**
     * Resolves the string resource once, through the app context, so the item keeps the resulting
     * text and not the resource id.
     */
    public FrameItem(String id, int nameRes, ImageSource thumbnailSource) {
        this(id, PESDK.getAppContext().getString(nameRes), thumbnailSource);
    }

    @Override
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ImageSource getThumbnailSource() {
        return thumbnailSource;
    }

    public void setThumbnailSource(ImageSource thumbnailSource) {
        this.thumbnailSource = thumbnailSource;
    }
}
