/*
 * Hosts a tabbed bottom sheet where hobby tags are picked across categories, and keeps one flat
 * list of every selected tag across all tabs. The model comes from arguments in onCreate.
 * onViewCreated fills the texts, builds one tab per category from configListData and seeds the
 * selection from items already marked selected, then wires close and confirm. Each tab's selection
 * callback updates the shared list, hands it back to that fragment and refreshes the confirm
 * button, which stays disabled while nothing is selected. Confirm passes the selection sorted by
 * id to multiSubCb, then either shows a toast or drops the first editInfoList entry and opens the
 * next edit dialog.
 */
package com.ixradex.member_edit.ui.hobby

import android.os.Bundle
import android.view.KeyEvent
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
import databinding.DialogEditInfoTagsTabBinding
import app.member.hobby.HobbyTagsAdapter
import app.i18n.ResourceHelper
import memberedit.MemberEditModule
import memberres.GiftTabConfig
import memberres.MemberColors
import memberres.MemberDrawables
import memberres.MemberIds
import memberres.MemberStyles
import app.text.StringUtils
import util.DensityUtils
import toast.ToastHelper
import viewext.onConfirm

/**
 * 完善兴趣爱好标签弹窗（tab）
 *
 */
class EditInfoTagsTabDialog : BaseBottomDialogFragment(), AlsScreen{

    /**
     * Set in onCreateView and cleared in onDestroyView, so view code reads it with ?. and does
     * nothing while there is no view.
     */
    private var mBinding: DialogEditInfoTagsTabBinding? = null

    /**
     * Stays null without arguments, which leaves the texts empty, adds no tabs and invokes no
     * callbacks.
     */
    private var tagsState: HobbyPickModel? = null

    /**
     * Invoked from onDestroy, so it runs after either close or confirm once the fragment is
     * destroyed.
     */
    private var mDismissListener: (() -> Unit)? = null

    private var mBackListener: (() -> Unit)? = null


    //所有被选中的数据的集合，不分类
    private val selectedTags: MutableList<MemberEditConfigBean> = mutableListOf()

    /**
     * Category items backing the ViewPager pages, in the same order as tabList's titles.
     */
    private var list: MutableList<MemberEditConfigBean> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, MemberStyles.bottomDialogStyle);
        initData()
    }

    override fun getScreenName(): String {
        return "完善兴趣爱好"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = DialogEditInfoTagsTabBinding.inflate(inflater,container, false)
        return mBinding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        mDismissListener?.invoke()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mBinding = null
    }

    override fun onStart() {
        super.onStart()
        // Fixes the sheet container at 450dp.
        dialog?.window?.findViewById<FrameLayout?>(MemberIds.designBottomSheet)?.layoutParams?.apply { height =  DensityUtils.dp2px(450) }
        // Posted so the view is measured first. The peek height then equals its measured height,
        // and with isHideable false the sheet can't be swiped away.
        view?.post {
            val parent = view?.parent as? View
            val params = parent?.layoutParams
            val behavior = (params as? CoordinatorLayout.LayoutParams)?.behavior as? BottomSheetBehavior<*>
            behavior?.isHideable = false
            behavior?.peekHeight = view?.measuredHeight ?: 0
            parent?.setBackgroundResource(MemberDrawables.bottomSheetBackground)
        }
        //不允许触摸取消和返回按钮的取消
        setCancelable(false)
        // Returning false leaves the event unhandled here, and the back listener fires only on key
        // up, so one press calls it once.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) mBackListener?.invoke()
            false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initTabLayout()
        initListener()
        // Runs after initTabLayout so that preselected tags already enable the button.
        notifyConfirmButtonClickable()
    }

    private fun initData() {
        arguments?.let {
            // Reads the model stored under BUNDLE_KEY_DATA.
            tagsState = it.getParcelable(BUNDLE_KEY_DATA)
        }
    }

    private fun initListener() {
        mBinding?.apply {
            ivClose.setOnClickListener {
                dismissAllowingStateLoss()
            }
            textOk.onConfirm {
                //交出所有被选中的tags
                tagsState?.multiSubCb?.invoke(selectedTags.sortedWith(IdComparator()))

                // A null, empty or single-entry editInfoList shows a toast. A longer list loses
                // its first entry and the rest go to showEditInfoDialog, so three entries pass on
                // two.
                if(tagsState?.editInfoList.isNullOrEmpty() ||(tagsState?.editInfoList?.size?:0)==1){
                    ToastHelper.show(activity?.let { it1 ->
                        ResourceHelper.getStringForContext(
                            it1,
                            GiftTabConfig.onProfileClick
                        )
                    })
                } else{
                    tagsState?.editInfoList?.removeAt(0)
                    MemberEditModule.showEditInfoDialog(
                        requireActivity(),
                        tagsState?.editInfoList
                    )
                }
                // Closes the sheet on both paths.
                dismissAllowingStateLoss()
            }
        }
    }

    private fun initTabLayout(){
        val tabList:MutableList<String> =  mutableListOf()
        tagsState?.configListData?.forEachIndexed{index,item->
            val selected =   item.sub?.filter { it.isSelected }
            selected?.let { selectedTags.addAll(it) }
            // A null category name becomes an empty tab title.
            tabList.add(item.name?:"")
            list.add(item)

        }
        mBinding?.apply {
            vp.adapter = HobbyTagsAdapter(this@EditInfoTagsTabDialog,list).apply {
                // Selecting adds the config and deselecting removes it; removing a tag that is not
                // in the list changes nothing.
                onTagsSelected = { fragment: HobbyTagsFragment, tags: List<MemberEditConfigBean>, isSelected: Boolean, config: MemberEditConfigBean ->
                    if(isSelected){
                        selectedTags.add(config)
                    } else{
                        if(selectedTags.contains(config)){
                            selectedTags.remove(config)
                        }
                    }
                    //下发所有被选中的标签,让每一个fragment根据自己的毕竟是否能够操作了
                    fragment.allSelectedTagList = selectedTags
                    notifyConfirmButtonClickable()
                }
            }
            vp.offscreenPageLimit = 1
            tablayout.setTabTextSize(14.0f, 14.0f)
            tablayout.setTabMode(0)
            val color = resources.getColor(MemberColors.tabTextPrimary)
            val color1 = resources.getColor(MemberColors.tabTextSecondary)
            tablayout.setTabTextColors(color1, color)
            tablayout.setupWithViewPager2(vp, tabList)
            // Always opens on the first tab without a scroll animation.
            vp.setCurrentItem(0, false)//默认选中第一个
        }
    }

    private fun initView(){
        mBinding?.tvTitle?.text = tagsState?.title ?:""
        mBinding?.tvDesc?.text = tagsState?.desc ?:""
        // The button text is replaced by the model's button only when desc is non-blank, not when
        // button is.
        if (!StringUtils.isBlankOrNull(tagsState?.desc)) {
            mBinding?.textOk?.text = tagsState?.button

        }
    }

    private fun notifyConfirmButtonClickable(){
        mBinding?.textOk?.let { confirm ->
            val not0 = selectedTags.isNotEmpty()
            // With no selection, the button is dimmed to 0.6 alpha and disabled.
            confirm.alpha = if (not0) 1.0f else 0.6f
            confirm.isEnabled = not0

        }
    }

    fun setOnDismissListener(listener: () -> Unit) {
        this.mDismissListener = listener
    }

    /** Runs on a back press, which doesn't close this dialog. */
    override fun setOnBackListener(listener: () -> Unit) {
        this.mBackListener = listener
    }

    companion object {
        const val BUNDLE_KEY_DATA = "data"

    }







}
