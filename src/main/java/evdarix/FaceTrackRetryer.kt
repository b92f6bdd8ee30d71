/*
 * Plays face-track gift effects one at a time and fetches missing effect bundles before playing
 * them. enqueue adds a track and calls processNext, which does nothing while busy and otherwise
 * polls one track to download, skip or show. A download attempt bumps retryCount and re-enqueues
 * the track when the download callback or the timeout fires, whichever comes first. showGift holds
 * busy during playback and, when its timer ends, stops the processor and pulls the next track.
 */
package evdarix

import android.annotation.SuppressLint
import app.gift.cache.GiftResManager
import app.processor.ProcessorManager
import app.resource.ResourceResult
import files.isFileExists
import app.uikit.queue.FaceTrackQueue
import app.uikit.queue.PlayQueue
import com.obrovan.core.uikit.gift.bean.FaceTrack
import io.reactivex.android.schedulers.AndroidSchedulers as MainSchedulers
import io.reactivex.schedulers.Schedulers as WorkSchedulers
import io.reactivex.Observable as DataObservable
import tasks.TaskRunner
import java.util.concurrent.TimeUnit

class FaceTrackRetryer : TrackQueue<FaceTrack> {

    /**
     * With 1, a missing bundle gets one download attempt: retryCount 0 downloads, and at 1 the
     * track is skipped.
     */
    private val maxRetry : Int = 1
    /**
     * Seconds after which a download attempt re-enqueues the track even if the download callback
     * has not fired.
     */
    private val delaySeconds: Long = 10
    private val queue : PlayQueue<FaceTrack> = FaceTrackQueue()
    /**
     * True only while an effect is showing; it makes processNext return early so effects never
     * overlap.
     */
    private var busy = false

    /**
     * Leaves busy as it is and cancels no timers, so a pending show timer still calls processNext.
     */
    override fun clear() {
        queue.clear() // Clear queue
        val processor = ProcessorManager.getProcessor()
        processor?.reset()
    }

    fun getBundleSuffix(): String {
        val extension = ".bundle"
        return extension
    }

    fun isNotCached(mp4FaceTrack: FaceTrack): Boolean = !isFileExists(
        GiftResManager.getFaceRegs(mp4FaceTrack.giftId.toString(), getBundleSuffix())
    )

    @SuppressLint("CheckResult")
    fun downloadGift(mp4FaceTrack: FaceTrack) {
        // Shared by the download callback and the timeout: the first to run sees 0, bumps it and
        // re-enqueues, and later ones do nothing.
        var hasHit = 0
        val tools = ResourceResult()
        tools.setSuccess(false)

        // First download gift
        GiftResManager.downloadSingleEffectRes(mp4FaceTrack.giftId.toString(), tools) { _, _, _ ->
            TaskRunner.post {
                if (hasHit == 0) {
                    hasHit++
                    mp4FaceTrack.retryCount++
                    // enqueue back to play queue
                    enqueue(mp4FaceTrack)
                }
            }
        }

        // Setting timeout for download
        DataObservable.timer(delaySeconds, TimeUnit.SECONDS)
            .subscribeOn(WorkSchedulers.io())
            .observeOn(MainSchedulers.mainThread())
            .subscribe(
                {
                    if (hasHit == 0) {
                        hasHit++
                        mp4FaceTrack.retryCount++
                        // enqueue back to play queue
                        enqueue(mp4FaceTrack)
                    }
                },
                {
                    if (hasHit == 0) {
                        hasHit++
                        mp4FaceTrack.retryCount++
                        // enqueue back to play queue
                        enqueue(mp4FaceTrack)
                    }
                }
            )
    }

    fun skipTrack(mp4FaceTrack: FaceTrack) {
        processNext()
    }

    @SuppressLint("CheckResult")
    fun showGift(mp4FaceTrack: FaceTrack) {
        busy = true

        val processor = ProcessorManager.getProcessor()
        val faceRegs = GiftResManager.getFaceRegs(mp4FaceTrack.giftId.toString(), getBundleSuffix())
        val ret = processor?.prepare(
            mp4FaceTrack.giftId,
            faceRegs,
            mp4FaceTrack.giftUUId,
        )

        // ret is null when there is no processor, and a nonzero first value counts as a failed
        // prepare.
        if (ret == null || ret.first != 0) {
            // prepare failed: stop and move on to the next track
            processor?.stop(mp4FaceTrack.giftId)
            busy = false
            processNext()
            return
        }

        // After showTime milliseconds, success and error alike stop the effect, clear busy and
        // move on.
        DataObservable.timer(mp4FaceTrack.showTime, TimeUnit.MILLISECONDS)
            .subscribeOn(WorkSchedulers.io())
            .observeOn(MainSchedulers.mainThread()) // Dispatch to main thread
            .subscribe(
                {
                    processor?.stop(mp4FaceTrack.giftId)
                    busy = false
                    processNext()
                },
                {
                    processor?.stop(mp4FaceTrack.giftId)
                    busy = false
                    processNext()
                }
            )
    }

    private fun processNext() {
        if (busy) return // Don't do anything as we are already busy
        val mp4FaceTrack = queue.poll() ?: return // Nothing to do, queue is empty

        // 1. Not cached, download this gift
        if (isNotCached(mp4FaceTrack) && mp4FaceTrack.retryCount < maxRetry) {
            // processNext polls nothing more here; the queue moves on when this track comes back
            // through enqueue.
            downloadGift(mp4FaceTrack)
            return
        }

        // 2. Not cached and failed to download --> abort
        if (isNotCached(mp4FaceTrack) && mp4FaceTrack.retryCount >= maxRetry) {
            skipTrack(mp4FaceTrack)
            return
        }

        // 3. Cached, play this gift
        showGift(mp4FaceTrack)
    }

    /**
     * Also the path by which downloadGift puts a track back after its attempt.
     */
    override fun enqueue(faceTrack: FaceTrack) {
        queue.offer(faceTrack)
        processNext()
    }
}
