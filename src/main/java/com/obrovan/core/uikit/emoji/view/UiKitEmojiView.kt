/*
 * Builds a grid of emoji strings and types the tapped one into the attached EditText. Callers
 * attach the input with setUpWithEditText and then call initView to add the RecyclerView. Each
 * call to initView adds another grid. A tap goes through type(), which edits the input's Editable
 * in place.
 */
package com.obrovan.core.uikit.emoji.view

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The emoji panel under a text input: a grid of emoji; a tap types the emoji at the cursor of the
 * EditText given to setUpWithEditText. The listener hears of picked URLs (GIFs, which this panel
 * does not list).
 */
class UiKitEmojiView(context: Context, private val showGif: Boolean, private val mode: Mode) : FrameLayout(context) {

    enum class Mode { MESSAGE_INPUT, MOMENT_INPUT }

    interface Listener {
        fun onUrlSelected(url: String?)
    }

    private var listener: Listener? = null
    private var editText: EditText? = null
    /**
     * Character.toChars turns each code point in the range into a surrogate pair of two chars. The
     * range holds 0x50 = 80 code points, which fills 10 rows of the 8-column grid.
     */
    private val emojis = (0x1F600..0x1F64F).map { String(Character.toChars(it)) }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setUpWithEditText(editText: EditText?) {
        this.editText = editText
    }

    fun initView() {
        val grid = RecyclerView(context)
        grid.layoutManager = GridLayoutManager(context, 8)
        grid.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = emojis.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val key = TextView(parent.context).apply { gravity = Gravity.CENTER; textSize = 24f }
                return object : RecyclerView.ViewHolder(key) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val key = holder.itemView as TextView
                key.text = emojis[position]
                key.setOnClickListener { type(emojis[holder.bindingAdapterPosition]) }
            }
        }
        addView(grid, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    private fun type(emoji: String) {
        // With no input attached, a tap does nothing. A missing cursor (-1) is clamped to 0, and
        // end is kept no lower than start. Example: a cursor at 5 gives start=end=5 and inserts
        // the emoji there, while a selection 2..6 replaces those four chars.
        val text = editText?.text ?: return
        val start = editText!!.selectionStart.coerceAtLeast(0)
        val end = editText!!.selectionEnd.coerceAtLeast(start)
        text.replace(start, end, emoji)
    }
}
