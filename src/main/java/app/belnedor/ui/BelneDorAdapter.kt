/*
 * Binds recent-visitor rows and routes their clicks. The card opens the member profile with a
 * conversation extra built from the shared conversationMsgExt field. The chat button opens message
 * detail with the row's conversation id. The greeting button calls sayHello first and opens
 * message detail only on success, using the returned id. Each click is then reported to the
 * Sensors Data tracker.
 */
package app.belnedor.ui

import common.adapter.BaseListAdapter
import wrapper.ItemWrapper
import android.view.ViewGroup
import app.text.StringUtils
import app.visitor.RecentVisitorBean
import com.obrovan.data.message.bean.ConversationMsgExt
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import chat.ChatModule

class BelneDorAdapter : BaseListAdapter<ItemWrapper<RecentVisitorBean>, RecentVisitorViewHolder>(
    RecentVisitorDiffCallback
) {
    /**
     * Optional extra reused by every card click; when it is null, each click builds a new one.
     */
    var conversationMsgExt: ConversationMsgExt? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentVisitorViewHolder {
        return RecentVisitorViewHolder.create(parent)
    }

    private fun openMessageDetail(position: Int, conversationId: String?, targetId: String) {
        buildRoute(position, "/message/message_detail")
            .put("key_sync", true)
            .put("key_conversation_id", conversationId)
            .put("key_create_chat", true)
            .put("key_target_id", targetId)
            .put("key_source", "recent_visitors")
            .start()
    }

    override fun onBindViewHolder(holder: RecentVisitorViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val bean = getItem(position).item
        holder.bind(bean)

        // 点击卡片进入个人资料页
        holder.binding.root.setOnClickListener {
            val ext = conversationMsgExt
            buildRoute(position, "/member/member_detail")
                .put("target_id", bean.memberId)
                .put("conversation_msg_ext", (ext ?: ConversationMsgExt()).run {
                    // Source defaults to "conversation" only when blank, while conversationId is
                    // always overwritten, so a shared instance keeps the last clicked row's id.
                    if (StringUtils.isBlankOrNull(source)) {
                        source = "conversation"
                    }
                    conversationId = bean.conversationId
                    this
                })
                .start()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // "打个招呼" 按钮点击
        holder.binding.stateLayoutSecond.setOnClickListener {
            // Nothing happens when chatRepository is null, and navigation waits for a non-null
            // response with success set.
            ChatModule.chatRepository?.sayHello(
                bean.memberId,
                "recent_visitors",
                pageSource = "recent_visitors",
                onResult = { resp ->
                    if (resp != null && resp.success) {
                        openMessageDetail(position, resp.conversationId, bean.memberId)
                    }
                }
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // "聊天" 按钮点击
        holder.binding.stateLayoutFirst.setOnClickListener {
            openMessageDetail(position, bean.conversationId, bean.memberId)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
