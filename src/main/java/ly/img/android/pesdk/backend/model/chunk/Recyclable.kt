package ly.img.android.pesdk.backend.model.chunk

/**
 * An object that goes back to its pool when recycled, together with the one chained to it.
 */
interface Recyclable {
    var alsoRecyclable: Recyclable?

    /** Unchains and recycles the chained one; a pooled object also goes back to its pool. */
    fun recycle() {
        val chained = alsoRecyclable
        alsoRecyclable = null
        chained?.recycle()
    }
}
