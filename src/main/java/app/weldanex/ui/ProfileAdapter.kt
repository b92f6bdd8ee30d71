/*
 * Shows a list of ProfileBean rows, each an icon drawable resource and a line of text. The adapter
 * keeps the passed list by reference and reads it by index, so getItemCount and onBindViewHolder
 * reflect whatever that list holds; after changing it the caller must notify the adapter.
 */
package app.weldanex.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvinix.ixradex.R
import com.ixradex.member_detail.bean.ProfileBean

class ProfileAdapter(
    private val mContext: Context,
    private val mBeans: List<ProfileBean>
): RecyclerView.Adapter<ProfileAdapter.ProfileViewHolder>() {

    /**
     * Built once from the given context and reused for every row inflation.
     */
    private val layoutInflater = LayoutInflater.from(mContext)

    override fun onBindViewHolder(holder: ProfileViewHolder, position: Int) {
        val bean = mBeans[position]
        holder.iconView.setImageResource(bean.iconResId)
        holder.contentView.text = bean.content
    }

    override fun getItemCount(): Int {
        return mBeans.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileViewHolder {
        val itemView = layoutInflater.inflate(R.layout.ext_adapter_profile_layout, parent, false)
        return ProfileViewHolder(itemView!!)
    }

    class ProfileViewHolder(view: View): RecyclerView.ViewHolder(view) {
        /**
         * Views are looked up once per holder rather than on every bind, and the !! fails at
         * creation if the layout lacks either id.
         */
        val iconView: ImageView = itemView.findViewById<ImageView>(R.id.default_profile_item_icon)!!
        val contentView: TextView = itemView.findViewById<TextView>(R.id.default_profile_item_content)!!
    }
}
