/*
 * Shows the video for one fixed mic seat in a live room and the name panel over it. The seat
 * number comes from the fragment arguments. The shared room view model is found by walking up the
 * parent fragments. Once the view exists, the fragment collects the room's connection state. On
 * join it starts collecting the mic-user list, narrowed to this seat, and each change swaps the
 * remote video and refreshes the owner or guest panel. A tap on the frame opens the occupant's
 * info, a member dialog for the presenter, or a mic-apply route, depending on role, room mode and
 * seat rules.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.ixradex.feature.live.game.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.logging2.AppLogger
import app.resources.ReportItem
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import com.obrovan.core.rtc.RtcService
import utils.LifecycleUtils
import app.parse.LongParser
import databinding.LiveGameVideoFrameBinding as Live1v1RoomBinding
import livebase.LiveBaseModule
import app.image.loadUrlDrawable as loadCircleImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.liveroom2.BaseViewModel
import app.liveroom2.LiveRoomViewModel
import app.live.room.ConnectionState
import app.live.room.Member2
import app.live.room.RoomMember
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import app.logging.Level
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.ext.getFullName
import router.Router
import app.fragment.getSharedSet
import app.fragment.logTag as sharedViewModelLogTag
import tasks.TaskRunner
import app.i18n.ResourceHelper
import codec.StringCodec
import viewext.onClick
import toast.showToast
import room.RoomType

/**
 * 包含音视频流的面框
 * */
class LiveGameVideoFrameFragment : Fragment() {
    companion object {
        /**
         * The seat id is stored in the arguments under "mic_id" so it survives re-creation;
         * onCreate reads it back and falls back to 0 when missing.
         */
        fun newInstance(micId: Int): LiveGameVideoFrameFragment {
            val fragment = LiveGameVideoFrameFragment()
            val bundle = Bundle()
            bundle.putInt("mic_id", micId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The binding is inflated once in onCreateView and is not cleared in this class; mBinding
     * throws if read before inflation.
     */
    private var _binding: Live1v1RoomBinding? = null
    private val mBinding get() = _binding!!
    var mMicId: Int = 0
    var mMemberInfo: RoomMember? = null
    /**
     * Id of the member whose video is now shown, with an empty string meaning none.
     * updateVideoSubscribe compares new ids against it and releases the old one when the occupant
     * changes.
     */
    var mCurrMemberId: String = ""

    // 从父级 Fragment 中查找共享的房间 ViewModel，找不到时在直播容器 Fragment 中创建
    private val mRoomViewModel: LiveRoomViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // All three values are always null here. So the qualifier branch below never runs, only
        // the shared-key scan does, and the default creation extras are used.
        val qualifier: Qualifier? = null
        val extrasProducer: (() -> CreationExtras)? = null
        val parameters: ParametersDefinition? = null
        // These debug messages are built only when the module config has debug on, and are shown
        // only if the Koin logger is at DEBUG level.
        if (LiveBaseModule.config.debug) {
            val logger = getKoin().logger
            val message = "${sharedViewModelLogTag()}, shareViewModel:: class:${LiveRoomViewModel::class.simpleName}" +
                ", qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, message)
            }
        }
        if (LiveBaseModule.config.debug) {
            val logger = getKoin().logger
            val message = "${sharedViewModelLogTag()}, getSharedViewModel:: currentFragment:$this" +
                ", targetViewModel:${LiveRoomViewModel::class.getFullName()}" +
                ", qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, message)
            }
        }
        // Each ancestor's view model store is checked in turn, and the last LiveRoomViewModel
        // among its shared keys is kept. If none is found and that ancestor is a
        // BaseLiveContainerFragment, one is created through Koin in its store and scope. The walk
        // then moves one level up. The created instance is kept unless that next ancestor's shared
        // keys hold another one.
        var parent: Fragment? = parentFragment
        var viewModel: LiveRoomViewModel? = null
        while (parent != null) {
            val viewModelStore = parent.viewModelStore
            if (qualifier != null) {
                viewModel = viewModelStore.get(qualifier.value) as? LiveRoomViewModel
                if (LiveBaseModule.config.debug) {
                    val logger = getKoin().logger
                    val message = "${sharedViewModelLogTag()}, getSharedViewModel:: by qualifier:$qualifier" +
                        ", currentFragment:$this,parent:$parent, find targetViewModel:$viewModel"
                    if (logger.isAt(Level.DEBUG)) {
                        logger.display(Level.DEBUG, message)
                    }
                }
            } else {
                val keys = getSharedSet(viewModelStore)
                if (keys != null) {
                    for (key in keys) {
                        val value = viewModelStore.get(key as String)
                        if (LiveBaseModule.config.debug) {
                            val logger = getKoin().logger
                            val message = "${sharedViewModelLogTag()}, getSharedViewModel:: currentFragment:$this" +
                                ", targetViewModel:${LiveRoomViewModel::class.getFullName()}" +
                                ",parent:$parent,key:$key,value:$value"
                            if (logger.isAt(Level.DEBUG)) {
                                logger.display(Level.DEBUG, message)
                            }
                        }
                        if (value is LiveRoomViewModel) {
                            viewModel = value
                        }
                    }
                }
            }
            if (viewModel == null) {
                if (parent is BaseLiveContainerFragment) {
                    val extras = extrasProducer?.invoke() ?: defaultViewModelCreationExtras
                    viewModel = resolveViewModel(
                        LiveRoomViewModel::class,
                        viewModelStore,
                        extras = extras,
                        qualifier = qualifier,
                        scope = parent.getKoinScope(),
                        parameters = parameters
                    )
                }
                parent = parent.parentFragment
                continue
            }
            if (LiveBaseModule.config.debug) {
                val logger = getKoin().logger
                val message = "${sharedViewModelLogTag()}, getSharedViewModel:: currentFragment:$this" +
                    ", find the targetModel:$viewModel from $parent; break"
                if (logger.isAt(Level.DEBUG)) {
                    logger.display(Level.DEBUG, message)
                }
            }
            break
        }
        // If no ancestor holds a LiveRoomViewModel or can create one, the first read of
        // mRoomViewModel throws. So this fragment has to sit inside a live container fragment.
        if (viewModel == null) {
            throw IllegalStateException("$this can not find sharedViewModel:${LiveRoomViewModel::class.getFullName()}")
        }
        viewModel
    }

