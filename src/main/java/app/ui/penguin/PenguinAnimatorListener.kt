/*
 * Relays each frame of a ValueAnimator to MessagePenguinGameFragment.updateFrame, handing over the
 * values fixed at construction together with the animator. It keeps no state of its own, so every
 * frame is computed from the same inputs plus the animator.
 */
package app.ui.penguin

import android.animation.ValueAnimator
import android.widget.ImageView
import com.pelvinix.ixradex.feature.message.detail.fragment.penguin.MessagePenguinGameFragment
import kotlin.jvm.internal.H_2
import kotlin.jvm.internal.J_2
import kotlin.jvm.internal.K_2

class PenguinAnimatorListener(
    private val frameCount: Int,
    private val frameDuration: Float,
    private val startTime: Long,
    private val fragment: MessagePenguinGameFragment,
    private val scope: H_2,
    private val FRAME_DURATION_MS: K_2,
    private val penguinRunPath: Float,
    private val startX: J_2,
    private val startY: Int,
    private val offsetX: Float,
    private val MAX_ANIM_DURATION_MS: Float,
    private val offsetY: Float,
    private val iconIvPenguin: ImageView
) : ValueAnimator.AnimatorUpdateListener {
    /**
     * The animator may be null here and is passed on as is; updateFrame receives the constructor
     * values in declaration order.
     */
    override fun onAnimationUpdate(value: ValueAnimator?) {
        return MessagePenguinGameFragment.updateFrame(
            frameCount,
            frameDuration,
            startTime,
            fragment,
            scope,
            FRAME_DURATION_MS,
            penguinRunPath,
            startX,
            startY,
            offsetX,
            MAX_ANIM_DURATION_MS,
            offsetY,
            iconIvPenguin,
            value
        )
    }
}
