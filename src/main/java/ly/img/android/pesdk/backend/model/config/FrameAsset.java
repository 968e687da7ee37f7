package ly.img.android.pesdk.backend.model.config;

import ly.img.android.pesdk.backend.frame.CustomPatchFrameAsset;

/**
 * A frame of the configuration: its patch images, its width relative to the image, and whether it keeps a
 * fixed aspect ratio.
 */
public class FrameAsset extends AbstractAsset {
    private final CustomPatchFrameAsset patch;
    private final float relativeScale;
    private final boolean fixedRatio;

    public FrameAsset(String id, CustomPatchFrameAsset patch, float relativeScale, boolean fixedRatio) {
        super(id);
        this.patch = patch;
        this.relativeScale = relativeScale;
        this.fixedRatio = fixedRatio;
    }

    public CustomPatchFrameAsset getPatch() {
        return patch;
    }

    public float getRelativeScale() {
        return relativeScale;
    }

    public boolean isFixedRatio() {
        return fixedRatio;
    }
}
