/*
 * Shows a grouped region picker in a RecyclerView where at most one group is expanded at a time. A
 * flat `items` list mirrors the rows on screen: one row per group, and, for the expanded group
 * only, its child rows right after it. expandGroup and collapseGroup edit that list and send
 * matching insert, remove and change notifications. Selection is a single SelectionKey; each child
 * row rebuilds its own key while binding and compares it with the stored one to set its selected
 * state. notifyChildSelected and selectChild replace the key, refresh the affected rows and report
 * through onChildSelected, while SubNation clicks go to nationSelectedListener.
 */
package app.ui.adapter2

import res.DrawableRes
import app.databinding.GroupItemBinding
import app.databinding.LanguageItemBinding
import app.databinding.RegionChildItemBinding
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.toColorInt
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import app.text.LanguageTextUtils
import com.ixradex.feature.foundation.bean.GroupRegion
import com.ixradex.feature.foundation.bean.SubRegion
import com.ixradex.feature.foundation.bean.SubRegion.SubLanguage
import com.ixradex.feature.foundation.bean.SubRegion.SubNation
import com.ixradex.feature.foundation.bean.SubRegion.SubNationDirect
import com.google.android.flexbox.FlexboxLayout
import util.DensityUtils

/**
 * groupList is read by index and never changed here, so every groupIndex held in items or in a
 * SelectionKey is a position in it. onChildSelected runs after selectedKey has been replaced, from
 * both notifyChildSelected and selectChild.
 */
