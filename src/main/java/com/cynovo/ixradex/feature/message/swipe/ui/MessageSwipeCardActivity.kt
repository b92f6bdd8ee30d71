/*
 * Shows a stack of greeting cards that the user swipes right to reply with a greeting or left to
 * mark as read, with buttons that play the same swipes as an animation. UI state is collected from
 * the view model, and its Loaded state feeds bindMembers, which builds the adapter and
 * ItemTouchHelper once. The memberInfos list is shared with that adapter. Swipes, button
 * animations and the unread-hello event all remove from memberInfos and then notify the adapter at
 * the same index. The buttons act on the card at adapter position 0. When the count reaches zero,
 * a countdown fires the Hi button, which opens the say-hello page.
 */
package com.cynovo.ixradex.feature.message.swipe.ui

import app.message.list2.MessageListAdapter
import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Canvas
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import eventbus.EventBusHelper
import com.cynovo.ixradex.feature.message.swipe.ui.greetings.MessageGreetingsSelectDialog
import com.cynovo.ixradex.feature.message.swipe.weidgt.FrameLayoutManager
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import app.binding.RoomPanelBinding
import effect.element.EffectFormat
import app.event.model.EventUnreadSayHelloConversation
import viewext.onClick
import app.i18n.ResourceHelper
import keyboard.KeyboardUtils
import kotlin.math.PI
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.feature.swipe.SwipeFeatureKeys
import app.messageswipe.model.MessageSwipeMemberInfo
import app.messageswipe.model.MessageSwipeState
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import res.ResDrawables
import res.ResStrings
import router.Router
import ui.statusbar.StatusBarUtils
import app.swipe.SwipeCallback
import app.swipe.SwipeHelperCallback
import message.swipe.MessageSwipeViewModel

class MessageSwipeCardActivity : AppCompatActivity() {

    /**
     * A missing extra becomes an empty string, and that value is forwarded unchanged to the
     * say-hello route.
     */
    private val conversationId: String by lazy { intent.getStringExtra("conversation_id") ?: "" }
    private val source: String by lazy { intent.getStringExtra("source") ?: "" }
    private val binding: RoomPanelBinding by lazy { RoomPanelBinding.inflate(layoutInflater) }
    private val viewModel: MessageSwipeViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
        StatusBarUtils.applyStatusBar(this)
        setContentView(binding.root)
        // Paired with the unregister in onDestroy; without it onEventUnreadSayHelloConversation is
        // never delivered.
        EventBusHelper.register(this)

