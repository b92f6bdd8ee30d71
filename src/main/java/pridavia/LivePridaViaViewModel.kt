/*
 * Turns global room messages of type SPECIAL_EFFECT into two event streams. A single collector
 * started in init parses each message and looks at the first item of its side_effect list. If that
 * item carries no element layouts, one EnterEffect is built from it, with medals, a resolved
 * animation URL and a notice, and sent on effects. Otherwise every side_effect item becomes an
 * EffectRequest, is wrapped and sent on medals. Messages are handled one at a time, so a suspended
 * emit holds back later messages.
 */
package pridavia

import android.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import account2.AccountFacade
import appconfig.AppConfigHolder
import app.gift.cache.GiftResManager
import json.JsonParser
import app.message.MessageKeys
import app.text.StringUtils
import chat.medal.MedalInjector
import com.obrovan.core.liveroom.ui.chat.bean.CustomMsg
import com.obrovan.core.liveroom.ui.chat.bean.EffectItem
import effect.element.ReportItem as Element
import effect.element.EffectRequest
import pridavia.model.EffectWrapper
import pridavia.model.EnterEffect
import pridavia.repo.LiveEffectRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import live.effects.LiveSpecialEffectFlag
import live.repo.LiveRoomState

class LivePridaViaViewModel(
    private var repo: LiveEffectRepository,
    private var medalRepo: MedalInjector,
) : ViewModel() {

    private val tag = LivePridaViaViewModel::class.java.simpleName

    /**
     * Created with no replay or buffer. An emit with no active collector is dropped, and an emit
     * with collectors waits until each of them has taken the value.
     */
    private val _effects = MutableSharedFlow<EnterEffect>()
    val effects: Flow<EnterEffect>
        get() = _effects

    /**
     * Despite its name, this carries wrapped EffectRequest items from the element branch, not
     * medal lists.
     */
    private val _medals = MutableSharedFlow<EffectWrapper>()
    val medals: Flow<EffectWrapper>
        get() = _medals

    init {
        // Runs in viewModelScope, so collection stops when the ViewModel is cleared.
        viewModelScope.launch(Dispatchers.Default) {
            repo.globalMsgFlow()
                .collect {
                    val jObject = JsonParser.toJsonObject(it.content)
                    // The content is parsed twice: first as a generic object to check msgType and
                    // read plain fields, then as CustomMsg for the effect map.
                    if (jObject == null || jObject.optString("msgType") != "SPECIAL_EFFECT") return@collect

                    val customMsg = JsonParser.fromJson(it.content, CustomMsg::class.java)
                    val effect = customMsg?.effect

                    val slideEffect = effect?.get(SIDE_EFFECT)
                    val elements = slideEffect?.firstOrNull()?.optElements()

                    // Only the first item's elements decide the branch. For example, with [item
                    // without elements, item with elements], the enter-effect path runs using the
                    // first item alone.
                    if (slideEffect.isNullOrEmpty() || slideEffect.firstOrNull() == null || elements.isNullOrEmpty()) {

                        // Without element layouts the first item is shown as an enter effect with its medals
                        val sideEffectItem = effect?.get(SIDE_EFFECT)?.firstOrNull()
                        // Reached when side_effect is missing or empty; the message is logged and
                        // dropped.
                        if (sideEffectItem == null) {
                            LiveSpecialEffectFlag.getFlag().logDebug(tag, "SPECIAL_EFFECT unused")
                            return@collect
                        }

                        val imageMedalMap = mutableMapOf<String, List<EffectItem>>()
                        // Each medal id becomes an EffectItem with only its id set. With no ids,
                        // an empty list is stored under the medals key.
                        val sideMedals = sideEffectItem.optIdsFromExtMedals()
                            ?.map { id -> EffectItem().apply { this.id = id.toInt() } }
                        imageMedalMap[EXT_MEDALS] = sideMedals ?: arrayListOf()

                        LiveSpecialEffectFlag.getFlag().logInfo(tag, "SPECIAL_EFFECT :::: SIDE_EFFECT_TYPE :: side effect id = ${sideEffectItem.id}, side medals ids = $sideMedals")

                        val medals = medalRepo.addImageMedals(imageMedalMap)

                        val keys = sideEffectItem.id.toString()
                        // Sources are tried in order: local MP4, MP4 URL, local SVGA, SVGA URL.
                        // The first non-blank one wins, and if all are blank an empty string is
                        // passed on.
                        var effectUrl: String? = GiftResManager.getMp4Res(keys)
                        if (StringUtils.isBlank(effectUrl)) {
                            effectUrl = GiftResManager.getMp4Url(keys)
                        }
                        if (StringUtils.isBlank(effectUrl)) {
                            effectUrl = GiftResManager.getSvgaRes(keys)
                        }
                        if (StringUtils.isBlank(effectUrl)) {
                            effectUrl = GiftResManager.getSvgaUrl(keys)
                        }

                        // Uses the second value of the first image pair returned for this effect
                        // id.
                        val bgUrl = GiftResManager.getGiftImages(listOf(keys)).firstOrNull()?.second

                        LiveSpecialEffectFlag.getFlag().logInfo(tag, "SPECIAL_EFFECT :::: SIDE_EFFECT_TYPE :: medals size = ${medals?.size}, effectUrl = $effectUrl, bgUrl = $bgUrl")

                        // Defaults to the message's content field and is replaced by the
                        // translated content when one is present.
                        var appealNotice = jObject.optString("content")
                        customMsg?.trans_extra?.contentTranslate()?.run {
                            appealNotice = this
                        }

                        val configEffect = AppConfigHolder.AppInfo.getInstance().getConfig().modules

                        val avatar = jObject.optString("avatar")
                        // display_time is multiplied by 1,000, so 5 becomes 5000. full_screen
                        // defaults to "0".
                        val effect = EnterEffect(
                            avatar,
                            appealNotice,
                            effectUrl ?: "",
                            bgUrl ?: "",
                            medals,
                            jObject.optLong("display_time") * 1_000,
                            keys,
                            sideEffectItem.optString("full_screen", "0")
                        )

                        // When the config enables self-only enter effects, the effect goes out
                        // only if member_id equals the account token. A missing config or a false
                        // flag sends it to everyone.
                        if(configEffect?.effect?.isOnlySelfEnterEffect() == true){
                            if((jObject.optString("member_id") == AccountFacade.getToken())){
                                _effects.emit(effect)
                            }
                        }else{
                            _effects.emit(effect)
                        }

                        return@collect
                    }

                    LiveSpecialEffectFlag.getFlag().logVerbose(tag, "observeGlobalMsg :: slideEffect = $slideEffect")
                    slideEffect.forEach { effectItem ->

                        val keys = effectItem.id.toString()
                        // Defaults to 3000 and is used only as the request priority, so a duration
                        // of 5000 gives priority 5000.
                        val duration = effectItem.optLong("duration", 3000L)
                        // Built from the current room type and the enter-room widget type, so all
                        // items of one message share this id.
                        val id = MessageKeys.buildKey(
                            LiveRoomState.getRoomType(),
                            MessageKeys.WidgetType.ENTER_ROOM
                        )
                        val request = EffectRequest(
                            key = keys,
                            autoDismiss = true,
                            priority = duration.toInt(),
                            id = id
                        )
                        request.elements {
                            effectItem.optElements()?.forEach {
                                // Element types other than image and text are skipped, and a null
                                // key or value becomes an empty string.
                                if (it.type == "image") {
                                    addImage {
                                        key = it.key ?: ""
                                        value = it.value ?: ""
                                    }
                                }
                                if (it.type == "text") {
                                    addText {
                                        key = it.key ?: ""
                                        value = it.value ?: ""
                                        if (!StringUtils.isBlank(it.textColor)) {
                                            // An unparseable color is logged and leaves color at
                                            // its default.
                                            try {
                                                color = Color.parseColor(it.textColor)
                                            } catch (e: Exception) {
                                                LiveSpecialEffectFlag.getFlag().logError(tag, "textColor parse error ${it.textColor} ")
                                            }
                                        }
                                        textSize = it.textSize.toFloat()
                                        // valueOf needs the exact enum constant name, and a null
                                        // alignment falls back to CENTER.
                                        textAlign = Element.TextAlign.valueOf(it.textAlign ?: "CENTER")
                                    }
                                }
                            }
                        }

                        val fullScreen = effectItem.optString("full_screen", "0")

                        // False when no element was added, for example when every element had an
                        // unsupported type.
                        request.hasElements = !request.elements?.elements.isNullOrEmpty()

                        // The wrapper duration is fixed at 3000 ms, whatever the item's own
                        // duration is.
                        _medals.emit(EffectWrapper(effect = request, duration = 3000L, fullScreen = fullScreen))
                    }
                }
        }
    }

    companion object {
        /**
         * Key of the effect map holding the items that this collector reads.
         */
        private const val SIDE_EFFECT = "side_effect"
        /**
         * Key under which medal items are passed to addImageMedals.
         */
        private const val EXT_MEDALS = "medals"
    }
}