    /**
     * An occupied seat shows the occupant's info. On an empty seat, the presenter gets the member
     * dialog and others apply for the mic. In LIVE_ROOM mode, seat 2 turns away users with gender
     * 1 and seat 3 turns away gender 0, showing a tip. For example, a gender-1 user tapping empty
     * seat 2 sees mic2LimitTip. RELATION_ROOM has no seat rule, and other modes do nothing.
     */
    private fun clickVideoStage() {
        mMemberInfo?.let { mRoomViewModel.showMemberInfo(it) }
            ?: run {
                if (mRoomViewModel.isCurrentUserPresenter()) {
                    //主持打开面板
                    showMembersDialog()
                } else {
                    //上麦
                    when (mRoomViewModel.roomState.value?.mode) {
                        RoomType.LIVE_ROOM.value -> {
                            if (mMicId == 2 && mRoomViewModel.currentUser.gender == 1) {
                                showToast(ReportItem.mic2LimitTip)
                            } else if (mMicId == 3 && mRoomViewModel.currentUser.gender == 0) {
                                showToast(ReportItem.mic3LimitTip)
                            } else {
                                handleBellaVex(mMicId)
                            }
                        }
                        RoomType.RELATION_ROOM.value -> handleBellaVex(mMicId)
                        else -> {}
                    }
                }
            }
    }

