package ly.img.android.pesdk.backend.model.chunk

import android.graphics.RectF

/**
 * A pooled RectF with its size as properties; recycle() hands it back to the pool.
 */
class MultiRect private constructor() : RectF(), Recyclable {
    override var alsoRecyclable: Recyclable? = null

    var width: Float
        get() = width()
        set(value) {
            right = left + value
        }

    var height: Float
        get() = height()
        set(value) {
            bottom = top + value
        }

    /** Width to height. */
    val aspect: Double
        get() = width.toDouble() / height

    /** Scales all four edges, so the rect moves with the scale of its space. */
    fun scaleSize(scaleX: Float, scaleY: Float): MultiRect {
        set(left * scaleX, top * scaleY, right * scaleX, bottom * scaleY)
        return this
    }

    override fun recycle() {
        synchronized(pool) { pool.add(this) }
        super.recycle()
    }

    companion object {
        private val pool = ArrayList<MultiRect>()

        @JvmStatic
        fun obtain(): MultiRect = synchronized(pool) { pool.removeLastOrNull() }?.apply { setEmpty() } ?: MultiRect()

        @JvmStatic
        fun obtain(rect: RectF): MultiRect = obtain().apply { set(rect) }

        @JvmStatic
        fun obtain(left: Float, top: Float, right: Float, bottom: Float): MultiRect =
            obtain().apply { set(left, top, right, bottom) }

        /** Obtains a rect that is recycled with the pool's chain, or on its own when there is no pool. */
        @JvmStatic
        fun obtainIn(pool: RecyclerMark?, left: Float, top: Float, right: Float, bottom: Float): MultiRect =
            obtain(left, top, right, bottom).also {
                if (pool != null) {
                    pool.last.alsoRecyclable = it
                    pool.last = it
                }
            }
    }
}
