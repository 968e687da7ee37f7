package ly.img.android.sdk.config

import android.net.Uri

/**
 * A file or resource location in the configuration.
 */
class URI(var uri: Uri? = null)
