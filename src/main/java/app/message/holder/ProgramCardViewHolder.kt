/*
 * Binds a chat message that carries a program card into the shared chat-detail item layout.
 * MessageBinder fills the avatar and time parts first, then the card image, title, description and
 * optional time are shown, with nameText acting as a subscribe button. The button's label and
 * opacity follow button_status, and a tap while the status is 0 posts a subscribe request. Tapping
 * stateLayout opens a transparent web view whose URL carries the activity, message and chat ids.
 */
package app.message.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import app.i18n.ResourceHelper
import app.binding4.ItemChatDetailBinding
import app.message.bean.MessageUIBean
import app.message.detail.ChatApi
import chat.R
import chat.message.bind.MessageBinder
import com.pelvinix.ixradex.feature.message.detail.bean.ProgramSubscribeRequestBody
import com.obrovan.base.network.legacy.bean.ResponseWrapper as ResponseBaseBean
import utils.DateFormatUtil
import util.DensityUtils
import java.util.Date
import http.request
import network.ApiClient
import app.storage.AppContextHolder
import viewext.onClick
import toast.ToastHelper
import network.ApiCall
import router.Router
import account2.AccountFacade

class ProgramCardViewHolder(val mBinding: ItemChatDetailBinding) : RecyclerView.ViewHolder(mBinding.root),
  MessageItemHolder {
  
  private val TAG = ProgramCardViewHolder::class.java.simpleName
  
  companion object {
    /**
     * Inflates with attachToParent false because RecyclerView attaches the item view itself.
     */
    fun create(parent: ViewGroup): ProgramCardViewHolder {
      val binding =
          ItemChatDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
      return ProgramCardViewHolder(binding)
    }
  }
  
  private var targetId: String = ""
  
  /**
   * When data or its programCard is null, only the two MessageBinder calls run, so the card views
   * keep whatever a recycled holder showed before.
   */
  override fun bind(data: MessageUIBean?) {
    mBinding.run {
      MessageBinder.bindAvatarLayout(data, timeBinding.root, contentLayout)
      MessageBinder.bindCommon(data, avatarBinding.tvTime, timeBinding.avatarImage)
      data?.programCard?.run {
        ImageLoader.loadUrlDrawable(avatarImage, image, cornerRadius = DensityUtils.dpToPx(5))
        contentText.text = title ?: ""
        timeText.text = desc ?: ""
        // Date(time) reads time as epoch milliseconds, and a value of 0 or less hides the row
        // rather than showing the epoch start.
        statusText.visibility = if (time <= 0) View.GONE else {
          statusText.text = DateFormatUtil.format(Date(time), "MM/dd HH:mm")
          View.VISIBLE
        }
        // Listeners are replaced on each bind, so a tap acts on the current card's button_status,
        // activity_id and ids; statuses 1 and 2 do nothing.
        nameText.onClick {
          if (button_status == 0) {
            subscribe(activity_id, data.msgId, data.conversationId)
          }
        }
  
        stateLayout.onClick {
          // half=1 is sent along with the three ids in the page query.
          Router.navigate(
            "/webview/transparent",
            "page_url" to "https://h5.app.example/webview/page/activity/ugcParty/card/index.html" +
                "?activity_id=$activity_id&msg_id=${data.msgId}&chat_id=${data.conversationId}&half=1"
          )
        }
  
        // Status 1 shows "subscribed" and 2 shows "closed", both dimmed to 0.5, while any other
        // value, 0 included, shows "subscribe" at full opacity. Alpha is set in every branch
        // because recycled holders keep the last value.
        nameText.text = when(button_status) {
          1 -> {
            nameText.alpha = 0.5f
            ResourceHelper.getStringForContext(AppContextHolder.getApplicationContext(), R.string.subscribed)
          }
          2 -> {
            nameText.alpha = 0.5f
            ResourceHelper.getStringForContext(AppContextHolder.getApplicationContext(), R.string.subscribe_closed)
          }
          else -> {
            nameText.alpha = 1f
            ResourceHelper.getStringForContext(AppContextHolder.getApplicationContext(), R.string.subscribe)
          }
        }
        // INVISIBLE keeps the button's space in the layout while hiding it when the message
        // memberId equals AccountFacade.getToken().
        nameText.visibility = if(data.memberId == AccountFacade.getToken()) View.INVISIBLE else View.VISIBLE
      }
    }
  }
  
  override fun setTargetId(targetId: String) {
    this.targetId = targetId
  }
  
  /**
   * Only failure is handled, with a toast; on success the label and status are left as they were
   * until the next bind.
   */
  private fun subscribe(activityId: Long, msgId: String, chatId: String) {
    val subscribeBody = ProgramSubscribeRequestBody(activityId, msgId, chatId)
    ApiClient.service.createService(ChatApi::class.java)
      .subscribeProgram(subscribeBody).request {
        failure { _, _ ->
          ToastHelper.show(R.string.subscribe_failed)
        }
      }
  }
}
