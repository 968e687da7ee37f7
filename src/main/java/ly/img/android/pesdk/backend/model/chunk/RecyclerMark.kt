package ly.img.android.pesdk.backend.model.chunk

/**
 * The head of a chain of recyclables: objects appended at [last] are recycled together with the mark.
 */
class RecyclerMark private constructor() : Recyclable {
    override var alsoRecyclable: Recyclable? = null
    var last: Recyclable = this

    override fun recycle() {
        last = this
        super.recycle()
    }

    companion object {
        @JvmStatic
        fun obtain() = RecyclerMark()
    }
}
