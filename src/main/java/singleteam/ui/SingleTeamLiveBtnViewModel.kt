/*
 * Drives the single-team button of a live room by publishing a button state and the latest team
 * info as read-only StateFlows. getBtnStatus computes the state. It checks room membership through
 * the repository, then fetches two things in parallel: the relation with a target user and the
 * room's team info. Refreshes come from repository IM messages, EventBus events and a successful
 * join from the guide bubble. The join guide bubble is posted at most once per instance, 60
 * seconds after construction or after a successful follow. EventBus registration starts in init
 * and ends in onCleared.
 */
package singleteam.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import chat.ChatManagerProvider
import app.event2.EventRelationAndFriend
import app.event2.FollowRefreshEvent
import app.i18n.ResourceHelper
import message.ChatMessage
import json.JsonParser
import app.live.room.RoomMember
import app.resources.ResourceIds
import app.swipe.action.RelationType
import app.text.StringUtils
import app.storage.AppContextHolder
import toast.ToastHelper
import com.obrovan.core.common.bean.ExtBean
import com.obrovan.core.liveroom.repo.bean.BottomFloatChatMsg
import com.obrovan.core.liveroom.ui.chat.event.EventChatMsg
import com.obrovan.core.liveroom.ui.chat.event.EventOpenSingleTeamTask
import com.obrovan.core.liveroom.utils.bean.H5ArgumentBean
import com.obrovan.data.live.bean.LiveRoom
import com.obrovan.core.liveroom.repo.bean.SingleTeamInfo
import friend.live.RelationBean2 as RelationBean
import friend.remote.FriendApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import live.team.LiveTeamFeature
import res.StringRes
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import singleteam.SingleTeamRepo
import singleteam.config.SingleTeamConfigHolder
import singleteam.event.SingleTeamUpdateEvent
import singleteam.state.SingleTeamBtnState

/**
 * 单身团按钮ViewModel
 * 管理单身团按钮的状态和交互逻辑
 */
