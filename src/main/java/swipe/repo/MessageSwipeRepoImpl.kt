/*
 * Builds swipe cards by joining a remote member list with locally stored chats and app settings.
 * memberChatIds reads member-id-to-chat-id pairs from the local message database. swipeCard sends
 * those member ids to the API, turns each returned member into a MessageSwipeMemberInfo by
 * resolving hobby, character, weight, occupation and hometown ids against the settings config, and
 * attaches decrypted messages from that member's chat as greetings. It then picks the greeting
 * text and reads a guide flag from the key-value store, which clearGuideShown sets to false.
 * swipeReport sends a JSON-encoded report wrapped with its conversation id.
 */
package swipe.repo

import app.im.ImServiceHolder
import crypto.MsgCrypto
import com.google.gson.reflect.TypeToken
import storage.KeyValueStore
import app.i18n.ResourceHelper
import app.member.config.findOccupation
import app.member.config.findWeight
import app.member.config.getGenderConfigs
import app.messageswipe.model.GreetingInfo
import app.messageswipe.model.MemberProfiles
import app.messageswipe.model.MessageSwipeMemberInfo
import app.messageswipe.model.MessageSwipeState
import res.ResDrawables
import res.ResStrings
import com.cynovo.ixradex.feature.message.swipe.datasource.SwipeReportBody
import com.cynovo.ixradex.feature.message.swipe.datasource.SwipeReportRequestBody
import com.cynovo.ixradex.feature.message.swipe.ui.greetings.MessageGreetingsSelectDialog
import com.obrovan.data.message.bean.Audio
import com.obrovan.data.message.bean.Image
import com.obrovan.data.message.bean.Text
import json.JsonParser
import app.feature.swipe.SwipeFeatureKeys
import message.swipe.api.SwipeCardApi
import appconfig.AppConfigHolder
import app.storage.AppContextHolder

