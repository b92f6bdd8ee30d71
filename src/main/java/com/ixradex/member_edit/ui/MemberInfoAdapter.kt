/*
 * RecyclerView adapter that shows a list of InfoItemState rows. setItems replaces the whole list
 * and rebinds every row. Each bind sets the title and content, the divider style, the arrow, a
 * background chosen by the row's place in its group, an optional hint, the tag chips and the
 * description. It also attaches a click handler that passes the row's state and position to the
 * listener registered through setOnItemClickListener.
 */
package com.ixradex.member_edit.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import viewext.onClick
import com.ixradex.member_edit.ui.bean.InfoItemState
import databinding.MemberInfoItemBinding
import util.DensityUtils
import res.ColorRes
import res.DrawableRes
import app.text.isNullOrBlankOrNull

class MemberInfoAdapter(private val mContext: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * Owned copy; setItems copies the caller's list, so later changes to that list do not reach the
   * adapter.
   */
  private val items: MutableList<InfoItemState> = mutableListOf()
  interface OnItemClickListener {
    fun onItemClick(infoItemState: InfoItemState, index: Int)
  }

  /**
   * Read at click time, so a listener set after binding still receives clicks; while null, clicks
   * do nothing.
   */
  private var onItemClickListener: OnItemClickListener? = null

  private val tag = MemberInfoAdapter::class.java.simpleName

  /**
   * Full refresh with no diffing, so every visible row is rebound.
   */
  fun setItems(list: List<InfoItemState>) {
    items.clear()
    items.addAll(list)
    notifyDataSetChanged()
  }

  fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
    this.onItemClickListener = onItemClickListener
  }

  override fun getItemCount(): Int {
    return items.size
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val binding = MemberInfoItemBinding.inflate(LayoutInflater.from(mContext), parent, false)
    return InfoViewHolder(binding)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val state = items[position]
    // The cast holds because onCreateViewHolder only ever creates InfoViewHolder and there is a
    // single view type.
    val itemHolder = holder as InfoViewHolder
    bindItem(itemHolder, state, position)
  }

  @SuppressLint("SetTextI18n")
  private fun bindItem(holder: InfoViewHolder, state: InfoItemState, position: Int) {

    val binding = holder.binding

    binding.tvTitle.text = state.title

    // When content is null or blank, defaultContent is shown instead, or an empty string if that
    // is null too.
    val contentText =
        if (!state.content.isNullOrBlankOrNull()) {
          state.content
        } else {
          state.defaultContent ?: ""
        }

    holder.binding.tvContent.text = contentText
    // Alpha 0x99 against 0x66 makes real content darker than the fallback text.
    holder.binding.tvContent.setTextColor(
        Color.parseColor(if (!state.content.isNullOrBlankOrNull()) "#99000000" else "#66000000"),
    )

    // 设置分割线是否显示以及显示的样式
    when (state.lineType) {
      -1 -> {
        // lineType -1 hides both dividers, 0 shows the dashed one, and any other value, e.g. 1 or
        // 5, shows the solid one.
        holder.binding.lineDash.visibility = View.GONE
        holder.binding.lineSolid.visibility = View.GONE
      }
      0 -> {
        holder.binding.lineDash.visibility = View.VISIBLE
        holder.binding.lineSolid.visibility = View.GONE
      }
      else -> {
        holder.binding.lineDash.visibility = View.GONE
        holder.binding.lineSolid.visibility = View.VISIBLE
      }
    }

    if (state.isShowArrow) {
      binding.ivArrow.visibility = View.VISIBLE
    } else {
      // INVISIBLE rather than GONE keeps the arrow's space, so the row's layout stays the same
      // with or without it.
      binding.ivArrow.visibility = View.INVISIBLE
    }
    // itemLocation 1 gives the middle background, 2 the head and 3 the foot; any other value, e.g.
    // 0, gives the default.
    val bgResId =
        when (state.itemLocation) {
          1 -> {
            DrawableRes.bg_item_middle
          }
          2 -> {
            DrawableRes.bg_item_head
          }
          3 -> {
            DrawableRes.bg_item_foot
          }
          else -> DrawableRes.bg_item_default
        }

    binding.itemContainer.setBackgroundResource(bgResId)

    // The hint appears only when the flag is set and the text is non-empty; a color of 0 leaves
    // the view's current color unchanged.
    if (state.isShowHintText && !TextUtils.isEmpty(state.hintText)) {
      binding.tvHint.text = state.hintText
      if (state.hintTextColor != 0) {
        binding.tvHint.setTextColor(state.hintTextColor)
      }
      if (state.hintBottomLineColor != 0) {
        binding.hintBottomLine.setBackgroundColor(state.hintBottomLineColor)
      }
      binding.tvHint.visibility = View.VISIBLE
      binding.hintBottomLine.visibility = if (state.isShowHintBottomLine) View.VISIBLE else View.GONE
    } else {
      binding.tvHint.text = ""
      binding.tvHint.visibility = View.GONE
      binding.hintBottomLine.visibility = View.GONE
    }

    binding.llRoot.contentDescription = state.contentDescription ?: ""

    // The lambda captures the position at bind time; setItems rebinds every row, so it stays in
    // step with the list.
    binding.llRoot.onClick {
      onItemClickListener?.onItemClick(state, position)
    }

    // The sub-config names win whenever that list is non-null. For example, an empty
    // selectSubConfigList yields an empty list and hides the tags even if selectConfigList has
    // entries.
    val list =
        state.run {
          selectSubConfigList?.map { it.name } ?: selectConfigList?.map { it.name }?.let { names ->
            ArrayList(names)
          }
        }
    if (state.showMultiTags && list != null && list.isNotEmpty()) {
      // Clearing first stops a recycled holder from piling up chips from earlier binds.
      binding.tagContainer.removeAllViews()
      list.forEach { item ->
        val textView = TextView(mContext)
        val params =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
            )
        // Each chip gets 8dp horizontal and 2dp vertical padding, 13sp text, a 6dp right margin
        // and an 8dp top margin.
        textView.setPadding(
            DensityUtils.dpToPx(8f),
            DensityUtils.dpToPx(2f),
            DensityUtils.dpToPx(8f),
            DensityUtils.dpToPx(2f),
        )
        textView.setBackgroundResource(DrawableRes.bg_tag)
        textView.text = item
        textView.setTextColor(ContextCompat.getColor(mContext, ColorRes.tag_text_color))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        params.rightMargin = DensityUtils.dpToPx(6f)
        params.topMargin = DensityUtils.dpToPx(8f)
        textView.layoutParams = params

        binding.tagContainer.addView(textView)
      }
      binding.tagLayout.visibility = View.VISIBLE
    } else {
      binding.tagLayout.visibility = View.GONE
    }
    // A null desc is hidden here, even though the template below turns it into the text "null".
    binding.tvDesc.visibility = if (state.desc.isNullOrBlankOrNull()) View.GONE else View.VISIBLE
    binding.tvDesc.text = "${state.desc}"
  }

  /**
   * The holder keeps the binding, so bindItem reaches its views directly.
   */
  class InfoViewHolder(val binding: MemberInfoItemBinding) : RecyclerView.ViewHolder(binding.root)
}
