/*
 * Shows a full-screen, non-cancelable dialog for a received mic reward, built from string
 * arguments read lazily from the fragment's arguments. onCreateView inflates the layout once and
 * caches it in view, then initView fills in the text, images, a looping effect and the two dismiss
 * buttons. Two animation routines drive views by id: one pulses the reward icon, the other flies
 * the gift logo along a quadratic curve to a point beside quadeLio, then reveals momentsContainer.
 * onStart sizes and styles the window, and show adds the fragment only if it is not already added.
 */
package com.obrovan.live_mic_rewards.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.obrovan.core.effect.view.view.EffectPlayerView
import com.obrovan.live_mic_rewards.R
import app.i18n.ResourceHelper
import app.image.loadUrlDrawable
import live.repo.LiveRoomState
import app.message.MessageKeys
import micrewards.MicRewardsModule as MicRewardsLogger

open class ReceiveMicRewardsDialog : DialogFragment() {
    /**
     * Each argument falls back to an empty string when arguments or the key is missing, and is
     * read only on first access, so arguments must be set before the view is created.
     */
    private val iconUrl: String by lazy { arguments?.getString("iconUrl") ?: "" }
    private val avatar: String by lazy { arguments?.getString("avatar") ?: "" }
    private val nickname: String by lazy { arguments?.getString("nickname") ?: "" }
    private val effectId: String by lazy { arguments?.getString("effectId") ?: "" }
    /**
     * Runs only from gotItButton, just before the dismiss; enterButton dismisses without calling
     * it.
     */
    var onClick: (() -> Unit)? = null
    /**
     * Holds the inflated root so onCreateView inflates and runs initView only once per instance;
     * every lookup here goes through it and does nothing while it is null.
     */
    private var view: View? = null

    private fun initView() {
        // Names longer than four characters are cut and marked, e.g. "Alexander" becomes
        // "Alex...".
        val nickname =
            if (nickname.length > 4) "${nickname.substring(0, 4)}..." else nickname
        view?.findViewById<TextView>(R.id.enterText)?.text =
            ResourceHelper.getFormattedStringForFragment(
                this,
                R.string.live_mic_rewards_mic_receive_reward_text,
                nickname
            )
        view?.findViewById<TextView>(R.id.gotItButton)?.setOnClickListener {
            onClick?.invoke()
            dismiss()
        }
        view?.findViewById<ImageView>(R.id.enterButton)?.setOnClickListener {
            dismiss()
        }
        view?.findViewById<ImageView>(R.id.rewardIcon)?.loadUrlDrawable(iconUrl)
        view?.findViewById<ImageView>(R.id.avatarView)?.loadUrlDrawable(iconUrl)
        getGiftLogoView()?.loadUrlDrawable(iconUrl)
        view?.findViewById<ImageView>(R.id.labelsView)?.loadUrlDrawable(avatar, isCircle = true)

        // The block needs this@ReceiveMicRewardsDialog because inside it effectId resolves to the
        // player's own property; the key combines the current room type with the mic-rewards
        // widget type.
        view?.findViewById<EffectPlayerView>(R.id.effectPlayerView)?.playEffect {
            looping = true
            effectId = this@ReceiveMicRewardsDialog.effectId
            key = (
                MessageKeys.buildKey(
                    LiveRoomState.getRoomType(),
                    MessageKeys.WidgetType.MIC_REWARDS
                )
            )
        }
    }

    private fun startIconAnim() {
        val iv = view?.findViewById<ImageView>(R.id.rewardIcon)
        // With REVERSE and 500 ms each way, one full grow-and-shrink between 90% and 110% takes 1
        // s and repeats without end.
        val scale = ValueAnimator.ofFloat(0.9f, 1.1f)
        scale.addUpdateListener { animation ->
            iv?.scaleX = animation.animatedValue as Float
            iv?.scaleY = animation.animatedValue as Float
        }
        scale.repeatCount = ValueAnimator.INFINITE
        scale.repeatMode = ValueAnimator.REVERSE
        scale.duration = 500
        scale.start()
    }

