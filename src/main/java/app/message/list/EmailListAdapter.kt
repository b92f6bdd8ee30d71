package app.message.list

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvinix.ixradex.R

/** The emails logged in with before, one chip each; a tap hands the email to [onClick]. */
class EmailListAdapter(private val onClick: (String) -> Unit) : RecyclerView.Adapter<EmailListAdapter.Holder>() {

    private val emails = mutableListOf<String>()

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    /** Shows [list] in place of the emails shown before. */
    fun replaceEmails(list: List<String>) {
        emails.clear()
        emails.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.email_history_item, parent, false) as TextView)

    override fun getItemCount() = emails.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val email = emails[position]
        holder.text.text = email
        holder.text.setOnClickListener { onClick(email) }
    }
}
