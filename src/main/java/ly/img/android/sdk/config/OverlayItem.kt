/*
 * Holds the settings for one selectable overlay: where to load it from (a URI or an identifier), a
 * name, its default blend mode and a thumbnail. Reading thumbnailURI gives null only when both the
 * thumbnail and overlay URIs are unset.
 */
package ly.img.android.sdk.config

/**
 * Defines an overlay item that can be selected when the overlay asset category is selected
 */
class OverlayItem {
    /**
     * For loading overlay through a file uri
     */
    var overlayURI: URI? = null

    /**
     * For loading overlay through an identifier
     */
    var identifier: String? = null
    var name: String? = null

    /**
     * The default blend mode for this overlay item
     */
    var defaultBlendMode = BlendMode.NORMAL

    /**
     * The optional thumbnail URI associated with this overlay item. Falls back to the overlay URI
     * when no thumbnail is set
     */
    var thumbnailURI: URI? = null
        get() = field ?: overlayURI
}
