package ly.img.android;

import java.util.Locale;

/**
 * The features of the SDK that a license can grant.
 */
public enum Feature {
    TEXT,
    BRUSH,
    FOCUS,
    FRAME,
    MAGIC,
    CAMERA,
    FILTER,
    STICKER,
    OVERLAY,
    TRANSFORM,
    ADJUSTMENTS,
    TEXT_DESIGN,
    ALLOW_CUSTOM_ASSET,
    TRIM,
    AUDIO,
    VIDEO_LIBRARY,
    COMPOSITION,
    NO_EXPORT_TRACKING,
    WHITE_LABEL;

    /**
     * The feature of a license's feature name, like "text_design"; null if this SDK does not know it.
     */
    public static Feature parse(String name) {
        try {
            return valueOf(name.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
