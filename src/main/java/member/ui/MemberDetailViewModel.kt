/*
 * Holds the state behind a member profile screen and exposes it to the UI as read-only flows.
 * loadMemberInfo is the main path: it can show a passed-in bean at once, then fetches the detail
 * from the repository. From that detail it derives the block state, live status, bottom action
 * button, follow button, location text and the character and hobby names. stateFlowValue combines
 * the fetched result with the two name lists to say when the page is ready. Friend, follow, block
 * and say-hello actions go through the chat friend API or chat repository, and most of their
 * callbacks reload the member or change the block state. loadMemberInfo stores memberId and
 * memberDetail, and the action methods read them, so it has to run first.
 */
package member.ui

import account2.AccountFacade
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.event2.EventRelationAndFriend
import app.i18n.ResourceHelper
import app.member.config.filterGenderConfigs
import app.member.config.filterLanguageConfigs
import app.member.config.findEducation
import app.member.config.findHobbyConfigs
import app.member.config.findOccupation
import app.member.config.findProvince
import app.member.config.findSalary
import app.member.config.findWeight
import app.member.state.BlockState
import app.member.state.MemberDetailState
import app.swipe.action.AddFriendAction
import app.text.StringUtils
import app.ui.model2.BottomBtnState
import app.ui.model2.WeldaNexEntranceUi
import app.ui.model2.WeldaNexResult
import app.ui.model2.LocationState
import app.ui.model2.MemberDetailExtModel
import app.ui.model2.RelationBtnState
import app.ui.model2.RightTopBtnState
import appconfig.AppConfigHolder
import chat.ChatModule
import com.ixradex.member_detail.bean.MemberDetailBean
import com.obrovan.data.member_info.bean.LiveStatus
import app.storage.AppContextHolder
import codec.StringCodec
import toast.ToastHelper
import eventbus.EventBusHelper
import chat.ChatManagerProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import app.config2.featureLogger
import member.info.repo.MemberInfoRepo
import memberdetail.MemberDetailRepo
import app.model.MemberInfoFetchResult
import res.ResIds
import app.res.StringIds
import router.Router

/**
 * Takes the repository for the profile detail and a separate one used only for the entrance items
 * that loadWeldaNexEntrance loads.
 */
