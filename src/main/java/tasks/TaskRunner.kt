package tasks

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runs work off or on the main thread. execute, run and runOnBackground use a shared pool of
 * background threads; post, runDelayed and postDelayed queue the task on the main thread (after
 * the current message, or after a delay); runOnMain and runOnUi run at once when already on the
 * main thread. launch starts a coroutine on the IO dispatcher, launchDelayed one on the main one.
 */
object TaskRunner {

    private val threadCount = AtomicInteger()

    private val executor = Executors.newCachedThreadPool { runnable ->
        Thread(runnable, "task-runner-${threadCount.incrementAndGet()}").apply { isDaemon = true }
    }

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun execute(task: () -> Unit) = executor.execute(task)

    fun execute(task: Runnable) = executor.execute(task)

    fun run(task: () -> Unit) = execute(task)

    fun runOnBackground(task: () -> Unit) = execute(task)

    fun post(task: () -> Unit) {
        mainHandler.post(task)
    }

    fun runDelayed(task: () -> Unit) = post(task)

    fun postDelayed(delayMillis: Long = 0L, task: () -> Unit) {
        mainHandler.postDelayed(task, delayMillis)
    }

    fun runOnMain(task: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) task() else post(task)
    }

    fun runOnUi(task: () -> Unit) = runOnMain(task)

    fun launch(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)

    fun launchDelayed(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(Dispatchers.Main, block = block)
}
