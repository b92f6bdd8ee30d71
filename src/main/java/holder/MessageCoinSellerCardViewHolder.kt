/*
 * Binds a coin seller recommendation card: a circular seller avatar, nickname, description, and a
 * gift image when the card names one. A tap first reports the click to the server, then opens a
 * chat with the seller. The conversation id comes from the card's chat_id, or else from a
 * seller-to-conversation map kept as JSON in KeyValueStore under "coin_seller_conversation_ids",
 * or else from a new conversation that the chat repository creates and that is then added to that
 * map. Each time a chat is opened, checkPostWithConversationId may ask the server to send the
 * seller's message, guarded by a per-day preference key.
 */
package holder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.message.detail.ChatApi
import app.message.holder.MessageItemHolder
import chat.message.bind.MessageBinder
import webview.config.LoggerFactory
import com.google.gson.reflect.TypeToken
import com.pelvinix.ixradex.feature.message.detail.bean.CoinSellerClickRequestBody
import com.pelvinix.ixradex.feature.message.detail.bean.CoinSellerMsgRequestBody
import viewext.onClick
import model.ConversationResponse2 as ChatPreviewInfo
import app.binding4.StateLayoutBinding
import app.gift.cache.GiftResManager
import chat.ChatModule
import app.image.ImageLoader
import app.message.bean.MessageUIBean
import network.ApiClient
import prefs.PrefsUtils
import request.RequestExecutor
import router.Router
import storage.KeyValueStore
import app.text.StringUtils
import utils.DateFormatUtil
import json.JsonParser
import app.parse.SafeParser

/**
 * Row holder for coin seller cards; it keeps no state between binds beyond the binding itself.
 */
class MessageCoinSellerCardViewHolder(private val mBinding: StateLayoutBinding) : RecyclerView.ViewHolder(mBinding.root), MessageItemHolder {

    private val tag = "MessageCoinSellerCardViewHolder"

    private var targetId: String = ""

    override fun bind(bean: MessageUIBean?) {
        MessageBinder.bindAvatarLayout(bean, mBinding.avatarInclude.root, mBinding.contentLayout)
        val timeInclude = mBinding.timeInclude
        MessageBinder.bindCommon(bean, timeInclude.tvTime, mBinding.avatarInclude.avatarImage)
        val item = bean?.getCoinSellerCard()
        if (item != null) {
            ImageLoader.loadUrlDrawable(
                imageView = mBinding.titleIconImage,
                url = item.coin_seller_avatar_url,
                needCircle = true
            )

            mBinding.subtitleText.setText(item.coin_seller_nickname ?: "")
            // Only a positive resource_id loads a gift image; otherwise iconImage is left
            // unchanged.
            if (item.resource_id > 0) {
                val giftUrl = GiftResManager.getGiftImageUrl(item.resource_id.toString())
                ImageLoader.loadUrlDrawable(mBinding.iconImage, giftUrl)
            }
            mBinding.titleText.setText(item.desc ?: "")
            mBinding.stateLayout.contentDescription = "constraint_coin_seller_info/$tag/MessageAdapter"
            // The card's chat_id is passed as the conversation id, so a card that already names a
            // chat skips the lookup and creation steps.
            mBinding.stateLayout.onClick { handleClickCard(item.recommend_id, item.coin_seller_id, item.chat_id) }
        }
    }

    override fun setTargetId(targetId: String) {
        this.targetId = targetId
    }

    /**
     * Does nothing unless both ids are non-blank; the preference key joins today's date string and
     * the seller id with "_".
     */
    private fun checkPostWithConversationId(conversationId: String?, otherId: String?) {
        if (!StringUtils.isBlankOrNull(conversationId) && !StringUtils.isBlankOrNull(otherId)) {
            // Sent at most once per day for each coin seller
            val prefKey = DateFormatUtil.getToday() + "_" + otherId
            LoggerFactory.getLogger().logDebug(tag, "coin_seller -> checkPostWithConversationId :: prefKey = $prefKey")
            // A key already stored as true means today's message for this seller was already
            // handled.
            if (PrefsUtils.getBoolean(KeyValueStore.getInstance(), prefKey)) return
            val body = CoinSellerMsgRequestBody(
                SafeParser.parseLong((conversationId ?: "")),
                otherId
            )
            // The stored flag is written only inside the onResult callback, so the check passes
            // again until that callback runs.
            RequestExecutor.execute(
                (ApiClient.service.create(ChatApi::class.java)).sendCoinSellerMsg(body), backgroundPool = false
            ) {
                onResult { _, _ ->
                    KeyValueStore.getInstance().putBoolean(prefKey, true)
                }
            }
        }
    }

