package ly.img.android.pesdk.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.FutureTask
import kotlin.concurrent.thread

class ThreadUtils private constructor() {

    /**
     * A job run on its own worker thread. Invoking it while it runs replaces any waiting run by one new
     * run, so only the latest request is worked off.
     */
    abstract class ReplaceThreadRunnable(private val name: String) : Runnable {
        private var pending = false
        private var worker: Thread? = null

        @Synchronized
        operator fun invoke() {
            pending = true
            if (worker == null) {
                worker = thread(name = name) { work() }
            }
        }

        private fun work() {
            while (true) {
                synchronized(this) {
                    if (!pending) {
                        worker = null
                        return
                    }
                    pending = false
                }
                run()
            }
        }
    }

    companion object {
        /** Runs the block on the main thread and waits for its result. */
        @JvmStatic
        fun <T> syncWithMainThread(block: () -> T): T {
            if (Looper.myLooper() == Looper.getMainLooper()) return block()
            val task = FutureTask(block)
            Handler(Looper.getMainLooper()).post(task)
            return task.get()
        }
    }
}
