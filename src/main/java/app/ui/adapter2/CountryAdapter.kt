/*
 * Shows a fixed list of CountryItem rows, each with its name, a flag loaded from a URL and a
 * selected state taken from checked. A click passes the bound item to the optional callback. The
 * adapter never changes checked itself, so a new highlight only shows after the caller updates the
 * items and the rows are rebound.
 */
package app.ui.adapter2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.image.loadUrlDrawable
import com.ixradex.feature.foundation.bean.CountryItem
import databinding.CountryItemBinding
import ui.onViewClick

internal class CountryAdapter(
    private val countries: List<CountryItem>,
    private val onCountryClick: ((CountryItem) -> Unit)?,
) : RecyclerView.Adapter<CountryAdapter.CountryViewHolder>() {

    inner class CountryViewHolder(private val binding: CountryItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(country: CountryItem) {
            val checked = country.checked
            // Root and name are both set on every bind because rows are recycled and would
            // otherwise keep the previous country's state.
            binding.root.isSelected = checked
            binding.tvCountryName.isSelected = checked

            binding.tvCountryName.text = country.nationName
            binding.ivFlag.isVisible = true
            binding.ivFlag.loadUrlDrawable(country.nationFlag)
            binding.root.onViewClick {
                // A null callback makes clicks do nothing.
                onCountryClick?.invoke(country)
            }
        }
    }

    override fun getItemCount(): Int {
        return countries.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        val binding = CountryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CountryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        holder.bind(countries[position])
    }
}