    private fun startImageLogoAnim() {
        val pathMeasure = getTransXYPathMeasure()
        // Animates distance along the curve rather than x and y, so getPosTan turns each distance
        // into a point and the logo moves at even speed along the path over 1 s.
        val valueAnimator = ValueAnimator.ofFloat(0f, pathMeasure.length)
        valueAnimator.duration = 1_000
        valueAnimator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            val currentPoint = FloatArray(2)
            pathMeasure.getPosTan(value, currentPoint, null)
            MicRewardsLogger.getLogger().v(TAG, "currentPoint: x=${currentPoint[0]}, y=${currentPoint[1]}")
            getGiftLogoView()?.x = currentPoint[0]
            getGiftLogoView()?.y = currentPoint[1]
        }
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // When the flight ends, the logo and the reward icon are hidden and momentsContainer
            // is shown.
            override fun onAnimationEnd(animation: Animator) {
                getGiftLogoView()?.visibility = View.GONE
                view?.findViewById<ImageView>(R.id.rewardIcon)?.visibility = View.GONE
                view?.findViewById<Group>(R.id.momentsContainer)?.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        // These shrink the logo to 30% while it flies, over the same 1 s as the path.
        val ofFloat =
            ObjectAnimator.ofFloat(getGiftLogoView(), "scaleX", 1.0f, 0.3f)
        ofFloat.duration = 1_000
        val ofFloat2 =
            ObjectAnimator.ofFloat(getGiftLogoView(), "scaleY", 1.0f, 0.3f)
        ofFloat2.duration = 1_000

        // Before the flight, the logo swells to 180% and back over 1.4 s, and the reward icon is
        // hidden as this starts.
        val ofFloat3 =
            ObjectAnimator.ofFloat(getGiftLogoView(), "scaleX", 1.0f, 1.8f, 1.0f)
        ofFloat3.duration = 1_400
        val ofFloat4 =
            ObjectAnimator.ofFloat(getGiftLogoView(), "scaleY", 1.0f, 1.8f, 1.0f)
        ofFloat4.duration = 1_400
        val scaleImage = AnimatorSet()
        scaleImage.play(ofFloat3).with(ofFloat4)
        scaleImage.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                view?.findViewById<ImageView>(R.id.rewardIcon)?.visibility = View.GONE
            }

            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        val airplaneDurationAnimatorSet = AnimatorSet()
        // The flight and its shrink wait for both the 1 s delay and scaleImage; both begin at time
        // zero, so the flight starts at 1.4 s and ends at 2.4 s.
        airplaneDurationAnimatorSet.play(valueAnimator)
            .with(ofFloat)
            .with(ofFloat2)
            .after(1_000)
            .after(scaleImage)

        val ofFloat5 =
            ObjectAnimator.ofFloat(getQuadeLioView(), "scaleX", 1.0f, 1.3f, 1.0f)
        ofFloat5.duration = 800
        val ofFloat6 =
            ObjectAnimator.ofFloat(getQuadeLioView(), "scaleY", 1.0f, 1.3f, 1.0f)
        ofFloat6.duration = 800

        val scaleIv = AnimatorSet()
        scaleIv.play(ofFloat5).with(ofFloat6)

