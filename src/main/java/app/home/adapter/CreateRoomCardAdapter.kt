/*
 * Works like CreateRoomAdapter: each CreateRoomInfo becomes a row with an icon, a name and a
 * mode-based content description, but the rows inflate the StateImageTextBinding layout. A null
 * list gives zero items. A tap forwards the row's data to onItemClick when it is set.
 */
package app.home.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.StateImageTextBinding
import click.setOnViewClick
import app.image.loadUrlDrawable
import com.pelvinix.ixradex.feature.home.recommend.bean.CreateRoomInfo

@SuppressLint("SetTextI18n")
class CreateRoomCardAdapter(
    private val rooms: List<CreateRoomInfo>?,
    private val onItemClick: ((CreateRoomInfo) -> Unit)?
) :
    RecyclerView.Adapter<CreateRoomCardAdapter.CreateRoomCardViewHolder>() {
    override fun getItemCount(): Int = rooms?.size ?: 0

    override fun onBindViewHolder(holder: CreateRoomCardViewHolder, position: Int) {
        // rooms is read by position, so the list must not change size unless the adapter is told.
        rooms?.get(position)?.let { holder.bind(it) }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CreateRoomCardViewHolder {

        return CreateRoomCardViewHolder(
            StateImageTextBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * Inner, so bind can use the adapter's onItemClick.
     */
    inner class CreateRoomCardViewHolder(val binding: StateImageTextBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(data: CreateRoomInfo) {
            binding.stateImage.loadUrlDrawable(data.iconUrl)
            binding.titleText.setText(data.name.orEmpty())
            // For example, mode 1 yields create_live_room_dialog_item_1_click, which marks which
            // option this row is.
            binding.createRoomItemRoot.contentDescription =
                "create_live_room_dialog_item_${data.mode}_click"
            binding.createRoomItemRoot.setOnViewClick {
                onItemClick?.invoke(data)
            }
        }

    }
}
