package ZA

import android.os.Handler
import android.os.Looper
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/** a() runs stream values on the Android main thread. */
object a_2 {
    private val main: Scheduler by lazy {
        val handler = Handler(Looper.getMainLooper())
        Schedulers.from { handler.post(it) }
    }

    @JvmStatic
    fun a(): Scheduler = main
}
