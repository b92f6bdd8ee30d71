/*
 * Binds a header row's title from desc, and uses empty text when desc is null so a recycled header
 * keeps no old title.
 */
package app.effect.ui

import androidx.recyclerview.widget.RecyclerView
import databinding.HeaderItemBinding
import member.honor.HonoraryTitleListUi

// 标题栏
class HonorTitleViewHolder(
    private val mBinding: HeaderItemBinding
) : RecyclerView.ViewHolder(mBinding.root) {

    fun bind(data: HonoraryTitleListUi) {
        mBinding.tvTitle.text = data.desc ?: ""
    }
}
