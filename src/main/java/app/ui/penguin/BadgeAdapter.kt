/*
 * Shows a fixed number of badge icons, each bound by its position through
 * BadgeConfig.getBadgeResId.
 */
package app.ui.penguin

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding4.SingleImageBinding

class BadgeAdapter(private val itemCount: Int) : RecyclerView.Adapter<BadgeAdapter.BadgeViewHolder>()
{
    override fun getItemCount() = itemCount

    override fun onBindViewHolder(holder: BadgeViewHolder, position: Int)
    {
        // Positions 1 to 8 share one image, so position 5 shows badge_level_1; positions beyond
        // 100 show badge_level_100.
        val res = BadgeConfig.getBadgeResId(position)
        holder.binding.icon.setImageResource(res)
    }

    class BadgeViewHolder(val binding: SingleImageBinding) : RecyclerView.ViewHolder(binding.root)


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BadgeViewHolder
    {
        // attachToRoot is false because RecyclerView attaches the view itself.
        val binding = SingleImageBinding.inflate(LayoutInflater.from(parent.context), parent, false);
        return BadgeViewHolder(binding)
    }
}
