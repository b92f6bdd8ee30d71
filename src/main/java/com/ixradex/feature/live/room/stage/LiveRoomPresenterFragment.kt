/*
 * Shows one live-stage slot for the presenter: a video frame child fragment, the presenter's
 * avatar and mic state, an optional add-friend button, paid say-hi dialogs and video/audio
 * effects. It reads the activity-shared room view model for room and presenter data and keeps its
 * own guest view model for this slot. onViewCreated runs initView, which adds the video frame,
 * starts collectors on the guest view model's flows, wires the clicks and requests the member at
 * micId. Emissions from those flows drive every UI change, while onResume and two EventBus
 * subscribers ask the guest view model to invite the mic member again.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.ixradex.feature.live.room.stage

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import appconfig.AppConfigHolder
import app.live.bean.MicMemberUiBean
import app.live.bean.MicSayHiUiBean
import click.SingleClickListener
import com.cynovo.ixradex.data.relation.event.EvenAddFriendHandle
import com.obrovan.core.common.bean.ExtBean
import com.obrovan.core.liveroom.ui.dialog.LiveBasePaidHintDialog
import com.obrovan.data.live.config.PaidHintDialogConfig
import com.obrovan.data.message.bean.ConversationMsgExt
import app.binding3.EffectQueueBinding
import eventbus.EventBusHelper
import app.event2.FollowRefreshEvent
import app.image.ImageLoader
import config.LogConfig
import kotlinx.coroutines.launch
import utils.LifecycleUtils
import app.liveroom2.LiveRoomViewModel
import livestage.R
import live.room.stage.RoomGuestViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.logging.Level
import util.ActivityUtils
import app.friend2.FriendRelation
import router.Router
import app.text.StringUtils
import tracing.CallerInfo
import tracker.PageTracker

public class LiveRoomPresenterFragment : androidx.fragment.app.Fragment() {

    private val TAG = LiveRoomPresenterFragment::class.java.simpleName
    /**
     * Inflated once in onCreateView and reused afterwards; reading mBinding before that throws
     * because of the non-null assertion.
     */
    private var _binding: EffectQueueBinding? = null
    private val mBinding get() = _binding!!
    /**
     * Slot number used for every guest view model call; initFrameModules parses it with toInt, so
     * it must stay numeric.
     */
    public val micId: String = "1"

    /**
     * Activity-scoped, so other fragments in the same activity share this instance.
     */
    private val mRoomViewModel: LiveRoomViewModel by activityViewModel()
    /**
     * The logging block runs once, when the property is initialised during construction; the view
     * model itself is created on first access, with this fragment as store owner, so each fragment
     * instance has its own.
     */
    private val mViewModel: RoomGuestViewModel by run {
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        // Debug log of the view model lookup parameters
        if (LogConfig.options.enabled) {
            val logger = getKoin().logger
            val message = CallerInfo.current() +
                ", scopeViewModel:: qualifier:null,ownerProducer:$ownerProducer,extrasProducer:null,parameters:null"
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, message)
            }
        }
        // NONE skips synchronisation, so the first access must happen on a single thread, here the
        // main thread.
        lazy(LazyThreadSafetyMode.NONE) {
            getViewModel<RoomGuestViewModel>(ownerProducer = ownerProducer)
        }
    }

    /**
     * Shows or hides the add-friend child fragment under a fixed tag; hiding removes any fragment
     * found under that tag and then hides the overlay.
     */
    private fun addFriendButton(show: Boolean) {
        if (show) {
            mBinding.overlayFrame?.isVisible = true
            var addFriendButtonFragment = childFragmentManager.findFragmentByTag("LiveRoomAddFriendButtonFragment")
            if (addFriendButtonFragment == null || !addFriendButtonFragment.isAdded) {
                // Built through the router from the presenter id and the current room state; live
                // id, room id and mode are null when roomState has no value, and nothing is added
                // if the router result is not a Fragment.
                addFriendButtonFragment = Router.enterText(
                    "/live/live_room_add_friend_button_fragment",
                    "arg_scene" to "video_stage",
                    "arg_target_id" to mRoomViewModel.presenter.id,
                    "arg_live_id" to mRoomViewModel.roomState.value?.liveId,
                    "arg_room_id" to mRoomViewModel.roomState.value?.roomId,
                    "arg_mode" to mRoomViewModel.roomState.value?.mode
                ) as? Fragment

                if (addFriendButtonFragment != null) {
                    childFragmentManager.beginTransaction()
                        .add(
                            R.id.add_friend_button_container,
                            addFriendButtonFragment,
                            "LiveRoomAddFriendButtonFragment"
                        )
                        .commit()
                }
            }
        } else {
            val addFriendButtonFragment = childFragmentManager.findFragmentByTag("LiveRoomAddFriendButtonFragment")
            if (addFriendButtonFragment != null) {
                childFragmentManager.beginTransaction().remove(addFriendButtonFragment).commit()
            }
            mBinding.overlayFrame?.isVisible = false
        }
    }

    /**
     * Opens the message detail dialog for the conversation with sync turned on; room id, live id
     * and mode fall back to 0 when there is no current room.
     */
    private fun gotoConversation(conversationId: String) {
        Router.enterText(
            "/message/message_detail_dialog",
            "key_conversation_id" to conversationId,
            "key_sync" to true,
            "conversation_msg_ext" to ConversationMsgExt(
                mRoomViewModel.currentRoom?.roomId ?: 0,
                mRoomViewModel.currentRoom?.liveId ?: 0,
                mRoomViewModel.currentRoom?.mode ?: 0,
                "live_room"
            )
        )
    }

    private fun handlePresenterInfoUi(presentInfo: MicMemberUiBean) {
        // Records the current page as the last page before the UI is updated.
        PageTracker.setLastPage(PageTracker.getCurrentPage())
        with(mBinding) {
            ImageLoader.loadUrlDrawableWithDefaults(image, presentInfo.avatar)

            // An empty id sets isInMic to true, which hides the state text, the lower frame and
            // the state image. Example: id "42" with micResId 0 shows the text and frame but no
            // image; with a non-zero micResId the image is shown and set.
            val isInMic = StringUtils.isEmpty(presentInfo.id)
            stateText.isVisible = !isInMic
            frameLower.isVisible = !isInMic
            stateImage.isVisible = !isInMic && presentInfo.micResId != 0

            if (!isInMic && presentInfo.micResId != 0) {
                stateImage.setImageResource(presentInfo.micResId)
            }
        }
    }

    /**
     * Adds the video frame for slot micId.toInt(), which is 1, only when no added fragment already
     * carries the tag, so a frame that was restored with the child fragments is not added twice.
     */
    private fun initFrameModules() {
        var presentVideoFrameFragment =
            childFragmentManager.findFragmentByTag("PresenterVideoFrameFragment")
        if (presentVideoFrameFragment == null || !presentVideoFrameFragment.isAdded) {
            presentVideoFrameFragment = RoomVideoFrameFragment.newInstance(micId.toInt())
            childFragmentManager.beginTransaction().add(
                R.id.presenter_video_frame_container,
                presentVideoFrameFragment,
                "PresenterVideoFrameFragment"
            ).commit()
        }
    }

    private fun initListener() {
        with(mBinding) {
            // Finds the mic user whose member id equals the presenter id and passes it to the room
            // view model; nothing happens when the presenter id is empty or no user matches.
            frameEnd.setOnClickListener(object : SingleClickListener() {
                override fun onSingleClick(v: View) {
                    if (!StringUtils.isEmpty(mRoomViewModel.presenter.id)) {
                        var userMember = mRoomViewModel.micUsers.value.find {
                            it.member.id == mRoomViewModel.presenter.id
                        }
                        if (userMember != null) {
                            mRoomViewModel.onMemberClick(userMember)
                        }
                    }
                }
            })

            stateLinear.setOnClickListener(object : SingleClickListener() {
                override fun onSingleClick(v: View) {
                    // The load runs in the fragment's lifecycle scope, and the paid hint dialog
                    // opens only when say-hi info comes back non-null.
                    lifecycleScope.launch {
                        val sayHiInfo = mViewModel.loadSayHiInfo(micId)
                        if (sayHiInfo != null) {
                            showPriceHintDialog(sayHiInfo)
                        }
                    }
                }
            })
        }
    }

    /**
     * Collectors are launched before the member load is requested, so they are already running
     * when its results arrive.
     */
    private fun initView() {
        initFrameModules()
        initViewModel()
        initListener()
        mViewModel.loadRoomMember(micId ?: "0")
    }

    // 状态观察
    private fun initViewModel() {
        // Each flow has its own child coroutine because collect suspends for as long as its flow
        // runs; all of them end when the fragment's lifecycle scope is cancelled on destroy.
        lifecycleScope.launch {
            launch { mViewModel.presenterInfo.collect { handlePresenterInfoUi(it) } }
            launch { mViewModel.addFriendButtonVisible.collect { addFriendButton(it) } }
            launch { mViewModel.n2aEffect.collect { playN2A(it) } }
            // An end signal fades the content out instead of hiding it at once.
            launch { mViewModel.n2aEffectEnd.collect { playAnimator2Invisible() } }
            launch { mViewModel.sayHiHint.collect { showPriceHintDialog(it) } }
            launch { mViewModel.sayHelloEvent.collect { sayHello() } }
            launch { mViewModel.conversationEvent.collect { gotoConversation(it) } }
            launch { mViewModel.effectVisible.collect { _binding?.effectQueuePlayer?.isVisible = it } }
            launch { mViewModel.contentVisible.collect { _binding?.contentLayout?.isVisible = it } }
            launch { mViewModel.stopEffectEvent.collect { _binding?.effectQueuePlayer?.stopEffect() } }
            launch { mViewModel.presenterVisible.collect { _binding?.root?.isVisible = it } }
            // A refresh signal re-requests the mic member for this slot.
            launch { mViewModel.refreshEvent.collect { mViewModel.inviteMicMember(micId) } }
        }
    }

    /**
     * Fades contentLayout from alpha 1 to 0 over 500 ms at a linear rate, so at 250 ms the alpha
     * is 0.5. At the end the layout is hidden and its alpha is set back to 1, so the next time it
     * is shown it starts opaque; then the optional callback runs.
     */
    private fun playAnimator2Invisible(callback: (() -> Unit)? = null) {
        ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 500L
            interpolator = LinearInterpolator()
            addUpdateListener {
                // Each frame's update goes through lifecycleScope, so alpha changes stop once that
                // scope is cancelled.
                lifecycleScope.launch {
                    _binding?.contentLayout?.alpha = it.animatedValue as Float
                }
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    lifecycleScope.launch {
                        _binding?.contentLayout?.isVisible = false
                        _binding?.contentLayout?.alpha = 1f
                        callback?.invoke()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }

            })
            start()
        }
    }

    /**
     * 添加音视频效果
     */
    private fun playAudioEffect(videoResource: Int, audioResource: Int) {
        // Stops any running effect and shows the player before the new playback is bound.
        _binding?.effectQueuePlayer?.stopEffect()
        _binding?.effectQueuePlayer?.isVisible = true
        fun showLoopEffect() {
            // 显示特效
            if (AppConfigHolder.getConfigRepository().getAppSetting().modules?.effect?.isVideoEffectDisabled() == true) {
                _binding?.effectQueuePlayer?.bindCallback {
                    it.playAudio(audioResource)
                }
            } else {
                _binding?.effectQueuePlayer?.bindCallback {
                    it.playVideo(videoResource)
                }
                _binding?.effectQueuePlayer?.bindCallback {
                    it.playLoopAudio(audioResource)
                }
            }
        }

        showLoopEffect()
    }

    /**
     * Shows the content and passes visitCount as the video resource and score as the audio
     * resource.
     */
    private fun playN2A(audioEffect: FriendRelation) {
        _binding?.contentLayout?.isVisible = true
        playAudioEffect(
            audioEffect.visitCount,
            audioEffect.score
        )
    }

    /**
     * Sends a say-hi with the presenter id as both target and source, micId as numberStr and no
     * text; room id, live id and type fall back to 0, and the ext bean carries this page's name.
     */
    private fun sayHello() {
        mViewModel.sayHello(
            roomId = mRoomViewModel.currentRoom?.roomId ?: 0,
            liveId = mRoomViewModel.currentRoom?.liveId ?: 0,
            type = mRoomViewModel.currentRoom?.mode ?: 0,
            targetId = mRoomViewModel.presenter.id,
            numberStr = micId,
            text = null,
            source = mRoomViewModel.presenter.id,
            extBean = ExtBean(
                ActivityUtils.getPageName(this)
            )
        )
    }

    /**
     * Shows the conversation tab dialog on the parent fragment manager only when none is added
     * under its tag; nothing is shown if the router result is not a DialogFragment.
     */
    private fun showConversationDialog(id: String) {
        var conversationDialog =
            parentFragmentManager.findFragmentByTag("RoomConversationTabDialog")
        if (conversationDialog == null || !conversationDialog.isAdded) {

            conversationDialog = Router.enterText(
                "/live/room_conversation_tab_dialog",
                "conversation_id" to id,
                "conversation_msg_ext" to ConversationMsgExt(
                    mRoomViewModel.currentRoom?.roomId ?: 0,
                    mRoomViewModel.currentRoom?.liveId ?: 0,
                    mRoomViewModel.currentRoom?.mode ?: 0,
                    "live_room"
                )
            ) as? DialogFragment
            conversationDialog?.show(parentFragmentManager, "RoomConversationTabDialog")
        }
    }

    private fun showPriceHintDialog(hintEntity: MicSayHiUiBean) {
        // parentFragmentManager throws when the fragment is not attached, so the dialog is skipped
        // once the fragment is no longer alive or added.
        if (!LifecycleUtils.isAlive(this) || !isAdded) return
        LiveBasePaidHintDialog.show(
            this.parentFragmentManager,
            PaidHintDialogConfig(content = hintEntity.dialogContent, price = hintEntity.dialogPrice,
                screenName = "付费打招呼弹窗"
            )            ) {
            // 付费打招呼
            if (it) {
                // Only a confirmed result, true, sends the paid say-hi.
                sayHello()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from onCreate to onDestroy, so events can arrive while no view
        // exists; the subscribers below only call the view model and never touch the binding.
        EventBusHelper.register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // An existing binding is reused instead of being inflated again.
        if (_binding == null) {
            _binding = EffectQueueBinding.inflate(inflater, container, false)
        }
        return _binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Each resume requests inviteMicMember for this slot.
        mViewModel.inviteMicMember(micId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveCloseDialogEvent(event: EvenAddFriendHandle) {
        // Reloads the say-hi info and re-invites the mic member only when that info's id equals
        // the event's target id.
        if (!LifecycleUtils.isAlive(this) || !this.isAdded) return
        lifecycleScope.launch {
            val sayHiInfo = mViewModel.loadSayHiInfo(micId)
            if (sayHiInfo?.id == event.targetId) {
                mViewModel.inviteMicMember(micId)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshFollowRelation(event: FollowRefreshEvent) {
        // Uses the same id match as receiveCloseDialogEvent, but without its alive and added
        // check.
        lifecycleScope.launch {
            val sayHiInfo = mViewModel.loadSayHiInfo(micId)
            if (sayHiInfo?.id == event.targetId) {
                mViewModel.inviteMicMember(micId)
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }
}
