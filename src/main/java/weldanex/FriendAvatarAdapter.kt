/*
 * Shows friend avatars in the honor wall, one image per item, inflated from the context passed in
 * rather than from the parent.
 */
package weldanex

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import app.ui.binding.AvatarSpaceBinding
import honorwallmodel.FriendAvatar
import QB.n_2

/**
 * @Description 荣耀墙-好友头像
 */
class FriendAvatarAdapter(
  private val mContext: Context,
  private val friends: List<FriendAvatar>
) : RecyclerView.Adapter<FriendAvatarAdapter.AvatarViewHolder>() {

  override fun getItemCount(): Int {
    // The count comes from n_2.h with the friend count and 4, and it is not tied to the list size.
    return n_2.h(friends.size, 4)
  }

  override fun onBindViewHolder(holder: AvatarViewHolder, position: Int) {
    // getOrNull lets a position past the end of the list pass a null URL to the image loader
    // instead of throwing.
    val friend = friends.getOrNull(position)
    ImageLoader.loadUrl(holder.binding.avatarImage, friend?.avatarUrl)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AvatarViewHolder {
    val binding = AvatarSpaceBinding.inflate(
      LayoutInflater.from(mContext), parent, false
    )
    return AvatarViewHolder(binding)
  }

  class AvatarViewHolder(val binding: AvatarSpaceBinding) : RecyclerView.ViewHolder(binding.root) {
  }
}
