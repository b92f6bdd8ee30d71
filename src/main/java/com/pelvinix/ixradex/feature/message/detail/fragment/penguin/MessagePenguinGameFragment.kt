/*
 * Runs a penguin-launch mini game inside a bottom sheet that cannot be cancelled. A tap on the
 * start button asks the shared view model to start a game. Each start event it emits unblurs the
 * info panel, installs a fresh scroll listener on the background list, plays a one-shot frame
 * animation after one second and launches the flight. The flight is two chained ValueAnimators:
 * startParabola moves the penguin along an arc and switches to scrolling the background once the
 * penguin passes the center line, then startDecelerate keeps scrolling with constant deceleration
 * until it stops. When sliding ends the game is reloaded and a reward dialog is shown, and
 * dismissing that dialog calls reset() to restore the start position.
 */
package com.pelvinix.ixradex.feature.message.detail.fragment.penguin

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import app.binding4.ItemUserCardBinding
import app.i18n.ResourceHelper
import app.image.ImageLoader
import app.message.penguin.MessagePenguinGameReward as PenguinReward
import app.ui.penguin.BadgeAdapter
import app.ui.penguin.BadgeConfig
import chat.message.bind.BlurService
import chat.message.bind.ViewBlurServiceApi31
import chat.message.bind.ViewBlurServiceImplBefore31
import app.storage.AppContextHolder
import res.DrawableRes
import res.IdRes
import webview.config.LoggerFactory
import app.res.StringIds
import com.pelvinix.ixradex.common.onSingleClick
import message.detail.viewmodel.MessagePenguinGameViewModel as PenguinGameViewModel
import util.ScreenUtils

class MessagePenguinGameFragment : BottomSheetDialogFragment() {


    /**
     * Sums horizontal scroll from the moment it is attached and reports the running total through
     * onMeterScroll. attach, detach and resetScrollOffset all zero the total, so each flight
     * counts from zero. The callback is skipped while the lifecycle is below STARTED or no view is
     * attached.
     */
    abstract class GameOnScrollListener(
        private val lifecycle: Lifecycle,
        private val gameId: Int,
    ) : RecyclerView.OnScrollListener() {

        private var mScrollOffset = 0
        var attachedView: RecyclerView? = null

        /**
         * dx is added before the checks, so scroll that arrives while the lifecycle is below
         * STARTED is not lost, and the next reported total includes it.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            mScrollOffset += dx

            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                // The constructor's gameId is handed on in the maxScroll position of
                // onMeterScroll.
                attachedView?.let { onMeterScroll(mScrollOffset, gameId) }
            }

        }

        abstract fun onMeterScroll(scrolled: Int, maxScroll: Int)

        /**
         * Resets before storing the view, so a reused listener starts counting from zero.
         */
        fun attach(view: RecyclerView) {
            resetScrollOffset()
            this.attachedView = view
        }

        fun detach() {
            resetScrollOffset()
            this.attachedView = null
        }

        fun resetScrollOffset() {
            mScrollOffset = 0
        }
    }

    private val TAG = MessagePenguinGameFragment::class.java.simpleName

    /**
     * Fixed width from BadgeConfig that all meter, arc and scroll math uses. It is not the device
     * width that onStart reads from ScreenUtils.
     */
    val screenWidth = BadgeConfig.DEFAULT_SCREEN_WIDTH
    /**
     * Replaced on every game-start event. The old instance is detached and removed from
     * rvBackground first, so only one listener reports distance.
     */
    var mGameOnScrollListener: GameOnScrollListener? = null

    /**
     * Captured at the start of each flight in startParabola and written back by reset().
     */
    private var mPenguinSourceX = 0f // 原点X坐标
    private var mPenguinSourceY = 0f // 原点Y坐标

    private var _binding: ItemUserCardBinding? = null
    /**
     * Throws once onDestroyView has set _binding to null, which is why callbacks that can outlive
     * the view use _binding directly.
     */
    private val binding get() = _binding!!

