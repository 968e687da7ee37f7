package ly.img.android.pesdk.backend.model.chunk

/**
 * An object that goes back to its pool when recycled, together with the one chained to it.
 */
interface Recyclable {
    var alsoRecyclable: Recyclable?

    fun recycle()
}
