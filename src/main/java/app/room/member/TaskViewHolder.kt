/*
 * Fills one task row, treating status 1 as active and anything else, null included, as inactive.
 */
package app.room.member

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding3.ItemTaskBinding
import com.ixradex.feature.live.room.stage.bean.MatchmakerTask
import live.room.stage.R

class TaskViewHolder(private val mBinding: ItemTaskBinding) :
    RecyclerView.ViewHolder(mBinding.root) {
    fun bindTask(task: MatchmakerTask.DetailBean) {
        with(mBinding) {
            titleText.text = task.title
            titleText.isSelected = true // 启动滚动
            scheduleText.text = task.schedule
            val status = task.status
            // Status 1 gives the active icon, opaque white reward text and a hidden done icon;
            // null or any other value gives the inactive icon, the translucent text colour and a
            // visible done icon.
            statusIcon.setImageResource(if (status != null && status == 1) R.drawable.task_status_active else R.drawable.task_status_inactive)
            // A null reward shows as 0.
            rewardText.text = (task.reward ?: 0).toString()
            rewardText.setTextColor(android.graphics.Color.parseColor(if (status != null && status == 1) "#ffffffff" else "#99ffffff"))
            doneIcon.visibility = (if (status != null && status == 1) View.GONE else View.VISIBLE)
        }
    }
}
