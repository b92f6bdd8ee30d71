/*
 * Queues each request as a Pending entry under the queue lock. schedule then moves entries onto a
 * cached thread pool while none is paused and fewer than maxConcurrent are running. Each finished
 * run frees its slot and calls schedule again, which drains the queue. run reuses a non-empty file
 * already on disk; otherwise it fetches into a .part file and renames it. The listener gets
 * onStart, then either three success callbacks or three failure callbacks. Synchronizing on queue
 * guards paused, running, maxConcurrent and the queue itself.
 */
package download

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.LinkedList
import java.util.concurrent.Executors

/**
 * The app's downloader: fetches each request over HTTP into its file, at most maxConcurrent at a
 * time. A resource in current use goes to the head of the queue; a file already on disk is reused.
 */
class DownloadManager2 : DownloadManager3 {

    private class Pending(val task: DownloadTask, val listener: DownloadListener)

    private val queue = LinkedList<Pending>()
    private val executor = Executors.newCachedThreadPool()
    private var maxConcurrent = 3
    private var running = 0
    private var paused = false

    fun getDownloader(): DownloadManager3 = this

    override fun download(requests: List<DownloadRequest>, listener: DownloadListener) {
        synchronized(queue) {
            for (request in requests) {
                val pending = Pending(DownloadTask(request), listener)
                // Current-use requests jump ahead of everything already waiting. Within one batch
                // they end up reversed: for current-use requests A then B, B is first in line.
                if (request.type == DownloadType.CURRENT_USE_RES) queue.addFirst(pending) else queue.addLast(pending)
            }
        }
        schedule()
    }

    override fun pause() {
        synchronized(queue) { paused = true }
    }

    override fun resume() {
        synchronized(queue) { paused = false }
        schedule()
    }

    override fun setMaxConcurrent(size: Int) {
        // Sizes below 1 are clamped to 1, so 0 still runs one download at a time.
        synchronized(queue) { maxConcurrent = maxOf(1, size) }
        schedule()
    }

    override fun hasIncompleteTask(): Boolean = synchronized(queue) { queue.isNotEmpty() || running > 0 }

    private fun schedule() {
        while (true) {
            val next = synchronized(queue) {
                // This return leaves schedule itself, because the synchronized lambda is inline.
                // Pausing only stops new starts; downloads already running finish.
                if (paused || running >= maxConcurrent || queue.isEmpty()) return
                running++
                queue.removeFirst()
            }
            executor.execute {
                try {
                    run(next)
                } finally {
                    // Runs in finally, so the slot is released even if run throws something it
                    // does not catch, and the next queued entry can start.
                    synchronized(queue) { running-- }
                    schedule()
                }
            }
        }
    }

    private fun run(pending: Pending) {
        val task = pending.task
        val listener = pending.listener
        task.status = DownloadTask.Status.RUNNING
        listener.onStart(task)
        try {
            val file = task.file
            // An empty file counts as missing and is fetched again.
            if (file.exists() && file.length() > 0) {
                task.isReused = true
            } else {
                fetch(task, file)
            }
            task.status = DownloadTask.Status.COMPLETED
            listener.onComplete(task)
            listener.onCompleted(task)
            listener.onSucceeded(task)
        } catch (e: Exception) {
            task.status = DownloadTask.Status.ERROR
            listener.onError(task, e)
            listener.onFailure(task, e)
            listener.onFailed(task, e)
        }
    }

    private fun fetch(task: DownloadTask, file: File) {
        val url = task.url
        file.parentFile?.mkdirs()
        // Writing to the .part file first means an interrupted fetch never leaves a partial file
        // under the final name, which the length check would otherwise reuse.
        val part = File(file.parentFile, file.name + ".part")
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            task.code = connection.responseCode
            // task.code is set before this check, so a listener's error callback can read the
            // failing HTTP status.
            if (connection.responseCode !in 200..299) {
                throw IOException("HTTP ${connection.responseCode} for $url")
            }
            connection.inputStream.use { input -> part.outputStream().use { input.copyTo(it) } }
        } finally {
            connection.disconnect()
        }
        if (!part.renameTo(file)) throw IOException("cannot move ${part.name} to ${file.name}")
    }

    companion object {
        val instance: DownloadManager2 by lazy { DownloadManager2() }

        @JvmName("getManager")
        fun getInstance(): DownloadManager2 = instance

        fun get(): DownloadManager3 = instance

        /**
         * Unlike the lazy shared instance, each call builds a manager with its own queue and
         * thread pool.
         */
        fun create(): DownloadManager3 = DownloadManager2()
    }
}
