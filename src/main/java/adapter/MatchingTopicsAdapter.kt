/*
 * Lists matching topics as plain text rows built in code. The caller replaces the whole list
 * through setData, and each row's tap passes its own topic to onClick.
 */
package adapter

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixradex.feature.live.matchmaking.bean.MatchingTopicData
import util.DensityUtils

/** The matching topics the server offers, one row each; a tap hands the topic to [onClick]. */
class MatchingTopicsAdapter(private val onClick: (MatchingTopicData) -> Unit) :
    RecyclerView.Adapter<MatchingTopicsAdapter.Holder>() {

    /**
     * The adapter owns this list; setData copies into it.
     */
    private val topics = mutableListOf<MatchingTopicData>()

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    /** Shows [list] in place of the topics shown before. */
    fun setData(list: List<MatchingTopicData>) {
        // Clearing and copying means later changes to the caller's list do not reach the adapter;
        // the full notify then redraws every row.
        topics.clear()
        topics.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val text = TextView(parent.context).apply {
            setTextColor(Color.parseColor("#FF212121"))
            setPadding(DensityUtils.dpToPx(16), DensityUtils.dpToPx(12), DensityUtils.dpToPx(16), DensityUtils.dpToPx(12))
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return Holder(text)
    }

    override fun getItemCount() = topics.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val topic = topics[position]
        // A null content shows as empty text.
        holder.text.text = topic.content ?: ""
        // The listener captures the topic bound at this position, so a reused row reports its
        // current topic.
        holder.text.setOnClickListener { onClick(topic) }
    }
}
