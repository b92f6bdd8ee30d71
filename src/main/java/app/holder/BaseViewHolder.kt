package app.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import conversation.ui.ConversationUIBean

/**
 * The conversation list's row holder: ConversationAdapter binds each row's bean and tells it when
 * it is attached to or detached from the window.
 */
abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(bean: ConversationUIBean?)

    open fun onAttach() {}

    open fun onDetach() {}
}
