/*
 * Lists countries and dial codes from a possibly null list, inflating rows with the context given
 * at construction. A row tap hands its entry to the onItemClick callback, which the caller sets
 * after construction.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.pelvinix.ixradex.R
import com.pelvinix.ixradex.config.setting.bean.member.PhoneConfigBean

/** The phone settings' countries, each with its dial code; a tap hands the country to [onItemClick]. */
class NationCodeAdapter(private val context: Context, private val list: List<PhoneConfigBean>?) :
    RecyclerView.Adapter<NationCodeAdapter.Holder>() {

    /**
     * While null, taps are ignored.
     */
    var onItemClick: ((PhoneConfigBean?) -> Unit)? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = ViewCompat.requireViewById(view, R.id.tv_nation_name)
        val code: TextView = ViewCompat.requireViewById(view, R.id.tv_nation_code)
    }

    /**
     * Rows inflate with the constructor's context, not the parent's.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.nation_code_item, parent, false))

    /**
     * A null list gives zero rows.
     */
    override fun getItemCount() = list?.size ?: 0

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The entry is nullable only because the list is; rows exist only when the list is
        // non-null.
        val item = list?.get(position)
        holder.name.text = item?.name
        holder.code.text = item?.countryCode
        // The callback receives the entry as bound, typed nullable to match the list.
        holder.itemView.setOnClickListener { onItemClick?.invoke(item) }
    }
}
