/*
 * Renders a paged conversation list, giving each item a holder type based on its flags and passing
 * binding and attach/detach events to BaseViewHolder subclasses. getItemViewType turns an item
 * into a number, and onCreateViewHolder turns that number into a holder, so the two mappings must
 * be changed together. needRefresh and msgExt are read only when a holder is created. Reassigning
 * them later does not reach holders that already exist.
 */
package app.conversation

import android.view.ViewGroup
import androidx.core.view.allViews
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.holder.BaseViewHolder
import app.holder.CoinSellerViewHolder
import app.holder.ConversationViewHolder
import app.holder.FollowsFansViewHolder
import app.holder.MessageDetailViewHolder
import app.holder.NotificationViewHolder
import app.holder.BelneDorViewHolder
import app.holder.SayHelloViewHolder
import app.holder.SimpleActionViewHolder
import com.obrovan.data.message.bean.ConversationMsgExt
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import conversation.ui.ConversationUIBean
import app.chat.ConversationLogger
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONObject

/**
 * sensorTag reaches only type 1 holders. Type 2 holders get a fixed tag instead.
 */
class ConversationAdapter(private val sensorTag: String = "") : PagingDataAdapter<ConversationUIBean, RecyclerView.ViewHolder>(
    ConversationDiffCallback
) {
    companion object
    private val logTag = this.javaClass.simpleName
    /**
     * One flow instance is handed to every type 1 holder, so all of them share a single loading
     * state.
     */
    private val loadingState = MutableStateFlow(false)

    var needRefresh = false
    var msgExt: ConversationMsgExt? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 0 and any unlisted number fall through to SimpleActionViewHolder.
        return when (viewType) {
            1 -> ConversationViewHolder.create(
                parent,
                needRefresh,
                msgExt,
                loadingState,
                sensorTag
            )
            2 -> SayHelloViewHolder.create(parent, msgExt, sensorTag = "ConversationAdapter")
            3 -> NotificationViewHolder.create(parent, msgExt)
            4 -> BelneDorViewHolder.create(parent, msgExt)
            6 -> FollowsFansViewHolder.create(parent)
            5 -> MessageDetailViewHolder.create(
                parent,
                needRefresh,
                msgExt
            )
            7 -> CoinSellerViewHolder.create(parent)
            else -> SimpleActionViewHolder.create(parent)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // Flags are tested in this order and the first true one wins. For example, an item with
        // both isNormal and isSystem set gets type 1, not 5. A null placeholder item gets type 0.
        return when {
            item?.isNormal == true -> {
                1
            }

            item?.isNotification == true -> {
                3
            }

            item?.isRecentVisitor == true -> {
                4
            }

            item?.isSayHello == true -> {
                2
            }


            item?.isSystem == true -> {
                5
            }

            item?.isFollowsAndFans == true -> {
                6
            }
            item?.isCoinSeller == true -> {
                7
            }
            else -> {
                0
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // Every view in the row is tagged with the item's recom_id, or an empty string when the
        // item or recomId is null. Tagging happens on each bind, so a recycled row carries the new
        // item's id.
        holder.itemView.allViews.forEach {
            SensorsDataAPI.sharedInstance().setViewProperties(
                it, JSONObject().put("recom_id", item?.recomId ?: "")
            )
        }
        ConversationLogger.logger()
            .logDebug(logTag, "onBindViewHolder :: position = $position, item = $item")

        // Only BaseViewHolder subclasses receive data. item may be null while the page is still
        // loading.
        if (holder is BaseViewHolder) {
            holder.bind(item)
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // super runs first, then the holder's own hook.
        super.onViewAttachedToWindow(holder)
        ConversationLogger.logger().logDebug(logTag, "onViewAttachedToWindow :: $holder")
        if (holder is BaseViewHolder) {
            holder.onAttach()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        ConversationLogger.logger().logDebug(logTag, "onViewDetachedFromWindow :: $holder")
        if (holder is BaseViewHolder) {
            holder.onDetach()
        }
    }

    /**
     * Affects only holders created after this call.
     */
    fun updateMsgExt(ext: ConversationMsgExt?) {
        msgExt = ext
    }

    fun updateNeedRefresh(refresh: Boolean) {
        needRefresh = refresh
    }
}
