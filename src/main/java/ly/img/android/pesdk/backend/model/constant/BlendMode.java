package ly.img.android.pesdk.backend.model.constant;

/**
 * How a layer's colours combine with the image below it.
 */
public enum BlendMode {
    NORMAL, DARKEN, MULTIPLY, COLOR_BURN, LIGHTEN, SCREEN, OVERLAY, SOFT_LIGHT, HARD_LIGHT
}
