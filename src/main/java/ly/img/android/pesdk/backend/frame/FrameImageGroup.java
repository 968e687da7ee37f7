package ly.img.android.pesdk.backend.frame;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * The images of one frame side: its start, its middle (tiled by the mode) and its end.
 */
public class FrameImageGroup {
    private final ImageSource start;
    private final ImageSource mid;
    private final ImageSource end;
    private final FrameTileMode midMode;

    public FrameImageGroup(ImageSource start, ImageSource mid, ImageSource end, FrameTileMode midMode) {
        this.start = start;
        this.mid = mid;
        this.end = end;
        this.midMode = midMode;
    }

    public ImageSource getStart() {
        return start;
    }

    public ImageSource getMid() {
        return mid;
    }

    public ImageSource getEnd() {
        return end;
    }

    public FrameTileMode getMidMode() {
        return midMode;
    }
}
