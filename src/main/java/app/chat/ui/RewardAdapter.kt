/*
 * Renders reward-progress rows, one per ChatFloatUiBean, each with a progress fill, level markers,
 * count labels and award labels. submitList diffs the new list against the current one through
 * RewardDiffCallback and dispatches the result. A change in currentCount alone arrives as
 * PROGRESS_PAYLOAD and only resizes the fill, and any other change rebinds the whole row. Level
 * views are positioned relative to a marker view whose id is derived from the level unit's hash
 * and the level index.
 */
package app.chat.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding4.ClipLayoutBinding
import app.binding4.ItemChatHeaderBinding
import app.binding4.ItemChatStatusBinding
import app.binding4.PlainViewBinding
import app.message2.ChatFloatUiBean
import util.DensityUtils

class RewardAdapter: RecyclerView.Adapter<RewardAdapter.RewardViewHolder>() {

    private var rewards: List<ChatFloatUiBean> = listOf()

    companion object {
        val SPACING = DensityUtils.dp2px(2)
        // A plain object used as a payload marker and compared by identity.
        val PROGRESS_PAYLOAD = Any()
    }

    class RewardViewHolder(val binding: ClipLayoutBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewardViewHolder {
        val vbd = ClipLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RewardViewHolder(vbd)
    }

    override fun getItemCount(): Int {
        return rewards.size
    }

    fun submitList(beans: List<ChatFloatUiBean>) {
        // The diff is computed against the old list before it is replaced, and the new list is
        // stored before dispatch so that binds triggered by the dispatch read the new data.
        val result = DiffUtil.calculateDiff(RewardDiffCallback(rewards, beans))
        rewards = beans
        result.dispatchUpdatesTo(this)
    }

    override fun onBindViewHolder(holder: RewardViewHolder, position: Int) {
        holder.binding.apply {
            val bean = rewards[position]
            titleText.text = bean.title
            // Example: currentCount 30 and totalCount 120 give a fill of 0.25 of the width, and a
            // totalCount of 0 gives an empty fill.
            val progress = if (bean.totalCount == 0) 0f else bean.currentCount * 1f / bean.totalCount
            constraintRewardProgress.updateLayoutParams<ConstraintLayout.LayoutParams> {
                matchConstraintPercentWidth = progress
            }
            val inflater = LayoutInflater.from(root.context)
            val vbd = ItemChatHeaderBinding.inflate(inflater, root, false)
            vbd.titleText.text = "0"
            vbd.subtitleText.text = bean.levelUnit
            root.addView(vbd.root, ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                startToStart = clipSecond.id
                endToStart = clipSecond.id
                topToBottom = clipSecond.id
            })

            // levels must be non-empty, since last() throws on an empty list. Each level's
            // position is its count divided by the last level's count.
            val lastCount = bean.levels.last().count
            bean.levels.forEachIndexed { levelIndex, level ->
                val levelProgress = level.count * 1f / lastCount
                // Marker ids are derived from the unit's hash so later views can anchor to them
                val levelVbd = PlainViewBinding.inflate(inflater, root, false).also {
                    it.root.id = bean.levelUnit.hashCode() - levelIndex
                }
                root.addView(levelVbd.root, ConstraintLayout.LayoutParams(DensityUtils.dp2px(2), DensityUtils.dp2px(14)).apply {
                    topMargin = SPACING
                    startToStart = clipSecond.id
                    endToEnd = clipSecond.id
                    // Example: counts 10, 50 and 100 give biases 0.1, 0.5 and 1.0 along
                    // clipSecond.
                    horizontalBias = levelProgress
                })
                // The last marker is kept in the layout but made invisible, so views can still
                // anchor to its id.
                val hide = levelIndex == bean.levels.size - 1
                levelVbd.root.visibility = if (hide) View.INVISIBLE else View.VISIBLE
                ItemChatHeaderBinding.inflate(inflater, root, false).apply {
                    titleText.text = level.count.toString()
                    subtitleText.text = bean.levelUnit
                    holder.binding.root.addView(root, ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        topMargin = SPACING
                        // The last count label is aligned to the end of clipSecond, and the others
                        // are centred under their marker.
                        if (hide) {
                            endToEnd = clipSecond.id
                        } else {
                            startToStart = levelVbd.root.id
                            endToEnd = levelVbd.root.id
                        }
                        topToBottom = clipSecond.id
                    })
                }
                ItemChatStatusBinding.inflate(inflater, root, false).apply {
                    subtitleText.text = bean.awardUnit
                    titleText.text = level.label.toString()
                    holder.binding.root.addView(root, ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        topToTop = clipSecond.id
                        bottomToBottom = clipSecond.id
                        // Each award label spans from the previous marker to this one. Example:
                        // with hash H and index 2, it starts at H - 1 (marker 1) and ends at H - 2
                        // (marker 2), while level 0 starts at clipSecond.
                        startToStart = if (levelIndex == 0) clipSecond.id else bean.levelUnit.hashCode() + 1 - levelIndex
                        endToEnd = bean.levelUnit.hashCode() - levelIndex
                    })
                }
            }
        }
    }

    /**
     * With no payloads, or any payload other than PROGRESS_PAYLOAD, the full bind runs. With
     * PROGRESS_PAYLOAD, only the fill width is recomputed, using the same formula as the full
     * bind.
     */
    override fun onBindViewHolder(holder: RewardViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            for (payload in payloads) {
                val bean = rewards[position]
                holder.binding.apply {
                    if (payload == PROGRESS_PAYLOAD) {
                        constraintRewardProgress.updateLayoutParams<ConstraintLayout.LayoutParams> {
                            matchConstraintPercentWidth = if (bean.totalCount == 0) 0f else bean.currentCount * 1f / bean.totalCount
                        }
                    } else {
                        onBindViewHolder(holder, position)
                    }
                }
            }
        }
    }
}
