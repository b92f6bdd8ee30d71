package quadelio.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.parse.LongParser
import app.quadelio.repo.QuadeLioRepository
import com.obrovan.gift_panel.quadelio.bean.BlindBoxGiftsResponse
import com.obrovan.gift_panel.quadelio.bean.QuadeLioMember
import com.obrovan.gift_panel.quadelio.repo.bean.Gift
import com.obrovan.gift_panel.quadelio.repo.bean.GiftBagBean
import com.obrovan.gift_panel.quadelio.repo.bean.GiftBagResponse
import com.obrovan.gift_panel.quadelio.repo.bean.QuadeLioTabResponse
import giftmodel.GiftBagState
import giftmodel.GiftPanelTheme
import giftmodel.GiftSendConfirmData
import giftmodel.GiftSendRequest
import giftmodel.GiftTabInfo
import giftmodel.ItemData
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import quadelio.model.CoinRechargeInfo
import quadelio.model.QuadeLioParams
import quadelio.model.SendGiftExtra
import storage.KeyValueStore

/**
 * The gift panel's state, shared by the panel and its pages: the scene it was opened in, the
 * members gifts go to, the tabs with their gifts, the gold balance, the gift bag and the blind
 * boxes; and the sends, paid through the repository. isLiveRoom: opened in a live room (else in a
 * conversation).
 */
