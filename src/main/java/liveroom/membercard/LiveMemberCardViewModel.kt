/*
 * Backs a live-room member card: loadMemberCard fetches the member's card and their honor-wall
 * room list at the same time on the IO dispatcher, and once both finish it publishes, in order,
 * the card, the info tags, the room-list state, the top-button layout and the action flags. A null
 * card publishes none of these and fires closeEvent instead. loadInfoTags and loadGiftReceived
 * fetch the friends and gift results on their own and can run in any order. The card, friends,
 * gift and close flows are shared flows with no replay, so a value emitted before anyone collects
 * is lost. The tag, action, button and room-list flows are state flows that keep their latest
 * value.
 */
package liveroom.membercard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.i18n.ResourceHelper
import app.live.room.RoomMember
import app.member.config.findOccupation
import account2.AccountFacade
import com.obrovan.core.common.bean.ExtBean
import com.obrovan.core.liveroom.ui.membercard.repo.MemberCardBean
import json.JsonParser
import app.text.StringUtils
import cardmodel.ActionState
import cardmodel.MemberFriendsResult
import cardmodel.MemberGiftResult
import cardstate.BtnState
import cardstate.HonorWallState
import cardstate.InfoTag
import app.ui.model2.WeldaNexEntranceUi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import livebase.LiveBaseLog
import membercard.MemberCardRepository
import member.info.repo.MemberInfoRepo
import app.model.MemberInfoFetchResult
import appconfig.AppConfigHolder
import app.storage.AppContextHolder
import chat.ChatManagerProvider
import app.resources.ResourceIds
import app.res.StringIds

