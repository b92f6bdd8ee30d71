package qB

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/** Background schedulers: b() for blocking work such as I/O, c() a new thread for each task. */
object a_2 {
    @JvmStatic
    fun b(): Scheduler = Schedulers.io()

    @JvmStatic
    fun c(): Scheduler = Schedulers.newThread()
}
