/*
 * Shows matchmaker task details in a RecyclerView. setTasks replaces the whole list and redraws,
 * and each bind hands one DetailBean to TaskViewHolder.bindTask.
 */
package app.room.member

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding3.ItemTaskBinding
import com.ixradex.feature.live.room.stage.bean.MatchmakerTask

class TaskListAdapter(
    private val mContext: Context,
    private val mTaskList: MutableList<MatchmakerTask.DetailBean> = mutableListOf()
) : RecyclerView.Adapter<TaskViewHolder>() {
    override fun getItemCount(): Int {
        return mTaskList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskViewHolder {
        val binding =
            ItemTaskBinding.inflate(LayoutInflater.from(mContext), parent, false)
        return TaskViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TaskViewHolder, position: Int) {
        // Guards against a position past the end of the list; such a row keeps whatever it showed
        // before.
        if (position >= mTaskList.size) return
        holder.bindTask(mTaskList[position])
    }

    /**
     * An empty list clears every row.
     */
    fun setTasks(mTasks: List<MatchmakerTask.DetailBean>) {
        mTaskList.clear()
        mTaskList.addAll(mTasks)
        notifyDataSetChanged()
    }
}
