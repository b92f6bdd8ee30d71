/*
 * Shows a bottom-sheet gift panel with one pager page per gift tab from the view model, and
 * switches between those pages and a gift-bag overlay. onCreate registers with EventBus, starts
 * red-dot observation and hands mGiftScene to the view model. onViewCreated then collects the view
 * model's flows, and the first non-empty tab list builds the pager and tab strip, guarded by
 * hasInitTab. Tab selection, the bag toggle, the blind-box prompt and the wealth-level frames all
 * read currShowGiftTabList together with the pager's currentItem, so these must stay
 * index-aligned. EventBus events can switch tabs, fade in an overlay or place a lucky gold guide,
 * and lucky-box sends can add a number animation, a sound and a vibration.
 */
package com.obrovan.gift_panel.quadelio.ui

import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.graphics.Color
import android.graphics.Typeface
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.obrovan.base.analysis.event.AlsScreen
import com.obrovan.core.liveroom.event.EventSetQuadeLioTab
import com.obrovan.core.liveroom.event.EventWealthLevelBubble
import com.obrovan.core.uikit.containers.BaseBottomDialogFragment
import com.obrovan.gift_panel.quadelio.bean.QuadeLioMember
import com.obrovan.gift_panel.quadelio.repo.bean.Gift
import com.obrovan.gift_panel.quadelio.repo.bean.GiftBagBean
import com.obrovan.gift_panel.quadelio.ui.view.LongPressGiftRepeatSendView
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import commonres.R as CommonR
import gift.databinding.QuadeLioBinding
import gift.databinding.GiftTabItemBinding
import koinscope.scopeViewModel
import eventbus.EventBusHelper
import app.gift.GiftPagerAdapter
import app.gift.GiftTargetAdapter
import quadelio.viewmodel.QuadeLioFeatures
import quadelio.viewmodel.LiveQuadeLioViewModel
import quadelio.model.QuadeLioParams
import giftmodel.GiftPanelTheme
import giftmodel.GiftSendConfirmData
import giftmodel.GiftTab
import giftmodel.GiftTabInfo
import giftmodel.LuckyGoldGuideData
import giftres.R
import app.image.ImageLoader
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import storage.KeyValueStore
import router.Router
import app.text.StringUtils
import unnamed.SendGiftConfirmDialog
import util.DensityUtils
import utils.LifecycleUtils
import click.setOnViewClick

class OutsideQuadeLioFragment : BaseBottomDialogFragment(), AlsScreen {

    /* ** ********************************** 属性 **************************************** */

    private var _binding: QuadeLioBinding? = null
    /**
     * Read by setSendTargetStyle when the view is built, so it must be set before then to
     * preselect a recipient. setBlindBoxPromptVisibility also reads it to choose between
     * groupThird and groupFirst.
     */
    var target: QuadeLioMember? = null
    private val viewModel: LiveQuadeLioViewModel by scopeViewModel()
    /**
     * Appended to in initTabLayout with the same GiftTab objects as currShowGiftTabList.
     */
    private val totalGiftTabList = mutableListOf<GiftTab>()
    /**
     * Index-aligned with the pager pages and the tab strip: element i, page i and tab i describe
     * the same tab. onPageSelected, red-dot lookups, bag hiding and tab-switch events all depend
     * on this alignment.
     */
    private val currShowGiftTabList = mutableListOf<GiftTab>()
    private var mBehavior: BottomSheetBehavior<FrameLayout>? = null
    /**
     * Set only by the first non-empty tab list, so later giftTabsFlow emissions are ignored.
     * onResume also waits for it before it refreshes rose counts.
     */
    private var hasInitTab = false
    private val TAG = OutsideQuadeLioFragment::class.java.simpleName
    /**
     * Holds a red-dot key that arrived before its tab existed. initTabLayout applies it once and
     * then clears it. Only the most recent such key is kept, because each new key overwrites the
     * last.
     */
    private var mInitShowRedDotKey: String? = null
    /**
     * The last blind-box page created in initTabLayout. It stays null when no tab is a blind box,
     * and every blind-box call made through it then does nothing.
     */
    private var mBlindBoxGiftsFragment: BlindBoxGiftsFragment? = null
    /**
     * Base height of stateRelative. addWealthLevelFragment adds wealthHeight on top of it, and
     * both values are in the units DensityUtils.dp returns.
     */
    private var panelHeight = DensityUtils.dp(330)
    private var wealthHeight = DensityUtils.dp(53.5)
    /**
     * The single active fade animator for frameOverlay. animate2Show replaces it, and
     * onDestroyView cancels it so its update listener stops writing alpha.
     */
    private var mAnimator: ValueAnimator? = null
    /**
     * Read in onCreate by showSendQuadeLio, so it must be set before the fragment is created.
     * tabKey picks the first tab, "bag" opens the gift bag, any non-empty key suppresses the lucky
     * gold guide, and roomId filters tab-switch events.
     */
    var mGiftScene: QuadeLioParams? = null
    /**
     * Kept so that a second confirm event is ignored while a dialog is already showing.
     */
    private var sendGiftConfirmDialog: SendGiftConfirmDialog? = null
    /**
     * At most one player is referenced at a time, because playGoldSound releases the previous one
     * before it creates the next.
     */
    private var soundPlayer: MediaPlayer? = null