class MessageSwipeRepoImpl(
    private val api: SwipeCardApi
) : MessageSwipeRepo {
    /**
     * Log tag passed to every logError call in this class.
     */
    private val tag = "IMessageSwipeRepo"
    /**
     * Boolean key read in swipeCard with a default of true and written as false only by
     * clearGuideShown.
     */
    private val guideShowKey = "KEY_SWIPE_GUIDE_SHOW"
    override suspend fun memberChatIds(): Map<String, String> {
        // The `!!` throws a NullPointerException if the holder's database has not been set.
        val conversationMemberList = ImServiceHolder.database!!.messageDao().getMemberIds()
        val memberIds: MutableMap<String, String> = mutableMapOf()
        // A null member_id or chat_id is stored as "", so rows with a null member id share one
        // key; for any duplicate key the last row wins.
        conversationMemberList?.forEach { it ->
            memberIds[it.member_id ?: ""] = it.chat_id ?: ""
        }
        // Only logs; the empty map is still returned, and swipeCard then sends an empty id list.
        if (conversationMemberList.isNullOrEmpty()) {
            SwipeFeatureKeys.swipeFeatureKey.logError(tag, "swipeCardMemberIds targetIds is empty")
        }
        return memberIds
    }

    override suspend fun swipeCard(memberIds: Map<String, String>, type: Int): MessageSwipeState {
        // Only the member ids go to the server; the chat ids stay in memberIds for the
        // conversation lookup below.
        val ids = memberIds.keys.toList()
        val result = api.fetchSlidingCards(ids, type).execute()
        // A null result and an unsuccessful one both map to Empty, the same state as an empty
        // member list.
        if (result == null || !result.isSuccess()) {
            return MessageSwipeState.Empty
        }
        val response = result.data()
        val detailList = response?.memberDetailList
        if (detailList.isNullOrEmpty()) {
            return MessageSwipeState.Empty
        }

        val members = mutableListOf<MessageSwipeMemberInfo>()
        // Null entries are dropped, and the cards keep the server's order.
        detailList.filterNotNull().forEach { member ->
            val hobbyNames = getHobbyNames(member.hobbyIdList)
            // Character ids are turned into strings to match the config ids, and sex chooses which
            // gender's character config is searched.
            val characters = getCharacterNames(member.characterIdList?.map { it.toString() }, member.sex)
            val tags = mutableListOf<MemberProfiles>()
            // Profile tags are added in a fixed order, height then weight then occupation, and
            // each is added only when its value resolves.
            addHeightTag(tags, member.height)
            addConfigTag(tags, member.weight)
            addOccupationTag(tags, member.occupationId)
            val homeTown = getProvinceName(member.homeTownId)
            // A member the server returns but the map lacks gets a null conversation id, so
            // queryMessages returns null greets for it.
            val conversationId = memberIds[member.id]
            val greetings = queryMessages(member.id, conversationId)
            members.add(
                MessageSwipeMemberInfo(
                    conversationId = conversationId,
                    id = member.id,
                    avatar = member.avatarUrl,
                    nickname = member.nickname,
                    age = member.age,
                    gender = member.sex,
                    intro = member.intro,
                    characters = characters,
                    hobbies = hobbyNames,
                    profiles = tags,
                    greets = greetings,
                    hometown = homeTown,
                    locationName = member.locationName,
                    online = member.online == 1
                )
            )
        }
        // A saved greeting with non-empty text wins; the elvis operator is lazy, so
        // getDefaultGreetContent and its network call run only when no such greeting exists.
        val greetingResponse = MessageGreetingsSelectDialog.getSelectedGreetingResponse()
        val hasMore = MessageGreetingsSelectDialog.isSlidingNotShow()
        // Stays true until clearGuideShown has run once, and is passed on as the refreshing flag.
        val refreshVisible = KeyValueStore.instance().getBoolean(guideShowKey, true)
        return MessageSwipeState.Loaded(
            members,
            greetingResponse?.text?.takeIf { it.isNotEmpty() } ?: getDefaultGreetContent(),
            canLoadMore = hasMore,
            refreshing = refreshVisible
        )
    }

    override fun clearGuideShown() {
        KeyValueStore.instance().put(guideShowKey, false)
    }

    override suspend fun swipeReport(
        conversationId: String,
        memberId: String?,
        reportId: String?,
        reportType: Int,
        text: String?
    ): Boolean {
        // The report fields are serialized to a JSON string, which is nested as a string inside
        // the outer request next to the conversation id.
        val reportBody = SwipeReportBody(memberId, reportId, reportType, text)
        val json = JsonParser.toJson(reportBody)
        val requestBody = SwipeReportRequestBody(conversationId, json)
        val result = api.reportSwipe(requestBody).execute()
        // A null result or a failure both yield false.
        return result?.isSuccess() == true
    }

    private fun addHeightTag(tags: MutableList<MemberProfiles>, height: Int?) {
        height?.let {
            // Zero, negative and null heights add no tag; for example 170 becomes "170cm".
            if (it > 0) {
                tags.add(MemberProfiles(ResDrawables.ic_height, "${it}cm"))
            }
        }
    }

    private fun addOccupationTag(tags: MutableList<MemberProfiles>, occupationId: String?) {
        val name = getOccupationName(occupationId)
        if (!name.isNullOrEmpty()) {
            tags.add(MemberProfiles(ResDrawables.ic_occupation, name))
        }
    }

    private fun addConfigTag(tags: MutableList<MemberProfiles>, weight: String?) {
        // Null, empty and "1" add no tag; any other value is looked up in the settings config and
        // adds a tag only if a non-empty name is found.
        if (weight.isNullOrEmpty() || weight == "1") {
            return
        }
        val name = AppConfigHolder.AppInfo.info().settingBean().findWeight(weight)?.name
        if (!name.isNullOrEmpty()) {
            tags.add(MemberProfiles(ResDrawables.ic_weight, name))
        }
    }

    private fun getOccupationName(occupation: String?): String? {
        // A null occupation id is looked up as "".
        val bean = AppConfigHolder.AppInfo.info().settingBean().findOccupation(occupation ?: "")
        return bean?.name
    }

    private suspend fun getDefaultGreetContent(): String {
        // Called only when no saved greeting has text. Only the first default greeting is used; it
        // is marked selected and saved, so the next swipeCard takes it from the saved greeting. A
        // failed call, an empty list or empty text falls back to the localized default string.
        val defaultGreetResult = api.fetchSlidingCardTextByDefault(1).execute()
        if (defaultGreetResult?.isSuccess() == true) {
            val greetings = defaultGreetResult.data()?.getOrNull(0)
            if (greetings != null && !greetings.text.isNullOrEmpty()) {
                greetings.selected = true
                MessageGreetingsSelectDialog.saveGreetingResponse(greetings)
                return greetings.text ?: ""
            }
        }
        return ResourceHelper.getStringForContext(
            AppContextHolder.context(),
            ResStrings.DEFAULT_GREET
        )
    }

    private fun getCharacterNames(characterIds: List<String>?, sex: Int): List<String> {
        val characterNameList = mutableListOf<String>()
        val characterList = AppConfigHolder.AppInfo.info().settingBean().getGenderConfigs(sex)
        // Names come out in config order, not in the order of characterIds, and a repeated id
        // still yields one name.
        if (characterIds != null && characterList != null) {
            characterList.forEach { c ->
                if (characterIds.contains(c.id)) {
                    characterNameList.add(c.name ?: "")
                }
            }
        }
        return characterNameList
    }

    private fun getHobbyNames(hobbyIds: List<String>?): List<String> {
        val hobbyNameList = mutableListOf<String>()
        // Hobbies are nested one level under groups; sub-entries with empty names are skipped, and
        // the result follows config order.
        if (hobbyIds != null) {
            AppConfigHolder.AppInfo.info().settingBean().hobbyConfig?.let {
                it.forEach { bean ->
                    bean.sub?.filter { !it.name.isNullOrEmpty() }?.forEach { h ->
                        if (hobbyIds.contains(h.id)) {
                            hobbyNameList.add(h.name ?: "")
                        }
                    }
                }
            }
        }
        return hobbyNameList
    }

    private fun getProvinceName(provinceId: String?): String? {
        val provinces = AppConfigHolder.AppInfo.info().settingBean().provinces
        // Only second-level sub entries are compared, so an id matching only a top-level entry
        // returns null; the first match wins.
        provinces?.forEach { p ->
            p.sub?.forEach { c ->
                if (c.id == provinceId) {
                    return c.name
                }
            }
        }
        return null
    }

    private fun queryMessages(memberId: String?, conversationId: String?): List<GreetingInfo>? {
        // Null means no chat to read; otherwise a list is returned, which may be empty.
        if (memberId.isNullOrEmpty() || conversationId.isNullOrEmpty()) {
            return null
        }
        val messages = ImServiceHolder.database!!.giftDao()
            .getSwipeMessages(conversationId, "", 3)
        if (messages.isNullOrEmpty()) {
            SwipeFeatureKeys.swipeFeatureKey.logError(tag, "queryMessages query message is empty")
        }
        val greetingInfoList = mutableListOf<GreetingInfo>()
        // Each stored content is decrypted and then parsed by its msg_type tag; messages with any
        // other tag add no greeting.
        messages?.let {
            it.forEach { msg ->
                val type = msg.msg_type
                SwipeFeatureKeys.swipeFeatureKey.logError(tag, "queryMessages message :: $msg ,type :: $type")
                // Null content is parsed as "".
                val content = MsgCrypto.decrypt(msg.content ?: "")
                // greeting kinds: 0 text, 1 image, 2 audio
                when (type) {
                    "Text" -> {
                        val textItem = JsonParser.fromJson<Text>(content, TextTypeToken().type)
                        SwipeFeatureKeys.swipeFeatureKey.logError(tag, "message Text  :: $content ,text :: ${textItem?.content}")
                        // The greeting is added even when parsing yields null, and then it has a
                        // null message.
                        greetingInfoList.add(
                            GreetingInfo(
                                type = 0,
                                message = textItem?.content
                            )
                        )
                    }

                    "Image" -> {
                        val imageItem =
                            JsonParser.fromJson<Image>(content, ImageTypeToken().type)
                        SwipeFeatureKeys.swipeFeatureKey.logError(
                            tag,
                            "message Image  :: $content ,url :: ${imageItem?.imageUrl}"
                        )
                        // Type 1 keeps only the parsed image URL, which may be null.
                        greetingInfoList.add(
                            GreetingInfo(
                                type = 1,
                                url = imageItem?.imageUrl
                            )
                        )
                    }

                    "Audio" -> {
                        val musicItem =
                            JsonParser.fromJson<Audio>(content, AudioTypeToken().type)
                        SwipeFeatureKeys.swipeFeatureKey.logError(
                            tag,
                            "message Audio  :: $content ,url :: ${musicItem?.audioUrl}"
                        )
                        // Type 2 carries the audio URL and its duration in seconds from the parsed
                        // Audio.
                        greetingInfoList.add(
                            GreetingInfo(
                                type = 2,
                                url = musicItem?.audioUrl,
                                audioDuration = musicItem?.durationSecond
                            )
                        )
                    }
                }
            }
        }
        return greetingInfoList
    }

    /**
     * These Gson TypeToken subclasses capture the generic type handed to JsonParser.fromJson for
     * each message kind.
     */
    private class TextTypeToken : TypeToken<Text>()
    private class ImageTypeToken : TypeToken<Image>()
    private class AudioTypeToken : TypeToken<Audio>()
}
