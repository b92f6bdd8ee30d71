/*
 * Shows a list of strings, one StateTextView per row inflated from a shared layout. setItems swaps
 * the whole list, resets the colours and rebinds every row, so rows bound before the first
 * setItems call use the initial colours and later ones use the reset ones.
 */
package member.ui

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obrovan.core.uikit.view.stateview.StateTextView
import res.IdRes
import res.LayoutRes
import util.ColorParser

/**
 * 用于展示文本列表
 *
 */
class TextListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items = listOf<String>()

    /**
     * 文字颜色
     */
    private var textColor: Int = Color.parseColor("#66000000")

    /**
     * 背景色
     */
    private var backgroundColor: Int = Color.parseColor("#F5F5F5")

    /**
     * 灰色背景
     */
    private var normalBackgroundColor = Color.parseColor("#d0000000")

    override fun getItemCount(): Int = items.size

    /**
     * The caller's list is kept by reference, not copied.
     */
    fun setItems(items: List<String>) {
        this.items = items
        textColor = ColorParser.parseColor("#99000000")
        backgroundColor = ColorParser.parseColor("#F5F5F5")
        normalBackgroundColor = ColorParser.parseColor("#f5f5f5")
        // A full rebind is what carries the new colours onto rows already on screen.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? TextHolder)?.let {
            with(it.textView) {
                text = items[position]
                setTextColor(textColor)
                setNormalBackgroundColor(normalBackgroundColor)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutRes.detailView, parent, false)
        return TextHolder(view)
    }

    class TextHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The non-null assertion throws if the inflated layout has no view with this id.
         */
        val textView: StateTextView = view.findViewById<StateTextView>(IdRes.stateText)!!
    }
}
