/*
 * Tells DiffUtil how two lists of FootPrintMemberStatus entries differ, so a RecyclerView rebinds
 * only changed rows; identity is decided per subtype, and content by equality.
 */
package app.home.adapter

import androidx.recyclerview.widget.DiffUtil
import chat.footprint.FootPrintMemberStatus

class FootPrintDiffCallback(
    private val oldBeans: List<FootPrintMemberStatus>,
    private val newBeans: List<FootPrintMemberStatus>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldBeans.size

    override fun getNewListSize() = newBeans.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldBean = oldBeans[oldItemPosition]
        val newBean = newBeans[newItemPosition]
        // Checking runtime class names first makes the casts below safe, because both beans are
        // then the same subtype.
        if (oldBean.javaClass.name != newBean.javaClass.name) {
            return false
        }
        // Any two title beans count as the same item; users match by name and gradient entries
        // match by id.
        return when (oldBean) {
            is FootPrintMemberStatus.FootPrintSystemTitleBean -> true
            is FootPrintMemberStatus.FootPrintUserStatus -> oldBean.name == (newBean as FootPrintMemberStatus.FootPrintUserStatus).name
            is FootPrintMemberStatus.FootPrintGradientStatus -> oldBean.id == (newBean as FootPrintMemberStatus.FootPrintGradientStatus).id
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldBean = oldBeans[oldItemPosition]
        val newBean = newBeans[newItemPosition]
        // Title beans never report a content change, so they are not rebound.
        return when (oldBean) {
            is FootPrintMemberStatus.FootPrintSystemTitleBean -> true
            else -> oldBean == newBean
        }
    }
}
