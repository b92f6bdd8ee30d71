/*
 * Builds one toggleable tag chip for each sub-entry of the config passed in the "hobby_config"
 * argument, and reports each toggle to the host. Chip state lives in the entry's own isSelected
 * flag, which clicks change in place. selectedTags mirrors the selected entries of this page only.
 * The selection cap is checked against allSelectedTagList, a list the host supplies, so the cap
 * covers every page that shares that list.
 */
package com.ixradex.member_edit.ui.hobby

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.pelvinix.ixradex.config.setting.bean.member.MemberEditConfigBean
import databinding.HobbyTagsFragmentBinding
import util.DensityUtils
import memberedit.R
import resource.getFormattedString
import toast.ToastHelper as ToastUtils

class HobbyTagsFragment : Fragment() {
    private var binding: HobbyTagsFragmentBinding? = null

    /**
     * Called after every accepted toggle with this page's selected list, the new state and the
     * entry that was toggled. It is not called when the cap blocks a selection.
     */
    var onSelectedTags: ((hobbyTags: MutableList<MemberEditConfigBean>, isSelected: Boolean, config: MemberEditConfigBean) -> Unit)? = null

    private val selectedTags = mutableListOf<MemberEditConfigBean>()

    /**
     * While this is null, no cap is applied. The check reads its size at click time, so a list the
     * host keeps updating gives a live count.
     */
    var allSelectedTagList: MutableList<MemberEditConfigBean>? = null

    private fun initView() {

        val configBean = arguments?.getSerializable("hobby_config") as? MemberEditConfigBean

        configBean?.sub?.forEach { config ->
            val textView = TextView(context)
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            textView.setPadding(
                DensityUtils.dp2px(15f),
                DensityUtils.dp2px(5f),
                DensityUtils.dp2px(15f),
                DensityUtils.dp2px(8f)
            )
            // Entries that are already selected are styled and recorded up front, so the page
            // starts in step with the config.
            if (config.isSelected) {
                textView.setBackgroundResource(R.drawable.hobby_tag_selected_bg)
                textView.setTextColor(Color.parseColor("#ffffff"))
                selectedTags.add(config)
            } else {
                textView.setBackgroundResource(R.drawable.hobby_tag_normal_bg)
                textView.setTextColor(Color.parseColor("#99000000"))
            }
            textView.text = config.name
            textView.textSize = 14f
            layoutParams.rightMargin = DensityUtils.dp2px(10f)
            layoutParams.topMargin = DensityUtils.dp2px(15f)
            textView.layoutParams = layoutParams
            binding?.container?.addView(textView)
            textView.tag = config.isSelected
            textView.setOnClickListener {
                if (config.isSelected) {
                    textView.setBackgroundResource(R.drawable.hobby_tag_normal_bg)
                    config.isSelected = false
                    textView.setTextColor(Color.parseColor("#99000000"))
                    // Deselecting is never blocked, even when the cap has been reached.
                    selectedTags.remove(config)
                } else {
                    // The selection limit counts the tags selected across all tabs
                    allSelectedTagList?.let {
                        // With 12 entries in the shared list, tapping a 13th shows the toast and
                        // returns, leaving the style, the flag and both lists unchanged. With 11,
                        // the tap is accepted and the host's list reaches 12.
                        if (it.size >= 12) {
                            ToastUtils.show(getFormattedString(R.string.hobby_tags_limit_tip, 12))
                            return@setOnClickListener
                        }
                    }
                    textView.setBackgroundResource(R.drawable.hobby_tag_selected_bg)
                    config.isSelected = true
                    textView.setTextColor(Color.parseColor("#ffffff"))
                    selectedTags.add(config)
                }
                onSelectedTags?.invoke(selectedTags, config.isSelected, config)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The binding is kept once created, so a recreated view reuses it and initView runs only
        // once. Running it again would add the chips and the selectedTags entries a second time.
        if (binding == null) {
            binding = HobbyTagsFragmentBinding.inflate(inflater, container, false)

            binding?.let {
                // The root view is tagged with the "fragment_type" argument, or -1 when the
                // argument is absent.
                it.root.tag = arguments?.getInt("fragment_type", -1) ?: -1
            }

            initView()
        }
        return binding?.root
    }
}
