/*
 * Binds one income-task member to a StateHeaderBinding row. Taps are reported through a weakly
 * held callback as (member, position, action code). Once the callback has been collected, taps do
 * nothing.
 */
package task.ui

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import app.richtext.HtmlRenderer
import viewclick.setClickListener
import java.lang.ref.WeakReference
import live.incometask.IncomeTaskMembersUi
import ui.binding.StateHeaderBinding

class IncomeTaskViewHolder(
    val binding: StateHeaderBinding,
    val callbackRef: WeakReference<((IncomeTaskMembersUi, Int, Int) -> Unit)?>
) : RecyclerView.ViewHolder(binding.root){

    fun bind(data: IncomeTaskMembersUi, position: Int) = with(binding){
        ImageLoader.loadUrlDrawable(leftIcon, data.avatarUrl, needCircle = true)

        //红点
        if(data.showRedDot){
            footerText.isVisible = false
            actionText.isVisible = true
        }else{
            actionText.isVisible = false
            footerText.isVisible = data.unreadCount > 0
            if(data.unreadCount > 0) footerText.text = data.unreadCount.toString()
        }

        //是否在线
        badgeIcon.isVisible = data.online
        countText.text = data.nickname.orEmpty()
        titleText.setCompoundDrawablesWithIntrinsicBounds(data.sexIcon, 0, 0, 0)
        titleText.text = data.age.toString()
        titleText.setNormalBackgroundColor(data.sexBgColor)
        captionText.text = HtmlRenderer.parseHtml(data.desc, binding.root.context)

        ImageLoader.loadUrlDrawable(rightIcon, data.icon)


        // An avatar tap sends action 2, while a tap on the row or on subtitleText sends 1. The
        // position passed is the one captured at this bind.
        leftIcon.setClickListener {
            callbackRef.get()?.invoke(data, position, 2)
        }

        root.setClickListener {
            callbackRef.get()?.invoke(data, position, 1)
        }

        subtitleText.setClickListener {
            callbackRef.get()?.invoke(data, position, 1)
        }


    }
}
