/*
 * Shows a list of QuadaTixOrderBean items, creating each row's QuadaTixOrdersItemHolder from
 * ContentPanelBinding and binding it by position. The activity and click callback reach each
 * holder only through WeakReference wrappers. Each holder's countdown job is tied to the row's
 * window attachment. updateItems edits the shared list and then refreshes every row.
 */
package quadatix

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding5.ContentPanelBinding
import app.quadatix.QuadaTixOrderBean
import java.lang.ref.WeakReference

class GoldBeanAdapter(
    private val mActivity: FragmentActivity,

    private val mList: MutableList<QuadaTixOrderBean>,
    private val onItemClick: (QuadaTixOrderBean?, position: Int, viewId: Int) -> Unit
) : RecyclerView.Adapter<QuadaTixOrdersItemHolder>() {

    override fun getItemCount(): Int = mList.size

    /**
     * This is the backing list itself, so changes made through it trigger no notify call.
     */
    val items: MutableList<QuadaTixOrderBean> get() = mList

    override fun onBindViewHolder(holder: QuadaTixOrdersItemHolder, position: Int) {
        holder.bind(mList[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuadaTixOrdersItemHolder {
        val binding =
            ContentPanelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return QuadaTixOrdersItemHolder(WeakReference(mActivity),binding, WeakReference(onItemClick))
    }

    // Clears the current items first when replace is set; null or empty input adds nothing
    fun updateItems(newItems: MutableList<QuadaTixOrderBean>?, replace: Boolean) {
        if (replace) mList.clear()
        if (!newItems.isNullOrEmpty()) mList.addAll(newItems)
        // Everything is rebound, e.g. 3 items plus 2 new ones with replace false gives 5 rows.
        notifyDataSetChanged()
    }

    override fun onViewAttachedToWindow(holder: QuadaTixOrdersItemHolder) {
        super.onViewAttachedToWindow(holder)
        // Countdown runs only while attached; detaching cancels it below.
        holder.startOrderCountdownJob()
    }

    override fun onViewDetachedFromWindow(holder: QuadaTixOrdersItemHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.cancelCountdownJob()
    }
}