    /* ** ********************************** 方法 **************************************** */

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Passing true to setCanceledOnTouchOutside lets a tap outside the sheet dismiss the
        // dialog.
        return BottomSheetDialog(requireContext(), CommonR.style.BasicPanelDialog).apply {
            setCanceledOnTouchOutside(true)
            mBehavior = behavior
        }
    }

    /**
     * EventBus registers here, before any view exists, so the subscriber methods below must
     * tolerate a null _binding. showSendQuadeLio passes the scene to the view model before
     * initViewModel starts collecting in onViewCreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Router.inject(this)
        EventBusHelper.register(this)
        observeRedDotState()
        showSendQuadeLio()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        _binding = QuadeLioBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    /**
     * The animator is cancelled before _binding is cleared, so a pending frame cannot write to a
     * view that is being torn down.
     */
    override fun onDestroyView() {
        mAnimator?.cancel()
        EventBusHelper.unregister(this)
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Skipped until initGiftListPanel has built the tabs.
        if (hasInitTab) {
            viewModel.refreshRoseCounts()
        }
    }

    /**
     * Runs once the dialog window exists. The touch_outside view shrinks to wrap content and turns
     * transparent.
     */
    override fun onStart() {
        super.onStart()
        val bottomSheetDialog = dialog as? BottomSheetDialog
        bottomSheetDialog?.findViewById<View?>(CommonR.id.touch_outside)?.apply {
            layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            setBackgroundColor(Color.TRANSPARENT)
        }
        // Posted because measuredHeight is still 0 before the first layout pass. Setting
        // peekHeight to the content height makes the collapsed state show the whole panel, and
        // isHideable false stops a drag from hiding it. If the view is gone by then, peekHeight
        // becomes 0.
        view?.post {
            (view?.parent as? View)?.apply {
                ((layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? BottomSheetBehavior<*>)?.apply {
                    isHideable = false
                    peekHeight = view?.measuredHeight ?: 0
                }
                setBackgroundColor(Color.TRANSPARENT)
            }
        }
        bottomSheetDialog?.window?.apply {
            decorView.fitsSystemWindows = true
            // The navigation bar colour is set on this dialog's window only.
            navigationBarColor = Color.parseColor("#171925")
        }
    }

    private fun initView() {
        // The strip stays hidden until initGiftListPanel knows whether there are at least two
        // tabs.
        binding.tabStrip.isVisible = false
        showLiveChargeBanner()
        initViewModel()
        setSendTargetStyle()
        initListener()

    }

    /**
     * Adds the routed banner into status_view only when no added fragment already carries this
     * tag, so a rebuilt view does not stack a second banner. A routed object that is not a
     * Fragment is dropped. commitAllowingStateLoss lets this commit run even after state has been
     * saved.
     */
    private fun showLiveChargeBanner() {
        childFragmentManager.run {
            val liveBannerFragTag = "LiveBannerFragment"
            val liveBannerFragment = findFragmentByTag(liveBannerFragTag)
            if (liveBannerFragment == null || !liveBannerFragment.isAdded) {
                val bannerFragment = Router.navigateWith(
                    "/feature/outside_banner_fragment",
                    "category" to "2",
                    "banner_type" to "gift_pan_banner"
                )
                (bannerFragment as? Fragment)?.let {
                    beginTransaction()
                        .add(R.id.status_view, it, liveBannerFragTag)
                        .commitAllowingStateLoss()
                }
            }
        }
    }

    private fun setSendTargetStyle() {
        target?.let {
            setNewOneMember(it)
        }
    }

    private fun initListener() {
        // A tap on the root dismisses the panel. Inner areas that set their own listeners, even
        // empty ones, consume the tap first.
        binding.giftRootLayout.setOnClickListener {
            dismissAllowingStateLoss()
        }
        binding.comboLayout.setOnViewClick {
            // handleCoinRecharge replaces this listener once recharge info arrives, and both
            // listeners open the same purchase route.
            gotoBuyRose(viewModel.getGiftSceneState().value)
        }
        binding.contentLayout.setOnClickListener {
            // No view changes here; the view model is only told that the bag is checked.
            viewModel.setCheckedGiftBag(true)
        }
        binding.repeatSendView.apply {
            // onCancel hides the view locally, and the repeatSendVisible collector can show or
            // hide it again later.
            listener = object : LongPressGiftRepeatSendView.GiftRepeatSendListener {
                override fun onCancel() {
                    binding.repeatSendView.isVisible = false
                }

                override fun onSend(gift: Gift) {
                    // launchWhenCreated suspends the send while the lifecycle is below CREATED and
                    // cancels it when the fragment is destroyed.
                    lifecycleScope.launchWhenCreated { viewModel.repeatSendGift(gift) }
                }
            }
        }
        binding.viewDivider.setOnViewClick {
            // The visual result reaches the panel through checkedAllState and setCheckedAll.
            viewModel.toggleCheckedAll()
        }
        binding.dockLayout.setOnClickListener {
            // Swallows clicks on this area.
        }
        // Consumes taps in the same way as dockLayout.
        binding.stateOverlay.setOnViewClick { }
    }


    private fun initViewModel() {
        // Each flow is collected in its own child coroutine, so one endless collect does not block
        // the others. All of them live until the fragment, not the view, is destroyed.
        lifecycleScope.launchWhenCreated {
            launch { viewModel.dismissState.collect { dismissAllowingStateLoss() } }
            launch { viewModel.getBlindBoxGifts().collect { mBlindBoxGiftsFragment?.bindDataWhenEmpty(it) } }
            launch {
                viewModel.coinRechargeInfoFlow.collect { (amount, isAuthenticated, goodsLabel) ->
                    handleCoinRecharge(amount, isAuthenticated, goodsLabel)
                }
            }
            launch { viewModel.buyRoseEvent.collect { gotoBuyRose(viewModel.getGiftSceneState().value) } }
            // Only the first non-empty list builds tabs; see initGiftListPanel.
            launch { viewModel.giftTabsFlow.collect { initGiftListPanel(it) } }
            launch { viewModel.panelTheme.collect { setPanelTheme(it) } }
            launch {
                viewModel.giftBagState.collect { (isCheckedBag, giftBags, hasGift) ->
                    showGiftBag(isCheckedBag, giftBags, hasGift)
                }
            }
            launch { viewModel.hideGiftBagEvent.collect { hideGiftBag() } }
            launch { viewModel.giftRefreshEvent.collect { mBlindBoxGiftsFragment?.handleAutoRefreshList(it) } }
            launch {
                viewModel.luckyBoxSendState.collect { (comboNumber, isAutoPopGiftBox, isAutoPhoneVibrate) ->
                    dealLuckyBoxSend(comboNumber, isAutoPopGiftBox, isAutoPhoneVibrate)
                }
            }
            // Written through _binding?. because this can emit after the view is gone.
            launch { viewModel.repeatSendVisible.collect { _binding?.repeatSendView?.isVisible = it } }
            launch { viewModel.sendConfirmEvent.collect { showSendGiftConfirmDialog(it) } }
            launch { viewModel.checkedAllState.collect { setCheckedAll(it) } }
        }
    }

    /**
     * Returns early when the tabs are already built or the list is empty. An empty first emission
     * therefore leaves hasInitTab false, and a later list can still build the tabs. The strip
     * shows only with two or more tabs, so a single tab hides it.
     */
    private fun initGiftListPanel(tabList: List<GiftTabInfo>) {
        if (hasInitTab || tabList.isEmpty()) {
            return
        }
        hasInitTab = true
        _binding?.tabStrip?.isVisible = tabList.size > 1
        initTabLayout(tabList)
        // The bag click inside is posted, so it runs after this method finishes setting the
        // starting tab.
        attemptPerformClickBag()
        // Falls back to the first tab when mGiftScene is null or its tabKey matches no tab.
        var currentTab: GiftTab? = currShowGiftTabList.find { tab -> tab.key() == mGiftScene?.tabKey() }
        if (currentTab == null) {
            currentTab = currShowGiftTabList.firstOrNull()
        }
        // Shows or hides the wealth frames for the tab the panel opens on.
        if (currentTab?.showWealth() == true) {
            addWealthLevelFragment()
        } else {
            hideWealthLevelFragment()
        }

        // Reports the starting tab's title to SensorsDataAPI as a click on the strip, in the same
        // way that onTabSelected and receiveSetQuadeLioTabEvent report later changes.
        currentTab?.run {
            QuadeLioFeatures.quadeLioFeature.v(TAG, "tab_sensor -> initGiftListPanel :: key = ${this.key()}")
           _binding?.tabStrip?.let { tabLayout ->
               SensorsDataAPI.sharedInstance().trackViewAppClick(tabLayout, JSONObject().put("\$element_content", this.title()))
           }
        }
    }

    private fun initTabLayout(tabList: List<GiftTabInfo>) {
        val binding = _binding ?: return
        val fragmentList = mutableListOf<Fragment>()
        val titleList = mutableListOf<String>()
        // Tabs are built in list order, so tabList, fragmentList, currShowGiftTabList and the
        // strip all share indices.
        tabList.forEachIndexed { index, giftTabInfo ->
            val fragment = if (giftTabInfo.isBlindBox()) {
                BlindBoxGiftsFragment().also {
                    mBlindBoxGiftsFragment = it
                }
            } else {
                CommonGiftListFragment()
            }
            // Each page reads its own key from gift_tab, and is_live_room is always false here.
            fragment.arguments = Bundle().apply {
                putString("gift_tab", giftTabInfo.key())
                putBoolean("is_live_room", false)
            }
            val giftTab = GiftTab(
                giftTabInfo.title(),
                giftTabInfo.key(),
                fragment::class.java,
                index,
                isShowRedDot = !giftTabInfo.isHideRedDot(),
                showWealth = giftTabInfo.showWealth
            )
            totalGiftTabList.add(giftTab)
            currShowGiftTabList.add(giftTab)
            titleList.add(giftTab.tabTitle())
            fragmentList.add(fragment)
        }

        binding.pager.adapter = GiftPagerAdapter(this@OutsideQuadeLioFragment, fragmentList)
        // Keeps one page on each side of the current page alive.
        binding.pager.offscreenPageLimit = 1
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                //更新当前显示的tab ViewModel.
                val currentTab = currShowGiftTabList.getOrNull(position)
                // An out-of-range position sends an empty key.
                viewModel.updateSelectedTab(relTabKey = currentTab?.key() ?: "")

                if (currentTab?.showWealth() == true) {
                    addWealthLevelFragment()
                } else {
                    hideWealthLevelFragment()
                }
                // Entering blind_box fills the list from the view model's current value if it is
                // empty, calls handleAutoRefreshList with its default argument and shows the
                // prompt. Any other page calls it with false and hides the prompt.
                if (currentTab?.key() == "blind_box") {
                    mBlindBoxGiftsFragment?.bindDataWhenEmpty(viewModel.getBlindBoxGifts().value)
                    mBlindBoxGiftsFragment?.handleAutoRefreshList()
                    setBlindBoxPromptVisibility(View.VISIBLE)
                } else {
                    mBlindBoxGiftsFragment?.handleAutoRefreshList(false)
                    setBlindBoxPromptVisibility(View.GONE)
                }
            }
        })
        val tabLayout = binding.tabStrip
        // The listener is added only once, because initTabLayout runs only while hasInitTab is
        // still false.
        tabLayout.removeAllTabs()
        tabLayout.addOnTabSelectedListener(onTabSelectedListener)
        // The total is split evenly between the two sides. With three tabs, for example, dp(15) at
        // 45 px gives each side 22 px by integer division.
        val padding = DensityUtils.dp(if (tabList.size > 3) 6 else 15)
        // attach() creates one tab per adapter page. Each custom view carries title_text and
        // view_red_dot, which other methods look up by id.
        TabLayoutMediator(tabLayout, binding.pager) { tab, position ->
            val giftTabInfo = tabList[position]
            val tabBinding = GiftTabItemBinding.inflate(
                layoutInflater,
                tabLayout,
                false
            )
            tabBinding.titleText.text = giftTabInfo.title()
            tabBinding.root.setPadding(padding / 2, 0, padding / 2, 0)
            tab.customView = tabBinding.root
        }.attach()
        // Runs after attach so the tabs exist. Blind-box tabs keep the red-dot state their layout
        // inflates with.
        tabList.forEachIndexed { index, giftTabInfo ->
            if (!giftTabInfo.isBlindBox()) {
                setIsShowRedDot(index, giftTabInfo.isRedDot())
            }
        }
        QuadeLioFeatures.quadeLioFeature.v(TAG, "red_dot -> initGiftListPanel :: mInitShowRedDotKey = $mInitShowRedDotKey")
        // Applies a key parked by observeRedDotState. The key is cleared even when it names no
        // tab, so it is never retried.
        if (!StringUtils.isBlankOrNull(mInitShowRedDotKey)) {
            val index = currShowGiftTabList.indexOfFirst { it.key() == mInitShowRedDotKey }
            if (index >= 0) {
                setIsShowRedDot(index, true)
            }
            mInitShowRedDotKey = null
        }

        // Yields -1 when nothing matches, and ViewPager2 clamps that to the first page.
        val currentTabIndex = tabList.indexOfFirst { it.key() == mGiftScene?.tabKey() }
        binding.pager.currentItem = currentTabIndex
    }

    /**
     * first is the checked state. second true only restyles the pointer, tail and label. For
     * example, (true, false) restyles and also selects every target in the adapter, while (true,
     * true) leaves the adapter's selection alone. A missing adapter skips the selection change.
     */
    private fun setCheckedAll(checkedAll: Pair<Boolean, Boolean>) {
        val targetAdapter = _binding?.recyclerList?.adapter as? GiftTargetAdapter
        val checked = checkedAll.first
        val onlyView = checkedAll.second
        if (checked) {
            _binding?.viewPointer?.setBackgroundResource(R.drawable.slm_checked_point)
            _binding?.viewTail?.setBackgroundResource(R.drawable.slm_checked_point_gray)
            _binding?.labelThree?.setTextColor(Color.parseColor("#FEDB43"))
            if (!onlyView) {
                targetAdapter?.selectAll(true)
            }
        } else {
            _binding?.viewPointer?.setBackgroundResource(R.drawable.point_black)
            _binding?.viewTail?.setBackgroundResource(R.drawable.slm_point_gray)
            _binding?.labelThree?.setTextColor(Color.parseColor("#99FFFFFF"))
            if (!onlyView) {
                targetAdapter?.selectAll(false)
            }
        }
    }

    /**
     * Selecting a tab leaves the bag view through setCheckedGiftBag(false) and reports the tab
     * title. onTabReselected delegates here, so tapping the current tab also leaves the bag.
     */
    private val onTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            if (tab == null) return
            val textColor = Color.parseColor("#FEDB43")
            val titleView = tab.customView?.findViewById<TextView>(R.id.title_text)
            titleView?.setTextColor(textColor)
            titleView?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            viewModel.setCheckedGiftBag(false)
            // Scans the strip for this exact Tab object, because TabLayout.Tab exposes no index on
            // its own here.
            val index = indexOfTab(tab)
            if (index >= 0) {
                val gitTab = currShowGiftTabList.getOrNull(index)
                gitTab?.run {
                    QuadeLioFeatures.quadeLioFeature.v(TAG, "tab_sensor -> onTabSelected :: key = ${this.key()}")
                    SensorsDataAPI.sharedInstance().trackViewAppClick(
                        binding.tabStrip,
                        JSONObject().put("\$element_content", this.title())
                    )
                }
            }
        }

        // Restores the unselected style that onTabSelected overrides.
        override fun onTabUnselected(tab: TabLayout.Tab?) {
            if (tab == null) return
            val textColor = Color.parseColor("#66ffffff")
            val titleView = tab.customView?.findViewById<TextView>(R.id.title_text)
            titleView?.setTextColor(textColor)
            titleView?.typeface = Typeface.DEFAULT
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
            onTabSelected(tab)
        }
    }

    /**
     * Started in onCreate, before any tabs exist, so early keys go to mInitShowRedDotKey. Later
     * keys light the matching tab directly. This path only turns dots on, while initTabLayout sets
     * the initial on or off state from isRedDot.
     */
    private fun observeRedDotState() {
        lifecycleScope.launchWhenCreated {
            launch {
                viewModel.redDotTabKey.collect { tabKey ->
                    val index = currShowGiftTabList.indexOfFirst { it.key() == tabKey }
                    if (index >= 0) {
                        setIsShowRedDot(index, true)
                    } else {
                        mInitShowRedDotKey = tabKey
                    }
                }
            }
        }
    }

    /**
     * INVISIBLE keeps the dot's space, so tab titles do not shift. A bad index or a missing view
     * changes nothing.
     */
    private fun setIsShowRedDot(index: Int, isShow: Boolean) {
        val tab = _binding?.tabStrip?.getTabAt(index)
        val tabView = tab?.customView?.findViewById<View>(R.id.view_red_dot)
        tabView?.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Used while the bag is showing. The pager's tab is drawn as unselected and the indicator
     * colour gets zero alpha, while TabLayout's own selection stays as it is.
     */
    private fun setCurrentTabTextColorDefault() {
        val position = _binding?.pager?.currentItem ?: -1
        if (position < 0) return
        val tab = _binding?.tabStrip?.getTabAt(position)
        val tabTextView = tab?.customView?.findViewById<TextView>(R.id.title_text)
        _binding?.tabStrip?.setSelectedTabIndicatorColor(Color.parseColor("#00FFFFFF"))
        tabTextView?.setTextColor(Color.parseColor("#66ffffff"))
        tabTextView?.typeface = Typeface.DEFAULT
    }

    /**
     * Inverse of setCurrentTabTextColorDefault; it is used when the pager view comes back.
     */
    private fun setCurrentTabTextColorSelected() {
        val position = _binding?.pager?.currentItem ?: -1
        if (position < 0) return
        val tab = _binding?.tabStrip?.getTabAt(position)
        val tabTextView = tab?.customView?.findViewById<TextView>(R.id.title_text)
        val textColor = Color.parseColor("#FEDB43")
        _binding?.tabStrip?.setSelectedTabIndicatorColor(textColor)
        tabTextView?.setTextColor(textColor)
        tabTextView?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
    }

    /**
     * Any value other than View.VISIBLE takes the else branch. That branch shows groupThird when a
     * target member is set and groupFirst when none is, and VISIBLE hides both groups.
     */
    private fun setBlindBoxPromptVisibility(visible: Int) {
        _binding?.run {
            bottomLayout.visibility = visible
            when (visible) {
                View.VISIBLE -> {
                    titleText.isSelected = true
                    groupFirst.visibility = View.GONE
                    groupThird.visibility = View.GONE
                }

                else -> {
                    if (target != null) {
                        groupFirst.visibility = View.GONE
                        groupThird.visibility = View.VISIBLE
                    } else {
                        groupFirst.visibility = View.VISIBLE
                        groupThird.visibility = View.GONE
                    }
                }
            }

        }
    }

    /**
     * Returns -1 when the tab is not found or the view is gone.
     */
    private fun indexOfTab(target: TabLayout.Tab): Int {
        for (position in 0 until (_binding?.tabStrip?.tabCount ?: 0)) {
            val tab = _binding?.tabStrip?.getTabAt(position)
            if (tab == target) {
                return position
            }
        }
        return -1
    }

    /**
     * Grows the list by wealthHeight and raises frameLeft by the same amount. stateRelative must
     * sit in a ConstraintLayout and frameLeft must have margin params, or the casts throw. The
     * tags ensure each wealth fragment is added only once.
     */
    private fun addWealthLevelFragment() {
        _binding?.let { binding ->
            binding.stateRelative.apply {
                val params = layoutParams as ConstraintLayout.LayoutParams
                params.height = panelHeight + wealthHeight
                (binding.frameLeft.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    bottomMargin = panelHeight + wealthHeight
                    binding.frameLeft.layoutParams = this
                }
                // Reassigning layoutParams applies the new height and requests a layout.
                layoutParams = params
            }
            binding.frameRight.isVisible = true
            binding.frameLeft.isVisible = true
        }
        val wealthProgressFragTag = "RoomWealthLevelProgressFragment"
        val fragmentManager = childFragmentManager
        val wealthProgressFrag = fragmentManager.findFragmentByTag(wealthProgressFragTag)
        // A routed object that is not a Fragment is ignored, and the progress fragment goes into
        // intro_container.
        if (wealthProgressFrag == null || wealthProgressFrag.isAdded == false) {
            val wealthLevelProgressFragment =
                Router.navigateWith("/live/wealth_level_progress_fragment", "is_live_room" to false)
            (wealthLevelProgressFragment as? Fragment)?.let {
                fragmentManager
                    .beginTransaction()
                    .add(R.id.intro_container, it, wealthProgressFragTag)
                    .commitAllowingStateLoss()
            }
        }
        val wealthBubbleFragTag = "RoomWealthLevelBubbleFragment"
        val wealthLevelBubbleFrag = fragmentManager.findFragmentByTag(wealthBubbleFragTag)
        // Same guard for the bubble fragment, which goes into more_count_view.
        if (wealthLevelBubbleFrag == null || wealthLevelBubbleFrag.isAdded == false) {
            val wealthLevelBubbleFragment =
                Router.navigate("/live/wealth_level_bubble_fragment")
            (wealthLevelBubbleFragment as? Fragment)?.let {
                fragmentManager
                    .beginTransaction()
                    .add(R.id.more_count_view, it, wealthBubbleFragTag)
                    .commitAllowingStateLoss()
            }
        }
    }

    /**
     * This fragment is itself subscribed, so this post also runs receiveWealthLevelBubbleEvent,
     * which fades frameOverlay in. The wealth fragments stay attached; only their frames are hidden.
     */
    private fun hideWealthLevelFragment() {
        EventBusHelper.post(EventWealthLevelBubble(false))
        _binding?.run {
            frameRight.isVisible = false
            frameLeft.isVisible = false
            stateRelative.apply {
                val params = layoutParams as ConstraintLayout.LayoutParams
                params.height = panelHeight
                layoutParams = params
            }
        }
    }

    /**
     * Reuses the tagged GiftBagFragment when one exists and pushes the new list to it. Otherwise
     * it creates one with the list in its arguments. The cast is unchecked, so this tag must
     * belong only to GiftBagFragment.
     */
    private fun setGiftBagInfo(giftBags: List<GiftBagBean>) {
        val fragmentTag = GiftBagFragment::class.java.simpleName
        val fragment = childFragmentManager.findFragmentByTag(fragmentTag)
        if (fragment != null) {
            val giftBagFragment = fragment as GiftBagFragment
            giftBagFragment.updateGiftBag(giftBags)
        } else {
            childFragmentManager.beginTransaction().apply {
                val giftBagFragment = GiftBagFragment().apply {
                    arguments = Bundle().apply {
                        // Copied into an ArrayList because putParcelableArrayList takes one.
                        putParcelableArrayList("gift_bag_info", ArrayList(giftBags))
                        putBoolean("is_live_room", false)
                    }
                }
                replace(R.id.moments_container, giftBagFragment, fragmentTag)
                commit()
            }
        }
    }

    /**
     * Acts only when the scene's tabKey is bag. The posted block runs after the current
     * main-thread work, so it lands after initTabLayout has set the pager.
     */
    private fun attemptPerformClickBag() {
        val checkedBag = getDefaultCheckedBag()
        if (checkedBag && _binding != null) {
            binding.contentLayout.post {
                // Goes through contentLayout's listener from initListener, which is
                // setCheckedGiftBag(true).
                binding.contentLayout.performClick()
                setCurrentTabTextColorDefault()
                setBlindBoxPromptVisibility(View.GONE)
            }
        }
    }

    private fun getDefaultCheckedBag(): Boolean {
        // True only for the exact key bag. A null scene gives false.
        return mGiftScene?.tabKey() == "bag"
    }

    /**
     * Throws when read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Runs in onCreate. A bag key marks the bag as checked before any view exists, and a null
     * scene skips setGiftScene.
     */
    private fun showSendQuadeLio() {
        if (getDefaultCheckedBag()) {
            viewModel.setCheckedGiftBag(true)
        }
        mGiftScene?.let { scene ->
            viewModel.setGiftScene(scene)
        }
    }

    /**
     * labelOne shows amount as plain digits, so 0 shows "0". Both branches hide groupSecond and
     * route comboLayout taps to gotoBuyRose, so neither isAuthenticated nor goodsLabel changes
     * what is shown.
     */
    private fun handleCoinRecharge(amount: Int, isAuthenticated: Boolean, goodsLabel: String?) {
        _binding?.comboLayout?.isVisible = true
        _binding?.labelOne?.text = amount.toString()
        if (isAuthenticated) {
            _binding?.groupSecond?.isVisible = false
            _binding?.comboLayout?.setOnViewClick {
                gotoBuyRose(viewModel.getGiftSceneState().value)
            }
        } else {
            _binding?.groupSecond?.isVisible = false
            _binding?.comboLayout?.setOnViewClick {
                gotoBuyRose(viewModel.getGiftSceneState().value)
            }
        }
    }

    private fun gotoBuyRose(scene: QuadeLioParams?, type: Int = 0) {
        Router.navigate("/feature/products/purchase_gold_dialog")
    }

    /**
     * Hides the bag views and restores the tab's selected style. The blind-box prompt and load
     * happen only when the current index lies inside currShowGiftTabList and that tab is a blind
     * box. For example, index 2 with three tabs, where tab 2 isBlindBox, shows the prompt.
     */
    private fun hideGiftBag() {
        _binding?.fragmentContainer?.isVisible = false
        _binding?.contentLayout?.isVisible = false
        setCurrentTabTextColorSelected()
        val position = _binding?.pager?.currentItem ?: -1
        val canShowBlindBoxPrompt = (position >=0 && position < currShowGiftTabList.size)
                && currShowGiftTabList[position].isBlindBox()
        if (canShowBlindBoxPrompt) {
            setBlindBoxPromptVisibility(View.VISIBLE)
            viewModel.loadBlindBoxGifts()
        } else {
            setBlindBoxPromptVisibility(View.GONE)
        }
    }

    /**
     * The giftBagState collector never passes showWealth, so it stays false and checking the bag
     * always goes through hideWealthLevelFragment.
     */
    private fun showGiftBag(
        isCheckedBag: Boolean,
        giftBags: List<GiftBagBean>,
        hasGift: Boolean,
        showWealth: Boolean = false
    ) {
        if (isCheckedBag) {
            _binding?.labelFive?.setTextColor(Color.parseColor("#FEDB43"))
            _binding?.viewLine?.isVisible = true
            _binding?.fragmentContainer?.isVisible = true
            // The pager is made invisible, not removed, so its pages and current item stay in
            // place under the bag.
            _binding?.pager?.isInvisible = true
            _binding?.labelFive?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            setCurrentTabTextColorDefault()
            setBlindBoxPromptVisibility(View.GONE)

            if (showWealth) {
                addWealthLevelFragment()
            } else {
                hideWealthLevelFragment()
            }
        } else {
            _binding?.labelFive?.setTextColor(Color.parseColor("#66ffffff"))
            _binding?.labelFive?.typeface = Typeface.DEFAULT
            _binding?.fragmentContainer?.isInvisible = true
            _binding?.viewLine?.isInvisible = true
            _binding?.pager?.isVisible = true

            setCurrentTabTextColorSelected()
            val position = _binding?.pager?.currentItem ?: -1
            // Same range-and-type check as hideGiftBag before the prompt is shown.
            val canShowBlindBoxPrompt = (position >=0 && position < currShowGiftTabList.size)
                    && currShowGiftTabList[position].isBlindBox()
            if (canShowBlindBoxPrompt) {
                setBlindBoxPromptVisibility(View.VISIBLE)
                viewModel.loadBlindBoxGifts()
            } else {
                setBlindBoxPromptVisibility(View.GONE)
            }
        }
        // On both branches the bag fragment gets the latest list and contentLayout is shown.
        // viewShadow follows hasGift.
        _binding?.viewShadow?.isVisible = hasGift
        _binding?.contentLayout?.isVisible = true
        setGiftBagInfo(giftBags)
    }

    /**
     * Shows the member's avatar and nickname in groupThird, then hands the view model a one-member
     * list as the selection.
     */
    private fun setNewOneMember(member: QuadeLioMember) {
        _binding?.groupFirst?.isVisible = false
        _binding?.groupThird?.isVisible = true
        ImageLoader.loadUrlDrawable(_binding?.avatarImage, member.avatar_url)
        _binding?.countText?.text = member.nickname
        viewModel.updateSelectedMemberList(listOf(member), true, "showSendQuadeLio")
    }

    private fun setPanelTheme(panelTheme: GiftPanelTheme) {
        // Only THEME_WHITE changes anything here, and nothing in this method switches back from
        // white.
        if (panelTheme.theme() == THEME_WHITE) {
            _binding?.run {
                stateRelative.setBackgroundResource(R.drawable.bottom_intro_bg_white)
                labelOne.setTextColor(Color.parseColor("#555555"))
                imageArrow.setImageResource(R.drawable.triangle_black_left)
            }
        }
    }

    private fun showGoldAdd(comboNumber: Int) {
        // The number grows from text size 18 to 30 over 1000 ms. The view animation below runs on
        // the same view only when a context exists.
        _binding?.luckyNumberView?.showNumberView(comboNumber, startSize = 18, endSize = 30, duration = 1000L)
        context?.let { context ->
            val animation = AnimationUtils.loadAnimation(context, R.anim.lucky_number_anim)
            _binding?.luckyNumberView?.startAnimation(animation)
        }
    }

    private fun dealLuckyBoxSend(
        comboNumber: Int,
        isAutoPopGiftBox: Boolean,
        isAutoPhoneVibrate: Boolean
    ) {
        // Each effect is independent. For example, (0, true, false) plays the sound with no number
        // and no vibration.
        if (comboNumber > 0) {
            showGoldAdd(comboNumber)
        }

        if (isAutoPopGiftBox) {
            playGoldSound()
        }

        if (isAutoPhoneVibrate) {
            dealPhoneVibrate()
        }
    }

    private fun playGoldSound() {
        // The previous player is released first. soundPlayer is nulled before creation, so a null
        // result leaves no released player referenced.
        releaseMediaPlayer(soundPlayer)
        soundPlayer = null
        soundPlayer = createMediaPlayer()
        soundPlayer?.start()
    }

    /**
     * A null player does nothing. IllegalStateException from isPlaying, stop or release is
     * swallowed.
     */
    private fun releaseMediaPlayer(mediaPlayer: MediaPlayer?) {
        if (mediaPlayer == null) {
            return
        }

        try {
            if (mediaPlayer.isPlaying) {
                mediaPlayer.stop()
            }
            mediaPlayer.release()
        } catch (ignore: IllegalStateException) {
        }
    }

    /**
     * Returns null without a context or when openFd fails. A failure after construction returns
     * the player as it then stands. prepare() is the blocking variant and runs on the calling
     * thread.
     */
    private fun createMediaPlayer(): MediaPlayer? {
        val context: Context = context ?: return null
        var afd: AssetFileDescriptor? = null
        var mediaPlayer: MediaPlayer? = null
        try {
            afd = context.assets.openFd("lucky_gold.mp3")
            mediaPlayer = MediaPlayer()
            mediaPlayer.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            mediaPlayer.prepare()
        } catch (ignore: Exception) {
        }
        return mediaPlayer
    }

    private fun dealPhoneVibrate() {
        // Returns when there is no context, no vibrator service or no vibrator hardware.
        val vibrator = (context?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator?) ?: return
        if (!vibrator.hasVibrator()) {
            return
        }

        // VibrationEffect needs API 26 or higher. Older versions use the millisecond overload, and
        // both paths vibrate for 300 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val vibrationEffect = VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE)
            vibrator.vibrate(vibrationEffect)
        } else {
            vibrator.vibrate(300)
        }
    }

    /**
     * Skipped while a dialog is showing or the context is invalid. The gift's price is passed to
     * the dialog, the first lambda forwards its argument to confirm.onConfirm, and the second
     * lambda does nothing.
     */
    private fun showSendGiftConfirmDialog(confirm: GiftSendConfirmData) {
        if (sendGiftConfirmDialog?.isShowing == true) return
        if (!LifecycleUtils.isContextValid(context)) return
        sendGiftConfirmDialog = SendGiftConfirmDialog(
            requireContext(),
            confirm.gift().price,
            { save -> confirm.onConfirm(save) },
            {}
        )
        sendGiftConfirmDialog?.show()
    }

    /**
     * Fades frameOverlay from alpha 0 to 1 over 300 ms, linearly; for example, alpha is 0.5 at 150 ms.
     * Any running fade is cancelled first so two animators do not fight.
     */
    private fun animate2Show() {
        // Starts at alpha 0 while visible, so the overlay does not flash at full opacity before
        // the first frame.
        _binding?.frameOverlay?.visibility = View.VISIBLE
        _binding?.frameOverlay?.alpha = 0f
        mAnimator?.cancel()
        mAnimator = ValueAnimator.ofFloat(0f, 1f)
        mAnimator?.duration = 300L
        mAnimator?.interpolator = LinearInterpolator()
        mAnimator?.addUpdateListener {
            _binding?.frameOverlay?.alpha = it.animatedValue as Float
        }
        mAnimator?.start()
    }

    private fun saveLuckyGoldGiftGuideShow() {
        // Writes this flag each time showLuckyGoldGuide gets past its tabKey check.
        KeyValueStore.getInstance().put("has_lucky_gold_gift_guide_show", true)
    }

    /**
     * Acts only when the fragment is valid and added, the event names a tab, and the event's
     * roomId as a string equals mGiftScene's roomId. For example, 42 matches "42". It also
     * requires that the tab is not already current, and setting currentItem then fires
     * onPageSelected, which updates the wealth frames and blind-box state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(JSONException::class)
    fun receiveSetQuadeLioTabEvent(event: EventSetQuadeLioTab) {
        QuadeLioFeatures.quadeLioFeature.v(TAG, "receiveSetQuadeLioTabEvent :: setTab = ${event.setTab}")
        if (LifecycleUtils.isFragmentValid(this) && isAdded && !StringUtils.isBlankOrNull(event.setTab)) {
            val scene = mGiftScene
            if (scene != null && scene.roomId() == event.roomId.toString()) {
                val currentItem = _binding?.pager?.currentItem ?: -1
                val index = currShowGiftTabList.indexOfFirst { it.key() == event.setTab }
                if (index >= 0 && currentItem != index) {
                    _binding?.pager?.currentItem = index
                    currShowGiftTabList.getOrNull(index)?.run {
                        QuadeLioFeatures.quadeLioFeature.v(TAG, "tab_sensor -> receiveSetQuadeLioTabEvent :: key = ${this.key()}")
                        _binding?.tabStrip?.let { tabLayout ->
                            SensorsDataAPI.sharedInstance().trackViewAppClick(tabLayout, JSONObject().put("\$element_content", this.title()))
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveWealthLevelBubbleEvent(event: EventWealthLevelBubble) {
        // show hides frameOverlay, then fades it in after event.showDuration seconds. The delay runs in the
        // fragment's scope and is cancelled on destroy. hide fades it in at once.
        if (event.show) {
            _binding?.frameOverlay?.visibility = View.INVISIBLE
            _binding?.frameOverlay?.alpha = 0f
            lifecycleScope.launchWhenCreated {
                launch {
                    // The 1000L literal makes the product a Long, so large durations do not
                    // overflow Int.
                    delay(event.showDuration * 1000L)
                    animate2Show()
                }
            }
        } else {
            animate2Show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showLuckyGoldGuide(guideData: LuckyGoldGuideData) {
        // Skipped whenever the scene has a non-empty tabKey. With no view, only the stored flag is
        // written.
        if (!TextUtils.isEmpty(mGiftScene?.tabKey())) {
            return
        }
        _binding?.let { binding ->
            binding.linearBar.visibility = View.VISIBLE
            binding.frameTop.visibility = View.VISIBLE
            // One tap on frameTop hides the whole guide: the bar, frameTop, the tip and the arrow.
            binding.frameTop.setOnClickListener {
                binding.frameTop.visibility = View.GONE
                binding.linearBar.visibility = View.GONE
                binding.labelFour.visibility = View.GONE
                binding.imageAvatar.visibility = View.GONE
            }
            val location = IntArray(2)
            binding.linearBar.getLocationOnScreen(location)
            guideData.left()
            // guideData.top is in screen coordinates, and subtracting linearBar's screen y turns
            // it into an offset inside the bar. For example, top 900 with the bar at y 600 gives
            // 300, and the tip then sits dp(37) above that.
            val top = guideData.top() - location[1]
            val tipParams = binding.labelFour.layoutParams as LinearLayout.LayoutParams
            // Puts the tip's left edge dp(125) left of the item's centre, clamped at 0. For
            // example, left 40, width 100 and dp(125) at 375 px give 90 - 375, which is below 0,
            // so the margin is 0.
            val tipLeft = guideData.left() + guideData.width() / 2 - DensityUtils.dp(125)
            tipParams.leftMargin = if (tipLeft < 0) 0 else tipLeft
            tipParams.topMargin = top - DensityUtils.dp(37)
            binding.labelFour.layoutParams = tipParams
            val arrowParams = binding.imageAvatar.layoutParams as LinearLayout.LayoutParams
            // The arrow's left edge sits dp(10) left of the item's centre, with no clamp.
            arrowParams.leftMargin = guideData.left() + guideData.width() / 2 - DensityUtils.dp(10)
            binding.imageAvatar.layoutParams = arrowParams
            binding.labelFour.visibility = View.VISIBLE
            binding.imageAvatar.visibility = View.VISIBLE
        }
        saveLuckyGoldGiftGuideShow()
    }

    /* ** ********************************** companion **************************************** */

    companion object {
        /**
         * Theme codes compared against panelTheme.theme(). Only THEME_WHITE is checked in this
         * class.
         */
        val THEME_BLACK = 1
        val THEME_WHITE = 2
    }

    override fun getScreenName(): String {
        // Fixed screen name returned for AlsScreen.
        return "礼物面板弹窗"
    }

    /**
     * False when the view is absent as well as when giftRootLayout is hidden.
     */
    fun isShow() = _binding?.giftRootLayout?.isVisible == true

}