    /**
     * These values are read from the arguments on every access. A missing count reads as 0, and a
     * missing id or image reads as null.
     */
    val targetId: String? get() = arguments?.getString("penguin_target_id")
    private val gameNum: Int get() = arguments?.getInt("penguin_game_count") ?: 0
    private val penguinImage: String? get() = arguments?.getString("penguin_image")

    /**
     * Scoped to the parent fragment through requireParentFragment, so the parent and this sheet
     * share one instance. The sheet must therefore be hosted as a child fragment.
     */
    private val penguinViewModel: PenguinGameViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )

    /**
     * Every flight animator is added here so that onDestroyView can cancel them all.
     */
    private val animators = arrayListOf<ValueAnimator>()



    /**
     * Posts the blur so it runs after the pending layout pass, and skips it if the fragment is
     * below STARTED by then. API 31 (S) and above use ViewBlurServiceApi31; older versions use
     * ViewBlurServiceImplBefore31 built with the application context.
     */
    private fun blurView(view: ViewGroup) {
        view.post {
            val state = lifecycle.currentState
            val isAtLeastStarted = state.isAtLeast(Lifecycle.State.STARTED)
            if (isAtLeastStarted) {
                lifecycleScope.launch {
                    val blurService: BlurService =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            ViewBlurServiceApi31()
                        } else {
                            ViewBlurServiceImplBefore31(AppContextHolder.getAppContext())
                        }
                    blurService.viewGroupAddBlur(view)
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turns off back-press and outside-touch dismissal. The avatar2 click in initView is the
        // only dismiss call in this file.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = ItemUserCardBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initViewModel()
    }

    /**
     * Maps a horizontal pixel offset to a meter count for the label. maxScrollX is the pixel
     * scroll that corresponds to maxScroll meters. Offsets strictly above half the screen width
     * first have that half removed, which undoes the half width the scroll listener adds. Example
     * with screenWidth 1000, maxScroll 100 and maxScrollX 2000: scrolled 1700 becomes 1200, which
     * gives 60 meters. Results above maxScroll are capped at maxScroll; negative results are not
     * clamped.
     */
    fun calculateMeters(scrolled: Int, maxScroll: Int) {
        val maxScrollLong = maxScroll
        val maxScrollX = recyclerViewToTalScroll(maxScroll)

        val halfScreenWidth = screenWidth / 2
        var scrolledX: Int = scrolled

        if (scrolledX > halfScreenWidth) {
            scrolledX = scrolledX - halfScreenWidth
        }

        var meters: Int = ((scrolledX * 1f / maxScrollX) * maxScroll).toInt()

        if (meters > maxScrollLong) {
            meters = maxScroll
        }
        setDistance(meters)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        setDistance(0)
        val adapter = BadgeAdapter(105)
        binding.rvBackground.adapter = adapter
        // Shows the count from the arguments. startDecelerate later overwrites it with the gameNum
        // value passed through startFly.
        binding.nameText.text = gameNum.toString()
        // dismissAllowingStateLoss lets the dismiss go through even if the click lands after the
        // state has been saved.
        binding.avatar2.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // On API 31+ the image is loaded straight into the view and the panel is blurred at once.
        // Below 31 the bitmap is fetched first and the blur is applied only after it is set. That
        // callback uses null-safe _binding because it may arrive after the view is destroyed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ImageLoader.loadUrlDrawableWithDefaults(binding.imagePenguin, penguinImage)
            blurView(binding.constraintGameInfo)
        } else {
            ImageLoader.loadBitmapUrl(
                context,
                penguinImage
            ) { bitmap -> // 通过 bitmap 的方式获取到图片
                _binding?.imagePenguin?.setImageBitmap(bitmap)
                _binding?.constraintGameInfo?.let { blurView(it) }
            }
        }

        // The penguin stays disabled until a start event enables it, and reset() disables it
        // again.
        binding.imagePenguin.isEnabled = false

        // 点击游戏开始
        val ivStartGame = binding.ivStartGame
        // The tap only asks the view model to start. The flight itself begins only when
        // penguinGameStart emits.
        ivStartGame.onSingleClick {
            penguinViewModel.startPenguinGame(targetId)
        }


    }


    /**
     * 开始监听游戏数据变更
     */
    private fun initViewModel() {
        // Collection runs only while the view is at least STARTED and restarts each time it
        // returns to STARTED.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {

                launch {
                    penguinViewModel.penguinGameStart.collect { w ->

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            // Removing the blur uses the same API-level split as blurView.
                            ViewBlurServiceApi31().removeBlur(binding.constraintGameInfo)
                        } else {

                            ViewBlurServiceImplBefore31(AppContextHolder.getAppContext()).removeBlur(
                                binding.constraintGameInfo
                            )
                        }

                        binding.ivStartGame.visibility = View.INVISIBLE
                        binding.imagePenguin.isEnabled = true

                        mGameOnScrollListener?.let {
                            it.detach()
                            binding.rvBackground.removeOnScrollListener(it)
                        }

                        val gameId = w.gameId

                        // Example with screenWidth 1000: a raw offset of 300 is passed on as 800
                        // and reduced back to 300 inside calculateMeters, while a raw offset of 0
                        // stays at 500.
                        mGameOnScrollListener = object : GameOnScrollListener(lifecycle, gameId) {
                            override fun onMeterScroll(scrolled: Int, maxScroll: Int) {
                                calculateMeters(scrolled + screenWidth / 2, maxScroll)
                            }
                        }

                        // attach resets the offset here, and startFly attaches again, resetting it
                        // once more just before the flight.
                        mGameOnScrollListener?.attach(binding.rvBackground)

                        binding.rvBackground.addOnScrollListener(mGameOnScrollListener!!)

                        // If the view drops below STARTED during this wait, repeatOnLifecycle
                        // cancels the block and the flight for this event does not start.
                        delay(1000)

                        // frameAnimation builds a new drawable on every read, so each game gets
                        // its own one-shot animation starting from the first frame.
                        val animationDrawable = frameAnimation
                        binding.ivPenguinBase.background = animationDrawable
                        animationDrawable.start()

                        // The event's gameId is passed as the meters value and its score as
                        // gameNum. The flight length and the reward dialog's meter count therefore
                        // come from gameId.
                        startFly(gameId, w.limit, w.rewards.orEmpty(), w.score)
                    }
                }

            }
        }
    }

    /**
     * Restores the pre-game state after the reward dialog closes. It scrolls back to the first
     * item, undoes the layout shift, zeroes the label, shows the close and start buttons, returns
     * the penguin to its saved position and blurs the panel again. viewLifecycleOwner throws if
     * this is called after the view is gone.
     */
    fun reset() {
        viewLifecycleOwner.lifecycleScope.launch {

            binding.imagePenguin.isEnabled = false
            binding.rvBackground.scrollToPosition(0)
            binding.rightLayout.translationX = 0F
            setDistance(0)
            binding.avatar2.visibility = View.VISIBLE
            binding.ivStartGame.visibility = View.VISIBLE
            binding.imagePenguin.x = mPenguinSourceX
            binding.imagePenguin.y = mPenguinSourceY
            blurView(binding.constraintGameInfo)
        }
    }

    /**
     * true shows the close button; false hides it but keeps its layout space, because INVISIBLE is
     * used rather than GONE.
     */
    private fun setCancel(flag: Boolean) {
        binding.avatar2.visibility =
            if (flag) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
    }

    /**
     * Called with 0 at start and on reset, with live values during the flight, and with the final
     * value when sliding ends.
     */
    private fun setDistance(meters: Int) {
        binding.infoText.text = ResourceHelper.getFormattedStringForFragment(
            this,
            StringIds.penguinDistance,
            meters
        )
    }

    /**
     * Converts a meter value into a pixel scroll length relative to BadgeConfig.MAX_SCROLL, minus
     * half a screen. Example with screenWidth 1000: h equal to MAX_SCROLL gives 500, twice
     * MAX_SCROLL gives 1500, and anything under half of MAX_SCROLL gives a negative length.
     */
    private fun recyclerViewToTalScroll(h: Int): Float {
        return (h * 1f / BadgeConfig.MAX_SCROLL - 0.5f) * screenWidth
    }

    /**
     * 小企鹅减速
     * @param duration 减速时长
     * @param initialSpeedX 初速度
     * @param meters 米数
     * @param rewards 奖励
     */
    private fun startDecelerate(
        duration: Long,
        initialSpeedX: Float,
        meters: Int,
        rewards: List<PenguinReward>,
        gameNum: Int,
    ) {
        // The arc already scrolled the START_FLY_POSITION share of the total, so this phase covers
        // the remaining share.
        val totalScrollDistance = recyclerViewToTalScroll(meters)
        val distance = totalScrollDistance * (1 - BadgeConfig.START_FLY_POSITION)
        // Deceleration a = -v²/(2d) brings the speed to zero exactly after distance d, which takes
        // 2d/v milliseconds; the animator length comes from this computed time. Example: v = 2
        // px/ms and d = 1000 px give a = -0.002 and 1000 ms, and the offset at 500 ms is 1000 -
        // 250 = 750.
        val deceleration = -(initialSpeedX * initialSpeedX / 2 / distance)
        val dynamicDuration = (2 * distance / initialSpeedX).toLong()

        val decelerateAnimator = ValueAnimator.ofFloat(0f, 1f).apply {

            this.duration = dynamicDuration
            interpolator = LinearInterpolator()
            var scrollX = 0
            addUpdateListener { anim ->

                val currentTime = anim.animatedValue as Float * dynamicDuration
                val offset = initialSpeedX * currentTime +
                        deceleration * currentTime * currentTime / 2
                val currentX = offset.toInt()
                // Scrolls only by the change since the previous frame, tracked in scrollX. The sum
                // of all the steps therefore equals the last integer offset, and rounding does not
                // build up.
                binding.rvBackground.scrollBy(currentX - scrollX, 0)
                scrollX = currentX
            }

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {

                    // Detaching first keeps the listener from overwriting the final label that is
                    // set next.
                    mGameOnScrollListener?.detach()

                    setDistance(meters)
                    setCancel(true)

                    // After a one-second pause the game is reloaded and the reward dialog is shown
                    // as a child fragment. isAdded skips showing it once the fragment is detached,
                    // and any exception in the block is caught by runCatching and only logged.
                    lifecycleScope.launch {
                        delay(1000)
                        runCatching {
                            // A null target id is sent as an empty string.
                            penguinViewModel.loadPenguinGame(targetId ?: "")
                            binding.nameText.text = gameNum.toString()
                            val dialog =
                                MessagePenguinRewardDialog().apply {
                                    penguinRewards = rewards
                                    // Dismissing the dialog calls reset(), which readies the sheet
                                    // for another game.
                                    onDismissListener = {
                                        reset()
                                    }

                                    val args = Bundle().apply {
                                        putInt("penguin_mater", meters)
                                    }

                                    arguments = args

                                }
                            if (isAdded) {
                                dialog.show(childFragmentManager, "MessagePenguinRewardDialog")
                                LoggerFactory.getLogger().logDebug(TAG, "MessagePenguinRewardDialog success ")

                            } else {
                                LoggerFactory.getLogger().logDebug(TAG, "MessagePenguinGameFragment detached ")
                            }
                        }.onFailure {
                            LoggerFactory.getLogger().logDebug(TAG, "MessagePenguinRewardDialog error :: ${it.message}")
                        }
                    }
                }
            })
        }
        decelerateAnimator.start()
        // Tracked so that onDestroyView can cancel it.
        animators.add(decelerateAnimator)
    }

    /**
     * 开始飞行
     * @param meters 距离 单位 米
     * @param limit 时长 单位 秒
     * @param rewards 奖励 游戏获得奖励数量 各种奖励
     */
    fun startFly(meters: Int, limit: Int, rewards: List<PenguinReward>, gameNum: Int) {
        // Hides the close button for the whole flight; startDecelerate shows it again when sliding
        // stops.
        setCancel(false)

        mGameOnScrollListener?.attach(binding.rvBackground)
        // 起飞
        val flyDuration = (limit * 1000L * BadgeConfig.FLY_TIME_RATIO).toLong()
        val descentDuration = limit * 1000 - flyDuration
        startParabola(flyDuration, descentDuration, meters, rewards, gameNum)
    }

    /**
     * 小企鹅起飞
     * @param flyDuration 飞行时长
     * @param descentDuration 滑翔时长
     */
    private fun startParabola(
        flyDuration: Long,
        descentDuration: Long,
        meters: Int,
        rewards: List<PenguinReward>,
        gameNum: Int,
    ) {

        val imagePenguin = binding.imagePenguin
        val x = imagePenguin.x
        val y = imagePenguin.y

        mPenguinSourceX = x
        mPenguinSourceY = y

        val containerHeight = binding.root.height.toFloat()
        val peakHeight = containerHeight * BadgeConfig.HEIGHT_OFFSET
        val flyTime = flyDuration.toFloat()

        // The share of the total pixel scroll done by the background during the arc.
        val estimatedTotalScroll = recyclerViewToTalScroll(meters) *
                BadgeConfig.START_FLY_POSITION

        val scale = BadgeConfig.getTierScale(meters)
        // Horizontal travel of the penguin image itself during the arc, scaled by the tier that
        // meters falls in.
        val estimatedTotalScrollDynamic = screenWidth * scale

        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = flyDuration
        animator.interpolator = LinearInterpolator()

        // These Ref holders give the update lambda mutable state that the end listener also reads.
        val backgroundScrollStartTime = Ref.LongRef()
        val backgroundScrollStarted = Ref.BooleanRef()
        val backgroundScrollX = Ref.IntRef()

        // Vertical rise v0·t + a·t²/2, with v0 = 2h/T and a = -4h/T², peaks at T/2 at h/2 and is
        // back at the starting y at T. Example: h 400 px and T 2000 ms give v0 0.4 px/ms and a
        // peak of 200 px at 1000 ms.
        val v0 = 2 * peakHeight / flyTime
        val a = -(4 * peakHeight / flyTime / flyTime)

        animator.addUpdateListener {
            val fraction = it.animatedValue as Float
            val offsetX = estimatedTotalScrollDynamic * fraction
            val currentX = x + offsetX
            val currentTime = (fraction * flyDuration).toLong()
            // translationX is minus the amount by which currentX passes half the width, so the
            // layout moves left by exactly that overshoot. Example with screenWidth 1000 and x
            // 100: offsetX 600 gives currentX 700 and translationX -200.
            if (currentX >= screenWidth / 2) {
                // 企鹅过了屏幕中线后，改为滚动背景
                binding.rightLayout.translationX = -(offsetX - screenWidth / 2 + x)
                // The first frame past center records its time, so the background scroll runs from
                // that moment to the end of the arc.
                if (!backgroundScrollStarted.element) {
                    backgroundScrollStartTime.element = currentTime
                    backgroundScrollStarted.element = true
                }
                val startTime = backgroundScrollStartTime.element
                // Scroll grows linearly from 0 at the recorded start to estimatedTotalScroll at
                // flyDuration, and is applied as a delta against backgroundScrollX.
                val scrollX = ((currentTime - startTime) * 1f / (flyDuration - startTime) *
                        estimatedTotalScroll).toInt()
                binding.rvBackground.scrollBy(scrollX - backgroundScrollX.element, 0)
                backgroundScrollX.element = scrollX
            } else {
                calculateMeters(offsetX.toInt(), meters)
            }
            val time = currentTime.toFloat()
            // Screen y grows downward, so subtracting the rise moves the penguin up.
            val currentY = y - (v0 * time + a * time * time / 2)
            // x is left unchanged when the tier scale gives no positive travel.
            if (estimatedTotalScrollDynamic > 0) {
                imagePenguin.x = currentX
            }
            imagePenguin.y = currentY
        }


        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            // The hand-off speed is the arc's background scroll divided by the time it ran, in
            // pixels per millisecond. If the penguin never crossed center, the start time stays 0
            // and the whole flyDuration is used.
            override fun onAnimationEnd(animation: Animator) {

                // 初始速度 = 总位移 / 总时间
                val initialSpeedX = estimatedTotalScroll / (flyDuration - backgroundScrollStartTime.element)

                // 松手后进行减速运动
                startDecelerate(
                    descentDuration,
                    initialSpeedX,
                    meters,
                    rewards,
                    gameNum
                )
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()
        animators.add(animator)
    }

    /**
     * Builds a new one-shot AnimationDrawable on every read: eight frames of 80 ms, 640 ms in
     * total, ending on penguinFrame1, the same drawable it starts with. Each drawable is asserted
     * non-null with !!, so a missing resource throws.
     */
    private val frameAnimation: AnimationDrawable
        get() {
            val appContext = AppContextHolder.getAppContext()
            val animationDrawable = AnimationDrawable()
            animationDrawable.isOneShot = true
            animationDrawable.addFrame(ContextCompat.getDrawable(appContext, DrawableRes.penguinFrame1)!!, 80)
            animationDrawable.addFrame(ContextCompat.getDrawable(appContext, DrawableRes.penguinFrame2)!!, 80)
            animationDrawable.addFrame(ContextCompat.getDrawable(appContext, DrawableRes.penguinFrame3)!!, 80)
            animationDrawable.addFrame(ContextCompat.getDrawable(appContext, DrawableRes.penguinFrame4)!!, 80)
            animationDrawable.addFrame(ContextCompat.getDrawable(appContext, DrawableRes.penguinFrame5)!!, 80)
            animationDrawable.addFrame(ContextCompat.getDrawable(appContext, DrawableRes.penguinFrame6)!!, 80)
            animationDrawable.addFrame(ContextCompat.getDrawable(appContext, DrawableRes.penguinFrame7)!!, 80)
            animationDrawable.addFrame(ContextCompat.getDrawable(appContext, DrawableRes.penguinFrame1)!!, 80)
            return animationDrawable
        }

    /**
     * Tears down everything tied to the view. binding is still usable here because _binding is
     * cleared only at the end.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mGameOnScrollListener?.let {
            binding.rvBackground.removeOnScrollListener(it)
        }
        (binding.ivPenguinBase.background as? AnimationDrawable)?.apply {
            if (isRunning) {
                stop()
            }
        }

        // Listeners are removed before cancel because ValueAnimator.cancel also calls
        // onAnimationEnd. Otherwise the deceleration or the reward chain would start against a
        // destroyed view.
        animators.forEach {
            it.apply {
                removeAllUpdateListeners()
                removeAllListeners()
                cancel()
            }
        }
        animators.clear()
        _binding = null
    }

    @Suppress("NAME_SHADOWING")
    override fun onStart() {
        super.onStart()
        // Sizes the sheet to a height of 1250/751 times the device width, so 1080 px wide gives
        // 1797 px, and clears its background.
        val dialog = dialog as? BottomSheetDialog
        val bottomSheet = dialog?.findViewById<View>(IdRes.bottomSheet)
        val height: Int =
            (ScreenUtils.screenWidth * 1250.0f / 751).toInt()
        bottomSheet?.layoutParams?.height = height
        bottomSheet?.setBackgroundColor(Color.TRANSPARENT)

        // Posted so the view has been measured and sits inside the CoordinatorLayout. peekHeight
        // is set to the measured height and hiding is turned off, so the sheet cannot be dragged
        // away.
        view?.post {
            val parent = view?.parent as? View
            val behavior = (parent?.layoutParams as? CoordinatorLayout.LayoutParams)
                ?.behavior as? BottomSheetBehavior<*>
            behavior?.isHideable = false
            behavior?.peekHeight = view?.measuredHeight ?: 0
            parent?.setBackgroundColor(Color.TRANSPARENT)
        }
    }
}
