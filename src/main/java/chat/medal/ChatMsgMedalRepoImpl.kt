/*
 * Builds the medal images and bottom buttons shown on live-room chat messages. showChatMsg stores
 * the chat model, and its presenterId and manager flag decide which buttons a viewer gets through
 * isMePresenter and isMeManager, so it must be called before messages are decorated. addCustomMsg
 * and addNormalMsg each resolve a medal effect map, taking the typed CustomMsg first and the raw
 * message map second, then append the output of addImageMedals to the message's existing list.
 * addNormalMsg also attaches an enter-room button and, for enter-room messages, the follow text.
 */
package chat.medal

import android.net.Uri
import app.chat.medal.ChatMsgMedalUtil
import app.gift.cache.GiftResManager
import app.live.repo.GiftApi
import app.live.repo.RepoProvider
import app.resources.ResourceIds
import app.text.StringUtils
import com.obrovan.core.liveroom.config.LiveV3Configuration
import com.obrovan.core.liveroom.repo.bean.AbsChatRoomMsg
import com.obrovan.core.liveroom.repo.bean.EnterRoomChatRoomMsg
import com.obrovan.core.liveroom.repo.bean.NormalChatRoomMsg
import com.obrovan.core.liveroom.ui.chat.bean.BtnBean
import com.obrovan.core.liveroom.ui.chat.bean.ChatMsgModel
import com.obrovan.core.liveroom.ui.chat.bean.CustomMsg
import com.obrovan.core.liveroom.ui.chat.bean.EffectItem
import com.obrovan.core.liveroom.ui.chat.bean.EnterRoomBtn
import com.obrovan.core.liveroom.ui.chat.bean.ImageMedalBean
import com.obrovan.core.liveroom.ui.chat.bean.PeachBean
import com.obrovan.core.liveroom.ui.chat.event.EventShowEditText
import com.obrovan.data.live.bean.LiveRoom
import json.JsonParser
import liveconfig.LiveConfigUtil
import livebase.LiveBaseLog
import live.datasource.LiveDataSource
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import ND.c_2
import Uj.a_2
import router.RouteNavigator

/**
 * Holds no per-message state, only the chat model from the latest showChatMsg call.
 */
