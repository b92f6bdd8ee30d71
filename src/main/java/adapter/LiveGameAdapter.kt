/*
 * Feeds a four-column grid from a flat list mixing group headers and games. spanSize gives the
 * grid its per-position widths, getItemViewType picks one of two layouts, and bind fills views by
 * id and routes taps to the two callbacks.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.loadUrlDrawable
import com.ixradex.feature.live.game.bean.LiveGameInfoBean
import com.pelvinix.ixradex.R
import live.game.item.LiveGameItem

/**
 * The game list's grid: a group title takes the whole row (with its points-mall entrance when it
 * has one), each game one of the four columns.
 */
class LiveGameAdapter(
    private val items: List<LiveGameItem>,
    private val onGameClick: (LiveGameInfoBean) -> Unit,
    private val onPointsMallClick: () -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Meant for the grid's span lookup. With SPAN_ROW 4, the list group, 6 games, group lays out
     * as a full header row, a row of 4 games, a row of 2, then another header row.
     */
    fun spanSize(position: Int): Int = if (items[position] is LiveGameItem.LiveGameItemGroup) SPAN_ROW else 1

    override fun getItemCount(): Int = items.size

    /**
     * The type follows the item's class, so it always matches the branch taken in
     * onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int = if (items[position] is LiveGameItem.LiveGameItemGroup) TYPE_GROUP else TYPE_GAME

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == TYPE_GROUP) R.layout.live_game_list_group else R.layout.live_game_list_item
        // The holder keeps no view references, so every bind looks its views up again.
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        when (val item = items[position]) {
            is LiveGameItem.LiveGameItemGroup -> {
                view.findViewById<TextView>(R.id.game_group_title)!!.text = item.title
                val points = view.findViewById<TextView>(R.id.game_group_points)!!
                // With no points-mall entrance the points view is GONE, so its click listener
                // cannot fire.
                points.visibility = if (item.pointsMallEnt != null) View.VISIBLE else View.GONE
                // A missing points value sets null, which clears text left over from a reused row.
                points.text = item.pointsMallEnt?.points?.toString()
                points.setOnClickListener { onPointsMallClick() }
            }
            is LiveGameItem.LiveGameItemInfo -> {
                view.findViewById<TextView>(R.id.game_name)!!.text = item.bean.name
                view.findViewById<ImageView>(R.id.game_icon)!!.loadUrlDrawable(item.bean.iconUrl)
                // The whole cell is the tap target and hands over this item's bean.
                view.setOnClickListener { onGameClick(item.bean) }
            }
        }
    }

    private companion object {
        const val TYPE_GROUP = 0
        const val TYPE_GAME = 1
        const val SPAN_ROW = 4
    }
}
