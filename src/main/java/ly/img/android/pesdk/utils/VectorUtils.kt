package ly.img.android.pesdk.utils

/**
 * The snap system: a value space in which each snap point is widened to a dead zone of snapRange,
 * so that a drag through that zone stays on the point.
 */
object VectorUtils {

    private fun points(snapPoints: FloatArray, sort: Boolean) = if (sort) snapPoints.sortedArray() else snapPoints

    /** Maps a value into the snap system; a value on a point lands in the middle of its zone. */
    @JvmStatic
    fun mapToSnapSystem(value: Float, snapPoints: FloatArray, snapRange: Float, sort: Boolean): Float {
        var shift = 0f
        for (point in points(snapPoints, sort)) {
            if (value < point) return value + shift
            if (value == point) return value + shift + snapRange / 2
            shift += snapRange
        }
        return value + shift
    }

    /** Maps a snap system value back; inside a point's zone it gives the point. */
    @JvmStatic
    fun mapFromSnapSystem(value: Float, snapPoints: FloatArray, snapRange: Float, sort: Boolean): Float {
        var shift = 0f
        for (point in points(snapPoints, sort)) {
            if (value < point + shift) return value - shift
            if (value <= point + shift + snapRange) return point
            shift += snapRange
        }
        return value - shift
    }
}
