/*
 * Holds the frame tool's option list and frame list; callers change both through the returned
 * objects, since the getters hand out the stored lists themselves.
 */
package ly.img.android.pesdk.ui.model.state;

import java.util.ArrayList;

import ly.img.android.pesdk.ui.panels.item.FrameItem;
import ly.img.android.pesdk.ui.panels.item.FrameOption;
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList;

/**
 * The frame tool's settings: the options it offers and the frames it lists.
 */
public class UiConfigFrame {
    private final ArrayList<FrameOption> optionList = new ArrayList<>();
    /**
     * Unlike the option list, this list can be swapped whole with setFrameList.
     */
    private DataSourceIdItemList<FrameItem> frameList = new DataSourceIdItemList<>();

    public ArrayList<FrameOption> getOptionList() {
        return optionList;
    }

    public DataSourceIdItemList<FrameItem> getFrameList() {
        return frameList;
    }

    public void setFrameList(DataSourceIdItemList<FrameItem> frameList) {
        this.frameList = frameList;
    }
}