    private fun handleBellaVex(micId: Int) {
        // Nothing happens without a current room. Otherwise the route carries the room, live id,
        // mode and seat, along with fixed values that mark a non-presenter video mic request.
        val currentRoom = mRoomViewModel.currentRoom ?: return
        Router.navigate(
            "/live/handle_apply_mic",
            "room_id" to currentRoom.getRoomId(),
            "live_id" to currentRoom.getLiveId(),
            "mode" to currentRoom.mode,
            "mic_id" to micId,
            "mic_type" to "video",
            "show_price_dialog" to true,
            "mic_audio_status" to 1,
            //非主持申请上麦标识
            "apply_mic_flag" to 0,
            "cupid_id" to mRoomViewModel.getCurrentUser().id,
            "recommend_id" to common.getRecommendId(this@LiveGameVideoFrameFragment)
        )
    }

    private fun initListener() {
        mBinding.root.onClick {
            clickVideoStage()
        }
        // The card is opened with the occupant's id, which is null when the seat is empty.
        mBinding.roomStageGuestInfo.onClick {
            mRoomViewModel.openMemberCard(mMemberInfo?.member?.id)
        }
    }

    private fun initViewModel() {
        //连接状态变化处理
        lifecycleScope.launch {
            var observeJob: Job? = null
            launch {
                mRoomViewModel.connectionState.collect {
                    when (it) {
                        //连接加入房间成功，监听用户
                        is ConnectionState.JoinedState -> {
                            //上一次的监听仍在进行时不重复启动
                            if (observeJob?.isActive != true) {
                                // The observer runs as a child of the connection collector, so it
                                // ends when that collector is cancelled.
                                observeJob = launch { observeMembers() }
                            }
                        }
                        //用户断开连接后移除显示
                        is ConnectionState.ConnectedState -> removeTextureView(source = "rtc exit", mCurrMemberId)
                        else -> {}
                    }
                }
            }
        }
    }

    //固定的麦位，如果麦上的用户变了重新订阅
    private suspend fun CoroutineScope.observeMembers() {
        AppLogger.getInstance().verbose(TAG, "initViewModel :: start observe")
        mRoomViewModel.micUsers
            //过滤视频用户
            .map {
                // For each emission, the first entry whose mic type is "video" and whose micId
                // equals this seat is paired with its member id. Both parts are null when the seat
                // is empty. stateIn turns this into a StateFlow, so an equal pair in a row is not
                // collected again.
                val find = it.find { find -> find.mic.type == "video" && find.mic.micId == mMicId }
                find?.member?.id to find
            }
            .stateIn(this)
            .collect { (memberId, micUser) ->
                updateVideoSubscribe(memberId.orEmpty())
                mMemberInfo = micUser
                setPresenterInfo((memberId.orEmpty()), mMemberInfo)
            }
    }

    /**
     * The tag includes the seat number, for example "RoomVideoFrame(2)", so logs from several
     * seats can be told apart.
     */
    private val TAG: String
        get() = "RoomVideoFrame($mMicId)"

    /**
     * 移除显示并停止订阅
     *
     * @param source              来源
     * @param memberIdToRelease   要释放的用户id
     */
    fun removeTextureView(source: String, memberIdToRelease: String = "") {
        AppLogger.getInstance().verbose(TAG, "removeTextureView :: source = $source, memberIdToRelease = $memberIdToRelease")
        // A blank id means there is nothing to release. Otherwise the id is decoded and parsed,
        // and only a positive uid has its remote video released on TaskRunner. The container is
        // cleared in every case.
        if (!memberIdToRelease.isBlank()) {
            LongParser.toInt(StringCodec.decode(memberIdToRelease)).takeIf { it > 0 }?.let {
                TaskRunner.execute { RtcService.getSharedInstance()?.releaseRemoteVideo(it) }
                AppLogger.getInstance().verbose(TAG, "removeTextureView :: releaseRemoteVideo uid=$it")
            }
        }
        mBinding.videoContainer.removeAllViews()
    }

