package app.home.adapter

import androidx.recyclerview.widget.DiffUtil
import com.pelvinix.ixradex.feature.home.recommend.state.FootPrintListBean

class FootPrintDiffCallback(
    private val oldBeans: List<FootPrintListBean>,
    private val newBeans: List<FootPrintListBean>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldBeans.size

    override fun getNewListSize() = newBeans.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldBean = oldBeans[oldItemPosition]
        val newBean = newBeans[newItemPosition]
        // Differing subclasses never count as the same item, and this check also makes the casts
        // below safe.
        if (oldBean.javaClass.name != newBean.javaClass.name) {
            return false
        }
        // Title entries of either list always match each other; friend entries match by name,
        // system entries by id.
        return when (oldBean) {
            is FootPrintListBean.FootPrintSystemTitleBean -> true
            is FootPrintListBean.FootPrintFriendListBean -> oldBean.name == (newBean as FootPrintListBean.FootPrintFriendListBean).name
            is FootPrintListBean.FootPrintSystemListBean -> oldBean.id == (newBean as FootPrintListBean.FootPrintSystemListBean).id
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldBean = oldBeans[oldItemPosition]
        val newBean = newBeans[newItemPosition]
        // Title rows always report unchanged content, so they are never rebound; others use
        // equals.
        return when (oldBean) {
            is FootPrintListBean.FootPrintSystemTitleBean -> true
            else -> oldBean == newBean
        }
    }
}
