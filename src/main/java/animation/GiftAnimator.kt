/*
 * Plays one gift flight at a time by moving and scaling a view from the centre of a source view to
 * the centre of a destination view over one second. Calls that arrive while a flight runs or
 * others wait go into a queue, and each flight's end listener starts the next queued one. The
 * animating flag, the queue and the current AnimatorSet are shared state, and reset clears all
 * three.
 */
package animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import xB.r_2
import java.util.concurrent.LinkedBlockingQueue

object GiftAnimator {
    /**
     * Pending flights in arrival order, drained one per finished flight by onAnimationEnd.
     */
    private val queue: LinkedBlockingQueue<AnimationData> = LinkedBlockingQueue<AnimationData>()
    /**
     * True from a successful start until the end or cancel callback runs.
     */
    private var animating: Boolean = false
    private var currentAnimator: AnimatorSet? = null
    fun play(data: AnimationData) {
        // 空闲直接播；忙就排队
        if (!animating && queue.isEmpty()) {
            startAnimation(data.sendGift, data.receiveGift, data.targetView, data.extraHeight)
        } else {

            // Enqueuing while idle but non-empty keeps earlier entries ahead of this one.
            queue.add(data)
        }
    }

    fun reset() {
        queue.clear()
        // Listeners are removed first so this cancel does not run onAnimationCancel.
        currentAnimator?.removeAllListeners()
        currentAnimator?.cancel()
        currentAnimator = null
        animating = false
    }

    fun startAnimation(
        sendGift: r_2<String, View>?, receiveGift: r_2<String, View>?,
        targetView: View?, extraHeight: Int
    ) {
        val fromView = sendGift?.second
        val toView = receiveGift?.second

        // Any missing view aborts silently, leaving animating and the queue untouched.
        if (fromView == null || toView == null || targetView == null) {
            return
        }
        animating = true

        val sendLocation = IntArray(2)
        fromView.getLocationOnScreen(sendLocation)
        val receiveLocation = IntArray(2)
        toView.getLocationOnScreen(receiveLocation)

        val sendX = sendLocation[0]
        val sendY = sendLocation[1]
        val receiveX = receiveLocation[0]
        val receiveY = receiveLocation[1]

        targetView.visibility = View.VISIBLE

        // Centres the target over each view: sendX 100, source width 200 and target width 50 give
        // startX 175; extraHeight lifts both ends.
        val startX = sendX + (fromView.width - targetView.width) / 2
        val startY = sendY + (fromView.height - targetView.height) / 2 - extraHeight
        val endX = receiveX + (toView.width - targetView.width) / 2
        val endY = receiveY + (toView.height - targetView.height) / 2 - extraHeight

        val scales: FloatArray
        // The tags pick the start, peak and end scale keyframes: video to audio ends at half size,
        // audio to video ends doubled, and any other pair returns to 1.
        if (sendGift?.first == "video" && receiveGift?.first == "audio") { // 从大到小
            scales = floatArrayOf(1f, 1.5f, 0.5f)
        } else if (sendGift?.first == "audio" && receiveGift?.first == "video") { // 从小到大
            scales = floatArrayOf(1f, 4f, 2f)
        } else {
            scales = floatArrayOf(1f, 2f, 1f)
        }

        val scaleAnimationY = ObjectAnimator.ofFloat(targetView, "scaleY", *scales)
        val scaleAnimationX = ObjectAnimator.ofFloat(targetView, "scaleX", *scales)

        val translateAnimationX = ObjectAnimator.ofFloat(targetView, "translationX", startX.toFloat(), endX.toFloat())
        val translateAnimationY = ObjectAnimator.ofFloat(targetView, "translationY", startY.toFloat(), endY.toFloat())

        val animatorSet = AnimatorSet()
        // All four animators take the set's 1000 ms duration and interpolator because they play
        // together.
        animatorSet.duration = 1000
        animatorSet.setInterpolator(AccelerateDecelerateInterpolator())
        animatorSet.playTogether(translateAnimationX, translateAnimationY, scaleAnimationX, scaleAnimationY)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                targetView.visibility = View.INVISIBLE
                animating = false
                currentAnimator = null
                // Listeners go before cancel so this end handling is not followed by
                // onAnimationCancel.
                animatorSet.removeAllListeners()
                animatorSet.cancel()
                // Starting the next entry here chains the queue one flight at a time.
                if (!queue.isEmpty()) {
                    val data = queue.poll()
                    data?.let {
                        startAnimation(it.sendGift, it.receiveGift, it.targetView, it.extraHeight)
                    }
                }
            }

            // Cancelling does not start a queued flight, so entries stay in the queue.
            override fun onAnimationCancel(animation: Animator) {
                targetView.visibility = View.INVISIBLE
                animating = false
                currentAnimator = null
                animatorSet.removeAllListeners()
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        // Stored before start so reset can cancel the running set.
        currentAnimator = animatorSet
        animatorSet.start()
    }

}
