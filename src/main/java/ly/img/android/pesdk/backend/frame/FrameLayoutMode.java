package ly.img.android.pesdk.backend.frame;

/**
 * Which sides of a patch frame run the full length: the top and bottom (horizontal) or the left and right.
 */
public enum FrameLayoutMode {
    HorizontalInside, VerticalInside
}
