/*
 * Shows a bottom-sheet dialog with two tabbed pages of MessageTordaNorListFragment, one for custom
 * greetings and one for AI greetings, told apart by the "is_ai_hello_type" argument. The custom
 * page's add action pushes MessageTordaNorAddFragment onto the child back stack. Listeners set in
 * onCreate read that stack's depth to decide whether back pops the add page or dismisses the
 * dialog, and whether outside taps cancel it. A CustomHelloEvent from EventBus reloads the custom
 * page and posts an AppContextEvent. onStart sizes the sheet to half the screen and keeps it fixed
 * open.
 */
package com.ixradex.feature.message.tordanor.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import adapter.TordaNorPagerAdapter
import ai.hello.di.qualifier
import tordanor.Dp
import tordanor.GiftTabConfig
import tordanor.MedalItem
import event.AppContextEvent
import app.ui.databinding2.ViewPagerTabBinding
import event.CustomHelloEvent
import app.i18n.ResourceHelper
import screen.getScreenHeight
import com.ixradex.feature.message.tordanor.MessageTordaNorDetailActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obrovan.core.uikit.containers.BaseBottomDialogFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MessageTordaNorDialog : BaseBottomDialogFragment() {
    private val TAG = MessageTordaNorDialog::class.java.simpleName

    /**
     * Both ids fall back to an empty string when arguments are missing or lack the key, and are
     * read lazily on first access.
     */
    val conversationId by lazy {
        arguments?.getString("conversationId") ?: ""
    }
    val targetId by lazy {
        arguments?.getString("targetId") ?: ""
    }

    //AI标题
    private val mAiTitle by lazy {
        ResourceHelper.getStringFromResources(resources, MedalItem.AI_TITLE)
    }
    //自定义标题
    private val mCustomTitle by lazy {
        ResourceHelper.getStringFromResources(resources, MedalItem.CUSTOM_TITLE)
    }

    /**
     * Set in onCreateView and cleared in onDestroy; view code goes through binding?. and does
     * nothing while it is null.
     */
    private var binding: ViewPagerTabBinding? = null

    /**
     * Kept so refreshCustomHello can reach the custom page; the AI page is never refreshed this
     * way.
     */
    private var mCustomHelloFragment: MessageTordaNorListFragment? = null

    private fun initTabManager() {
        binding?.let{
            //自定义
            val customFragment = MessageTordaNorListFragment().apply {
                // Replaces the content of Dp.fragmentContainer and adds one back-stack entry,
                // which is the depth the listeners in onCreate check for.
                onClickAddHello = {
                    this@MessageTordaNorDialog.childFragmentManager.beginTransaction().apply {
                        replace(Dp.fragmentContainer, MessageTordaNorAddFragment())
                        addToBackStack(null)
                    }.commit()
                }
            }
            customFragment.arguments = Bundle().apply {
                putBoolean("is_ai_hello_type",false)
            }
            mCustomHelloFragment = customFragment
            //AI
            val aiFragment = MessageTordaNorListFragment()
            aiFragment.arguments = Bundle().apply {
                putBoolean("is_ai_hello_type",true)
            }

            // List order sets page order, with index 0 custom and index 1 AI, and must match the
            // titles order bound below.
            it.pager.adapter = TordaNorPagerAdapter(this, listOf(customFragment, aiFragment))
            // With only two pages, a limit of one keeps both pages created while either is shown.
            it.pager.offscreenPageLimit = 1

            it.tabLayout.apply {
                setTextSizes(14F,18F)
                //背景和指示器颜色
                val indicatorColor = this@MessageTordaNorDialog.resources.getColor(GiftTabConfig.sensorTag)
                val tabNormal = this@MessageTordaNorDialog.resources.getColor(GiftTabConfig.tabNormal)
                setTabMode(0)
                setTabColors(tabNormal,indicatorColor)
            }
            val titles = listOf(mCustomTitle, mAiTitle)
            it.tabLayout.apply {
                bindViewPager(it.pager, titles)
            }
            //默认选中自定义
            it.pager.setCurrentItem(0,false)
        }
    }

    private fun initView() {
        initTabManager()
        binding?.icon?.let {
            it.setOnClickListener {
                val intent = Intent(requireContext(), MessageTordaNorDetailActivity::class.java)
                requireContext().startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Outside taps cancel the dialog except at depth exactly 1, that is, while the add page is
        // open.
        childFragmentManager.addOnBackStackChangedListener {
            val backStackEntryCount = childFragmentManager.backStackEntryCount
            qualifier.logDebug(TAG, "addOnBackStackChangedListener :: backStackEntryCount = ${backStackEntryCount}")
            dialog?.setCanceledOnTouchOutside(backStackEntryCount != 1)
        }
        setOnBackListener {
            val backStackEntryCount = childFragmentManager.backStackEntryCount
            // At depth 1, back returns to the tab list; at any other depth, including 0, the whole
            // dialog is dismissed.
            if(backStackEntryCount == 1) {
                childFragmentManager.popBackStack()
            } else {
                dismiss()
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ViewPagerTabBinding.inflate(inflater, container, false)
        // Paired with unregister in onDestroy, so events arrive only while this fragment exists.
        EventBus.getDefault().register(this)
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        binding = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: CustomHelloEvent) {
        refreshCustomHello()
        EventBus.getDefault().post(AppContextEvent())
    }

    override fun onStart() {
        super.onStart()
        // The sheet container gets half the screen height; for example, a 2400 px screen gives
        // 1200 px.
        val bottomSheet =  (dialog as? BottomSheetDialog)?.findViewById<View>(Dp.designBottomSheet)
        bottomSheet?.layoutParams?.apply {
            height = getScreenHeight() / 2
        }
        // Posted so the view has been measured first; peek height becomes the content's measured
        // height (0 if the view is gone), and dragging is turned off so the sheet can't be swiped
        // away.
        view?.post {
            val layoutParams = (view?.parent as? View)?.layoutParams as? CoordinatorLayout.LayoutParams
            val behavior = layoutParams?.behavior as? BottomSheetBehavior<*>

            behavior?.apply {
                isDraggable = false
                peekHeight = view?.measuredHeight ?: 0
            }
            (view?.parent as? View)?.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun refreshCustomHello() {
        mCustomHelloFragment?.refreshData()
    }

    /**
     * Reassigns the layout params so the new height triggers a layout; nothing happens if the
     * dialog isn't a BottomSheetDialog or the container isn't found.
     */
    fun setDialogHeight(height: Int) {
        (dialog as? BottomSheetDialog)?.findViewById<View>(Dp.designBottomSheet)?.let { bottomSheet ->
            val layoutParams = bottomSheet.layoutParams
            layoutParams.height = height
            bottomSheet.layoutParams = layoutParams
        }
    }
}
