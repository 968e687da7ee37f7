package ly.img.android.sdk.config

/**
 * How a sticker may be tinted.
 */
enum class TintMode {
    NONE,
    SOLID,
    COLORIZED,
    ADJUSTMENTS
}