class RegionPickerAdapter(
    private val groupList: List<GroupRegion>,
    private val onChildSelected: (selectionKey: SelectionKey, parentGroup: GroupRegion, child: SubRegion) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    /**
     * Adapter positions index into this list. Group rows stay in groupIndex order, and the
     * expanded group's children sit directly after its row in childIndex order; collapseGroup
     * depends on that.
     */
    private val items = mutableListOf<RegionItem>()
    /**
     * -1 means no group is expanded; otherwise it holds the groupIndex whose children are
     * currently in items.
     */
    private var expandedGroup = -1
    /**
     * Null until the first selection. Compared with equals against keys rebuilt at bind time, so a
     * NationKey matches only when its nested code and region id also match.
     */
    private var selectedKey: SelectionKey? = null

    /**
     * SubNation rows report clicks here rather than through notifyChildSelected. The default
     * ignores them, so those clicks do nothing until a caller assigns a listener. The second
     * argument is the nation's current checkSubRegion and may be null.
     */
    var nationSelectedListener:
            (selectedSubNation: SubNation, checkedSubNationRegion: SubRegion?, parent: GroupRegion, groupIndex: Int, childIndex: Int) -> Unit =
        { _, _, _, _, _ -> }

    /**
     * Builds one collapsed row per group. No notify calls are made here, since no observer can be
     * registered while the constructor is still running.
     */
    init {
        // 第一步：默认全部折叠
        groupList.forEachIndexed { groupIndex, group ->
            items.add(RegionItem.GroupItem(groupIndex, group, isExpanded = false))
        }

        // 第二步：只有一个 group 时默认展开
        if (getGroupCount() <= 1) {
            // getOrNull covers an empty groupList, which also passes the count check above; with
            // no group, nothing is expanded.
            val onlyGroup = groupList.getOrNull(0)
            if (onlyGroup != null && onlyGroup.subRegions?.isNotEmpty() == true) {
                expandedGroup = 0
                items[0] = RegionItem.GroupItem(0, onlyGroup, isExpanded = true)
                // The !! relies on the isNotEmpty check in the condition above. Children are built
                // the same way as in expandGroup, all with groupIndex 0.
                val childrenToAdd = onlyGroup.subRegions!!.mapIndexed { childIndex, child ->
                    when (child) {
                        is SubLanguage -> RegionItem.ChildItem.LanguageItem(0, childIndex, onlyGroup, child)
                        is SubNationDirect -> RegionItem.ChildItem.NationDirectItem(0, childIndex, onlyGroup, child)
                        is SubNation -> RegionItem.ChildItem.NationItem(0, childIndex, onlyGroup, child)
                    }
                }
                // Index 1 is directly after the only group row, which keeps the ordering rule on
                // items.
                items.addAll(1, childrenToAdd)
            }
        }

    }

    override fun getItemCount(): Int = items.size

    /**
     * Codes 0 to 3 must match the branches in onCreateViewHolder; for child rows they also equal
     * the type field of the matching SelectionKey subclass.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = items[position]) {
            is RegionItem.GroupItem -> 0
            is RegionItem.ChildItem.LanguageItem -> 1
            is RegionItem.ChildItem.NationDirectItem -> 2
            is RegionItem.ChildItem.NationItem -> 3
        }
    }

    /**
     * GroupItem is immutable, so expanding or collapsing replaces the row in items with a new
     * instance. ChildItem carries groupIndex and childIndex, which notifyChildSelected,
     * selectChild and collapseGroup use to find rows.
     */
    sealed class RegionItem {
        /**
         * 分组项
         */
        data class GroupItem(
            val groupIndex: Int,
            val group: GroupRegion,
            val isExpanded: Boolean,
        ) : RegionItem()

        /**
         * 子项（SubLanguage/SubNationDirect/SubNation）
         */
        sealed class ChildItem(
            val groupIndex: Int,
            val childIndex: Int,
            val parentGroup: GroupRegion,
            val child: SubRegion,
        ) : RegionItem() {

            /**
             * Each subclass fixes the concrete child type, which is why the casts in the bind
             * methods hold.
             */
            class LanguageItem(
                groupIndex: Int,
                childIndex: Int,
                parentGroup: GroupRegion,
                child: SubLanguage
            ) : ChildItem(groupIndex, childIndex, parentGroup, child)

            class NationDirectItem(
                groupIndex: Int,
                childIndex: Int,
                parentGroup: GroupRegion,
                child: SubNationDirect
            ) : ChildItem(groupIndex, childIndex, parentGroup, child)

            class NationItem(
                groupIndex: Int,
                childIndex: Int,
                parentGroup: GroupRegion,
                child: SubNation
            ) : ChildItem(groupIndex, childIndex, parentGroup, child)
        }
    }

    /**
     * The type field is not used by any equals here; subclass plus indices decide equality. For
     * example, LanguageKey(1, 2) equals another LanguageKey(1, 2) but not NationDirectKey(1, 2).
     */
    sealed class SelectionKey(
        val groupIndex: Int,
        val childIndex: Int,
        val type: Int // 1：SubLanguage 2：SubNationDirect 3：SubNation
    ) {

        /**
         * 选中语言
         */
        class LanguageKey(groupIndex: Int, childIndex: Int) : SelectionKey(groupIndex, childIndex, 1) {
            /**
             * LanguageKey has no subclasses, so the is-check amounts to an exact class match.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is LanguageKey) return false
                if (groupIndex != other.groupIndex) return false
                if (childIndex != other.childIndex) return false
                return true
            }

            /**
             * Agrees with equals: indices (1, 2) give 31 * 1 + 2 = 33. A NationDirectKey with the
             * same indices also hashes to 33, but the two keys remain unequal.
             */
            override fun hashCode(): Int {
                var result = groupIndex.hashCode()
                result = 31 * result + childIndex.hashCode()
                return result
            }

            override fun toString(): String {
                return "ItemLanguage(groupIndex=$groupIndex, childIndex=$childIndex)"
            }
        }

        /**
         * 选中 SubNationDirect
         */
        class NationDirectKey(groupIndex: Int, childIndex: Int) : SelectionKey(groupIndex, childIndex, 2) {
            /**
             * Same rule as LanguageKey: class plus both indices.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is NationDirectKey) return false
                if (groupIndex != other.groupIndex) return false
                if (childIndex != other.childIndex) return false
                return true
            }

            override fun hashCode(): Int {
                var result = groupIndex.hashCode()
                result = 31 * result + childIndex.hashCode()
                return result
            }

            override fun toString(): String {
                return "ItemNationDirect(groupIndex=$groupIndex, childIndex=$childIndex)"
            }
        }

        /**
         * 选中 SubNation
         */
        class NationKey(
            groupIndex: Int,
            childIndex: Int,
            val checkSubNationCode: String?,
            val checkedSubNationRegionId: String?,
        ) : SelectionKey(groupIndex, childIndex, 3) {

            /**
             * Including the nested code and region id means the same row with a different nested
             * choice yields a new, unequal key, so notifyChildSelected will not return early for
             * it.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is NationKey) return false
                if (groupIndex != other.groupIndex) return false
                if (childIndex != other.childIndex) return false
                if (checkSubNationCode != other.checkSubNationCode) return false
                if (checkedSubNationRegionId != other.checkedSubNationRegionId) return false
                return true
            }

            /**
             * Null code or region id contributes 0 at its step, matching equals, which treats two
             * nulls as equal.
             */
            override fun hashCode(): Int {
                var result = groupIndex.hashCode()
                result = 31 * result + childIndex.hashCode()
                result = 31 * result + (checkSubNationCode?.hashCode() ?: 0)
                result = 31 * result + (checkedSubNationRegionId?.hashCode() ?: 0)
                return result
            }

            override fun toString(): String {
                return "ItemNation(groupIndex=$groupIndex, childIndex=$childIndex, checkSubNationCode=$checkSubNationCode, checkedSubNationRegionId=$checkedSubNationRegionId)"
            }
        }
    }

    /**
     * Types 2 and 3 inflate the same layout but get different holders, because they bind different
     * data and handle clicks differently.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> GroupViewHolder(GroupItemBinding.inflate(inflater, parent, false))
            1 -> LanguageViewHolder(LanguageItemBinding.inflate(inflater, parent, false))
            2 -> NationDirectViewHolder(RegionChildItemBinding.inflate(inflater, parent, false))
            3 -> NationViewHolder(RegionChildItemBinding.inflate(inflater, parent, false))
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    /**
     * The casts hold only while getItemViewType and onCreateViewHolder keep the same
     * type-to-holder pairing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is RegionItem.GroupItem -> (holder as GroupViewHolder).bindGroup(item)
            is RegionItem.ChildItem.LanguageItem -> (holder as LanguageViewHolder).bindLanguage(item)
            is RegionItem.ChildItem.NationDirectItem -> (holder as NationDirectViewHolder).bindNationDirect(item)
            is RegionItem.ChildItem.NationItem -> (holder as NationViewHolder).bindNation(item)
        }
    }

    inner class GroupViewHolder(val binding: GroupItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindGroup(item: RegionItem.GroupItem) {

            val group = item.group

            ImageLoader.loadUrlDrawable(binding.flagImage, group.flagUrl)
            // In both branches the bold view shows nationLanguage; the branch only chooses which
            // of the two views holds it. The other view's typeface is reset to null because
            // recycled holders keep the previous style.
            if (LanguageTextUtils.shouldBoldLanguage(group.nationLanguage)) {
                binding.nationNameText.text = group.nationName
                binding.nationLanguageText.text = group.nationLanguage
                binding.nationLanguageText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                binding.nationNameText.typeface = null
            } else {
                binding.nationNameText.text = group.nationLanguage
                binding.nationLanguageText.text = group.nationName
                binding.nationLanguageText.typeface = null
                binding.nationNameText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }

            // The arrow follows isExpanded on this row, which expand and collapse refresh with
            // notifyItemChanged.
            binding.arrowImage.setImageResource(if (item.isExpanded) DrawableRes.arrowUp else DrawableRes.arrowDown)

            // With one group or none, the arrow is hidden but still takes up space. The empty
            // listener replaces any toggle listener a recycled holder may still hold, so that
            // group never toggles.
            if (getGroupCount() > 1) {
                binding.arrowImage.visibility = View.VISIBLE
                binding.clickArea.setOnClickListener {
                    onGroupClick(item)
                }
            } else {
                binding.arrowImage.visibility = View.INVISIBLE
                binding.clickArea.setOnClickListener {
                }
            }
        }

        private fun onGroupClick(item: RegionItem.GroupItem) {
            toggleGroup(item.groupIndex)
        }
    }

    /**
     * The open group is collapsed before the new one is expanded, so at most one group shows its
     * children. Example: group 0 is open and group 2 is tapped; group 0's children are removed,
     * group 2's row moves up, and its children are inserted after it. If group 2 has no children,
     * nothing ends up expanded.
     */
    private fun toggleGroup(groupIndex: Int) {
        val group = groupList[groupIndex]

        if (expandedGroup == groupIndex) {
            collapseGroup(groupIndex)
        } else {
            if (expandedGroup != -1) collapseGroup(expandedGroup)
            expandGroup(groupIndex, group)
        }
    }

    inner class LanguageViewHolder(val binding: LanguageItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindLanguage(item: RegionItem.ChildItem.LanguageItem) {
            val child = item.child as SubLanguage

            binding.nameText.text = child.name
            val tagsLayout: FlexboxLayout = binding.pickRegionItemFlags
            // Recycled holders keep the previous row's tag views, so they are cleared before
            // rebuilding; the Flexbox wraps tags onto at most two lines.
            tagsLayout.removeAllViews()
            tagsLayout.setMaxLine(2)

            if (!child.languageTags.isNullOrEmpty()) {
                tagsLayout.visibility = View.VISIBLE
                // Each tag is created in code: 20dp high, 4dp left and bottom margins, 8dp
                // horizontal padding, centered 12sp text, starting in the unselected color and
                // state.
                for (tag in child.languageTags.orEmpty()) {
                    val tv = TextView(binding.root.context)

                    val lp = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        DensityUtils.dp(20)
                    )
                    lp.setMargins(DensityUtils.dp(4), 0, 0, DensityUtils.dp(4))
                    tv.layoutParams = lp
                    tv.setPadding(DensityUtils.dp(8), 0, DensityUtils.dp(8), 0)
                    tv.setBackgroundResource(DrawableRes.tagBackground)
                    tv.text = tag
                    tv.textSize = 12f
                    tv.setTextColor("#66000000".toColorInt())
                    tv.gravity = Gravity.CENTER
                    tv.includeFontPadding = false
                    tv.isSelected = false
                    tagsLayout.addView(tv)
                }
            } else {
                tagsLayout.visibility = View.GONE
            }

            // A LanguageKey holds only the indices, so this row counts as selected whenever the
            // stored key is a LanguageKey with the same group and child positions.
            val childKey = buildSelectionKey(child, item.groupIndex, item.childIndex)
            val isSelected = (childKey == selectedKey)
            binding.clickArea.isSelected = isSelected
            binding.nameText.isSelected = isSelected

            // Restyles the tags just added so they follow the row's selected state, using the same
            // unselected color as at creation.
            for (i in 0 until tagsLayout.childCount) {
                val v = tagsLayout.getChildAt(i)
                if (v is TextView) {
                    if (isSelected) {
                        v.setTextColor("#00BF7F".toColorInt())
                        v.isSelected = true
                    } else {
                        v.setTextColor("#66000000".toColorInt())
                        v.isSelected = false
                    }
                }
            }

            // Selection goes through notifyChildSelected, which refreshes rows and invokes
            // onChildSelected.
            binding.clickArea.setOnClickListener {
                onLanguageClick(item, child)
            }
        }

        private fun onLanguageClick(item: RegionItem.ChildItem.LanguageItem, child: SubLanguage) {
            notifyChildSelected(item.groupIndex, item.childIndex, child, item.parentGroup)
        }
    }


    /**
     * Unlike language rows, the selected state and the click listener are set on the root view.
     */
    inner class NationDirectViewHolder(val binding: RegionChildItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindNationDirect(item: RegionItem.ChildItem.NationDirectItem) {
            val child = item.child as SubNationDirect
            ImageLoader.loadUrlDrawable(binding.flagImage, child.nationFlagUrl)
            binding.nameText.text = child.name

            val childKey = buildSelectionKey(child, item.groupIndex, item.childIndex)
            val isSelected = (childKey == selectedKey)
            binding.root.isSelected = isSelected
            binding.nameText.isSelected = isSelected

            binding.root.setOnClickListener {
                onNationDirectClick(item, child)
            }
        }

        private fun onNationDirectClick(item: RegionItem.ChildItem.NationDirectItem, child: SubNationDirect) {
            notifyChildSelected(item.groupIndex, item.childIndex, child, item.parentGroup)
        }
    }

    /**
     * The flag and name come from the nested checkSubRegion when one is set, otherwise from the
     * nation itself.
     */
    inner class NationViewHolder(val binding: RegionChildItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindNation(item: RegionItem.ChildItem.NationItem) {
            val child = item.child as SubNation
            val checkSubRegion = child.checkSubRegion

            // Only nested SubNationDirect or SubNation values supply a flag. A nested SubLanguage
            // still supplies the name on the next line, while the flag falls back to the nation's
            // own.
            val nationFlagUrl = when (checkSubRegion) {
                is SubNationDirect -> checkSubRegion.nationFlagUrl
                is SubNation -> checkSubRegion.nationFlagUrl
                else -> child.nationFlagUrl
            }

            val nameInfo = checkSubRegion?.name ?: child.name

            ImageLoader.loadUrlDrawable(binding.flagImage, nationFlagUrl)
            binding.nameText.text = nameInfo

            // The key includes the nation's current nested code and region id, so the row is
            // highlighted only if the stored key carries that same nested choice.
            val childKey = buildSelectionKey(child, item.groupIndex, item.childIndex)
            val isSelected = (childKey == selectedKey)
            binding.root.isSelected = isSelected
            binding.nameText.isSelected = isSelected

            binding.root.setOnClickListener {
                onNationClick(child, item)
            }
        }

        /**
         * Nothing here changes selectedKey or refreshes rows; selection changes only when
         * notifyChildSelected or selectChild is called.
         */
        private fun onNationClick(child: SubNation, item: RegionItem.ChildItem.NationItem) {
            nationSelectedListener.invoke(child, child.checkSubRegion, item.parentGroup, item.groupIndex, item.childIndex)
        }
    }

    /**
     * Does nothing when the group has null or empty subRegions, leaving expandedGroup as it was.
     * It never collapses another group itself; toggleGroup and selectChild do that first.
     */
    private fun expandGroup(groupIndex: Int, group: GroupRegion) {
        val children = group.subRegions ?: emptyList()
        if (children.isEmpty()) return

        // 找到Group所在的位置
        val groupPosition = items.indexOfFirst { it is RegionItem.GroupItem && it.groupIndex == groupIndex }
        if (groupPosition == -1) return

        // 更新 Group 状态
        items[groupPosition] = RegionItem.GroupItem(groupIndex, group, isExpanded = true)
        // The row is replaced, not mutated, so this refresh redraws the arrow from the new
        // isExpanded value.
        notifyItemChanged(groupPosition)

        // 构建子项
        val childrenToAdd = children.mapIndexed { childIndex, child ->
            when (child) {
                is SubLanguage -> RegionItem.ChildItem.LanguageItem(groupIndex, childIndex, group, child)
                is SubNationDirect -> RegionItem.ChildItem.NationDirectItem(groupIndex, childIndex, group, child)
                is SubNation -> RegionItem.ChildItem.NationItem(groupIndex, childIndex, group, child)
            }
        }

        // 插入子项
        items.addAll(groupPosition + 1, childrenToAdd)
        // The inserted range matches exactly the rows added after the group's row, keeping
        // RecyclerView's view of positions equal to items.
        notifyItemRangeInserted(groupPosition + 1, childrenToAdd.size)

        expandedGroup = groupIndex
    }

    /**
     * Counts the contiguous child rows with this groupIndex that follow the group's row. Example:
     * a group row at position 3 with four children at 4 to 7 gives start 4 and count 4, and
     * positions 4 to 7 are removed.
     */
    private fun collapseGroup(groupIndex: Int) {
        // 找到 group 的位置
        val groupPosition = items.indexOfFirst { it is RegionItem.GroupItem && it.groupIndex == groupIndex }
        if (groupPosition == -1) return

        val group = groupList[groupIndex]

        // 找出从 group 后面紧跟的 child 数量（同一 groupIndex）
        val start = groupPosition + 1
        var count = 0
        while (start + count < items.size) {
            val next = items[start + count]
            if (next is RegionItem.ChildItem && next.groupIndex == groupIndex) {
                count++
            } else {
                break
            }
        }

        // 批量删除所有 child
        if (count > 0) {
            val end = start + count
            // Clearing the subList view removes that range from items in place.
            items.subList(start, end).clear()
            notifyItemRangeRemoved(start, count)
        }

        // 更新 group 折叠状态
        items[groupPosition] = RegionItem.GroupItem(groupIndex, group, isExpanded = false)
        // Removed rows all lie after the group's row, so groupPosition is still valid for the
        // refresh.
        notifyItemChanged(groupPosition)

        // Reset only when this group was the open one, so collapsing a group that is not expanded
        // leaves the record unchanged.
        if (expandedGroup == groupIndex) {
            expandedGroup = -1
        }
    }

    /**
     * For a SubNation, checkSubRegion is read at call time, so the key changes whenever that
     * mutable nested value changes, for example when notifyChildSelected sets it to null.
     */
    private fun buildSelectionKey(child: SubRegion, groupIndex: Int, childIndex: Int): SelectionKey {
        return when (child) {
            is SubLanguage -> SelectionKey.LanguageKey(groupIndex, childIndex)
            is SubNationDirect -> SelectionKey.NationDirectKey(groupIndex, childIndex)
            is SubNation -> {
                val code = child.checkSubRegion?.nationCode
                val regionId = child.checkSubRegion?.regionId
                SelectionKey.NationKey(groupIndex, childIndex, code, regionId)
            }
        }
    }

    /**
     * Returns early without any callback when the new key equals the current one. Rows are found
     * by group and child index only, so the previous selection is refreshed whatever its key type.
     * Example: going from LanguageKey(0, 1) to a nation at (0, 3) refreshes both rows, then runs
     * the cleanup and the callback.
     */
    fun notifyChildSelected(groupIndex: Int, childIndex: Int, child: SubRegion, parentGroup: GroupRegion) {
        val lastSelected = selectedKey
        val newKey = buildSelectionKey(child, groupIndex, childIndex)

        if (lastSelected == newKey) return
        selectedKey = newKey

        // 刷新上一个选中项
        lastSelected?.let { last ->
            val index = items.indexOfFirst {
                it is RegionItem.ChildItem &&
                        it.groupIndex == last.groupIndex &&
                        it.childIndex == last.childIndex
            }
            if (index != -1) {
                notifyItemChanged(index)
            }
        }

        // 刷新当前项
        val index = items.indexOfFirst {
            it is RegionItem.ChildItem &&
                    it.groupIndex == newKey.groupIndex &&
                    it.childIndex == newKey.childIndex
        }
        if (index != -1) {
            notifyItemChanged(index)
        }

        // 清理其他嵌套项
        items.forEachIndexed { position, item ->
            if (item is RegionItem.ChildItem.NationItem) {
                // Only NationItem rows currently in items, meaning the expanded group, are
                // checked. Any such nation other than the chosen child (compared with equals)
                // loses its nested checkSubRegion and is redrawn.
                val nation = item.child as SubNation
                if (nation.checkSubRegion != null && nation != child) {
                    nation.checkSubRegion = null
                    notifyItemChanged(position)
                }
            }
        }

        // 回调
        onChildSelected.invoke(newKey, parentGroup, child)
    }

    /**
     * Expands the target group first if needed, collapsing any open one, so its child rows exist
     * in items. groupIndex must be a valid position in groupList, or the lookup throws. Unlike
     * notifyChildSelected, it sets selectedKey and invokes onChildSelected even when the key has
     * not changed, and it notifies only the target row.
     */
    fun selectChild(groupIndex: Int, childIndex: Int) {

        if (expandedGroup != groupIndex) {
            if (expandedGroup != -1) collapseGroup(expandedGroup)
            expandGroup(groupIndex, groupList[groupIndex])
        }

        // 找到目标子项
        val index = items.indexOfFirst {
            it is RegionItem.ChildItem &&
                    it.groupIndex == groupIndex &&
                    it.childIndex == childIndex
        }
        // Not found when the group has no children, or when childIndex lies outside the rows that
        // were inserted.
        if (index != -1) {
            val parent = groupList[groupIndex]
            // getOrNull guards against a childIndex beyond subRegions; in that case the row is
            // still refreshed but the selection and callback are skipped.
            val child = parent.subRegions?.getOrNull(childIndex)

            if (child != null) {
                val newKey = buildSelectionKey(child, groupIndex, childIndex)
                selectedKey = newKey
                onChildSelected(newKey, parent, child)
            }
            notifyItemChanged(index)
        }
    }

    /**
     * Groups take two spans and children one, so in a two-span grid the children sit two per line
     * below their group's full-width row. A position outside items is treated like a group.
     */
    fun getSpanSize(position: Int): Int {
        return when (items.getOrNull(position)) {
            is RegionItem.GroupItem -> 2 // 组占2列
            is RegionItem.ChildItem -> 1 // 子项占1列
            null -> 2
        }
    }

    /**
     * init and bindGroup use this count; with one group or none, group rows cannot be toggled.
     */
    fun getGroupCount() = groupList.size


}