        // The window is drawn edge to edge, so the two inset listeners below must keep the title
        // and input area clear of the system bars themselves.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(binding.constraintTitle) { view, insets ->
            val statusBar = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The top of the system-bar insets is used as the status bar height, giving the title
            // a top margin that pushes it below that bar.
            val statusBarHeight = statusBar.top
            binding.constraintTitle.updateLayoutParams<ConstraintLayout.LayoutParams> {
                topMargin = statusBarHeight
            }
            insets
        }

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val imeViewInset = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            val navBarViewInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            binding.middleLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // Lifts the input area by the keyboard height. When the keyboard inset is no
                // larger than the navigation bar inset, e.g. ime 0 and nav 48, the keyboard is
                // treated as closed and the input area is hidden, so closing the keyboard also
                // dismisses the reply box.
                bottomMargin = maxOf(0, imeViewInset)
                if (imeViewInset <= navBarViewInset) {
                    binding.middleLayout.isGone = true
                }
            }
            insets
        }

        setupListeners()
        initViewModel()
        viewModel.requestSwipeInfo()
    }

    override fun onDestroy() {
        EventBusHelper.unregister(this)
        // Unregistering an observer that RecyclerView never registered throws, so the call is
        // wrapped.
        runCatching {
            messageAdapter?.unregisterAdapterDataObserver(dataObserver)
        }
        // Listeners are removed before cancel, because cancel ends the animation and
        // onAnimationEnd would otherwise run performSwipe after the activity is gone.
        animators.forEach {
            it.removeAllListeners()
            it.removeAllUpdateListeners()
            it.cancel()
        }
        animators.clear()
        super.onDestroy()
        XmlStringResourceProcessor.removeContext(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUnreadSayHelloConversation(event: EventUnreadSayHelloConversation) {
        if (event.conversationId.isNullOrEmpty()) return
        if (event.targetId.isNullOrEmpty()) return
        val index = memberInfos?.indexOfFirst { member ->
            (member.conversationId == event.conversationId) && (member.id == event.targetId)
        } ?: -1
        if (index < 0) return
        memberInfos?.get(index)
        memberInfos?.removeAt(index)
        // Notifying also reaches dataObserver, which resets the title; the explicit call below
        // then sets it once more.
        messageAdapter?.notifyItemRemoved(index)
        resetGreetingTitle(messageAdapter?.itemCount ?: 0, 3)
    }

    private fun setupRecyclerView() {
        // With item animations off, the only card motion comes from ItemTouchHelper drags and
        // animateSwipe.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.layoutManager =
            FrameLayoutManager(4)
    }

    /**
     * 设置监听器
     */
    private fun setupListeners() {
        setupRecyclerView()

        // The inset listener hides the input area again once the keyboard closes.
        replyIcon.onClick {
            binding.middleLayout.isVisible = true
            binding.inputEditText.requestFocus()
            binding.inputEditText.requestFocusFromTouch()
            showInputKeyboard()
        }

        binding.iconImage1.setOnClickListener {
            finish()
        }

        binding.ivSetting.onClick {
            launchGreetSetting(false)
        }

        binding.ivSend.onClick {
            // Blank text does nothing. Sending needs both the first member and its bound holder at
            // position 0. After sending, the top card is animated right and swiped, which also
            // calls readAndSendMessage for that member.
            val trim = binding.inputEditText.text.toString().trim()
            if (trim.isEmpty()) {
                return@onClick
            }
            val memberInfo = memberInfos?.getOrNull(0)
            val holder = binding.recyclerView.findViewHolderForAdapterPosition(0)
            if (memberInfo == null || holder == null) {
                SwipeFeatureKeys.swipeFeatureKey.logError(
                    "MessageSwipeCardActivity",
                    "sendMessage memberInfo or holder is null ,memberInfo :: $memberInfo ,holder :: $holder"
                )
                return@onClick
            }
            viewModel.sendMessage(memberInfo.conversationId, memberInfo.id, trim)
            binding.inputEditText.setText("")
            KeyboardUtils.hideSoftInput(binding.inputEditText)
            binding.middleLayout.isVisible = false
            animateSwipe(holder.itemView, ItemTouchHelper.RIGHT) {
                performSwipe(holder, ItemTouchHelper.RIGHT)
            }
        }

        binding.ivHi.onClick {
            Router.route("/message/say_hello")
                .param("conversation_id", conversationId)
                .param("source", source)
                .navigate()
            // The page is finished only when no cards remain (the list is null or empty);
            // otherwise it stays under the say-hello page.
            val memberInfos = memberInfos
            if ((memberInfos == null) || memberInfos.isEmpty()) {
                finish()
            }
        }

        dislikeIcon.onClick {
            val holder = dislikeHolder() ?: return@onClick
            animateSwipe(holder.itemView, ItemTouchHelper.LEFT) {
                performSwipe(holder, ItemTouchHelper.LEFT)
            }
        }

        likeIcon.onClick {
            // Until the user has chosen not to be asked again, Like opens the greeting dialog
            // instead of swiping. The dialog callback swipes the card itself when direction is
            // true.
            if (!dontAskAgainForLike()) {
                launchGreetSetting(true)
                return@onClick
            }
            // This lookup is shared by the dislike and like buttons; it returns the card at
            // position 0, or null after logging.
            val holder = dislikeHolder() ?: return@onClick
            animateSwipe(holder.itemView, ItemTouchHelper.RIGHT) {
                performSwipe(holder, ItemTouchHelper.RIGHT)
            }
        }

        SensorsDataAPI.sharedInstance().ignoreView(binding.ivLike)
        SensorsDataAPI.sharedInstance().ignoreView(binding.ivDislike)
    }

    /**
     * 初始化ViewModel并监听状态
     */
    private fun initViewModel() {
        lifecycleScope.launch {
            launch {
                // Init shows only the loading view and Loaded shows the cards. Empty shows the
                // footer and starts the countdown through showEmptyTitle.
                viewModel.getUiState().collect { state ->
                    when (state) {
                        is MessageSwipeState.Init -> {
                            binding.loadingView.show()
                            binding.middleLayout.isVisible = false
                            binding.topLayout.isVisible = false
                            binding.footerLayout.isVisible = false
                        }

                        is MessageSwipeState.Loaded -> {
                            binding.loadingView.hide()
                            binding.topLayout.isVisible = true
                            binding.footerLayout.isVisible = false
                            showSwipeGuide(state.refreshing)
                            // Runs for every Loaded state, but only the first call builds the
                            // adapter; later calls just replace memberInfos.
                            bindMembers(state.members, state.message, state.canLoadMore)
                        }

                        is MessageSwipeState.Empty -> {
                            binding.loadingView.hide()
                            binding.middleLayout.isVisible = false
                            binding.topLayout.isVisible = false
                            binding.footerLayout.isVisible = true
                            showEmptyTitle()
                        }
                    }
                }
            }
        }
    }

    private fun showSwipeGuide(status: Boolean) {
        if (status) {
            // When the refreshing flag is true, a looping guide effect plays over the cards. The
            // empty click listener makes bottomLayout clickable, so it takes taps while the guide
            // is shown.
            binding.effectPlayer.playEffect {
                name = "message_swipe_guide.svga"
                looping = true
                format = EffectFormat.SVGA
            }
            binding.bottomLayout.isVisible = true
            binding.bottomLayout.setOnClickListener {
            }
            // Tapping the state text records the guide click, stops the effect, hides the overlay
            // and triggers the setting hint.
            binding.stateText.setOnClickListener {
                showGreetContentListSetting()
                viewModel.saveSwipeGuideClick()
                binding.effectPlayer.stop()
                binding.bottomLayout.isVisible = false
            }
        }
    }

    /**
     * direction is true when the dialog was opened from a right swipe or the Like button. The
     * callback stores the chosen greeting and the don't-ask flag, and updates the adapter
     * highlight. For true, it then animates and swipes the current card right.
     */
    private fun launchGreetSetting(direction: Boolean) {
        MessageGreetingsSelectDialog.show(
            supportFragmentManager,
            direction
        ) { dontAskAgain: Boolean, greetText: String ->
            SwipeFeatureKeys.swipeFeatureKey.logError(
                "MessageSwipeCardActivity",
                "launchGreetSetting swipe :: $direction, notAskAgain = $dontAskAgain, greetText = $greetText"
            )
            messageAdapter?.apply {
                setHighlightText(greetText)
            }
            viewModel.resetGreetContent(greetText)
            viewModel.resetDontAskAgain(dontAskAgain)
            // This overrides the canLoadMore-based value set in bindMembers: gesture swiping
            // follows the don't-ask choice from then on.
            swipeHelperCallback?.setSwipeEnabled(dontAskAgain)

            // launchWhenCreated holds the swipe until the lifecycle is at least CREATED.
            lifecycleScope.launchWhenCreated {
                if (direction) {
                    val holder = currentHolder()
                    if (holder != null) {
                        animateSwipe(holder.itemView, ItemTouchHelper.RIGHT) {
                            performSwipe(holder, ItemTouchHelper.RIGHT)
                        }
                    } else {
                        SwipeFeatureKeys.swipeFeatureKey.logError(
                            "MessageSwipeCardActivity",
                            "launchGreetSetting performSwipe holder is null"
                        )
                    }
                }
            }
        }
    }

    /**
     * 空状态时重置标题
     */
    private fun showEmptyTitle() {
        resetGreetingTitle(0, 3)
    }

    /**
     * Keeps the title count in step after each adapter removal.
     */
    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            resetGreetingTitle(messageAdapter?.itemCount ?: 0, 3)
        }
    }
    private var messageAdapter: MessageListAdapter? = null
    private var itemTouchHelper: ItemTouchHelper? = null
    private var swipeHelperCallback: SwipeHelperCallback? = null
    /**
     * This is the list handed to the adapter. Index-based removal here must always be followed by
     * the matching notifyItemRemoved, or the adapter's positions drift from it.
     */
    private var memberInfos: MutableList<MessageSwipeMemberInfo>? = null

    private fun bindMembers(
        members: MutableList<MessageSwipeMemberInfo>,
        message: String?,
        canLoadMore: Boolean
    ) {
        memberInfos = members
        if (binding.recyclerView.adapter != null) {
            return
        }
        messageAdapter = MessageListAdapter(this, memberInfos ?: mutableListOf())
        messageAdapter?.setHighlightText(message)
        messageAdapter?.registerAdapterDataObserver(dataObserver)
        binding.recyclerView.adapter = messageAdapter
        resetGreetingTitle(messageAdapter?.itemCount ?: 0, 3)

        val callback = SwipeHelperCallback(object : SwipeCallback {
            override fun onChildDraw(
                canvas: Canvas,
                rv: RecyclerView,
                holder: RecyclerView.ViewHolder,
                dX: Float,
                dY: Float,
                actionState: Int,
                isCurrentlyActive: Boolean
            ) {
                // dX of zero means the card is back at rest, which re-arms the one-shot dialog
                // trigger below.
                if (dX == 0.0f) {
                    canTriggerLike = true
                }

                if (dX > 0) {
                    //右滑
                    val progress = dX * 2 / holder.itemView.width
                    if (!dontAskAgainForSwipe() && progress >= 0.5f) {
                        if (canTriggerLike) {
                            //防止重复触发
                            canTriggerLike = false
                            // A synthetic ACTION_CANCEL aborts the running drag, so the card
                            // settles back instead of being swiped while the dialog is open.
                            val event = MotionEvent.obtain(
                                System.currentTimeMillis(),
                                System.currentTimeMillis(),
                                MotionEvent.ACTION_CANCEL,
                                0.0f,
                                0.0f,
                                0
                            )
                            binding.recyclerView.onTouchEvent(event)
                            launchGreetSetting(true)
                            return
                        }
                    }
                    likeIcon.setImageResource(ResDrawables.LIKE_SELECTED)
                    dislikeIcon.setImageResource(ResDrawables.DISLIKE_NORMAL)
                } else if (dX < 0) {
                    //左滑
                    likeIcon.setImageResource(ResDrawables.LIKE_NORMAL)
                    dislikeIcon.setImageResource(ResDrawables.DISLIKE_SELECTED)
                } else {
                    //无滑动
                    likeIcon.setImageResource(ResDrawables.LIKE_NORMAL)
                    dislikeIcon.setImageResource(ResDrawables.DISLIKE_NORMAL)
                }
                messageAdapter?.drawSwipeState(
                    canvas,
                    rv,
                    holder,
                    dX,
                    dY,
                    actionState,
                    isCurrentlyActive
                )
            }

            // This flag belongs to this callback object; it lets the dialog open once per drag.
            private var canTriggerLike: Boolean = true
            override fun onSwiped(holder: RecyclerView.ViewHolder, direction: Int) {
                performSwipe(holder, direction)
            }
        })
        // Gesture swiping starts enabled only when canLoadMore is true; the buttons animate swipes
        // either way.
        callback.setSwipeEnabled(canLoadMore)

        val helper = ItemTouchHelper(callback)
        helper.attachToRecyclerView(binding.recyclerView)
        itemTouchHelper = helper
        swipeHelperCallback = callback
    }

    /**
     * dontAskAgainForLike and dontAskAgainForSwipe read the same view-model flag.
     */
    private fun dontAskAgainForLike(): Boolean {
        return viewModel.isDontAskAgain()
    }

    private fun dontAskAgainForSwipe(): Boolean {
        return viewModel.isDontAskAgain()
    }

    private fun dislikeHolder(): RecyclerView.ViewHolder? {
        val holder = currentHolder()
        if (holder == null) {
            SwipeFeatureKeys.swipeFeatureKey.logError(
                "MessageSwipeCardActivity",
                "dislike click holder is null"
            )
            return null
        }
        return holder
    }

    private fun currentHolder(): RecyclerView.ViewHolder? {
        // The card at adapter position 0 is the current card for every button action.
        return binding.recyclerView.findViewHolderForAdapterPosition(0)
    }

    private val inputMethodManager: InputMethodManager by lazy {
        getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
    }

    private fun showInputKeyboard() {
        inputMethodManager?.showSoftInput(binding.inputEditText, 0)
    }

    /**
     * 添加动画并在结束监听中调用操作回调
     */
    private val animators = mutableListOf<ValueAnimator>()

    /**
     * Runs a 200 ms accelerating animation, then resets the view and calls onEnd. Rotation uses
     * doubled progress capped at 1, while translation uses raw progress. For example, raw 0.3
     * gives about 1.88 degrees and 0.3 of the width; raw 0.7 gives the full 3.14 degrees and 0.7
     * of the width.
     */
    private fun animateSwipe(view: View, direction: Int, onEnd: () -> Unit) {
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 200
            interpolator = AccelerateInterpolator()
        }
        val rootWidth = view.width
        val rootHeight = view.height
        animator.addUpdateListener { animation ->
            val rawProgress = animation.animatedValue as Float
            val progress = rawProgress
                .times(2f)
                .takeIf {
                    it < 1f
                } ?: 1f
            when (direction) {
                ItemTouchHelper.RIGHT -> {
                    // Right swipes pivot on the bottom-right corner and left swipes on the
                    // bottom-left, so the card tips outward as it leaves.
                    view.pivotX = rootWidth * 1f
                    view.pivotY = rootHeight * 1f
                    view.rotation = PI.toFloat() * progress
                    view.translationX = rawProgress * rootWidth
                }

                ItemTouchHelper.LEFT -> {
                    view.pivotX = rootWidth * 0f
                    view.pivotY = rootHeight * 1f
                    view.rotation = PI.toFloat() * progress.times(-1)
                    view.translationX = rawProgress * rootWidth * -1
                }
            }
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) = Unit
            override fun onAnimationEnd(animation: Animator) {
                // Transforms are cleared before onEnd, so the view that RecyclerView reuses is not
                // left rotated or offset.
                view.rotation = 0f
                view.translationX = 0f
                view.translationY = 0f
                onEnd()
            }

            override fun onAnimationCancel(animation: Animator) = Unit
            override fun onAnimationRepeat(animation: Animator) = Unit
        })
        animator.start()
        animators.add(animator)
    }

    private fun performSwipe(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // Uses the holder's own binding position rather than 0. A position outside the list,
        // including -1 for an unbound holder, gives null and is only logged.
        val adapterPosition: Int = viewHolder.bindingAdapterPosition
        val memberInfo = memberInfos?.getOrNull(adapterPosition)
        if (memberInfo == null) {
            SwipeFeatureKeys.swipeFeatureKey.logError(
                "MessageSwipeCardActivity",
                "performSwipe IndexOutOfBoundsException position :: $adapterPosition ,size :: ${memberInfos?.size ?: 0}",
            )
            return
        }
        when (direction) {
            ItemTouchHelper.LEFT -> {
                //左滑
                viewModel.readOnly(memberInfo.conversationId, memberInfo.id)
                // skipType is 0 for a left swipe and 1 for a right swipe.
                viewModel.swipeReport(
                    cardUuid = memberInfo.id,
                    skipType = 0,
                    view = dislikeIcon,
                    eventName = "iv_dislike/constraint_content/ConstraintLayout/content/action_bar_root/FrameLayout/LinearLayout/MessageSwipeCardActivity"
                )
            }

            ItemTouchHelper.RIGHT -> {
                //右滑
                viewModel.readAndSendMessage(memberInfo.conversationId, memberInfo.id)
                viewModel.swipeReport(
                    cardUuid = memberInfo.id,
                    skipType = 1,
                    view = likeIcon,
                    eventName = "iv_like/constraint_content/ConstraintLayout/content/action_bar_root/FrameLayout/LinearLayout/MessageSwipeCardActivity"
                )
            }
        }
        SwipeFeatureKeys.swipeFeatureKey.logError(
            "MessageSwipeCardActivity",
            "performSwipe holder :: $viewHolder ,direction :: $direction ,adapterPosition :: $adapterPosition",
        )
        // Removal must come before the notify so the adapter and dataObserver see the new count.
        memberInfos?.removeAt(adapterPosition)

        messageAdapter?.notifyItemRemoved(adapterPosition)
        likeIcon.setImageResource(ResDrawables.LIKE_NORMAL)
        dislikeIcon.setImageResource(ResDrawables.DISLIKE_NORMAL)

        // resetItem receives the swiped holder after the removal and notify above have run.
        messageAdapter?.resetItem(viewHolder, direction)
    }

    /**
     * 根据剩余数量刷新标题
     */
    @SuppressLint("SetTextI18n")
    private fun resetGreetingTitle(size: Int, duration: Int) {
        // With a positive size the count is appended, e.g. 5 gives the title followed by "(5)".
        // With zero, the setting icon is hidden, the footer is shown and a countdown starts.
        var title = ResourceHelper.getStringForContext(this, ResStrings.TITLE)
        val textView3 = binding.textView3
        if (size > 0) {
            binding.ivSetting.isVisible = true
            title = "$title($size)"
        } else {
            binding.ivSetting.isInvisible = true
            binding.footerLayout.isVisible = true
            binding.topLayout.isVisible = false
            binding.middleLayout.isVisible = false
            lifecycleScope.launch {
                var countDown = duration
                // With a duration of 3, the text shows 3s, 2s, then 1s a second apart, and then
                // the Hi button is clicked. The loop ends early if the lifecycle scope is
                // cancelled.
                while (isActive && countDown > 0) {
                    val countText =
                        ResourceHelper.getStringForContext(this@MessageSwipeCardActivity, ResStrings.COUNTDOWN)
                    binding.titleText.text = "$countText ${countDown}s"
                    delay(1000)
                    countDown--
                }
                // The Hi click opens the say-hello page and finishes this page when no cards
                // remain.
                binding.ivHi.performClick()
            }
        }
        textView3.text = title
    }

    private fun showGreetContentListSetting() {
        // Does nothing while the group is gone; otherwise it makes the group visible and hides it
        // again after two seconds.
        val contentGroup = binding.groupTrangleSetting
        if (contentGroup.visibility == View.GONE) {
            return
        }
        contentGroup.isVisible = true
        lifecycleScope.launch {
            delay(2000)
            contentGroup.isGone = true
        }
    }

    companion object

    /**
     * These getters read the binding views on each access, so they can be used once the lazy
     * binding exists.
     */
    private val dislikeIcon: ImageView
        get() = binding.ivDislike
    private val likeIcon: ImageView
        get() = binding.ivLike
    private val replyIcon: ImageView
        get() = binding.ivReply
}

// The card page's views under the names the page uses; room_panel places them so.
private val RoomPanelBinding.constraintTitle get() = sideLayout
private val RoomPanelBinding.groupTrangleSetting get() = contentGroup
private val RoomPanelBinding.ivDislike get() = iconImage2
private val RoomPanelBinding.ivHi get() = iconImage3
private val RoomPanelBinding.ivLike get() = iconImage4
private val RoomPanelBinding.ivReply get() = iconImage5
private val RoomPanelBinding.ivSend get() = iconImage6
private val RoomPanelBinding.ivSetting get() = iconImage7
