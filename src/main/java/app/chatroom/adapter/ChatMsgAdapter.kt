/*
 * Maps each chat-room message in the list to one of six view-holder kinds and binds it to that
 * holder. getItemViewType picks a type constant from the message's class. onCreateViewHolder turns
 * that constant into a holder built on an inflated binding, passing the current colours and a
 * sensor tag. onBindViewHolder finds the holder's class again and casts the message at the same
 * position to the matching message class. All holders share the one TextCallback listener.
 */
package app.chatroom.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chat.view.AvatarTextBtnHolder
import app.chat.view.EnterRoomFriendHolder
import app.chat.view.GiftMsgHolder
import app.chat.view.ImageMsgHolder
import app.chat.view.LiveFoldNormalMessageHolder
import app.chat.view.LiveFoldTextBtnHolder
import app.ui.TextCallback
import app.ui.binding.AvatarEffectBinding
import app.ui.binding.AvatarEffectImageBinding
import com.obrovan.core.liveroom.repo.bean.AbsChatRoomMsg
import com.obrovan.core.liveroom.repo.bean.AvatarTextBtnChatRoomMsg
import com.obrovan.core.liveroom.repo.bean.EnterRoomFriendMsg
import com.obrovan.core.liveroom.repo.bean.GiftChatRoomMsg
import com.obrovan.core.liveroom.repo.bean.ImageMsg
import com.obrovan.core.liveroom.repo.bean.NormalChatRoomMsg
import com.obrovan.core.liveroom.repo.bean.TextBtnChatRoomMsg
import livebase.LiveBaseLog

class ChatMsgAdapter(
    private val mSensorTag: String,
    private var msgs: List<AbsChatRoomMsg>,
    private val listener: TextCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These values are the only link between getItemViewType and onCreateViewHolder, so they must
     * stay distinct. Any value not listed here, TYPE_DEFAULT included, builds the normal-message
     * holder.
     */
    companion object {
        const val TYPE_DEFAULT = 100
        const val TYPE_GIFT = 1
        const val TYPE_TEXT_BTN = 3
        const val TYPE_AVATAR_TEXT_BTN = 4
        const val TYPE_IMAGE_MSG = 5
        const val TYPE_ENTER_ROOM_FRIEND = 6

    }

    /**
     * This resolves to "ChatMsgAdapter". It is used as the log tag and as the suffix added to the
     * sensor tag.
     */
    private val TAG: String = ChatMsgAdapter::class.java.simpleName

    override fun getItemCount(): Int {
        return msgs.size
    }

    override fun getItemViewType(position: Int): Int {
        val msg = msgs[position]
        // The first matching branch wins. A message that is none of these five classes, such as a
        // NormalChatRoomMsg or any other subclass, maps to TYPE_DEFAULT.
        return when (msg) {
            is GiftChatRoomMsg -> {
                TYPE_GIFT
            }
            is TextBtnChatRoomMsg -> {
                TYPE_TEXT_BTN
            }
            is AvatarTextBtnChatRoomMsg -> {
                TYPE_AVATAR_TEXT_BTN
            }
            is ImageMsg -> {
                TYPE_IMAGE_MSG
            }
            is EnterRoomFriendMsg -> {
                TYPE_ENTER_ROOM_FRIEND
            }
            else -> {
                TYPE_DEFAULT
            }
        }
    }

    /**
     * Both start null. They are read only in onCreateViewHolder.
     */
    private var bgColor: String? = null
    private var fontColor: String? = null

    /**
     * The new colours reach only holders created after this call, because onCreateViewHolder is
     * the only place they are handed to holders.
     */
    fun setMsgBgColor(bgColor: String?, fontColor: String?) {
        LiveBaseLog.logger.logVerbose(TAG, "room_bg -> setMsgBgColor :: bgColor = $bgColor, fontColor = $fontColor")
        this.bgColor = bgColor
        this.fontColor = fontColor
    }

    /**
     * Every unchecked cast here relies on the holder having been created from this same message's
     * view type. For example, a GiftChatRoomMsg yields TYPE_GIFT, which yields a GiftMsgHolder,
     * which casts back to GiftChatRoomMsg.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LiveFoldTextBtnHolder) {
            holder.bind(msgs[position].let { it as TextBtnChatRoomMsg }, listener)
        } else if (holder is LiveFoldNormalMessageHolder) {
            // The default holder also receives messages of any unlisted class. It is bound only
            // when the message really is a NormalChatRoomMsg; otherwise it keeps whatever it
            // showed before.
            if (msgs[position] is NormalChatRoomMsg) {
                holder.bind(msgs[position].let { it as NormalChatRoomMsg }, listener)
            }
        } else if (holder is AvatarTextBtnHolder) {
            holder.bind(msgs[position].let { it as AvatarTextBtnChatRoomMsg }, listener)
        } else if (holder is GiftMsgHolder) {
            holder.bind(msgs[position].let { it as GiftChatRoomMsg }, listener)
        } else if (holder is EnterRoomFriendHolder) {
            holder.bind(msgs[position].let { it as EnterRoomFriendMsg }, listener)
        } else if (holder is ImageMsgHolder){
            holder.bind(msgs[position].let { it as ImageMsg }, listener)
        }
    }

    /**
     * 负责 ViewHolder 的创建。
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The suffix is added only once. A tag of "room" becomes "room/ChatMsgAdapter", while
        // "room/ChatMsgAdapter" stays unchanged.
        val fullSensorTag = if (mSensorTag.contains(TAG)) mSensorTag else "$mSensorTag/$TAG"
        return when (viewType) {
            // The gift holder is the only one inflated from AvatarEffectImageBinding; every other
            // type uses AvatarEffectBinding.
            TYPE_GIFT -> GiftMsgHolder(
                AvatarEffectImageBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                bgColor, fontColor, fullSensorTag
            )

            TYPE_TEXT_BTN -> LiveFoldTextBtnHolder(
                AvatarEffectBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                bgColor, fontColor, fullSensorTag
            )
            TYPE_AVATAR_TEXT_BTN -> AvatarTextBtnHolder(
                AvatarEffectBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                bgColor, fontColor, fullSensorTag
            )

            TYPE_IMAGE_MSG -> ImageMsgHolder(
                AvatarEffectBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                bgColor, fontColor, fullSensorTag
            )

            TYPE_ENTER_ROOM_FRIEND -> EnterRoomFriendHolder(
                AvatarEffectBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                bgColor, fontColor, fullSensorTag
            )

            else -> LiveFoldNormalMessageHolder(
                AvatarEffectBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                bgColor, fontColor, fullSensorTag
            )
        }
    }
}
