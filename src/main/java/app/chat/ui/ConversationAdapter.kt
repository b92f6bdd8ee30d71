/*
 * Adapts a paged list of chat messages to RecyclerView rows, choosing one holder class per message
 * kind. getItemViewType turns each item's status and message type into an integer code, and
 * onCreateViewHolder turns that code into the matching holder. A recalled status takes precedence
 * over the message type, and unknown types, like paging placeholders, get code 0, which falls to
 * the time-tip holder. Before each bind, the holder receives the current targetId and the
 * fragment's child fragment manager. Bean-sale card holders also run a countdown that starts when
 * the row is attached to the window and is cancelled when it is detached.
 */
package app.chat.ui

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.message.bean.MessageUIBean
import com.obrovan.data.message.bean.ConversationMsgExt
import app.message.holder.AudioMessageViewHolder
import holder.MessageBeanSaleCardViewHolder as BeanSaleCardViewHolder
import holder.MessageCoinSellerCardViewHolder as CoinSellerCardViewHolder
import app.message.holder.ConfessionCardViewHolder
import app.message.holder.EmojiTextViewHolder
import app.message.holder.EmptyCardViewHolder
import app.message.holder.FriendCardViewHolder
import app.message.holder.GameRewardViewHolder
import app.message.holder.GiftCardViewHolder
import app.message.holder.GreetingViewHolder
import app.message.holder.HintViewHolder
import app.message.holder.ImageMessageViewHolder
import app.message.holder.InviteViewHolder
import app.message.holder.MemberCardViewHolder
import app.message.holder.MessageItemHolder
import app.message.holder.PictureViewHolder
import app.message.holder.ProgramCardViewHolder
import app.message.holder.RecallMessageViewHolder
import app.message.holder.ReportResultViewHolder
import app.message.holder.SvipImageTextViewHolder
import app.message.holder.SystemMixViewHolder
import app.message.holder.TextMessageViewHolder
import app.message.holder.TimeTipViewHolder
import webview.config.LoggerFactory
import java.lang.ref.WeakReference

class ConversationAdapter constructor(
    private val sensorTag: String,
    private val fragment: Fragment
) : PagingDataAdapter<MessageUIBean, RecyclerView.ViewHolder>(ItemDiffCallback) {

    private val tag = javaClass.simpleName
    /**
     * Read only inside onCreateViewHolder for member and friend cards, so it must be set before
     * those rows are first created.
     */
    var conversationMsg: ConversationMsgExt? = null

    var targetId = ""

    companion object {}

    override fun getItemViewType(position: Int): Int {
        // A null item, such as a paging placeholder, maps to 0 and is shown by the else branch of
        // onCreateViewHolder.
        val item = getItem(position) ?: return 0
        // Recalled messages use their own layout
        if (item.msgStatus == 1) {
            return 8
        }
        // A recalled image (status 1, type "Image") returns 8 before this point is reached, while
        // a plain image returns 2. "Text" returns 16, the greeting layout, only when the item is
        // both a sliding card and the user's own message, and 1 otherwise.
        return when (item.msgType) {
            "FriendRequestCard" -> 10
            "SystemTemplateMix" -> 11
            "SystemTemplateImage" -> 12
            "CoinSellerRecommendCard" -> 20
            "GameRewardCard" -> 15
            "ConsumeRecord" -> 4
            "Hint" -> 7
            "Text" -> if (item.isSlidingCard && item.isSelfMessage) 16 else 1
            "Audio" -> 3
            "Image" -> 2
            "MemberCard" -> 5
            "ReportResultCard" -> 18
            "SvipInviteCard" -> 21
            "GiftCard" -> 13
            "ConfessionCard" -> 17
            "UGCactivityCard" -> 19
            "SystemTemplateText" -> 6
            "LiveRoomShareCard" -> 9
            "BeanSaleCard" -> 14
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        LoggerFactory.logger.d(tag, "onBindViewHolder :: position = $position, targetId = $targetId")
        // The item may be null for placeholders and is passed on to the holder unchanged.
        val item = getItem(position)
        if (holder !is MessageItemHolder) return
        // Target id and fragment manager are set before bind so the holder can use them while
        // binding.
        holder.setTargetId(targetId)
        holder.setFragmentManager(fragment.childFragmentManager)
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> TextMessageViewHolder.create(parent)
            2 -> PictureViewHolder.create(parent)
            3 -> AudioMessageViewHolder.create(parent)
            4 -> EmptyCardViewHolder.create(parent)
            5 -> MemberCardViewHolder.create(parent, conversationMsg, sensorTag)
            6 -> EmojiTextViewHolder.create(parent)
            7 -> HintViewHolder.create(parent)
            8 -> RecallMessageViewHolder.create(parent)
            9 -> InviteViewHolder.create(parent)
            10 -> FriendCardViewHolder.create(parent, conversationMsg)
            11 -> SystemMixViewHolder.create(parent)
            12 -> ImageMessageViewHolder.create(parent)
            13 -> GiftCardViewHolder.create(parent)
            // The fragment is wrapped in a WeakReference, so this holder does not keep a strong
            // reference to it.
            14 -> BeanSaleCardViewHolder.create(WeakReference(fragment), parent)
            15 -> GameRewardViewHolder.create(parent)
            16 -> GreetingViewHolder.create(parent)
            17 -> ConfessionCardViewHolder.create(parent)
            18 -> ReportResultViewHolder.create(parent)
            19 -> ProgramCardViewHolder.create(parent)
            20 -> CoinSellerCardViewHolder.create(parent)
            21 -> SvipImageTextViewHolder.create(parent)
            else -> TimeTipViewHolder.create(parent)
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // The countdown runs only while the card is on screen, and onViewDetachedFromWindow stops
        // it.
        if (holder is BeanSaleCardViewHolder) holder.startBeanCountdownJob()
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is BeanSaleCardViewHolder) holder.cancelCountdown()
    }
}