class MemberDetailViewModel(
    private val repo: MemberDetailRepo,
    private val memberInfoRepo: MemberInfoRepo
) : ViewModel() {

    /**
     * Starts hidden. It becomes CanBlock or CanRemoveFromBlackList after a successful fetch, after
     * a block or unblock callback, or when a notification arrives for the loaded member.
     */
    private val pageState = MutableStateFlow<BlockState>(BlockState.Hide)
    /**
     * Receives the preloaded bean first and the fetched result afterwards, so observers can see
     * more than one state per load.
     */
    private val memberState = MutableStateFlow<MemberDetailState?>(null)
    /**
     * Set only from the final fetch result, never from the preloaded bean, so stateFlowValue waits
     * for the network answer.
     */
    private val relationState = MutableStateFlow<MemberDetailState?>(null)
    private val followState = MutableStateFlow<RelationBtnState?>(null)
    private val actionButton = MutableStateFlow<BottomBtnState?>(null)
    private val chatState = MutableStateFlow<RightTopBtnState?>(null)

    private val locationState = MutableStateFlow<LocationState?>(null)
    private val hobbyNames = MutableStateFlow<List<String>?>(null)
    private val characterNames = MutableStateFlow<List<String>?>(null)

    private val blackedInput = MutableSharedFlow<Boolean>()
    /**
     * Becomes true when the loaded id equals AccountFacade.token, and false for any other id.
     */
    private val blackedState = MutableStateFlow<Boolean>(false)
    private val liveStatusState = MutableStateFlow<LiveStatus?>(null)
    private val extraNames = MutableStateFlow<List<Any>?>(null)

    /**
     * Holds the id of the first full-screen effect of the member, or 0 when there is none.
     */
    private val countState = MutableStateFlow(0)
    /**
     * Carries string resource ids, and unfriend emits its success text here. With no replay, a
     * value emitted while nothing collects is lost.
     */
    private val refreshFlow = MutableSharedFlow<Int>()

    // 荣誉墙入口
    private val reportState = MutableStateFlow<WeldaNexResult?>(null)


    /**
     * Set by loadMemberInfo. The action methods fall back to an empty string while it is still
     * null.
     */
    private var memberId: String? = null
    private var memberDetail: MemberDetailBean? = null

    /**
     * Set by setExt. When it is null, the say-hello and chat routes use "profile" as their source.
     */
    private var ext: MemberDetailExtModel? = null

    val actionFlow: StateFlow<BottomBtnState?> get() = actionButton

    val stateFlow: StateFlow<RightTopBtnState?> get() = chatState
    val followFlow: StateFlow<RelationBtnState?> get() = followState

    val locationStateFlow: StateFlow<LocationState?> get() = locationState
    val namesFlow: StateFlow<List<String>?> get() = characterNames
    val blackedListFlow: SharedFlow<Boolean> get() = blackedInput
    val blackedFlow: StateFlow<Boolean> get() = blackedState
    val liveStatusFlow: StateFlow<LiveStatus?> get() = liveStatusState

    val countStateFlow: Flow<Int> get() = countState

    val chatStateFlow: Flow<WeldaNexResult?> get() = reportState

    // 详情已成功加载，且所需的性格、爱好名称也已就绪
    val stateFlowValue = combine(
        relationState, hobbyNames, characterNames
    ) { rel, list1,list2 ->
        if (rel is MemberDetailState.SuccessState) {
            // A null id list means there is nothing to wait for. A non-null id list needs its name
            // list to have been emitted. For example, character ids ["3"] with hobby_id_list null
            // stays false until characterNames emits, then turns true.
            val characterNull = rel.data.character_id_list == null
            val characterNotNull = list2 != null
            val characterOK = if(characterNull) true else characterNotNull
            //爱好
            val hobbyNull = rel.data.hobby_id_list == null
            val hobbyNotNull = list1 != null
            val hobbyOK = if(hobbyNull) true else hobbyNotNull

            characterOK && hobbyOK
        } else {
            false
        }
    }
    val memberStateFlow: StateFlow<MemberDetailState?> get() = memberState

    val characterNamesFlow: StateFlow<List<String>?> get() = hobbyNames

    val pageStateValue: BlockState get()=pageState.value


    /**
     * Looks the id up with findEducation in the settings config and returns the matched name. A
     * null id is searched as an empty string, and no match gives null.
     */
    fun getCharacterName(id:String?): String? {
        val config = AppConfigHolder.AppInfo.config.setting
        val matchId = config.findEducation(id ?: "")
        return matchId?.name
    }

    /**
     * Same lookup pattern, using findSalary.
     */
    fun getHobbyName(id:String?): String? {
        val config = AppConfigHolder.AppInfo.config.setting
        val matchId = config.findSalary(id ?: "")
        return matchId?.name
    }

    /**
     * Same lookup pattern, using findOccupation.
     */
    fun getIdentityName(id:String?): String? {
        val config = AppConfigHolder.AppInfo.config.setting
        val matchId = config.findOccupation(id ?: "")
        return matchId?.name
    }

    fun getRelationName(id:String?): String? {
        // The id "1" short-circuits to an empty string without touching the config. Any other id
        // goes through findWeight.
        if (id == "1") return ""
        val config = AppConfigHolder.AppInfo.config.setting
        val matchId = config.findWeight(id ?: "")
        return matchId?.name
    }

    fun loadWeldaNexEntrance(id: String?) {
        // Runs on the IO dispatcher and maps every returned item to an entrance model. The result
        // is emitted on reportState, which is exposed as chatStateFlow. A failure emits Error with
        // the repository message instead.
        viewModelScope.launch(Dispatchers.IO) {
            when (val bean = memberInfoRepo.fetchMemberInfo(id ?: "", "profile")) {
                is MemberInfoFetchResult.Success -> {
                    val entranceUi = bean.data.map { item ->
                        WeldaNexEntranceUi(
                            bgResId = when (item.type) {
                                // Types other than 1, 2 and 5 get 0 for the bg.
                                1 -> ResIds.weldaNexBgType1
                                // For example, an item of type 2 gets weldaNexBgType2 and an item
                                // of type 3 gets 0.
                                2 -> ResIds.weldaNexBgType2
                                5 -> ResIds.weldaNexBgType5
                                else -> 0
                            },
                            title = item.title,
                            count = item.count,
                            schema = item.schema,
                            collectType = item.type,
                            giftList = item.giftList
                        )
                    }
                    reportState.emit(WeldaNexResult.Success(entranceUi))
                }
                is MemberInfoFetchResult.Error -> {
                    reportState.emit(WeldaNexResult.Error(bean.message))
                }
            }
        }
    }

    fun joinNames(names: List<String>?): String {
        // Resolves the ids through filterLanguageConfigs, and a null input or null result becomes
        // an empty list.
        val result = AppConfigHolder.AppInfo.config.setting.filterLanguageConfigs(ids = names?: emptyList())?: emptyList()
        return buildString {
            result.forEachIndexed { index, language ->
                append(language.name)
                // The separator goes only between entries, so two configs named "A" and "B" give
                // "A · B", and an empty result gives "".
                if (index != result.size - 1) append(" · ")
            }
        }
    }

    /**
     * Records the id synchronously, and all remaining work runs in one IO coroutine in the order
     * below.
     */
    fun loadMemberInfo(id: String, bean: MemberDetailBean? = null) {
        memberId = id
        viewModelScope.launch(Dispatchers.IO) {

            // A bean supplied by the caller is shown immediately, before the network call, so the
            // page is not empty while the fetch runs.
            bean?.let {
                setMemberDetail(it)
                memberState.emit(MemberDetailState.SuccessState(it))
                // When the preloaded bean has no live status, an empty LiveStatus carrying only
                // the avatar URL is emitted instead of null.
                liveStatusState.emit(it.live_status ?: LiveStatus().apply {
                    avatarUrl = it.avatar_url
                })
                countState.emit(it.effect?.full_screen?.firstOrNull()?.id ?: 0)
            }
            // Own-profile check: the id is compared with the current account token.
            val blackNew = memberId == AccountFacade.token
            blackedState.emit(blackNew)

            // 查看是否为个人主页
            val right = if (memberId == AccountFacade.token)
                // The own profile gets the active right-top button, and every other profile gets
                // none.
                RightTopBtnState.TYPE_ACTIVE else RightTopBtnState.TYPE_NONE
            chatState.emit(RightTopBtnState(right))

            val result = repo.getMemberDetail(id)
            when (result) {
                is MemberDetailState.SuccessState -> {
                    setMemberDetail(result.data)
                    memberState.emit(result)
                    // Both "blacked" and "black_each_other" offer removal from the blacklist.
                    // Every other relation type offers blocking.
                    if (result.data.relation_type == "blacked" || result.data.relation_type == "black_each_other") {
                        pageState.emit(BlockState.CanRemoveFromBlackList)
                    } else {
                        pageState.emit(BlockState.CanBlock)
                    }
                    // Unlike the preload path, a missing live status here emits null.
                    liveStatusState.emit(result.data.live_status?.apply {
                        avatarUrl = result.data.avatar_url
                    })
                    countState.emit(result.data.effect?.full_screen?.firstOrNull()?.id ?: 0)

                    // The bottom hi/chat button is built only for other members. The follow button
                    // guards itself the same way.
                    if (memberId != AccountFacade.token) {
                        buildHiButton(result.data)
                    }
                    buildFollowButton(result.data)
                    loadLocation(result.data)
                    // The name lists are emitted before relationState below, so stateFlowValue
                    // already sees them when the success arrives.
                    loadCharacterNames(result.data)
                    loadHobbyNames(result.data)
                }

                is MemberDetailState.ErrorState -> Unit
                is MemberDetailState.IdleState -> Unit
            }
            // Runs for every outcome, so a success reaches memberState twice. An error or idle
            // result leaves the earlier buttons, location and names unchanged.
            memberState.emit(result)
            relationState.emit(result)
        }
    }

    private suspend fun buildHiButton(bean: MemberDetailBean) {
        // Say-hello takes priority over chat. When icon_info shows neither, null is emitted, which
        // clears the button.
        if (bean.icon_info?.isShowSayHello() == true) {
            actionButton.emit(
                BottomBtnState(
                    content = AppConfigHolder.AppInfo.config.setting.translationConfig?.profileHiButton?.value
                        ?: ResourceHelper.getStringForContext(
                            AppContextHolder.context, StringIds.sayHello
                        ),
                    leftDrawable = ResIds.icSayHello,
                    bg = ResIds.bgBottomButton,
                    contentDescription = "打招呼",
                    onClick = {
                        showBlockDialog()
                    }
                )
            )
        } else {
            // The chat button opens the conversation by chat id and also passes the member id as
            // the target.
            if (bean.icon_info?.isShowChat() == true) {
                actionButton.emit(
                    BottomBtnState(
                        content = AppConfigHolder.AppInfo.config.setting.translationConfig?.profileChatButton?.value
                            ?: ResourceHelper.getStringForContext(
                                AppContextHolder.context, StringIds.sendMessage
                            ),
                        leftDrawable = ResIds.icChat,
                        bg = ResIds.bgBottomButton,
                        contentDescription = "发消息",
                        onClick = {
                            openMessage(
                                bean.icon_info?.chat_id ?: "", bean.id ?: ""
                            )
                        }
                    )
                )
            } else {
                actionButton.emit(null)
            }
        }
    }

    private suspend fun loadCharacterNames(bean: MemberDetailBean) {
        // Emits only when the bean has a character list, so a null list keeps the previous names.
        // The configs are filtered by the member's sex, and null names become "".
        bean.character_id_list?.let {
            val result = AppConfigHolder.AppInfo.config.setting.filterGenderConfigs(ids = it,type = bean.sex)
            characterNames.emit(result?.map { item -> item.name ?: "" })
        }
    }

    private suspend fun loadHobbyNames(bean: MemberDetailBean) {
        // Emits only when the bean has a hobby list. Null names in the matched configs become "".
        bean.hobby_id_list?.let {
            val result = AppConfigHolder.AppInfo.config.setting.findHobbyConfigs(ids = bean.hobby_id_list ?: emptyList())
            hobbyNames.emit(result?.map { item -> item.name ?: "" })
        }
    }

    private suspend fun loadLocation(bean: MemberDetailBean) {
        val country: String
        val ipLocation = bean.ip_location

        featureLogger.d(
            TAG,
            "handleLocation :: " +
                    "ip city = ${ipLocation?.city}, ip country = ${ipLocation?.country}"

        )
        // The current location prefers the IP location and falls back to location_name only when
        // both the IP city and the IP country are blank.
        if (StringUtils.isBlankOrNull(ipLocation?.city)
            && StringUtils.isBlankOrNull(ipLocation?.country)
        ) {
            country = bean.location_name ?: ""
        } else {
            val city = ipLocation
                ?.city
                ?.takeUnless(StringUtils::isBlankOrNull)
            val country1 = ipLocation
                ?.country
                ?.takeUnless(StringUtils::isBlankOrNull)

            // Blank parts are dropped before joining. For example, city "Lyon" with a blank
            // country gives "Lyon", and both present give "Lyon, France".
            country = listOfNotNull(city, country1)
                .joinToString(", ")
        }

        val location = bean.register_location
        featureLogger.v(
            TAG,
            "handleLocation :: " +
                    "register city = ${location?.city}, register country = ${location?.country}"

        )

        // The hometown prefers the register location and falls back to the province name found by
        // hometown_id, or "" when none matches.
        val homeTown = if (StringUtils.isBlankOrNull(location?.city) &&
            StringUtils.isBlankOrNull(location?.country)
        ) {
            AppConfigHolder.AppInfo.config.setting.findProvince(
                id = bean.hometown_id ?: ""
            )?.name ?: ""
        } else {
            val city = location?.city?.takeUnless(StringUtils::isBlankOrNull)
            val country1 = location?.country?.takeUnless(StringUtils::isBlankOrNull)

            listOfNotNull(city, country1)
                .joinToString(", ")
        }
        locationState.emit(LocationState(location = country, homeTown = homeTown))
    }

    private suspend fun buildFollowButton(bean: MemberDetailBean) {
        // Nothing is built for the own profile, so followState keeps its previous value.
        if (memberId == AccountFacade.token) {
            return
        }
        // The conditions are checked in this order and the first match wins. A bean that matches
        // none emits null, which hides the button.
        val btnState = if (bean.hasNoneRelation()
            || bean.hasBeFollowed()
            || bean.isBlackRelation()
        ) {
            RelationBtnState(
                content = ResourceHelper.getStringForContext(
                    AppContextHolder.context, StringIds.follow
                ),
                color = "#FF8000",
                contentDescription = "关注",
                bgRes = ResIds.bgFollow,
                followState = true,
                onClick = {
                    unblockUser()
                },
            )
        } else if (bean.hasEachFollow()) {
            RelationBtnState(
                content = ResourceHelper.getStringForContext(
                    AppContextHolder.context, StringIds.eachFollow
                ),
                color = "#FFFF9500",
                bgRes = ResIds.bgEachFollow,
                iconRes = ResIds.icEachFollow,
            )
        } else if (bean.hasFollow()) {
            RelationBtnState(
                content = ResourceHelper.getStringForContext(
                    AppContextHolder.context, StringIds.followed
                ),
                color = "#9B9B9B",
                bgRes = ResIds.bgFollowed,
            )
        } else {
            null
        }

        followState.emit(btnState)
    }

    /**
     * Both "friends" and "friend" count as a friendship, and before any detail is loaded the
     * result is false.
     */
    val isFriend get() = memberDetail?.friend_type == "friends" || memberDetail?.friend_type == "friend"


    fun getRefreshFlow(): Flow<Int> = refreshFlow


    fun onBlackedNotified(targetId: String?) {
        // Matches against the id of the loaded detail, so notifications about other members are
        // ignored. While no detail is loaded, only a null targetId matches.
        if (targetId == memberDetail?.id) {
            pageState.value = BlockState.CanRemoveFromBlackList
        }
    }


    fun onUnblackedNotified(targetId: String?) {
        if (targetId == memberDetail?.id) {
            pageState.value = BlockState.CanBlock
        }
    }

    fun reportMember(id: String) {
        // Opens the report page for the member and passes the id both plainly and encoded with
        // StringCodec.
        Router.route("/member/report")
            .param("target_id", id)
            .param("source", "profile")
            .param("scene_id", StringCodec.encode(id))
            .open()
    }


    fun showBlockDialog() {
        // Sends a say-hello for memberId through the chat repository, and nothing happens if the
        // repository is null.
        ChatModule.getChatRepository()?.sayHello(
            tagId = memberId ?: "",
            pageSource = ext?.source ?: "profile",
        ) { bean ->
            if (bean != null && !StringUtils.isBlankOrNull(bean.conversationId) && bean.shouldSayHello()) {
                openMessage(bean.conversationId)
            }
            loadMemberInfo(memberId ?: "")
        }
    }

    private fun openMessage(id: String, targetId: String = "") {
        // The edit-info request is issued before the message detail route is opened.
        Router.request(
            "/member/request_edit_info",
            "source" to "member_hi",
        )
        Router.route("/message/message_detail")
            .param("key_sync", true)
            .param("key_conversation_id", id)
            .param("key_create_chat", true)
            .param("key_target_id", targetId)
            .param("key_source", ext?.source ?: "profile")
            .param("key_single_task", ext?.source != "1v1_room")
            .open()
    }

    fun getMemberDetail(): MemberDetailBean? = memberDetail

    /**
     * loadMemberInfo calls this with the preloaded bean and again with the fetched one, so the
     * fetched detail wins.
     */
    fun setMemberDetail(bean: MemberDetailBean?) {
        memberDetail = bean
    }

    fun setExt(ext: MemberDetailExtModel) {
        this.ext = ext
    }

    /**
     * 取消拉黑
     */
    fun sendFriendRequest(targetId: String?, roomId: Long, liveId: Long, mode: Int, scene: String?) {
        // The callback switches into viewModelScope. There it marks the member as blockable,
        // broadcasts a cleared relation and friendship for targetId, and shows the unblock toast.
        ChatManagerProvider.getFriendApi()?.cancelRequest(
            targetId ?: "",
            roomId,
            liveId,
            mode,
            scene ?: "",
        ) {
            viewModelScope.launch {
                pageState.emit(BlockState.CanBlock)
                EventBusHelper.post(
                    EventRelationAndFriend(
                        relationType = "NONE", // 无关系
                        friendType = "NO", // 非好友
                        targetId = targetId
                    )
                )
                ToastHelper.showToast(StringIds.unblockSuccess)
            }
        }
    }

    fun applyAddFriend() {
        // Applies to add memberId as a friend and reloads the member whatever the outcome is.
        ChatManagerProvider.getFriendApi()?.doFriend(
            uid = memberId ?: "",
            type = AddFriendAction.APPLY.code,
            context = "profile"
        ) { _, _ -> loadMemberInfo(memberId ?: "") }
    }


    fun unblockUser() {
        // Sends a follow request for memberId with source "profile" and reloads once the callback
        // fires.
        ChatManagerProvider.getFriendApi()?.follow(
            memberId ?: "",
            "profile"
        ) {
            loadMemberInfo(memberId ?: "")
        }
    }

    /**
     * 删除好友
     */
    fun unfriend() {
        ChatManagerProvider.getFriendApi()?.doFriend(
            uid = memberId ?: "",
            type = AddFriendAction.UNFRIEND.code,
            sourceUrl = ext?.chatId,
            context = ext?.source ?: "profile"
        ) {
            _, successful ->
            if (successful) {
                viewModelScope.launch {
                    refreshFlow.emit(StringIds.unfriendSuccess)
                }
                loadMemberInfo(memberId ?: "")
            }
        }
    }

    /**
     * 拉黑好友
     */
    fun blockUser(targetId: String?, roomId: Long, liveId: Long, mode: Int, scene: String?) {
        // On callback, this marks the member as blocked and broadcasts a BLACKED relation for
        // targetId.
        ChatManagerProvider.getFriendApi()?.rejectRequest(
            targetId ?: "",
            roomId,
            liveId,
            mode,
            scene ?: "",
        ) {
            viewModelScope.launch {
                pageState.emit(BlockState.CanRemoveFromBlackList)
                EventBusHelper.post(
                    EventRelationAndFriend(
                        relationType = "BLACKED", // 拉黑关系
                        targetId = targetId,
                    )
                )
                // The in-room toast needs all three of roomId, liveId and mode to be nonzero. For
                // example, roomId 5 with liveId 0 shows the plain blockSuccess toast.
                if (roomId != 0L && liveId != 0L && mode != 0) {
                    ToastHelper.show(StringIds.blockSuccessInRoom, 1)
                } else {
                    ToastHelper.showToast(StringIds.blockSuccess)
                }
            }
        }
    }

    /**
     * Draws into the given bitmap and returns the same instance, so the bitmap must be mutable for
     * Canvas to accept it.
     */
    fun drawTextOnBitmap(
        bitmap: Bitmap, text: String, textSize: Int, textColor: Int, centerX: Int, centerY: Int
    ): Bitmap {
        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.color = Color.WHITE
        // A white 4-pixel stroke is drawn first and the filled text goes over it, which leaves a
        // white outline around the coloured glyphs.
        paint.strokeWidth = 4f
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.textAlign = Paint.Align.CENTER
        paint.textSize = textSize.toFloat()

        // centerY is measured up from the bottom edge to the text baseline. For example, a height
        // of 200 with centerY 50 puts the baseline at y = 150.
        canvas.drawText(text, centerX.toFloat(), (bitmap.height - centerY).toFloat(), paint)

        val paint2 = Paint()
        paint2.color = textColor
        paint2.isAntiAlias = true
        paint2.style = Paint.Style.FILL
        paint2.textAlign = Paint.Align.CENTER
        paint2.textSize = textSize.toFloat()

        canvas.drawText(text, centerX.toFloat(), (bitmap.height - centerY).toFloat(), paint2)
        return bitmap
    }

    companion object {
        /**
         * Used as the log tag for the location lines that loadLocation writes.
         */
        private const val TAG = "MemberDetailViewModel"
    }
}
