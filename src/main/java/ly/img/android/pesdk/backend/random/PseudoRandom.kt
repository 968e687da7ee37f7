package ly.img.android.pesdk.backend.random

import kotlin.random.Random

/**
 * A seeded random number generator: the same seed gives the same sequence.
 */
class PseudoRandom(seed: Long) {
    private val random = Random(seed)

    /** A number in the range, both ends included. */
    fun next(range: IntRange): Int = random.nextInt(range.first, range.last + 1)

    /** One of the list's items. */
    fun <T> pickNext(list: List<T>): T = list[next(list.indices)]
}