        val tagContainerDurationAnimatorSet = AnimatorSet()
        // quadeLio then bumps to 130% and back over 0.8 s, so the whole sequence lasts about 3.2
        // s.
        tagContainerDurationAnimatorSet.play(airplaneDurationAnimatorSet)
            .before(scaleIv)
        tagContainerDurationAnimatorSet.start()
    }

    private fun getQuadeLioView(): ImageView? {
        return view?.findViewById(R.id.quadeLio)
    }

    private fun getGiftLogoView(): ImageView? {
        return view?.findViewById(R.id.enterIcon)
    }

    /**
     * Because the control point shares the start's y and the end's x, the curve leaves the start
     * moving horizontally and arrives at the end moving vertically.
     */
    private fun getTransXYPathMeasure(): PathMeasure {
        // Control point: x of the end point, y of the start point
        val controlVLocation = IntArray(2)
        val logoIvLocation = getGiftLogoPosition()
        val labelIvLocation = getQuadeLioPosition()

        controlVLocation[0] = labelIvLocation[0]
        controlVLocation[1] = logoIvLocation[1]
        MicRewardsLogger.getLogger().v(TAG, "controlPoint: x=${controlVLocation[0]}, y=${controlVLocation[1]}")
        val path = Path()

        path.moveTo(
            logoIvLocation[0].toFloat(),
            logoIvLocation[1].toFloat()
        )
        path.quadTo(
            controlVLocation[0].toFloat(),
            controlVLocation[1].toFloat(),
            labelIvLocation[0].toFloat(),
            labelIvLocation[1].toFloat()
        )

        val pathMeasure = PathMeasure()
        pathMeasure.setPath(path, false)
        MicRewardsLogger.getLogger().v(TAG, "pathMeasure.length=${pathMeasure.length}")
        return pathMeasure
    }

    /**
     * If the view is missing or not yet laid out, the array keeps its initial zeros.
     */
    private fun getGiftLogoPosition(): IntArray {
        // startPoint: window location of the gift logo
        val startV = IntArray(2)
        getGiftLogoView()?.getLocationInWindow(startV)
        MicRewardsLogger.getLogger().v(TAG, "startPoint: x=${startV[0]}, y=${startV[1]}")
        return startV
    }

    private fun getQuadeLioPosition(): IntArray {
        // endPoint: position that need animation
        val endLocation = IntArray(2)

        getQuadeLioView()?.getLocationInWindow(endLocation)
        MicRewardsLogger.getLogger().v(TAG, "locationPoint: x=${endLocation[0]}, y=${endLocation[1]}")

        // Sizes fall back to 0 when a view is missing.
        val logoWidth = getGiftLogoView()?.width ?: 0
        val labelIcon = getQuadeLioView()?.width ?: 0
        val labelHeight = getQuadeLioView()?.height ?: 0
        val distance = 0.3
        // logoWidth / 2 is integer division before the multiply: with logo width 100 and quadeLio
        // 60 by 40 at window (500, 800), tx is 15.0 and the end point is (500 - 30 - 15 + 25, 800
        // - 40) = (480, 760).
        val tx = logoWidth / 2 * distance
        endLocation[0] = endLocation[0] - labelIcon / 2 - tx.toInt() + 25
        endLocation[1] = endLocation[1] - labelHeight
        MicRewardsLogger.getLogger().v(TAG, "endPoint: x=${endLocation[0]}, y=${endLocation[1]}")
        return endLocation
    }

    companion object {
        private val TAG: String = ReceiveMicRewardsDialog::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (view == null) {
            view = inflater.inflate(
                R.layout.live_mic_rewards_mic_receive_reward_dialog_fragment,
                container,
                false
            )
            initView()
        }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(0))
            window.attributes?.let { params ->
                params.width = WindowManager.LayoutParams.MATCH_PARENT
                params.height = WindowManager.LayoutParams.MATCH_PARENT
                window.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT
                )
            }
        }
        //dialog对象初始化
        dialog?.let {
            // Touches outside and back presses do not close the dialog, so only the two buttons
            // wired in initView dismiss it.
            it.setCanceledOnTouchOutside(false)
            it.setCancelable(false)
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Guards against adding the same instance twice; commitAllowingStateLoss lets show run
        // even after the host has saved its state, though the add may then not be restored.
        if (isAdded || dialog != null) return
        val fragmentTransaction = manager.beginTransaction()
        fragmentTransaction.add(this, tag)
        fragmentTransaction.commitAllowingStateLoss()
    }
}
