package ly.img.android.sdk.config

/**
 * A frame of the configuration: a preset's identifier, or a new frame made of image groups.
 */
class FrameItem {
    var identifier: String? = null
    var name: String? = null
    var thumbnailURI: URI? = null
    var imageGroups: FrameImageGroups? = null
    var layoutMode = FrameLayoutMode.HORIZONTAL_INSIDE
    var relativeScale = 0.1f
}

/**
 * The image groups of a frame's four sides; a side may be left out.
 */
class FrameImageGroups {
    var top: FrameImageGroup? = null
    var left: FrameImageGroup? = null
    var right: FrameImageGroup? = null
    var bottom: FrameImageGroup? = null
}

/**
 * The images of one frame side and how its middle image fills the side.
 */
class FrameImageGroup {
    var startURI: URI? = null
    var midURI: URI? = null
    var endURI: URI? = null
    var midMode = FrameTileMode.REPEAT

    val native: ly.img.android.pesdk.backend.frame.FrameImageGroup
        get() = ly.img.android.pesdk.backend.frame.FrameImageGroup(
            startURI?.let { ly.img.android.pesdk.backend.decoder.ImageSource.create(it.uri) },
            midURI?.let { ly.img.android.pesdk.backend.decoder.ImageSource.create(it.uri) },
            endURI?.let { ly.img.android.pesdk.backend.decoder.ImageSource.create(it.uri) },
            midMode.native
        )
}
