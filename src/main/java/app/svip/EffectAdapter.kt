/*
 * Shows a list of SvipBenefit items as effect-player rows, with each row built and filled by
 * EffectViewHolder. The click lambda reaches each holder wrapped in a WeakReference. The adapter
 * keeps its own strong reference to that lambda, so it stays alive as long as the adapter does.
 * Playback stops whenever a row leaves the window.
 */
package app.svip

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding5.EffectPlayerBinding
import recharge.SvipBenefit
import java.lang.ref.WeakReference

internal class EffectAdapter(
    private var mList: MutableList<SvipBenefit> = mutableListOf(),
    private val onItemClick: ((data: SvipBenefit, position: Int) -> Unit)? = null
) : RecyclerView.Adapter<EffectViewHolder>() {

    /**
     * The list is cleared and then refilled, so null or empty input leaves zero rows. Every call
     * redraws the whole list.
     */
    fun setItems(items: List<SvipBenefit>?) {
        mList.clear()
        if (items?.isNotEmpty() == true) {
            mList.addAll(items)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mList.size

    override fun onBindViewHolder(holder: EffectViewHolder, position: Int) {
        holder.bind(mList[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EffectViewHolder {
        val binding = EffectPlayerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return EffectViewHolder(binding, WeakReference(onItemClick))
    }

    override fun onViewAttachedToWindow(holder: EffectViewHolder) {
        super.onViewAttachedToWindow(holder)
    }

    /**
     * The row's effect is stopped so off-screen rows do not keep playing. When the row is shown
     * again, bind restarts the effect.
     */
    override fun onViewDetachedFromWindow(holder: EffectViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.effectView.stopEffect()
    }
}