class LiveMemberCardViewModel(
    private val liveInfoCardRepo: MemberCardRepository,
    private val memberInfoRepo: MemberInfoRepo
) : ViewModel() {
    /**
     * Log tag for every log line written by this view model.
     */
    private val tag = javaClass.simpleName
    private val _memberCardFlow = MutableSharedFlow<MemberCardBean>()

    /**
     * Stays null until buildInfoTags runs, and infoTags filters out null, so collectors only ever
     * see a list that has been built.
     */
    private val _tagsFlow = MutableStateFlow<List<InfoTag>?>(null)

    /**
     * Null until a card loads; showAddFriend turns null into false, so the add-friend option stays
     * hidden until then.
     */
    private val _actionStateFlow = MutableStateFlow<ActionState?>(null)
    val actionStateFlow: StateFlow<ActionState?> get() = _actionStateFlow

    /**
     * Starts as Hidden(false) so topBtn has a layout before any card arrives; each load replaces
     * it.
     */
    private val _cardStateFlow = MutableStateFlow<BtnState>(BtnState.Hidden(false))

    /**
     * A single stream of friend results that the friends and emptyFriends flows split by result
     * subtype.
     */
    private val _friendsFlow = MutableSharedFlow<MemberFriendsResult>()
    /** The friends' avatars with the friends page. */
    val friends: Flow<Pair<List<honorwallmodel.FriendAvatar>, String?>>
        get() = _friendsFlow.filterIsInstance<MemberFriendsResult.Loaded>().map { it.friends to it.url }
    /** No friends: the friends page, if any. */
    val emptyFriends: Flow<String?> get() = _friendsFlow.filterIsInstance<MemberFriendsResult.Empty>().map { it.url }

    private val _giftReceivedFlow = MutableSharedFlow<MemberGiftResult>()
    val giftReceivedFlow: SharedFlow<MemberGiftResult> get() = _giftReceivedFlow

    /**
     * Null until a card loads, and weldaNex filters out null, so no room-list state is shown
     * before that.
     */
    private val _liveRoomListFlow = MutableStateFlow<HonorWallState?>(null)
    val weldaNex: Flow<HonorWallState> get() = _liveRoomListFlow.filterNotNull()

    val infoTags: Flow<List<InfoTag>> get() = _tagsFlow.filterNotNull()
    val memberCard: Flow<MemberCardBean> get() = _memberCardFlow

    val topBtn: StateFlow<BtnState> get() = _cardStateFlow

    /** The card offers adding the member as a friend. */
    val showAddFriend: Flow<Boolean> get() = _actionStateFlow.map { it?.showFriend == true }

    private val _closeEvent = MutableSharedFlow<Unit>()
    /** The card could not be loaded: the dialog closes. */
    val closeEvent: SharedFlow<Unit> get() = _closeEvent

    /**
     * Set from loadMemberCard's argument, and each call overwrites it.
     */
    var roomId: String? = null

    fun addFriend(
        id: String,
        roomId: String?,
        uid: String?,
        liveId: String?,
        mode: Int,
        source: String?,
        extBean: ExtBean,
        success: () -> Unit,
    ) {
        // If getChatManager returns null, the safe call skips follow and success is never called.
        // A null uid or source is sent as an empty string.
        ChatManagerProvider.getChatManager()?.follow(
            uid ?: "",
            id,
            source = source ?: "",
            extra = extBean
        ) {
            // Runs only when the chat manager calls back after follow.
            success()
        }
    }

    /**
     * Fetches the member's friends on IO and emits the result, which the friends and emptyFriends
     * flows then split.
     */
    fun loadInfoTags(uid: String?){ //关系
        viewModelScope.launch(Dispatchers.IO) {
            val friends = liveInfoCardRepo.getMemberFriends(uid)
            _friendsFlow.emit(friends)
        }
    }

    /**
     * Fetches the member's received gifts on IO and passes the result straight to
     * giftReceivedFlow.
     */
    fun loadGiftReceived(uid: String?){ //礼物
        viewModelScope.launch(Dispatchers.IO) {
            _giftReceivedFlow.emit(liveInfoCardRepo.getMemberGiftReceived(uid))
        }
    }
    /**
     * Only loading the card decides whether the dialog stays open. The honor-wall list is dropped
     * whenever the card comes back null.
     */
    fun loadMemberCard(roomId: String?, roomMember: RoomMember? = null, userId: String?, valueId: Long = 0, liveId: Long = 0, mode: Int = 0) {
        this@LiveMemberCardViewModel.roomId = roomId
        viewModelScope.launch(Dispatchers.IO) {
            var cardBean: MemberCardBean? = null
            var listState: HonorWallState? = null
            // awaitAll waits for both fetches. If either one throws, it rethrows and none of the
            // emits below happen.
            awaitAll(
                async {
                    cardBean = liveInfoCardRepo.getMemberInfo(roomId, valueId, liveId, mode, userId)
                },
                async {
                    // A null roomId is sent to the fetch as an empty string.
                    listState = when (val result = memberInfoRepo.fetchMemberInfo(roomId ?: "", "live_room")) {
                        is MemberInfoFetchResult.Success -> {
                            val roomList = mutableListOf<WeldaNexEntranceUi>()
                            result.data.forEach {
                                // Types 1 and 2 each get their own icon, and the same goes for the
                                // background below. Any other type gets resource id 0.
                                val medalIcon = when (it.type) {
                                    1 -> ResourceIds.icRoomTypeOne
                                    2 -> ResourceIds.icRoomTypeTwo
                                    else -> 0
                                }
                                var url = it.schema
                                // The label shows the count in brackets, with negative counts
                                // raised to 0. For example, a title "Gifts" with count -3 becomes
                                // "Gifts (0)".
                                roomList.add(
                                    WeldaNexEntranceUi(
                                        medalIcon,
                                        "${it.title} (${if (it.count < 0) 0 else it.count})",
                                        when (it.type) {
                                            1 -> ResourceIds.bgRoomTypeOne
                                            2 -> ResourceIds.bgRoomTypeTwo
                                            else -> 0
                                        },
                                        schema = url?.let {
                                            // If the schema has no room_id, room_id, live_id and
                                            // mode are appended to it. room_id takes valueId, not
                                            // the roomId string. With valueId 5, liveId 9 and mode
                                            // 0, "s?a=1" becomes
                                            // "s?a=1&room_id=5&live_id=9&mode=0" and "s" becomes
                                            // "s?room_id=5&live_id=9&mode=0".
                                            if (!it.contains("room_id")) {
                                                val suffix = "room_id=${valueId}&live_id=${liveId}&mode=$mode"
                                                if (it.contains("?")) {
                                                    "$it&$suffix"
                                                } else {
                                                    "$it?$suffix"
                                                }
                                            } else {
                                                it
                                            }
                                        } ?: url,
                                        collectType = it.type,
                                        giftList = it.giftList
                                    )
                                )
                            }
                            // An empty list and a fetch error both end as Empty.
                            if (roomList.isEmpty()) HonorWallState.Empty else HonorWallState.Loaded(roomList)
                        }
                        is MemberInfoFetchResult.Error -> HonorWallState.Empty
                    }
                },
            )
            // When the card comes back null, nothing is emitted, including the room list fetched
            // alongside it, and the card closes.
            if (cardBean == null) _closeEvent.emit(Unit)
            cardBean?.let {
                _memberCardFlow.emit(it)
                buildInfoTags(it)
                // isSelf compares the room id with the account token, and isUserSelf compares the
                // viewed userId with it.
                val token = AccountFacade.getToken()
                val isSelf = roomId == token
                val isUserSelf = userId == token
                val serviceRoomConfig = AppConfigHolder.AppInfo.getSettingService()
                val roomConfigStr =  serviceRoomConfig.getString("live_room_config")
                // If parseObject returns null, the mic switch falls back to true.
                val isMicOn = JsonParser.parseObject(roomConfigStr)?.optBoolean("mini_card_audio_switch") ?: true
                LiveBaseLog.getLogger().logInfo(tag, "getMemberInfo :: micButtonSwitch = $isMicOn, roomConfigStr = $roomConfigStr")

                // The room list is published only here, after a non-null card. Below, the mic
                // action is shown only when the switch is on, roomMember is present, and exactly
                // one of isSelf and isUserSelf holds.
                _liveRoomListFlow.emit(listState)
                //是否展示麦位操作
                val showMicAction = isMicOn && if (isUserSelf) roomMember != null && !isSelf else roomMember != null && isSelf
                //麦位操作
                val micAction = if (!isMicOn || roomMember == null) { //没有配置开关/参数为空
                    // Code 0 means no mic control. It is the result when the switch is off or
                    // roomMember is null.
                    0
                } else if ((isSelf || isUserSelf) && !roomMember.micInfo.mute) {
                    // Code 1 is for an unmuted mic and needs isSelf or isUserSelf. For example, a
                    // viewer who owns the room sees code 1 for an unmuted member.
                    1
                } else if ((isSelf || isUserSelf) && roomMember.micInfo.mute) {
                    // Code 2 is for a muted mic, under the same isSelf or isUserSelf condition.
                    2
                }else{
                    0
                }
                // The block relation applies only when the viewed member is the account holder but
                // the room is not theirs. It is 2 for the two blacked relation types and 1 for any
                // other type.
                val friendRelation = if (isUserSelf && !isSelf) {
                    if (it.relation_type == "blacked" || it.relation_type == "black_each_other") 2 else 1
                } else {
                    0
                }
                // Both "friends" and "friend" count as a friend.
                val isFriend = it.friend_type == "friends" || it.friend_type == "friend"
                _cardStateFlow.emit(
                    when {
                        // Each combination of mic visibility and mic code maps to one card layout.
                        // With neither, the layout falls back to the relation: Unblock for 2, Block
                        // for 1, Hidden for 0.
                        showMicAction && micAction > 0 -> {
                            // For example, with the switch on, an unmuted roomMember, isSelf true
                            // and isUserSelf false, this gives AllOptions with showMore false,
                            // micStatus 1 and blockStatus 0.
                            BtnState.AllOptions(
                                showMore = !isSelf,
                                micStatus = micAction,
                                blockStatus = friendRelation,
                                isFriend = isFriend
                            )
                        }
                        showMicAction && micAction <= 0 -> {
                            BtnState.BlockMicOff(
                                showMore = !isSelf,
                                blockStatus = friendRelation,
                                isFriend = isFriend
                            )
                        }
                        // This branch is reached only when the switch is on, roomMember is
                        // present, and isSelf and isUserSelf are both true. In that case the mic
                        // code is set but the mic action is hidden.
                        !showMicAction && micAction > 0 -> {
                            BtnState.BlockMicStatus(
                                showMore = !isSelf,
                                micStatus = micAction,
                                blockStatus = friendRelation,
                                isFriend = isFriend
                            )
                        }

                        else -> {
                            if (friendRelation != 0) {
                                if (friendRelation == 2) {
                                    BtnState.Unblock(!isSelf, isFriend)
                                } else {
                                    BtnState.Block(!isSelf, isFriend)
                                }
                            } else {
                                BtnState.Hidden(!isSelf)
                            }
                        }
                    }
                )

                // Remark and add-friend are never offered together: add-friend needs showRemark to
                // be false as well as the bean's own check.
                val showRemark = it.hasNoneRelation() || it.hasBeFollowed()
                _actionStateFlow.emit(
                    ActionState(showReport = !isSelf, showRemark = showRemark, showFriend = !showRemark && it.showAddFriend())
                )
            }
        }
    }

    /**
     * Builds the tags in a fixed order: age, then IP location, then either register location or
     * occupation. It emits the finished list once at the end and replaces the previous list.
     */
    private suspend fun buildInfoTags(bean: MemberCardBean) {
        val tags = mutableListOf<InfoTag>()
        // An age of 0 or less adds no age tag. isMale picks the color and icon.
        if (bean.age > 0) {
            tags.add(
                InfoTag(
                    bean.age.toString(),
                    if (bean.isMale) "#72B9FF" else "#FF72D0",
                    if (bean.isMale) ResourceIds.icAgeMale else ResourceIds.icAgeFemale,
                    true
                )
            )
        }

        LiveBaseLog.getLogger().logDebug(
            tag,
            "handleInfoTags :: ip city = ${bean.ip_location?.city}, ip country = ${bean.ip_location?.country}"
        )
        bean.ip_location?.let {
            // A location tag needs at least one of city and country to be non-blank.
            if (!StringUtils.isBlankOrNull(it.country) || !StringUtils.isBlankOrNull(it.city)) {
                // blank parts are left out of the joined location
                val location = listOfNotNull(
                    it.city?.takeIf { StringUtils.isBlankOrNull(it).not() },
                    it.country?.takeIf { StringUtils.isBlankOrNull(it).not() }
                )
                // With city "A" and country "B" this gives "A, B"; with only the country it gives
                // "B". A non-blank country flag is put in front, separated by a space.
                val locationStr = location.joinToString(", ")
                val locationTxt = if (!StringUtils.isBlankOrNull(it.country_flag)) {
                    "${it.country_flag} $locationStr"
                } else {
                    locationStr
                }
                // The joined text is put into the IP-location string resource.
                val ipLocation =
                    ResourceHelper.getFormattedString(
                        AppContextHolder.getContext(),
                        StringIds.ipLocation,
                        locationTxt
                    )
                tags.add(
                    InfoTag(
                        ipLocation,
                        "#8099FF",
                        tag = it.country_flag, type = "ip_location"
                    )
                )
            }
        }
        // Handles the register location the same way as the IP location, except for its string
        // resource and tag type.
        bean.register_location.let {
            LiveBaseLog.getLogger()
                .logVerbose(
                    tag,
                    "handleInfoTags :: register city = ${bean.register_location?.city}, register country = ${bean.register_location?.country}"
                )
            if (it != null && (!StringUtils.isBlankOrNull(it.country) || !StringUtils.isBlankOrNull(
                    it.city
                ))
            ) {
                val location = listOfNotNull(
                    it.city?.takeIf { StringUtils.isBlankOrNull(it).not() },
                    it.country?.takeIf { StringUtils.isBlankOrNull(it).not() }
                )
                val locationStr = location.joinToString(", ")
                val locationTxt = if (!StringUtils.isBlankOrNull(it.country_flag)) {
                    "${it.country_flag} $locationStr"
                } else {
                    locationStr
                }
                val registerLocation =
                    ResourceHelper.getFormattedString(
                        AppContextHolder.getContext(),
                        StringIds.registerLocation,
                        locationTxt
                    )
                tags.add(
                    InfoTag(
                        registerLocation,
                        "#8099FF",
                        tag = it.country_flag, type = "register_location"
                    )
                )
            } else {
                // The occupation tag is tried only when the register location is null or has both
                // parts blank. An id that findOccupation cannot match adds no tag.
                if (!StringUtils.isBlankOrNull(bean.occupation_id)) {
                    val settings = AppConfigHolder.AppInfo.getSettingService().getAllSetting()
                    val occupation = settings.findOccupation(bean.occupation_id ?: "")?.name
                    if (occupation != null) {
                        tags.add(
                            InfoTag(
                                occupation,
                                "#40D0FF"
                            )
                        )
                    }
                }
            }
        }
        // StateFlow treats a list equal to the current one as no change, so collectors are not
        // notified again.
        _tagsFlow.emit(tags)
    }

}
