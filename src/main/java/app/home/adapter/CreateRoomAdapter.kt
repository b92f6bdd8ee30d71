/*
 * Shows a list of room-creation options, one row per CreateRoomInfo, each with an icon, a name and
 * a content description built from its mode. A null list shows no rows. Tapping a row passes its
 * CreateRoomInfo to onItemClick when one was given.
 */
package app.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.StateImageTextItemBinding
import click.setOnViewClick
import app.image.loadUrlDrawable
import com.pelvinix.ixradex.feature.home.recommend.bean.CreateRoomInfo

class CreateRoomAdapter(
    private val rooms: List<CreateRoomInfo>?,
    private val onItemClick: ((CreateRoomInfo) -> Unit)?
) : RecyclerView.Adapter<CreateRoomAdapter.CreateRoomViewHolder>() {

    override fun getItemCount(): Int = rooms?.size ?: 0

    override fun onBindViewHolder(holder: CreateRoomViewHolder, position: Int) {
        rooms?.get(position)?.let { holder.bind(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CreateRoomViewHolder {

        return CreateRoomViewHolder(
            StateImageTextItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * Inner, so bind can reach the adapter's onItemClick.
     */
    inner class CreateRoomViewHolder(val binding: StateImageTextItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(data: CreateRoomInfo) {
            binding.stateImage.loadUrlDrawable(data.iconUrl)
            // A null name shows as empty text.
            binding.titleText.setText(data.name.orEmpty())
            // The label embeds mode. For example, mode 3 gives
            // create_live_room_dialog_item_3_click.
            binding.createRoomItemRoot.contentDescription =
                "create_live_room_dialog_item_${data.mode}_click"
            binding.createRoomItemRoot.setOnViewClick {
                onItemClick?.invoke(data)
            }
        }

    }
}
