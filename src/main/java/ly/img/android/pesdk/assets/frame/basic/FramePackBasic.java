/*
 * Builds the list of basic frame items, each pairing an identifier and a name string resource with
 * its thumbnail image.
 */
package ly.img.android.pesdk.assets.frame.basic;

import java.util.ArrayList;
import java.util.List;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.panels.item.FrameItem;

/**
 * The basic frame pack: the frames an editor lists when its configuration names none.
 */
public final class FramePackBasic {

    private FramePackBasic() {
    }

    public static List<FrameItem> getFramePack() {
        // A fresh list is built on each call, so a caller may change it without affecting other
        // callers; thumbnails are decoded only when getBitmap is first called on them.
        List<FrameItem> frames = new ArrayList<>();
        frames.add(new FrameItem("imgly_frame_basic_thin", R.string.pesdk_frame_asset_basic_thin,
                ImageSource.create(R.drawable.imgly_frame_basic_thin_thumb)));
        frames.add(new FrameItem("imgly_frame_basic_wide", R.string.pesdk_frame_asset_basic_wide,
                ImageSource.create(R.drawable.imgly_frame_basic_wide_thumb)));
        return frames;
    }
}
