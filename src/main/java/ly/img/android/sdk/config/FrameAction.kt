package ly.img.android.sdk.config

/**
 * The options the frame tool may offer.
 */
enum class FrameAction {
    REPLACE,
    WIDTH,
    OPACITY
}