    fun setPresenterInfo(memberId: String, presenterInfo: RoomMember?) {
        val presenter: Member2? = presenterInfo?.member

        // The owner check comes first. For the room owner, ownerView shows and the guest panel
        // hides even when member data exists. For anyone else, the guest panel shows only when
        // member data is present.
        if (mRoomViewModel.isRoomOwner(memberId)) {
            mBinding.ownerView.visibility = View.VISIBLE
            mBinding.roomStageGuestInfo.visibility = View.GONE
        } else {
            mBinding.ownerView.visibility = View.GONE
            if (presenter != null) {
                mBinding.roomStageGuestInfo.visibility = View.VISIBLE
                mBinding.guestAvatar.loadCircleImage(presenter.avatar, isCircle = true)
                mBinding.guestName.text = presenter.nickname
                // The age is inserted into the ageFormat resource string, resolved against this
                // fragment.
                mBinding.guestAge.text =
                    ResourceHelper.getFormattedStringForFragment(this, ReportItem.ageFormat, presenter.age)
            } else {
                mBinding.roomStageGuestInfo.visibility = View.GONE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mMicId = arguments?.getInt("mic_id", 0) ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // An existing binding is reused when the view is created again, and the click listeners
        // are attached again each time.
        if (null == _binding) {
            _binding = Live1v1RoomBinding.inflate(inflater, container, false)
        }
        initListener()
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observation starts here, after the binding exists, because the collectors write to
        // mBinding.
        initViewModel()
    }

    private fun showMembersDialog() {
        // The call is skipped when the fragment is not alive or not added, since showing the
        // dialog needs parentFragmentManager. The route result is shown only if it is a
        // DialogFragment, and the seat id is passed as a string.
        if (!LifecycleUtils.isAlive(this) || !isAdded) {
            return
        }
        Router.navigate("/live/live_room_members_dialog", "mic_id" to mMicId.toString()).let {
            (it as? DialogFragment)?.show(parentFragmentManager, "LiveRoomMembersDialog")
        }
    }

    /**
     * 添加新画面
     *
     * @param memberId     用户id
     */
    fun updateVideoSubscribe(memberId: String) {
        // The same id returns early, so an unchanged occupant does not rebuild the view. For
        // example, if the seat goes from "a" to "b", the current id becomes "b", "a" is released
        // and the container is cleared, then "b"'s texture is added. Going from "a" to "" releases
        // "a" and shows emptyMicView.
        if (mCurrMemberId == memberId) {
            AppLogger.getInstance().warn(TAG, "addTextureView :: same user ignored, memberId = $memberId")
            return
        }
        AppLogger.getInstance().verbose(TAG, "addTextureView :: memberId = $memberId, current = $mCurrMemberId")

        val lastMemberId = mCurrMemberId
        // The current id is recorded before the texture lookup, so after a failed lookup, a later
        // emission with the same id returns early at the check above.
        mCurrMemberId = memberId

        removeTextureView("clear last user", lastMemberId)

        if (memberId.isNotBlank()) {
            AppLogger.getInstance().info(TAG, "addTextureView :: switch to micId = $mMicId, memberId = $memberId")
            // The empty placeholder is hidden as soon as the id is non-blank, even if no texture
            // is found afterwards.
            mBinding.emptyMicView.visibility = View.GONE
            LongParser.toInt(StringCodec.decode(memberId)).let { uid ->
                if (uid > 0) {
                    RtcService.getSharedInstance()?.getTextureView(uid)?.let { textureView ->
                        AppLogger.getInstance().info(TAG, "addTextureView :: added memberId = $memberId")
                        // The texture view is sized to fill the video container.
                        textureView.layoutParams = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        mBinding.videoContainer.addView(textureView)
                    } ?: kotlin.run {
                        AppLogger.getInstance()
                            .logError(TAG, "addTextureView :: get agora texture failed for memberId = $memberId ")
                    }
                } else {
                    AppLogger.getInstance().logError(TAG, "addTextureView :: empty mic")
                }
            }

        } else {
            // 空麦位
            mBinding.emptyMicView.visibility = View.VISIBLE
            AppLogger.getInstance().logError(TAG, "addTextureView :: empty mic")
        }
    }

}