    /**
     * With no repository available the tap ends after the click report and no chat opens.
     */
    private fun createConversation(otherId: String, source: String) {
        val repository = ChatModule.getRepository()
        if (repository != null) {
            repository.sayHello(
                tagId = otherId,
                pageSource = source,
                onResult = { chatSession: ChatPreviewInfo? ->
                    LoggerFactory.getLogger().logVerbose(tag, "coin_seller -> createConversation :::: callback :: conversationId = ${chatSession?.conversationId}")
                    if (chatSession != null) {
                        // The chat screen opens first, then the daily message check runs, and the
                        // new id is cached last for later taps.
                        openMessageDetail(chatSession.conversationId, otherId, source)
                        checkPostWithConversationId(chatSession.conversationId, otherId)
                        val store = KeyValueStore.getInstance()
                        // The map is read, changed and written back whole, keyed by seller id; a
                        // repeated seller's entry is overwritten with the newest conversation id.
                        val json = store.getString("coin_seller_conversation_ids")
                        var idMaps: MutableMap<String?, String?> = if (StringUtils.isBlankOrNull(json)) LinkedHashMap()
                        else {
                            val idsType = object : TypeToken<Map<String?, String?>>() {}.getType()
                            // If fromJson yields null, a fresh map is used, so the saved JSON then
                            // holds only this seller's entry.
                            JsonParser.fromJson<MutableMap<String?, String?>>(json, idsType) ?: LinkedHashMap()
                        }
                        idMaps.put(otherId, chatSession.conversationId)
                        store.putString("coin_seller_conversation_ids", JsonParser.toJson(idMaps))
                    }
                }
            )
        }
    }

    /**
     * Opens the chat screen with key_sync and key_create_chat always set to true, along with the
     * given ids and source.
     */
    private fun openMessageDetail(conversationId: String?, otherId: String?, source: String?) {
        val pairs = arrayOf(
            "key_conversation_id" to conversationId,
            "key_sync" to true,
            "key_create_chat" to true,
            "key_target_id" to otherId,
            "key_source" to source
        )
        Router.navigate("/message/message_detail", *pairs)
    }

    /**
     * The click is reported with an empty callback before any check on the ids, so it is sent even
     * when the seller id is blank.
     */
    private fun handleClickCard(recommendId: String?, coinSellerId: String?, conversationId: String?) {
        LoggerFactory.getLogger().logDebug(tag, "coin_seller -> handleClickCard :: coinSellerId = $coinSellerId, conversationId = $conversationId")
        val body = CoinSellerClickRequestBody(
            recommendId,
            coinSellerId
        )
        RequestExecutor.execute(
            ApiClient.service.create(ChatApi::class.java).clickCoinSellerCard(body), backgroundPool = false
        ) {}

        // A blank seller id means only the click report is sent.
        if (!StringUtils.isBlankOrNull(coinSellerId)) {
            if (StringUtils.isBlankOrNull(conversationId)) {
                val json = KeyValueStore.getInstance().getString("coin_seller_conversation_ids")
                // A plain substring test on the raw JSON picks the path: no stored JSON or no
                // match creates a conversation, and any match goes on to an exact key lookup.
                if (json == null || !json.contains(coinSellerId ?: "")) {
                    createConversation(coinSellerId ?: "", "conversation")
                } else {
                    val idsType = object : TypeToken<Map<String?, String?>>() {}.getType()
                    val idMaps = JsonParser.fromJson<Map<String?, String?>>(json, idsType)
                    if (idMaps != null) {
                        // Shadows the conversationId parameter, which is blank on this path.
                        val conversationId = idMaps.get(coinSellerId)
                        // If the parsed map has no entry for this exact seller id, the tap opens
                        // nothing further.
                        if (conversationId != null) {
                            LoggerFactory.getLogger().logVerbose(tag, "coin_seller -> handleClickCard :: conversationId = $conversationId")
                            openMessageDetail(conversationId, coinSellerId ?: "", "conversation")
                            checkPostWithConversationId(conversationId, coinSellerId)
                        }
                    }
                }
            } else {
                // The card already supplied a conversation id, so the chat opens directly without
                // the cache or the repository.
                openMessageDetail(conversationId, coinSellerId ?: "", "conversation")
                checkPostWithConversationId(conversationId, coinSellerId)
            }
        }
    }

    companion object {
        /**
         * Inflates the row without attaching it to parent, since RecyclerView adds it.
         */
        fun create(parent: ViewGroup): MessageCoinSellerCardViewHolder {
            val layoutInflate = LayoutInflater.from(parent.context)
            val binding = StateLayoutBinding.inflate(layoutInflate, parent, false)
            return MessageCoinSellerCardViewHolder(binding)
        }
    }
}
