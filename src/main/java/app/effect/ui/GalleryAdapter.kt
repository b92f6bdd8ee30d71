/*
 * Shows each MemberHonorGallery as a row with a name, an animated effect or a static icon, a
 * progress count, an optional coloured tag, an action button and a nested horizontal strip of gift
 * avatars. Rows read from mBeans. updateGalleries diffs mBeans against a new list with
 * GalleryDiffCallback and then replaces its contents in place. Each holder gets its own
 * ImageListAdapter and GalleryItemDecoration on its first bind, and later binds reuse them.
 */
package app.effect.ui

import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import databinding.GalleryListBinding
import viewclick.setClickListener
import member.honor.MemberHonorGallery
import res.DrawableRes
import util.DensityUtils

class GalleryAdapter(
    private val mBeans: ArrayList<MemberHonorGallery>,
    private val mode: Int,
    private val highlightFirst: Boolean = false,
    private val onItemClick: ((MemberHonorGallery) -> Unit)? = null
) : RecyclerView.Adapter<GalleryAdapter.ViewHolder>() {

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val gallery = mBeans[position]
        val binding = holder.binding

        // 首次创建ImageListAdapter，之后只更新其数据
        binding.rvAvatars.run {
            // Set up only once per holder, because adding a decoration on every bind would stack
            // another negative offset each time. Later binds only swap the image list.
            // toMutableList gives the inner adapter its own list, which setImages later clears and
            // refills.
            if (adapter == null) {
                val images = gallery.giftAvatars?.toMutableList() ?: mutableListOf()
                adapter = ImageListAdapter(images)
                addItemDecoration(GalleryItemDecoration(gallery))
            } else {
                (adapter as? ImageListAdapter)?.setImages(gallery.giftAvatars)
            }
        }

        // 绑定基础信息
        binding.tvName.text = gallery.name

        // Holders are recycled, so any effect still running from the previous row is stopped
        // before this row decides what to show.
        binding.effectView.stopEffect()
        if (mode == 2) {
            binding.ivIcon.isInvisible = true
            binding.effectView.isVisible = true
            // An effect id that is null, 0 or below plays nothing, and the effect view stays
            // visible but empty.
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
        val total = gallery.totalCount
        // A negative total means there is no target, so only the current count and its label show.
        // Otherwise 3 and 5 show "3 / 5" on the incomplete background, and 5 and 5 switch to the
        // complete one.
        if (total < 0) {
            binding.tvTotalCount.isVisible = false
            binding.tvCountLabel.isVisible = true
            binding.tvCurrentCount.text = current.toString()
            binding.layoutCount.setBackgroundResource(DrawableRes.bgIncomplete)
        } else {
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
        val tagTxt = tag?.content
        if (tag != null && !tagTxt.isNullOrEmpty()) {
            binding.vTagBg.isVisible = true
            binding.vTagBg.setBackgroundColor(tag.backColor)

            binding.tvTag.isVisible = true
            binding.tvTag.text = tagTxt
            binding.tvTag.setTextColor(tag.textColor)


        } else {
            binding.vTagBg.isInvisible = true
            binding.tvTag.isInvisible = true
        }

        // 点击事件
        binding.btnAction.run {
            setClickListener { onItemClick?.invoke(gallery) }
            // Assigned after the listener is attached, so this is the state that stays in place. A
            // finished gallery, such as 5 of 5, is not clickable and is drawn at half opacity.
            isClickable = current != total
            alpha = if (isClickable) 1f else 0.5f
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = GalleryListBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        // Every holder created while highlightFirst is true shows the action button. Otherwise the
        // button keeps the visibility the layout gives it.
        if (highlightFirst)
            binding.btnAction.isVisible = true

        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return mBeans.size
    }

    /** 数据变更 */
    fun updateGalleries(galleries: List<MemberHonorGallery>) {
        // The callback holds a reference to mBeans itself, so the diff must be calculated before
        // the list is cleared. detectMoves is false, so reordered items come out as removes and
        // inserts.
        val diffCallback = GalleryDiffCallback(mBeans, galleries)
        val diffResult = DiffUtil.calculateDiff(diffCallback, false)
        mBeans.apply {
            clear()
            addAll(galleries)
        }
        diffResult.dispatchUpdatesTo(this)
    }

    class ViewHolder(val binding: GalleryListBinding) : RecyclerView.ViewHolder(binding.root)

    private class GalleryItemDecoration(
        private val gallery: MemberHonorGallery
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            position: Int,
            parent: RecyclerView
        ) {
            val avatars = gallery.giftAvatars
            // Every avatar except the last gets a negative 12dp left offset, so it overlaps its
            // neighbour, and the last keeps zero. If the gallery has no avatar list, every
            // position gets the negative offset.
            if (avatars != null && position == avatars.lastIndex) {
                outRect.set(
                    0, 0, 0, 0
                )
            } else {
                outRect.set(
                    -DensityUtils.dpToPx(12), 0, 0, 0
                )
            }
        }
    }
}
