/*
 * Holds the fields of a sticker entry from configuration. thumbnailURI falls back to stickerURI
 * when it is unset, and adjustments set to true makes tintMode return ADJUSTMENTS whatever value
 * was stored.
 */
package ly.img.android.sdk.config

class ExistingStickerCategoryItem {
    var identifier: String? = null
    var name: String? = null

    var stickerURI: URI? = null

    var adjustments: Boolean? = null

    var thumbnailURI: URI? = null
    get() = field ?: stickerURI

    var tintMode: TintMode? = null
        get() {
            return if (adjustments == true) {
                TintMode.ADJUSTMENTS
            } else {
                field
            }
        }
}
