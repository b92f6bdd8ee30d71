/*
 * Shows a non-cancelable bottom sheet for picking hobby tags across tabs, with one page per
 * top-level config group from tagsState, and hands the final choice back through tagsState's
 * multiSubCb. initTabLayout seeds selectedTags with every entry already marked selected, then
 * keeps it in step with each page's toggle callback. It passes that same list to the page as its
 * allSelectedTagList, so the per-page cap counts all tabs. Confirm sorts the collected entries and
 * delivers them; close dismisses without delivering anything.
 */
package com.ixradex.member_edit.ui.hobby

import app.member.hobby.HobbyTagsAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.ixradex.member_edit.ui.bean.HobbyPickModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelvinix.ixradex.config.setting.bean.member.MemberEditConfigBean
import com.obrovan.base.analysis.event.AlsScreen
import com.obrovan.core.uikit.containers.BaseBottomDialogFragment
import databinding.SelectHobbyDialogBinding
import util.DensityUtils
import com.pelvinix.ixradex.R
import app.text.StringUtils

class SelectHobbyDialog : BaseBottomDialogFragment(), AlsScreen {
    private var binding: SelectHobbyDialogBinding? = null

    private val TAG = SelectHobbyDialog::class.java.simpleName

    var tagsState: HobbyPickModel? = null

    private var list: MutableList<MemberEditConfigBean> = mutableListOf()

    private val selectedTags = mutableListOf<MemberEditConfigBean>()

    private fun initTabLayout() {
        val tagList = mutableListOf<String>()
        tagsState?.configListData?.forEach {
            // Pre-selected entries of every group go into the shared list, so the cap and the
            // confirmed result include them before any tap.
            it.sub?.filter { it1 -> it1.isSelected }?.let { list ->
                selectedTags.addAll(list)
            }
            // A missing group name becomes an empty tab title, which keeps the titles aligned with
            // the pages.
            tagList.add(it.name ?: "")
            list.add(it)
        }
        binding?.let {
            val adapter = HobbyTagsAdapter(this@SelectHobbyDialog, list).apply {
                onTagsSelected = { fragment, _, isSelected, config ->
                    if (isSelected) {
                        selectedTags.add(config)
                    } else {
                        // The contains check leaves the list unchanged when the entry is not in
                        // it.
                        if (selectedTags.contains(config)) {
                            selectedTags.remove(config)
                        }
                    }
                    fragment.allSelectedTagList = selectedTags
                }
            }
            it.viewPager.adapter = adapter
            it.viewPager.offscreenPageLimit = 1
            it.tablayout.setTabTextSize(13f, 13f)
            it.tablayout.setTabMode(0)
            val tabSelectedTextColor = resources.getColor(R.color.hobby_tab_selected)
            val tabUnselectedTextColor = resources.getColor(R.color.hobby_tab_unselected)
            it.tablayout.setTabTextColors(tabUnselectedTextColor, tabSelectedTextColor)
            it.tablayout.setupWithViewPager2(it.viewPager, tagList)
            it.viewPager.setCurrentItem(0, false)
        }
    }

    override fun getScreenName(): String {
        return "编辑兴趣爱好弹窗"
    }

    private fun initView() {
        if (!StringUtils.isEmpty(tagsState?.title)) {
            binding?.title?.text = tagsState?.title
        }
        binding?.close?.setOnClickListener {
            dismiss()
        }
        binding?.confirm?.setOnClickListener {
            // Entries are delivered ordered by id, whatever order they were picked in. For
            // example, picking ids 7 and then 3 delivers 3, 7.
            tagsState?.multiSubCb?.invoke(selectedTags.sortedWith { pre, next ->
                compareValues(pre.id, next.id)
            })
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.SelectHobbyDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SelectHobbyDialogBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view hierarchy is not held. The binding?. calls elsewhere then
        // do nothing.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        val bottomSheet = dialog?.window?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        // The sheet's frame is fixed at 360 dp tall.
        bottomSheet?.layoutParams?.height = DensityUtils.dp2px(360)
        // Adjust the bottom sheet behavior once the content has been measured
        view?.post {
            (view?.parent as? View)?.apply {
                val layoutParams = layoutParams
                if (layoutParams is CoordinatorLayout.LayoutParams) {
                    val behavior = layoutParams.behavior
                    if (behavior is BottomSheetBehavior<*>) {
                        behavior.isHideable = false
                        // The peek height equals the measured content height, so the collapsed
                        // sheet shows all of the content. With isHideable false, the sheet cannot
                        // be dragged away.
                        behavior.peekHeight = (view?.measuredHeight ?: 0)
                    }
                }
                setBackgroundResource(R.drawable.select_hobby_dialog_bg)
            }
        }
        // Back presses and outside taps do not dismiss the dialog; only the close and confirm
        // buttons do.
        isCancelable = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView only wires the title and buttons. initTabLayout then fills selectedTags, which
        // confirm reads when it is tapped.
        initView()
        initTabLayout()
    }

}