class ChatMsgMedalRepoImpl(
    private val userRepo: RepoProvider,
    private val dataSource: GiftApi,
    private val liveServerDataSource: LiveDataSource
) : MedalInjector {

    private val tag = ChatMsgMedalRepoImpl::class.java.simpleName
    private val config: LiveV3Configuration? = LiveConfigUtil.getLiveV3Config()
    /**
     * Replaced on each showChatMsg call, and while null both isMePresenter and isMeManager read
     * false.
     */
    private var chatMsgModel: ChatMsgModel? = null

    /**
     * Read anew on each access, so the click lambdas in setEnterRoomBtn use the room held when the
     * button is tapped, not when it was built.
     */
    val liveRoom: LiveRoom?
        get() = liveServerDataSource.liveRoom.value

    /**
     * Fetched from the repo on every access.
     */
    private val myId: String
        get() = userRepo.getRepo().member.id

    /**
     * True only when a model is set and its presenterId is non-blank and equals myId. A blank
     * presenterId gives false even if myId is also blank.
     */
    private val isMePresenter: Boolean
        get() = if (chatMsgModel != null && !StringUtils.isBlankOrNull(chatMsgModel!!.presenterId)
            && myId == chatMsgModel!!.presenterId
        ) {
            true
        } else false

    /** The model's manager flag (the room data source holds no manager state); false before showChatMsg. */
    private val isMeManager: Boolean
        get() = chatMsgModel != null && chatMsgModel!!.isManager()

    override fun showChatMsg(chatMsgModel: ChatMsgModel) {
        this.chatMsgModel = chatMsgModel
    }

    /**
     * Returns an empty list when effect is null or its "medals" entry is missing or empty. Items
     * with id 0 or below are dropped, the kept ids become strings for the GiftResManager lookup,
     * and medals are added in the order getGiftImages yields them.
     */
    override suspend fun addImageMedals(effect: Map<String, List<EffectItem>>?, age: Int?, sex: Int?): MutableList<ImageMedalBean> {
        val imageMedals = ArrayList<ImageMedalBean>()
        if (effect == null) {
            return imageMedals
        }
        val effectItems = effect["medals"]
        if (effectItems == null || effectItems.isEmpty()) {
            return imageMedals
        }
        val medals = ArrayList<EffectItem>()
        for (effectItem in effectItems) {
            if (effectItem.id > 0) {
                medals.add(effectItem)
            }
        }
        val medalsIds = ArrayList<String>()
        for (effectItem in medals) {
            medalsIds.add("" + effectItem.id)
        }
        val images = GiftResManager.getGiftImages(medalsIds)

        for (items in images) {
            val medalId = items.first as String

            when (medalId) {
                // Medal 282 is built locally from the sender's age and sex
                "282" -> if (sex != null && sex >= 0
                    && age != null && age > 0
                ) {
                    // For age 25 and sex 1, the bean gets content "25" and is_gray true, while sex
                    // 0 gives is_gray false. An age of 0 or a missing sex adds nothing for this
                    // medal.
                    val bean = PeachBean()
                    bean.content = age.toString()
                    bean.is_gray = sex == 1
                    val imageMedal = ChatMsgMedalUtil.getSexAgeImageMedal(bean)
                    imageMedals.add(imageMedal)
                }
                else -> run {
                    // Medals with no image URL are skipped.
                    val medalUrl = items.second
                    if (medalUrl != null) {
                        val imageMedal = ChatMsgMedalUtil.getMedalWithUrl(medalUrl, 0, { _ ->
                            var schema: String? = null
                            // Looks up the schema in the unfiltered effectItems by string id when
                            // the medal is tapped. A blank or missing schema means the tap only
                            // logs.
                            val medal = effectItems.find { effectItem -> "" + effectItem.id == medalId }
                            if (medal != null) {
                                schema = medal.optString("schema")
                            }
                            LiveBaseLog.logger.logVerbose(tag, "svip_center -> addImageMedals :::: onClick back :: schema = $schema")
                            if (!StringUtils.isBlankOrNull(schema)) {
                                val uri = Uri.parse(schema).buildUpon().build()
                                RouteNavigator.navigate(uri)
                            }
                        }, medalId)

                        // getMedalWithUrl may return null, and then nothing is added.
                        if (imageMedal != null) {
                            imageMedals.add(imageMedal)
                        }
                    }
                }
            }
        }
        return imageMedals
    }

    override suspend fun addCustomMsg(customMsg: AbsChatRoomMsg?, chatRoomMsg: Map<String, Any?>?, customChatRoomMsg: CustomMsg?) {
        // The typed effect wins, and the raw map is read only when it has none.
        var effect: Map<String, List<EffectItem>>? = customChatRoomMsg?.effect
        if (effect == null) {
            val effectObj = chatRoomMsg?.get("effect")
            if (effectObj != null) {
                LiveBaseLog.logger.logInfo(tag, "handleImageMedals :: effect = $effectObj")
                // Round-trips the raw value through JSON to get the typed map that addImageMedals
                // expects.
                effect = JsonParser.fromJson(JsonParser.toJson(effectObj), object : a_2<Map<String, List<EffectItem>>>() {
                }.getType()) as Map<String, List<EffectItem>>?
            }
        }
        // Parsing runs before this check, so a null message still costs the JSON round-trip but
        // changes nothing.
        if (customMsg == null) return
        if (customMsg.imageMedals == null) {
            customMsg.imageMedals = mutableListOf()
        }
        // Appends to any medals already on the message instead of replacing them.
        customMsg.imageMedals = customMsg.imageMedals.orEmpty() + addImageMedals(effect)
    }

    override suspend fun addNormalMsg(customChatRoomMsg: NormalChatRoomMsg?, chatRoomMsg: Map<String, Any?>?, customChatRoomMsg1: CustomMsg?) {
        var effect: Map<String, List<EffectItem>>? = customChatRoomMsg1?.effect
        if (effect == null) {
            val effectObj = chatRoomMsg?.get("effect")
            if (effectObj != null) {
                LiveBaseLog.logger.logInfo(tag, "handleImageMedals :: effect = $effectObj")
                effect = JsonParser.fromJson(JsonParser.toJson(effectObj), object : a_2<Map<String, List<EffectItem>>>() {
                }.getType()) as Map<String, List<EffectItem>>?
            }
        }
        if (customChatRoomMsg == null) return
        if (customChatRoomMsg.imageMedals == null) {
            customChatRoomMsg.imageMedals = mutableListOf()
        }
        if (customChatRoomMsg.textMedals == null) {
            customChatRoomMsg.textMedals = mutableListOf()
        }
        // Runs for every normal message before the EnterRoomChatRoomMsg check, so enter-room
        // messages can get a bottom button too.
        setEnterRoomBtn(customChatRoomMsg, chatRoomMsg, customChatRoomMsg1)
        if (customChatRoomMsg is EnterRoomChatRoomMsg) {
            setEnterRoomFollowInfo(customChatRoomMsg, chatRoomMsg, customChatRoomMsg1)
            customChatRoomMsg.contentFontColor = "#FFFFFF"
        }

        // Unlike addCustomMsg, this passes the sender's age and sex, so medal 282 can be built.
        customChatRoomMsg.imageMedals = customChatRoomMsg.imageMedals.orEmpty() + addImageMedals(effect, customChatRoomMsg.age, customChatRoomMsg.sex)
    }

    /**
     * The branches are tried in order and the first set flag decides. If none match, or the viewer
     * fails that branch's check, bottomBtn keeps its previous value.
     */
    private fun setEnterRoomBtn(
        customChatRoomMsg: NormalChatRoomMsg,
        chatRoomMsg: Map<String, Any?>?,
        customChatRoomMsg1: CustomMsg?
    ) {
        var enterRoomButton: EnterRoomBtn? = customChatRoomMsg1?.ext?.enter_room_button
        if (enterRoomButton == null) {
            val buttonObj = chatRoomMsg?.get("enter_room_button")
            // Only a HashMap entry is converted, and any other type passes null.
            enterRoomButton = EnterRoomBtn.toEnterRoomBtn(if (buttonObj is HashMap<*, *>) buttonObj else null)
        }
        LiveBaseLog.logger.logInfo(tag, "setContent enterRoomBtn = " + (enterRoomButton != null)
                + "  customChatRoomMsg.id = " + customChatRoomMsg.id + " myId = " + myId
                + "  isMePresenter = " + isMePresenter + "  isMeManager = " + isMeManager)
        if (null != enterRoomButton) {
            if (enterRoomButton.isWelcomeStranger) {
                // Presenters and managers see this only on other users' messages. The click starts
                // requestMedalsData with type 1 in GlobalScope, using empty strings for a missing
                // sender or presenter id.
                if ((isMePresenter || isMeManager) &&
                    myId != customChatRoomMsg.id // 陌生人
                ) {
                    customChatRoomMsg.bottomBtn = BtnBean(enterRoomButton.button_content, 0, 0, ResourceIds.chat_btn_bg, "#99ffffff", 10f, null,
                        {
                            GlobalScope.launch {
                                requestMedalsData(1, customChatRoomMsg.id ?: "",
                                    chatMsgModel?.presenterId ?: "", liveRoom?.legacyRoomId,
                                    liveRoom?.roomId?.toString())
                            }
                        })
                }
            } else if (enterRoomButton.isWelcomeMember) {
                // Same as the stranger branch, but sends type 2.
                if ((isMePresenter || isMeManager) &&
                    myId != customChatRoomMsg.id // 成员
                ) {
                    customChatRoomMsg.bottomBtn = BtnBean(enterRoomButton.button_content, 0, 0, ResourceIds.chat_btn_bg, "#99ffffff", 10f, null,
                        {
                            GlobalScope.launch {
                                requestMedalsData(2, customChatRoomMsg.id ?: "",
                                    chatMsgModel?.presenterId ?: "", liveRoom?.legacyRoomId,
                                    liveRoom?.roomId?.toString())
                            }
                        })
                }
            } else if (enterRoomButton.isReplyTa) {
                // Shown only to the user the button targets. Tapping sends EventShowEditText, so
                // nickname Ann gives the text " @ Ann ".
                if (myId == enterRoomButton.target_id) {
                    customChatRoomMsg.bottomBtn = BtnBean(enterRoomButton.button_content, 0, 0, ResourceIds.chat_btn_bg, "#99ffffff", 10f, null,
                        {
                            val showCustomText = " @ " + customChatRoomMsg.nickname + " "
                            c_2.c().l(EventShowEditText(showCustomText))
                        })
                }
            } else if (enterRoomButton.isSignIn) {
                if (!isMePresenter) {
                    // 非主持人进入才有签到按钮
                    customChatRoomMsg.bottomBtn = BtnBean(enterRoomButton.button_content,
                        ResourceIds.sign_in_icon, 0, ResourceIds.sign_in_btn_bg, "#F68D1B", 10f, null,
                        SignInClickHandler)
                }
            } else if (enterRoomButton.isJoinTeam) {
                if (!isMePresenter) {
                    // 非主持人进入才有加入家族适配按钮
                    customChatRoomMsg.bottomBtn = BtnBean(enterRoomButton.button_content,
                        0, 0, ResourceIds.join_team_btn_bg, "#333333", 12f,
                        null,
                        JoinTeamClickHandler)
                }
            }
        }
    }

    /**
     * The content falls back to "comes in" when blank. Presenters see follow_type if set, else
     * follow_member's nickname, else follow_who (empty when absent). A non-presenter sees
     * follow_member's nickname only when they are the message's member or follow_member, and
     * otherwise followFrom is left unchanged.
     */
    private fun setEnterRoomFollowInfo(customChatRoomMsg: EnterRoomChatRoomMsg, chatRoomMsg: Map<String, Any?>?,
        customChatRoomMsg1: CustomMsg?) {
        customChatRoomMsg.content = customChatRoomMsg1?.content
        val followFrom: String = customChatRoomMsg1?.follow_type ?: ""
        val followWho: String = customChatRoomMsg1?.follow_who ?: ""
        customChatRoomMsg.content = if (StringUtils.isBlankOrNull(customChatRoomMsg1?.content)) "comes in" else customChatRoomMsg1?.content
        if (isMePresenter) {// 是主持
            customChatRoomMsg.followFrom =
                if (!StringUtils.isBlankOrNull(customChatRoomMsg1?.follow_type) )
                    followFrom
                else
                    if (!StringUtils.isBlankOrNull(customChatRoomMsg1?.follow_member?.nickname)) customChatRoomMsg1?.follow_member?.nickname?:"" else followWho
        } else if (customChatRoomMsg1?.member?.id == myId || customChatRoomMsg1?.follow_member?.id == myId) {
            customChatRoomMsg.followFrom = customChatRoomMsg1?.follow_member?.nickname ?: ""
        }
    }

    /**
     * Every welcome-button tap reaches this with its type, sender id, presenter id and both room
     * ids.
     */
    private suspend fun requestMedalsData(type: Int, targetId: String, liveId: String?, roomId: String?, roomId2: String?) {
        // Currently a no-op.
    }
}
