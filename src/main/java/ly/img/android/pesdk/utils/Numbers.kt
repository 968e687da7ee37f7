package ly.img.android.pesdk.utils

import java.util.concurrent.TimeUnit

/** The value, kept within [min] and [max]. */
fun Long.clamp(min: Long, max: Long): Long = if (this < min) min else if (this > max) max else this

/** The duration in [to], from a value in [from]. */
fun Long.convert(from: TimeUnit, to: TimeUnit): Long = to.convert(this, from)
