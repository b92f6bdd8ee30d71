/*
 * Shows member tags as a selectable list capped at maxCount, keeping chosen beans in
 * selectedMembers and passing each change to onCheckedChanged with the new selection size. Each
 * bean's checked flag decides how its row is drawn, and clicks flip that flag and rebind the row.
 * Members checked on arrival join the selection as their rows bind, until the first click.
 */
package app.ui.adapter2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.i18n.getFormattedStringForContext
import com.pelvinix.ixradex.config.setting.bean.member.MemberEditConfigBean
import databinding.MemberItemBinding
import res.ColorRes
import res.DrawableRes
import res.StringRes
import ui.onViewClick
import viewext.toToast

class MemberEditAdapter(
    private val members: List<MemberEditConfigBean>?,
    private val maxCount: Int,
    private val onCheckedChanged: (MemberEditConfigBean, Int) -> Unit,
) : RecyclerView.Adapter<MemberEditAdapter.MemberViewHolder>() {

    /**
     * Kept in the order members were added; its size is what onCheckedChanged receives and what
     * maxCount limits.
     */
    private val selectedMembers = mutableListOf<MemberEditConfigBean>()

    // -1 until the initially checked members have been counted; 0 once the user has clicked
    private var checkedCount: Int = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolder {
        val binding = MemberItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MemberViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return members?.size ?: 0
    }

    /**
     * Returns the internal list itself, so callers see later changes to the selection.
     */
    fun getCheckedMembers(): List<MemberEditConfigBean> = selectedMembers

    override fun onBindViewHolder(holder: MemberViewHolder, position: Int) {
        members ?: return
        val member = members.getOrNull(position) ?: return
        val binding = holder.binding

        binding.apply {
            // Counted once, on the first bind; if nothing starts checked it stays 0, and bind
            // never adds members to the selection.
            if (checkedCount == -1) {
                checkedCount = members.filter { it.checked == true }.size
            }
            root.let { container ->
                tvTag.text = member.name
                val isChecked = member.checked == true
                if (isChecked) {
                    container.setBackgroundResource(DrawableRes.bg_member_tag_checked)
                    tvTag.setTextColor(ContextCompat.getColor(container.context, ColorRes.member_tag_checked))
                    // Only rows actually bound add their pre-checked member, and the contains
                    // check stops a rebind from adding it twice or firing the callback again.
                    if (checkedCount > 0 && !selectedMembers.contains(member)) {
                        selectedMembers.add(member)
                        onCheckedChanged(member, selectedMembers.size)
                    }
                } else {
                    container.setBackgroundResource(DrawableRes.bg_member_tag_normal)
                    tvTag.setTextColor(ContextCompat.getColor(container.context, ColorRes.member_tag_normal))
                }
                // isChecked is captured at bind time, so notifyItemChanged after each change is
                // what rebinds the row and its listener with the new state.
                container.onViewClick {
                    checkedCount = 0
                    if (isChecked) {
                        member.checked = false
                        selectedMembers.remove(member)
                        onCheckedChanged(member, selectedMembers.size)
                        notifyItemChanged(position)
                    } else {
                        // For example, with maxCount 3 and three members selected, tapping a
                        // fourth shows the limit toast with "3" and changes nothing.
                        if (selectedMembers.size >= maxCount) {
                            val tip = container.context.getFormattedStringForContext(
                                StringRes.member_tag_limit_tip,
                                maxCount.toString(),
                            )
                            tip.toToast()
                            return@onViewClick
                        }
                        member.checked = true
                        selectedMembers.add(member)
                        onCheckedChanged(member, selectedMembers.size)
                        notifyItemChanged(position)
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the selection from scratch and notifies only rows whose checked flag changes;
     * onCheckedChanged is not called, and a null list unchecks every member.
     */
    fun applySelectedIds(selectedMemberIds: List<Int>?) {
        selectedMembers.clear()
        members?.forEachIndexed { index, member ->
            val id = member.id.orEmpty()
            // Ids are compared as strings, so [5, 12] matches a member whose id is "12".
            val shouldCheck = selectedMemberIds.orEmpty().map { it.toString() }.contains(id)
            val wasChecked = member.checked
            if (shouldCheck) {
                selectedMembers.add(member)
            }
            if (wasChecked != shouldCheck) {
                member.checked = shouldCheck
                notifyItemChanged(index)
            }
        }
    }

    class MemberViewHolder(val binding: MemberItemBinding) : RecyclerView.ViewHolder(binding.root)
}