class LiveQuadeLioViewModel(
    val isLiveRoom: Boolean,
    internal val repository: QuadeLioRepository,
) : ViewModel() {
    internal val TAG = LiveQuadeLioViewModel::class.java.simpleName

    private val giftSceneState = MutableStateFlow(QuadeLioParams())
    internal val selectedMembers = MutableStateFlow<List<QuadeLioMember>>(emptyList())

    /** The gold balance, from the panel and after each send. */
    val coinRechargeInfoFlow = MutableSharedFlow<CoinRechargeInfo>(replay = 1)
    val giftTabsFlow = MutableStateFlow<List<GiftTabInfo>>(emptyList())
    /** The key of each tab that has gifts the member has not seen, each time the tabs arrive. */
    val redDotTabKey: Flow<String> = giftTabsFlow.transform { tabs ->
        tabs.filter { it.isRedDot() && !it.isHideRedDot() }.forEach { emit(it.key()) }
    }
    private val blindBoxGifts = MutableStateFlow<List<ItemData>?>(null)

    private var checkedBag = false
    private var giftBags: List<GiftBagBean> = emptyList()
    val giftBagState = MutableSharedFlow<GiftBagState>(replay = 1)
    /** The bag has nothing in it and is not open: its entry hides. */
    val hideGiftBagEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    /** Ticks each second while the bag page counts its gifts' time down. */
    val countDownTime = MutableSharedFlow<Long>(extraBufferCapacity = 1)
    private var countDownJob: Job? = null

    /** A gift costs more gold than the member has: the panel opens the recharge. */
    val buyRoseEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val sendConfirmEvent = MutableSharedFlow<GiftSendConfirmData>(extraBufferCapacity = 1)
    /** The server's extra after a send: the count it added, sound, vibration. */
    val luckyBoxSendState = MutableSharedFlow<SendGiftExtra>(extraBufferCapacity = 1)
    /** (all members checked, only the check-all view changes). */
    val checkedAllState = MutableStateFlow(false to true)
    /** What the panel follows from its host: close, its theme, a blind-box list refresh, the repeat-send button shown. */
    val dismissState = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val panelTheme = MutableSharedFlow<GiftPanelTheme>(replay = 1)
    val giftRefreshEvent = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)
    val repeatSendVisible = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)
    /** The gift just sent: the live room's panel offers to send it again. */
    val repeatGift = MutableSharedFlow<Gift>(extraBufferCapacity = 1)

    private var lastSentGiftId = -1
    private var lastSentAt = 0L

    init {
        viewModelScope.launch { FetchQuadeLioLambda(this@LiveQuadeLioViewModel)() }
        viewModelScope.launch { GiftBagLoadLambda(this@LiveQuadeLioViewModel)() }
        viewModelScope.launch { BlindBoxLoadLambda(this@LiveQuadeLioViewModel)() }
        viewModelScope.launch { MessageSubscribeLambda(this@LiveQuadeLioViewModel)() }
    }

    fun getGiftSceneState(): StateFlow<QuadeLioParams> = giftSceneState

    fun getBlindBoxGifts(): StateFlow<List<ItemData>?> = blindBoxGifts

    /** The panel opens in this scene: its gifts, balance and bag are loaded for it. */
    fun setGiftScene(scene: QuadeLioParams) {
        giftSceneState.value = scene
        viewModelScope.launch { RefreshAllLambda(this@LiveQuadeLioViewModel)() }
    }

    /** allChoosed: every member on the stage is chosen (the live room's panel). */
    fun updateSelectedMemberList(
        members: List<QuadeLioMember>, singleSelectedRoomTag: Boolean, reason: String,
        loadWealthList: Boolean = false, allChoosed: Boolean = false,
    ) {
        quadeLioFeature.logVerbose(
            TAG, "updateSelectedMemberList :: $reason, single = $singleSelectedRoomTag, ${members.size}, wealth = $loadWealthList, all = $allChoosed"
        )
        selectedMembers.value = members
    }

    internal suspend fun loadQuadeLioData() {
        GiftListLoadLambda(this)()
        GiftBagRefreshLambda(this)()
    }

    /** Loads the panel when none is kept yet. */
    fun loadGiftList() {
        viewModelScope.launch { GiftListLoadLambda(this@LiveQuadeLioViewModel)() }
    }

    /** Loads the panel again: the balance and the tabs. */
    internal suspend fun callUpdateGiftList() {
        repository.useGiftBag(giftSceneState.value, selectedMembers.value.firstOrNull()?.id.orEmpty())
    }

    fun refreshRoseCounts() {
        viewModelScope.launch { GiftListRefreshLambda(this@LiveQuadeLioViewModel)() }
    }

    /** A tab whose gifts changed after the member last opened it shows a red dot. */
    internal fun toGiftTabItem(tab: QuadeLioTabResponse): GiftTabInfo {
        val key = tab.key.orEmpty()
        val seen = KeyValueStore.instance.getLong(SEEN_TAB_KEY + key)
        return GiftTabInfo(key, tab.name.orEmpty(), tab.list.orEmpty(), tab.update_timestamp > seen, tab.update_timestamp, tab.is_show_wealth)
    }

    /** The member opened this tab: its gifts are seen. */
    fun updateSelectedTab(relTabKey: String) {
        val tab = giftTabsFlow.value.firstOrNull { it.key() == relTabKey } ?: return
        KeyValueStore.instance.putLong(SEEN_TAB_KEY + relTabKey, tab.updatedAt)
    }

    fun setCheckedGiftBag(checked: Boolean) {
        checkedBag = checked
        if (checked) {
            viewModelScope.launch { GiftBagFetchLambda(this@LiveQuadeLioViewModel)() }
        } else {
            viewModelScope.launch { publishBag() }
        }
    }

    internal suspend fun handleGiftBag(response: GiftBagResponse?) {
        giftBags = response?.props.orEmpty()
        if (response == null && checkedBag) {
            giftBagState.emit(GiftBagState.Error(true))
        } else {
            publishBag()
        }
    }

    private suspend fun publishBag() {
        when {
            giftBags.isNotEmpty() -> giftBagState.emit(GiftBagState.Success(checkedBag, giftBags))
            checkedBag -> giftBagState.emit(GiftBagState.Empty(true))
            else -> hideGiftBagEvent.emit(Unit)
        }
    }

    fun startGiftBagCountDown() {
        countDownJob?.cancel()
        countDownJob = viewModelScope.launch {
            while (isActive) {
                delay(1000L)
                countDownTime.emit(System.currentTimeMillis())
            }
        }
    }

    fun cancelGiftBagCountDown() {
        countDownJob?.cancel()
    }

    /** Sends one of the bag's gifts to the selected members; the bag is loaded again after it. */
    fun sendGiftBag(gift: GiftBagBean) {
        viewModelScope.launch {
            val result = repository.sendGiftBag(giftSceneState.value, targetIds(), gift)
            if (result.success) {
                publishGold(result.goldCount)
                GiftBagFetchLambda(this@LiveQuadeLioViewModel)()
            }
        }
    }

    internal suspend fun handleBlindBoxGifts(response: BlindBoxGiftsResponse) {
        blindBoxGifts.value = response.list.orEmpty().map {
            val left = it.expired_at - System.currentTimeMillis() / 1000
            ItemData(
                it.id, it.icon, it.relation_member?.avatar_url, it.count, it.name, it.price,
                it.add_tip, left, left * 1000, it.is_gray
            )
        }
    }

    fun loadBlindBoxGifts() {
        viewModelScope.launch { refreshBlindBoxGifts() }
    }

    internal suspend fun refreshBlindBoxGifts() {
        val scene = giftSceneState.value
        repository.fetchBlindBoxGifts(
            LongParser.parseLong(scene.userId()), LongParser.parseLong(scene.roomId()), LongParser.parseInt(scene.ticket())
        )
    }

    /** Opens a blind box for the first selected member, paid in gold. */
    fun sendBlindBoxGift(giftId: String) {
        quadeLioFeature.logVerbose(TAG, "sendBlindBoxGift :: $giftId")
        viewModelScope.launch {
            val scene = giftSceneState.value
            val result = repository.sendBlindBoxGift(
                LongParser.parseLong(scene.userId()), LongParser.parseLong(scene.roomId()),
                LongParser.parseInt(scene.ticket()), scene.sceneType(),
                selectedMembers.value.firstOrNull()?.id.orEmpty(), scene.conversationId
            )
            if (result.success) {
                publishGold(result.leftGold)
                refreshBlindBoxGifts()
            }
        }
    }

    /**
     * The stage list's own choice changed: only the check-all view follows it (the list is left as
     * it is). force: published even when it equals the current state.
     */
    fun compareAllCheckedState(allChecked: Boolean, force: Boolean) {
        if (force || checkedAllState.value.first != allChecked) checkedAllState.value = allChecked to true
    }

    fun toggleCheckedAll() {
        checkedAllState.value = !checkedAllState.value.first to false
    }

    suspend fun repeatSendGift(gift: com.obrovan.gift_panel.quadelio.repo.bean.Gift) {
        send(GiftSendRequest(gift, combo = true))
    }

    /**
     * Sends the gift to the selected members. A gift dearer than the gold they have opens the
     * recharge instead. Before a gift that was not just sent, the member is asked, until they tick
     * "don't ask again".
     */
    fun sendGift(request: GiftSendRequest) {
        viewModelScope.launch {
            val gift = request.gift
            val gold = coinRechargeInfoFlow.replayCache.lastOrNull()?.goldCount
            if (gold != null && gold < gift.price * targetIds().size.coerceAtLeast(1)) {
                buyRoseEvent.emit(Unit)
                return@launch
            }
            val comboOfLast = gift.id == lastSentGiftId && System.currentTimeMillis() - lastSentAt < COMBO_MS
            if (comboOfLast || KeyValueStore.instance.getBoolean(NO_CONFIRM_KEY)) {
                send(request)
            } else {
                sendConfirmEvent.emit(GiftSendConfirmData(gift) { save ->
                    if (save) KeyValueStore.instance.putBoolean(NO_CONFIRM_KEY, true)
                    viewModelScope.launch { send(request) }
                })
            }
        }
    }

    private suspend fun send(request: GiftSendRequest) {
        val result = repository.sendGift(giftSceneState.value, targetIds(), request.gift, false, request.extBean)
        if (!result.success) return
        lastSentGiftId = request.gift.id
        lastSentAt = System.currentTimeMillis()
        publishGold(result.leftGold)
        repeatGift.emit(request.gift)
        request.onSent?.invoke(1, COMBO_MS)
        result.extra?.let { luckyBoxSendState.emit(it) }
    }

    private suspend fun publishGold(gold: Int) {
        val info = coinRechargeInfoFlow.replayCache.lastOrNull()
        coinRechargeInfoFlow.emit(CoinRechargeInfo(gold, info?.firstCharge ?: false, info?.firstChargeSchemaUrl))
    }

    private fun targetIds() = selectedMembers.value.map { it.id }

    companion object {
        /** How long a gift's combo view stays after a send, in ms. */
        const val COMBO_MS = 3000L
        private const val NO_CONFIRM_KEY = "send_gift_no_confirm"
        private const val SEEN_TAB_KEY = "gift_tab_seen_"
    }
}
