/*
 * Tells DiffUtil how two gallery lists differ. It uses equals both for item identity and for
 * content, so an item whose fields changed counts as a removal plus an insertion.
 */
package app.effect.ui

import androidx.recyclerview.widget.DiffUtil
import member.honor.MemberHonorGallery

/** 画廊 Diff */
class GalleryDiffCallback(
    private val oldData: List<MemberHonorGallery>,
    private val newData: List<MemberHonorGallery>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldData.size
    override fun getNewListSize(): Int = newData.size

    // 判断是否为同一项
    override fun areItemsTheSame(oldPos: Int, newPos: Int): Boolean {
        return oldData[oldPos] == newData[newPos]
    }

    // 判断内容是否相同
    override fun areContentsTheSame(oldPos: Int, newPos: Int): Boolean {
        return oldData[oldPos] == newData[newPos]
    }
}
