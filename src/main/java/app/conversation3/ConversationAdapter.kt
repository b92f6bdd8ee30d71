/*
 * Adapts paged SayHelloBean items into ConversationViewHolder rows, and ConversationDiffCallback
 * decides which rows changed. A full bind calls the holder's bind. A payload bind whose first
 * payload is PAYLOAD_MEMBER_STATUS refreshes only the avatar through bindAvatar. The sensorTag
 * given at construction is passed to every holder this adapter creates.
 */
package app.conversation3

import android.view.ViewGroup
import chat.greeting.SayHelloBean
import paging.BasePagingAdapter as PagedItemAdapter

class ConversationAdapter(
    private val sensorTag: String = ""
) : PagedItemAdapter<SayHelloBean, ConversationViewHolder>(ConversationDiffCallback) {

    companion object {
        const val PAYLOAD_MEMBER_STATUS = "payload_member_status"
    }

    override fun onBindViewHolder(holder: ConversationViewHolder, position: Int) {
        // A position with no item yet leaves the holder unbound, so it keeps whatever it showed
        // before.
        val item = getItemAt(position) ?: return
        holder.bind(item)
    }

    /**
     * 处理局部刷新
     * 如果只是更新会员状态等通知，走 bindAvatar 以避免整个 Item 刷新
     */
    override fun onBindViewHolder(
        holder: ConversationViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val payload = payloads.getOrNull(0)
        val item = getItemAt(position) ?: return
        // Only the first payload is checked; if several payloads are merged and member status is
        // not first, the base class handles the bind.
        if (payload == PAYLOAD_MEMBER_STATUS) {
            holder.bindAvatar(item)
        } else {
            // 正常 bind(包含无 payload 和未知 payload 的情况)
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConversationViewHolder {
        return ConversationViewHolder.create(parent, sensorTag)
    }

}