class SingleTeamLiveBtnViewModel(
    private val singleTeamRepo: SingleTeamRepo
) : ViewModel() {

    private val TAG = SingleTeamLiveBtnViewModel::class.java.simpleName
    /**
     * Team info from the last getBtnStatus that reached the fetch step; stays null until then, or
     * when the room id is not positive. addJoinTeamGuideChatMsg reads it to hide the guide from
     * team members.
     */
    private val singleTeamInfoFlow = MutableStateFlow<SingleTeamInfo?>(null)
    /**
     * Null until the first getBtnStatus emission, so observers must handle a missing state.
     */
    private val btnStatusFlow = MutableStateFlow<SingleTeamBtnState?>(null)
    /**
     * Set just before the guide is posted, so later calls from the delayed timer or from follow
     * post nothing.
     */
    private var joinGuideShown = false
    /**
     * Passed unchanged to joinSingleTeam and checkFollowStatus; callers set it before those paths
     * run, otherwise null is passed.
     */
    var extBean: ExtBean? = null

    // ==================== Getters ====================
    
    val btnStatusState: StateFlow<SingleTeamBtnState?> = btnStatusFlow
    
    val singleTeamInfoState: StateFlow<SingleTeamInfo?> = singleTeamInfoFlow

    /**
     * Registering here means subscriber methods below can fire as soon as construction ends,
     * before any button state exists.
     */
    init {
        // 注册EventBus
        EventBus.getDefault().register(this)
        
        // 启动协程收集IM消息状态
        viewModelScope.launch {
            launch(Dispatchers.IO) {
                // The guide waits 60 * 1000 = 60,000 ms; clearing the ViewModel cancels
                // viewModelScope, so the guide is not posted after that.
                delay(60 * 1000L)
                addJoinTeamGuideChatMsg()
            }
            launch(Dispatchers.IO) {
                // collect suspends for as long as the repository flow stays open, so this child
                // coroutine lives until the scope is cancelled.
                singleTeamRepo.getImStateFlow().collect(
                    object : FlowCollector<ChatMessage> {
                        override suspend fun emit(value: ChatMessage) {
                            // If the content is not JSON, chatObj is null, msgType is null, and
                            // the message is ignored; only the two listed types trigger a refresh.
                            val chatObj = JsonParser.toJsonObject(value.content)
                            val msgType = chatObj?.optString("msgType")
                            if (msgType == "INVITE_SINGLE_ACTIVATE" || msgType == "UPDATE_SINGLE_PARTY") {
                                getBtnStatus(getCurrentUser()?.member?.id)
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * Reads the current value of the repository's room flow without suspending; null when no room
     * is set.
     */
    private fun getLiveRoom(): LiveRoom? = singleTeamRepo.getLiveRoomFlow().value

    // ==================== Status Queries ====================
    
    /**
     * 是否在单身团
     */
    fun isInSingleTeam(): Boolean = singleTeamRepo.isMemberInRoom()

    private fun getCurrentUser(): RoomMember? = singleTeamRepo.getCurrentUser()

    // ==================== Business Methods ====================
    
    /**
     * 添加加入单身团引导消息
     */
    private fun addJoinTeamGuideChatMsg() {
        // All three must hold: not shown yet, not a member per the repository, and cached team
        // info not reporting membership (null info counts as not in a group).
        if (!joinGuideShown && !isInSingleTeam() && singleTeamInfoFlow.value?.inSingleGroup() != true) {
            joinGuideShown = true
            
            val bottomFloatChatMsg = BottomFloatChatMsg()
            bottomFloatChatMsg.contentList = (
                listOf(
                    ResourceHelper.getStringFromResources(
                        AppContextHolder.getContext().getResources(), 
                        StringRes.joinTeamGuideMsg
                    )
                )
            )
            // With no current user, the id, nickname and avatar on the bubble are all null.
            val member = getCurrentUser()?.member
            bottomFloatChatMsg.id = member?.id
            bottomFloatChatMsg.nickname = member?.nickname
            bottomFloatChatMsg.avatarUrl = member?.avatar
            bottomFloatChatMsg.bgResId = ResourceIds.joinTeamGuideBg
            bottomFloatChatMsg.contentColor = "#FFFFFF"
            bottomFloatChatMsg.bgColor = "#E64560"
            bottomFloatChatMsg.rightImageUrl = "https://img.example/upload/files/202510/2025100914433442953906.png"
            bottomFloatChatMsg.eventName = "单身团入团引导消息"
            // Tapping the bubble joins on IO; the trailing Unit is the lambda's result, not part
            // of the join.
            bottomFloatChatMsg.onClick = { _ ->
                viewModelScope.launch(Dispatchers.IO) {
                    val singleTeamInfo = singleTeamRepo.joinSingleTeam(extBean)
                    // A null result means the join produced no info, so no toast, event or refresh
                    // follows.
                    if (singleTeamInfo != null) {
                        ToastHelper.showToast(
                            ResourceHelper.getStringFromResources(
                                AppContextHolder.getContext().getResources(), 
                                StringRes.joinTeamSuccess
                            )
                        )
                        // 发送更新事件
                        val updateEvent = SingleTeamUpdateEvent()
                        updateEvent.type = SingleTeamUpdateEvent.joinType
                        updateEvent.level = singleTeamInfo.level
                        updateEvent.bgId = singleTeamInfo.bg_id
                        updateEvent.action = 2
                        updateEvent.joinNum = singleTeamInfo.join_num
                        // With no room the event carries 0L, and updateSingleTeam ignores it
                        // because its own room lookup is null.
                        updateEvent.roomId = getLiveRoom()?.roomId ?: 0L
                        // This instance is also subscribed, so when a room exists updateSingleTeam
                        // runs a second getBtnStatus alongside the one below.
                        EventBus.getDefault().post(updateEvent)
                        
                        getBtnStatus(getCurrentUser()?.member?.id)
                        // Called directly rather than posted, so it runs on this IO coroutine and
                        // not on the main thread that ThreadMode.MAIN gives EventBus deliveries.
                        jumpMemberTask(EventOpenSingleTeamTask())
                    }
                }
                Unit
            }
            // Bubble display time in milliseconds, 8 seconds.
            bottomFloatChatMsg.displayTime = 8000L
            EventBus.getDefault().post(EventChatMsg(bottomFloatChatMsg))
        }
    }

    /**
     * 关注
     */
    fun follow(onSuccess: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // onSuccess is only ever called with true; a failed check calls nothing, and no guide
            // is attempted.
            singleTeamRepo.checkFollowStatus(extBean) { success ->
                if (success) {
                    onSuccess(true)
                    addJoinTeamGuideChatMsg()
                }
            }
        }
    }

    /**
     * 获取按钮状态
     */
    fun getBtnStatus(targetId: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            // 判断是否在单身团
            if (isInSingleTeam()) {
                btnStatusFlow.emit(
                    SingleTeamBtnState(SingleTeamBtnState.IN_TEAM)
                )
                return@launch
            }
            
            LiveTeamFeature.feature.logInfo(TAG, "getBtnStatus targetId = $targetId")
            
            var relationBean: RelationBean? = null
            var singleTeamInfo: SingleTeamInfo? = null
            
            // 并发获取关系信息和单身团信息
            awaitAll(
                async {
                    val friendService: FriendApi? = ChatManagerProvider.getFriendApi()
                    if (friendService != null) {
                        // A null targetId is queried as an empty string; without a friend service,
                        // relationBean stays null.
                        relationBean = friendService.getFriendInfo(targetId ?: "")
                    }
                    LiveTeamFeature.feature.logInfo(TAG, "getBtnStatus relationBean = $relationBean")
                },
                async {
                    // A missing room or a room id of 0 or less skips the fetch, leaving
                    // singleTeamInfo null.
                    if ((getLiveRoom()?.roomId ?: 0L) <= 0L) {
                        return@async
                    }
                    singleTeamInfo = singleTeamRepo.getSingleTeamInfo()
                    LiveTeamFeature.feature.logInfo(TAG, "getBtnStatus singleTeam = $singleTeamInfo")
                }
            )
            
            LiveTeamFeature.feature.logInfo(TAG, "getBtnStatus handle btn ")
            
            // 按关注关系决定按钮状态
            val relationType = relationBean?.relationType
            // NONE or FOLLOWED gives CAN_JOIN whatever the team info says; any other type,
            // including null when no relation was fetched, goes to handleSingleTeamInfo.
            if (relationType == RelationType.NONE || relationType == RelationType.FOLLOWED) {
                btnStatusFlow.emit(
                    SingleTeamBtnState(SingleTeamBtnState.CAN_JOIN)
                )
            } else {
                handleSingleTeamInfo(singleTeamInfo)
            }
            
            // Emitted in both branches, so a null result also clears the cached info.
            singleTeamInfoFlow.emit(singleTeamInfo)
        }
    }

    // ==================== Event Handlers ====================
    
    /**
     * 跳转单身团任务
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun jumpMemberTask(event: EventOpenSingleTeamTask) {
        // Opens the member task page with the current room and user arguments; true is passed
        // through unchanged.
        SingleTeamConfigHolder.openH5Page(
            SingleTeamConfigHolder.getMemberTaskPage(), 
            getH5ArgumentBean(), 
            true
        )
    }

    /**
     * 构建H5页面参数
     */
    fun getH5ArgumentBean(): H5ArgumentBean = H5ArgumentBean().apply {
        // Kotlin's toString on a null receiver yields the text "null", so with no room these four
        // fields hold that text, while cupidId falls back to an empty string.
        room_id = getLiveRoom()?.roomId.toString()
        live_id = getLiveRoom()?.liveId.toString()
        mode = getLiveRoom()?.mode.toString()
        cupidId = getCurrentUser()?.member?.id ?: ""
        chat_room_id = getLiveRoom()?.imRoomId.toString()
    }

    /**
     * 处理单身团信息
     */
    private fun handleSingleTeamInfo(singleTeamInfo: SingleTeamInfo?) {
        // Runs on viewModelScope's default main dispatcher, separate from the IO coroutine that
        // called it.
        viewModelScope.launch {
            // Null info or info not in a group emits NOT_IN_TEAM; otherwise isLight picks LIGHT or
            // DARK.
            if (singleTeamInfo == null || !singleTeamInfo.inSingleGroup()) {
                btnStatusFlow.emit(
                    SingleTeamBtnState(SingleTeamBtnState.NOT_IN_TEAM)
                )
            } else {
                val config = SingleTeamConfigHolder.getConfig()
                btnStatusFlow.emit(
                    SingleTeamBtnState(
                        if (singleTeamInfo.isLight()) {
                            SingleTeamBtnState.LIGHT
                        } else {
                            SingleTeamBtnState.DARK
                        },
                        config?.getSingleTeamIcon(
                            singleTeamInfo.level,
                            singleTeamInfo.bg_id,
                            singleTeamInfo.isLight()
                        )
                    )
                )
            }
        }
    }

    /**
     * 关系/好友变化时刷新按钮状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveRelationAndFriend(event: EventRelationAndFriend) {
        // Refreshes when friendType is non-blank or relationType is blank, and targetId is
        // non-blank and equal to the current user's id; for example, friendType present with a
        // matching id triggers it, while relationType alone with a blank friendType does not.
        if ((!StringUtils.isBlankOrNull(event.friendType) || 
             StringUtils.isBlankOrNull(event.relationType)) &&
            !StringUtils.isBlankOrNull(event.targetId) &&
            event.targetId == getCurrentUser()?.member?.id
            ) {
            getBtnStatus(event.targetId)
        }
    }

    /**
     * Called when the ViewModel is no longer used and will be destroyed.
     */
    override fun onCleared() {
        super.onCleared()
        // Unregistering stops deliveries to this cleared instance; without it EventBus would keep
        // the ViewModel reachable.
        EventBus.getDefault().unregister(this)
    }

    /**
     * 刷新关注关系
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshFollowRelation(event: FollowRefreshEvent) {
        // Only refreshes when the followed target is the current room user.
        if (event.targetId == getCurrentUser()?.member?.id) {
            getBtnStatus(event.targetId)
        }
    }

    /**
     * 更新单身团
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateSingleTeam(event: SingleTeamUpdateEvent) {
        val liveRoom = getLiveRoom()
        if (liveRoom != null && 
            event.roomId == liveRoom.roomId
        ) {
            // Only join and update events for the room being shown trigger a refresh; other types
            // and other rooms are ignored.
            if (event.type == SingleTeamUpdateEvent.joinType ||
                event.type == SingleTeamUpdateEvent.updateType
                ) {
                getBtnStatus(getCurrentUser()?.member?.id)
            }
        }
    }
}
