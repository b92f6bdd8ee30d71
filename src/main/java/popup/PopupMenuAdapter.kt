/*
 * RecyclerView adapter that draws a list of PopupMenuModel rows inside a PopupWindow. Each row
 * shows a title, an optional icon and a divider line that is hidden on the last row. A click calls
 * the listener, dismisses the popup and reports the click to Sensors analytics. A null items list
 * yields zero rows.
 */
package popup

import app.resources.LayoutIds
import app.resources.ViewIds

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obrovan.core.uikit.popupmenu.PopupMenuModel
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * description:PopupMenu Adapter
 */
class PopupMenuAdapter(
    var context: Context,
    var items: ArrayList<PopupMenuModel>?,
    var popupWindow: PopupWindow?
) :
    RecyclerView.Adapter<PopupMenuAdapter.MenuViewHolder>() {
    /**
     * Holds one listener, which setOnItemClickListener replaces. When it is null, a click only
     * dismisses and tracks.
     */
    private var clickListener: OnItemClickListener? = null

    class MenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView
        val bottomLine: View
        val iconView: ImageView

        init {
            // The not-null assertions require the item_popup_menu layout to contain all three ids.
            titleView = itemView.findViewById(ViewIds.text_menu)!!
            bottomLine = itemView.findViewById<View>(ViewIds.bottom_line)!!
            iconView = itemView.findViewById(ViewIds.icon_menu)!!
        }
    }

    /**
     * The listener runs before the popup is dismissed, and the click is tracked last.
     */
    @SensorsDataInstrumented
    private fun dispatchItemClick(position: Int, model: PopupMenuModel?, clickView: View) {
        clickListener?.onItemClick(position, model)
        popupWindow?.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(clickView)
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        val model = items?.get(position)
        holder.titleView.text = model?.title
        // An icon id of 0 or below means no icon; for example, icon 0 hides the image view.
        if (model == null || model.icon <= 0) {
            holder.iconView.visibility = View.GONE
        } else {
            holder.iconView.visibility = View.VISIBLE
            holder.iconView.setImageResource(model.icon)
        }
        // With 3 items, position 2 hides the line and positions 0 and 1 show it.
        holder.bottomLine.visibility = if (items !=null && position == (items?.size ?: 0) - 1) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // Falls back to an empty string so a recycled row never keeps the previous row's
        // description.
        holder.itemView.contentDescription = model?.contentDescription ?: ""
        // The lambda captures the position and model from this bind.
        holder.itemView.setOnClickListener {
            dispatchItemClick(position, model, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        val itemView = LayoutInflater.from(context).inflate(LayoutIds.item_popup_menu, parent, false)
        return MenuViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    fun setOnItemClickListener(itemOnItemClickListener: OnItemClickListener?) {
        clickListener = itemOnItemClickListener
    }

    fun interface OnItemClickListener {
        fun onItemClick(position: Int, model: PopupMenuModel?)
    }
}
