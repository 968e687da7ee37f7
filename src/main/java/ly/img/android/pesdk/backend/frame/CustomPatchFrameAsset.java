/*
 * Immutable holder for a patch frame, read by FrameAsset: a layout mode plus the image groups of
 * its top, left, right and bottom sides.
 */
package ly.img.android.pesdk.backend.frame;

/**
 * A frame built from the image groups of its four sides; a side may be null.
 */
public class CustomPatchFrameAsset {
    /**
     * Picks which pair of sides spans the full length: top and bottom for HorizontalInside, left
     * and right for VerticalInside.
     */
    private final FrameLayoutMode layoutMode;
    private final FrameImageGroup top;
    private final FrameImageGroup left;
    private final FrameImageGroup right;
    private final FrameImageGroup bottom;

    /**
     * No argument is checked, so the mode or any side may be null and readers must allow for that.
     */
    public CustomPatchFrameAsset(FrameLayoutMode layoutMode, FrameImageGroup top, FrameImageGroup left,
                                 FrameImageGroup right, FrameImageGroup bottom) {
        this.layoutMode = layoutMode;
        this.top = top;
        this.left = left;
        this.right = right;
        this.bottom = bottom;
    }

    public FrameLayoutMode getLayoutMode() {
        return layoutMode;
    }

    public FrameImageGroup getTop() {
        return top;
    }

    public FrameImageGroup getLeft() {
        return left;
    }

    public FrameImageGroup getRight() {
        return right;
    }

    public FrameImageGroup getBottom() {
        return bottom;
    }
}
