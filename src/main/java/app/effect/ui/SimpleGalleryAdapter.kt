/*
 * Shows MemberHonorGallery rows with a name, an animated effect or a static icon, a progress count
 * and an optional coloured tag. It has no avatar strip and no click handling. Rows read from
 * mBeans, which the caller shares with the adapter. updateItems diffs mBeans against a new list
 * with GalleryDiffCallback, then replaces its contents in place and dispatches the changes.
 */
package app.effect.ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import databinding.GalleryItemBinding
import member.honor.MemberHonorGallery
import res.DrawableRes

class SimpleGalleryAdapter(
    private val mBeans: ArrayList<MemberHonorGallery>,
    private val mode: Int,
) : RecyclerView.Adapter<SimpleGalleryAdapter.ViewHolder>() {

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val gallery = mBeans[position]
        holder.binding.also { binding ->
            binding.tvName.text = gallery.name
            // Recycled holders may still be playing the previous row's effect, so it is stopped
            // first. Mode 2 then shows the effect view, and any other mode shows the static icon.
            binding.effectView.stopEffect()
            if (mode == 2) {
                binding.ivIcon.isInvisible = true
                binding.effectView.isVisible = true
                // Only a positive effect id starts playback. The asset name is built from that id.
                gallery.effect?.id?.takeIf { it > 0 }?.let { effectId ->
                    binding.effectView.playEffect {
                        id = effectId.toString()
                        name = "avatar_gift_id_$effectId.svga"
                    }
                }
            } else {
                binding.ivIcon.isVisible = true
                binding.effectView.isInvisible = true
                ImageLoader.loadUrlDrawable(binding.ivIcon, gallery.effect?.icon)
            }

            val current = gallery.currentCount
            // A negative total hides the "/ total" text. For example, 2 and 4 read "2 / 4" on the
            // incomplete background, and 4 and 4 switch to the complete background.
            val total = gallery.totalCount

            // 处理数量显示
            if (total < 0) {
                // 无总数：只显示当前数量
                binding.tvTotalCount.isVisible = false
                binding.tvCountLabel.isVisible = true
                binding.tvCurrentCount.text = current.toString()
                binding.layoutCount.setBackgroundResource(DrawableRes.bgIncomplete)
            } else {
                // 有总数：显示当前/总数
                binding.tvTotalCount.isVisible = true
                binding.tvCountLabel.isVisible = false
                binding.tvCurrentCount.text = current.toString()
                binding.tvTotalCount.text = " / $total"
                if (current == total) {
                    binding.layoutCount.setBackgroundResource(DrawableRes.bgComplete)
                } else {
                    binding.layoutCount.setBackgroundResource(DrawableRes.bgIncomplete)
                }
            }

            // 处理标签
            val tag = gallery.tag
            val text = tag?.content
            // The tag shows only when it has non-empty content. When hidden it is made invisible
            // rather than gone, so it keeps its space and rows stay aligned.
            if (tag != null && !text.isNullOrEmpty()) {
                binding.vTagBg.isVisible = true
                binding.vTagBg.setBackgroundColor(tag.backColor)
                binding.tvTag.isVisible = true
                binding.tvTag.text = text
                binding.tvTag.setTextColor(tag.textColor)
            } else {
                binding.vTagBg.isInvisible = true
                binding.tvTag.isInvisible = true
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = GalleryItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return mBeans.size
    }

    /**
     * The diff must run before clear(), because the callback reads mBeans directly and would
     * otherwise compare against an emptied list.
     */
    fun updateItems(galleries: List<MemberHonorGallery>) {
        val diffCallback = GalleryDiffCallback(mBeans, galleries)
        val diffResult = DiffUtil.calculateDiff(diffCallback, false)
        mBeans.clear()
        mBeans.addAll(galleries)
        diffResult.dispatchUpdatesTo(this)
    }

    class ViewHolder(val binding: GalleryItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
