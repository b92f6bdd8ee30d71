/*
 * Shows the gift panel as a bottom-sheet dialog: a tab strip bound to a ViewPager2 of per-tab gift
 * list fragments, a send-target row, a gift bag overlay, a recharge bar and optional wealth-level
 * child fragments. onCreate pushes the opening scene into LiveQuadeLioViewModel, and initViewModel
 * then collects its flows, so tab lists, theme, bag state, recharge info, confirm requests and
 * lucky-box results each arrive as emissions that update views. Tab bookkeeping lives in
 * currShowGiftTabList, filled once by initTabLayout and indexed by pager position everywhere else.
 * EventBus events switch tabs, fade in an overlay and place a guide. Most view access goes through
 * the nullable _binding, so callbacks that arrive after onDestroyView do nothing, while
 * getBinding(), which throws without a view, appears in setup code and the tab-selected listener.
 */
package com.obrovan.gift_panel.quadelio.ui

import account2.AccountFacade
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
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
import eventbus.EventBusHelper
import app.gift.GiftPagerAdapter
import app.gift.GiftTargetAdapter
import gift.databinding.QuadeLioBinding
import gift.databinding.GiftTabItemBinding
import giftmodel.GiftMemberItem
import giftmodel.GiftPanelMemberMapper
import quadelio.model.QuadeLioParams as GiftPanelParams
import giftmodel.GiftPanelTheme
import giftmodel.GiftSendConfirmData
import giftmodel.GiftTab
import giftmodel.GiftTabInfo
import giftmodel.LuckyGoldGuideData
import giftres.GiftAnim as Anims
import res.Drawables
import app.resources.ViewIds
import quadelio.viewmodel.QuadeLioFeatures
import quadelio.viewmodel.LiveQuadeLioViewModel
import app.image.loadUrlDrawable
import koinscope.scopeViewModel
import com.obrovan.core.liveroom.ui.shareViewModel
import org.koin.core.parameter.parametersOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.liveroom2.LiveRoomViewModel
import app.live.room.RoomMember
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import app.page.types.PageTypes
import app.i18n.ResourceHelper
import router.Router
import storage.KeyValueStore
import app.text.StringUtils
import util.dp2px
import density.dpToPx
import utils.LifecycleUtils
import unnamed.SendGiftConfirmDialog
import viewclick.setClickListener
import resources.Styles
import res.Strings
import com.obrovan.core.common.bean.ExtBean
import gift.R
import kotlinx.coroutines.flow.FlowCollector
import util.ActivityUtils
import toast.ToastHelper
import router.RouteNavigator
import quadelio.model.SendGiftExtra as LuckyBoxResult
import giftmodel.GiftSendRequest as SendGiftRequest
import giftmodel.GiftBagState

/**
 * 礼物面板弹窗，包括 Tab + Pager
 */
internal class SendQuadeLioFragment : BaseBottomDialogFragment(), AlsScreen {
    /**
     * Kept so showSendGiftConfirmDialog can skip creating a second confirm dialog while one is
     * still showing.
     */
    private var sendGiftConfirmDialog: SendGiftConfirmDialog? = null
    /**
     * Captured from the dialog in onCreateDialog; the peek height in onStart is set on the
     * behavior found through the view's parent instead.
     */
    private var mBehavior: BottomSheetBehavior<FrameLayout>? = null

    private val TAG = SendQuadeLioFragment::class.java.simpleName

    /**
     * Member the panel was opened for; null means no preselected recipient. It is read by
     * setSendTargetStyle during onViewCreated and again each time the blind box prompt is hidden,
     * so it must be assigned before the view is created.
     */
    var target: QuadeLioMember? = null
    /**
     * Guards initGiftListPanel so the pager and tabs are built only from the first non-empty tab
     * list; onResume also waits for it before refreshing counts.
     */
    private var hasInitTab = false
    /**
     * Red-dot tab key that arrived before the tabs existed; initGiftListPanel applies it once and
     * then clears it.
     */
    private var mInitShowRedDotKey: String? = null
    /**
     * Opening parameters. sceneKey picks the initial tab, "bag" opens the gift bag, and any
     * non-empty sceneKey suppresses the lucky gold guide. showSendQuadeLio reads it in onCreate,
     * so it has to be set before the fragment is created.
     */
    var mGiftScene: GiftPanelParams? = null
    /**
     * Scoped view model created with the parameter true; every panel flow below is collected from
     * it.
     */
    private val viewModel: LiveQuadeLioViewModel by scopeViewModel(parameters = { parametersOf(true) })
    /**
     * Pager position to tab mapping: entry i describes page i, so lookups by currentItem() or by
     * TabLayout index depend on initTabLayout appending entries in page order.
     */
    private val currShowGiftTabList = mutableListOf<GiftTab>()
    private val liveRoomViewModel: LiveRoomViewModel by shareViewModel()
    private var mQuadeLioPagerAdapter: GiftPagerAdapter? = null

    /**
     * Set in onCreateView and cleared in onDestroyView; null in between means there is no view,
     * and callers using _binding?. skip their work.
     */
    private var _binding: QuadeLioBinding? = null

    private fun getBinding() = _binding!!
    /**
     * Player for the lucky gold sound; playGoldSound releases and replaces it on every play, so at
     * most one instance is held.
     */
    private var soundPlayer: MediaPlayer? = null
    /**
     * Base height of stateRelative in pixels; wealthHeight is added on top while a wealth-level
     * tab is showing, e.g. 330dp plus 53.5dp gives 383.5dp.
     */
    private var panelHeight = 330.dp2px()
    private var wealthHeight = 53.5.dp2px()
    /**
     * Overlay fade; cancelled before a new fade starts and in onDestroyView so its update listener
     * stops touching the overlay.
     */
    private var mAnimator: ValueAnimator? = null

    /**
     * The blind box tab's page, kept so flows and page changes can push gift data and toggle auto
     * refresh; stays null when no tab is a blind box.
     */
    private var mBlindBoxGiftsFragment: BlindBoxGiftsFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Router.inject(this)
        // Registered before any view exists, so subscribers must cope with a null _binding.
        EventBusHelper.register(this)
        // Started here rather than with the other collectors because a red-dot key can be emitted
        // before the tab list arrives.
        observeRedDotState()
        // Pushes the bag preselection and scene into the view model before any view exists, so its
        // flows already reflect them when initViewModel starts collecting.
        showSendQuadeLio()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Bottom sheet built with the panel theme; touching outside cancels it.
        val bottomSheetDialog = BottomSheetDialog(requireContext(), Styles.bottomSheetDialogTheme)
        bottomSheetDialog.setCanceledOnTouchOutside(true)
        mBehavior = bottomSheetDialog.behavior
        return bottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching; the dialog places the root itself.
        _binding = QuadeLioBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the EventBus subscription taken in onCreate when the fragment itself is destroyed.
        EventBusHelper.unregister(this)
    }

    override fun onDestroyView() {
        // Cancelled first so the alpha update listener cannot run after the binding is cleared
        // below.
        mAnimator?.cancel()
        EventBusHelper.unregister(this)
        super.onDestroyView()
        // Dropping the binding lets later flow emissions and events see null and skip view work.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Skipped until the first tab list has been built.
        if (hasInitTab) {
            viewModel.refreshRoseCounts()
        }
    }

    override fun onStart() {
        super.onStart()

        //解决BottomSheetDialogFragment自定义View高度为Match_parent变为Wrap_content的问题
        val bottomSheetDialog = dialog as? BottomSheetDialog
        val bottomSheet = bottomSheetDialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)

        bottomSheet?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Transparent so the panel's own background shows instead of the sheet container's.
        bottomSheet?.setBackgroundColor(Color.TRANSPARENT)
        // Posted so the view has been measured: peek height then equals the full measured panel
        // height, so the collapsed state already shows the whole panel, and with isHideable false
        // it cannot be dragged to hidden. A missing view gives 0.
        view?.post {
            val parent  = view?.parent as? View
            val behavior = (parent?.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior
            val bottomSheetBehavior = behavior as? BottomSheetBehavior<*>

            bottomSheetBehavior?.isHideable = false
            bottomSheetBehavior?.peekHeight = view?.measuredHeight ?: 0

            parent?.setBackgroundColor(Color.TRANSPARENT)
        }

        bottomSheetDialog?.window?.let {
            it.decorView.fitsSystemWindows = true
            // Fixed navigation bar color, applied together with fitsSystemWindows on the decor
            // view.
            it.navigationBarColor = Color.parseColor("#171925")
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every view setup step runs from here, after the binding exists.
        initView()
    }

    /**
     * Switches the pager to the tab whose key matches the event, but only when the event targets
     * the room on screen, with room id, live id and mode all equal. A dead or detached fragment, a
     * blank key, an unknown key or the tab already showing is ignored; a real switch also reports
     * a tab-strip click to analytics with that tab's sensor name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveSetQuadeLioTabEvent(eventSetQuadeLioTab: EventSetQuadeLioTab) {
        QuadeLioFeatures.quadeLioFeature.logVerbose(
            TAG,
            "receiveSetQuadeLioTabEvent :: setTab = ${eventSetQuadeLioTab.setTab}"
        )

        if (!LifecycleUtils.isAlive(this) || !isAdded || StringUtils.isBlankOrNull(eventSetQuadeLioTab.setTab)) return

        val room = liveRoomViewModel.currentRoom

        if (room == null || room.roomId != eventSetQuadeLioTab.roomId || room.liveId != eventSetQuadeLioTab.liveId || room.mode != eventSetQuadeLioTab.mode) {
            return
        }

        val current = currentItem()
        // -1 when no tab has the key, which is also the case before tabs are built.
        val willSwitchTo = currShowGiftTabList.indexOfFirst { it.key == eventSetQuadeLioTab.setTab }
        if (willSwitchTo >= 0 && current != willSwitchTo) {
            // setCurrentItem fires onPageChangeCallback, which updates the view model's selected
            // tab and the wealth and blind box views.
            _binding?.pager?.setCurrentItem(willSwitchTo)

            val tabItem = currShowGiftTabList.getOrNull(willSwitchTo)
            tabItem?.let {
                QuadeLioFeatures.quadeLioFeature.logVerbose(
                    TAG,
                    "tab_sensor -> receiveSetQuadeLioTabEvent :: key = ${it.key}"
                )

                _binding?.tabStrip?.let { tabStrip ->
                    SensorsDataAPI.sharedInstance().trackViewAppClick(
                        tabStrip,
                        JSONObject().put(
                            "\$element_content",
                            it.sensorName,
                        )
                    )
                }
            }

        }
    }

    private fun observeRedDotState() {
        // Stores each emitted key; initGiftListPanel reads and clears it when it builds the tabs.
        lifecycleScope.launchWhenCreated {
            launch {
                viewModel.redDotTabKey.collect { mInitShowRedDotKey = it }
            }
        }
    }

    /**
     * A show event hides the overlay and makes it fully transparent, then fades it in after
     * showDuration seconds, e.g. showDuration 3 waits 3000 ms. A hide event fades it in at once.
     * The delayed coroutine lives in lifecycleScope, so destroying the fragment first drops it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveWealthLevelBubbleEvent(eventWealthLevelBubble: EventWealthLevelBubble) {
        if (eventWealthLevelBubble.show) {
            _binding?.frameOverlay?.visibility = View.INVISIBLE
            _binding?.frameOverlay?.alpha = 0F
            lifecycleScope.launchWhenCreated {
                launch {
                    delay(eventWealthLevelBubble.showDuration * 1000L)
                    animate2Show()
                }
            }
        } else {
            animate2Show()
        }
    }

    /**
     * Runs the number view's own count animation with the added amount, using sizes 18 to 30 over
     * 1000 ms, and the goldNumberAdd view animation on the same view, so both play together.
     */
    private fun showGoldAdd(add: Int) {
        _binding?.luckyNumberView?.apply {
            showNumberView(
                add,
                startSize = 18,
                endSize = 30,
                duration = 1000L
            )
        }
        context?.run {
            val anim = AnimationUtils.loadAnimation(this, Anims.goldNumberAdd)
            _binding?.luckyNumberView?.startAnimation(anim)
        }
    }

    /**
     * Handles a lucky-box send result. Only a positive count shows the gain animation, while sound
     * and vibration follow their own flags, so a result with count 0 can still play or vibrate.
     */
    internal fun dealLuckyBoxSend(count: Int, playSound: Boolean, vibrate: Boolean) {
        if (count > 0) {
            showGoldAdd(count)
        }
        if (playSound) {
            playGoldSound()
        }
        if (vibrate) {
            dealPhoneVibrate()
        }
    }

    private fun playGoldSound() {
        // Releasing the earlier player first means rapid repeats restart the sound instead of
        // stacking players.
        releaseMediaPlayer(soundPlayer)
        soundPlayer = null
        // createMediaPlayer returns null without a context or asset, and then nothing plays.
        soundPlayer = createMediaPlayer()
        soundPlayer?.start()
    }

    private fun dealPhoneVibrate() {
        // A missing vibrator service or a device without a vibrator does nothing.
        val vibrator = context?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        vibrator?.run {
            if (hasVibrator()) {
                // VibrationEffect exists only from Android O, so older versions use the deprecated
                // millisecond call; both vibrate for 300 ms.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    vibrate(300)
                }
            }
        }
    }

    /**
     * Places the lucky gold guide over the gift cell described by guideData in screen coordinates,
     * but only when the panel was opened without a scene key. Tapping frameTop hides all four
     * guide views again. The shown flag is saved even when there is no view to draw on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showLuckyGoldGuide(guideData: LuckyGoldGuideData) {
        val scene = mGiftScene?.sceneKey
        if (!TextUtils.isEmpty(scene)) {
            return
        }
        _binding?.let { binding ->
            binding.linearBar.visibility = View.VISIBLE
            binding.frameTop.visibility = View.VISIBLE
            binding.frameTop.setOnClickListener {
                it.visibility = View.GONE
                binding.linearBar.visibility = View.GONE
                binding.labelFour.visibility = View.GONE
                binding.imageAvatar.visibility = View.GONE
            }

            val location = IntArray(2)
            // The bar's screen position turns the event's screen y into a y relative to the bar,
            // e.g. guide y 900 with the bar at 600 gives 300.
            binding.linearBar.getLocationOnScreen(location)

            val x = guideData.x
            val y = guideData.y
            val loY = location[1]

            val yy = y - loY

            val labelLayoutParams =
                binding.labelFour.layoutParams as LinearLayout.LayoutParams
            // Centers the label on the cell, with the left edge 125dp before the cell center and
            // clamped at 0. With x 40, width 80 and 125dp at 375px, 40 + 40 - 375 is negative, so
            // the margin becomes 0.
            val xxx = guideData.x + guideData.width / 2 - 125.dpToPx()
            labelLayoutParams.leftMargin = if (xxx < 0) 0 else xxx
            // Label sits 37dp above the cell's top edge.
            labelLayoutParams.topMargin = yy - 37.dpToPx()
            binding.labelFour.layoutParams = labelLayoutParams

            val avatarLayoutParams =
                binding.imageAvatar.layoutParams as LinearLayout.LayoutParams
            // Avatar is centered with a 10dp offset and is not clamped like the label.
            avatarLayoutParams.leftMargin = guideData.x + guideData.width / 2 - 10.dpToPx()
            binding.imageAvatar.layoutParams = avatarLayoutParams

            binding.labelFour.apply {
                visibility = View.VISIBLE
            }

            binding.imageAvatar.apply {
                visibility = View.VISIBLE
            }
        }

        saveLuckyGoldGiftGuideShow()
    }

    private fun initView() {
        // Hidden until initGiftListPanel knows there are at least two tabs.
        getBinding().tabStrip.isVisible = false
        // Banner is added only once; later calls find it by tag.
        showLiveChargeBanner()
        // Starts all view-model collectors; they suspend below CREATED and are cancelled with the
        // fragment's lifecycle.
        initViewModel()
        setSendTargetStyle()
        initListener()
    }


    private fun initViewModel() {
        lifecycleScope.launchWhenCreated {
            // Any dismiss emission closes the panel; state loss is allowed because it can fire
            // after the state was saved.
            launch { viewModel.dismissState.collect { dismissAllowingStateLoss() } }
            // Only the first non-empty list builds the pager; initGiftListPanel ignores later
            // lists.
            launch { viewModel.giftTabsFlow.collect { initGiftListPanel(it) } }
            launch { viewModel.panelTheme.collect { setPanelTheme(it) } }

            launch {
                // Destructured by position into count, quick-recharge flag and product id.
                viewModel.coinRechargeInfoFlow.collect { (count, quick, productId) ->
                    handleCoinRecharge(count, quick, productId)
                }
            }
            launch {
                viewModel.giftBagState.collect { (show, bags, outDark) ->
                    showGiftBag(show, bags, outDark)
                }
            }
            launch { viewModel.hideGiftBagEvent.collect { hideGiftBag() } }
            // Uses the scene value at the moment of the event, not the one captured when the panel
            // opened.
            launch { viewModel.buyRoseEvent.collect { gotoBuyRose(viewModel.getGiftSceneState().value) } }
            launch { viewModel.sendConfirmEvent.collect { showSendGiftConfirmDialog(it) } }

            // The blind box page may not exist when the first value arrives; the page callback
            // pushes the latest value again when that tab is selected.
            launch { viewModel.getBlindBoxGifts().collect { mBlindBoxGiftsFragment?.bindDataWhenEmpty(it) } }
            launch {
                viewModel.luckyBoxSendState.collect { (count, playSound, vibrate) ->
                    dealLuckyBoxSend(count, playSound, vibrate)
                }
            }
            // Each repeat gift appears on the long-press repeat view through RepeatGiftCollector.
            launch { collectRepeatGift() }

            // Pairs of all-checked state and dispatch flag drive the select-all indicator.
            launch { viewModel.checkedAllState.collect { setCheckedAll(it) } }
        }
    }

    private fun initListener() {
        // Taps on the root outside the content close the panel.
        getBinding().giftRootLayout.setOnClickListener {
            this.dismissAllowingStateLoss()
        }
        // Default recharge tap; handleCoinRecharge replaces this listener once recharge info
        // arrives.
        getBinding().comboLayout.setClickListener {
            gotoBuyRose(viewModel.getGiftSceneState().value)
        }

        getBinding().contentLayout.setOnClickListener {
            // Marks the gift bag as checked in the view model; selecting a tab sets it back to
            // false in onTabSelected.
            viewModel.setCheckedGiftBag(true)
        }

        getBinding().repeatSendView.listener = object :
            LongPressGiftRepeatSendView.GiftRepeatSendListener {
            override fun onCancel() {
                _binding?.repeatSendView?.isVisible = false
            }

            override fun onSend(gift: Gift) {
                // Launched in lifecycleScope so the send is tied to the fragment's lifecycle
                // rather than to the view.
                lifecycleScope.launchWhenCreated {
                    viewModel.repeatSendGift(gift)
                }
            }
        }

        getBinding().viewDivider.setClickListener {
            // Toggles select-all in the view model only; the target adapter is updated later
            // through setCheckedAll.
            viewModel.toggleCheckedAll()
        }

        // These listeners do nothing but make the views clickable, so taps on them are consumed
        // and do not fall through to the root's dismiss.
        getBinding().dockLayout.setOnClickListener {
            //空实现，不处理
        }
        getBinding().stateOverlay.setClickListener { }
    }

    /**
     * 仅在首次收到非空的 tab 列表时初始化
     */
    internal fun initGiftListPanel(giftTabs: List<GiftTabInfo>) {
        // After the pager exists, further tab lists from giftTabsFlow return here at once, so the
        // tab set stays as first built.
        if (!hasInitTab && giftTabs.isNotEmpty()) {
            hasInitTab = true

            // A single tab hides the strip, e.g. one tab gives false and two give true.
            _binding?.tabStrip?.isVisible = giftTabs.size > 1

            // 初始化 giftTabPager
            initTabLayout(giftTabs)

            // Dots use each tab's own flag by list position, which matches currShowGiftTabList
            // order; blind box tabs never get one here.
            giftTabs.forEachIndexed { index, giftTab ->
                if (!giftTab.isBlindBox()) {
                    showRedDot(index, giftTab.redDot)
                }
            }

            QuadeLioFeatures.quadeLioFeature.logVerbose(
                TAG,
                "red_dot -> initGiftListPanel :: mInitShowRedDotKey = $mInitShowRedDotKey"
            )
            // Applies a key recorded before the tabs existed, then clears it so it is used only
            // once; an unknown key gives -1 and shows nothing.
            if (!StringUtils.isBlankOrNull(mInitShowRedDotKey)) {
                currShowGiftTabList.indexOfFirst { it.key == mInitShowRedDotKey }.takeIf { i -> i >= 0 }
                    ?.let { showRedDot(it, true) }
                mInitShowRedDotKey = null
            }
            // For the bag scene, opens the bag once the layout has run.
            attemptPerformClickBag()

            // Initial tab is the one matching sceneKey, else the first tab; it decides whether the
            // wealth-level views start out shown.
            val currTab = currShowGiftTabList.find { it.key == mGiftScene?.sceneKey }
                ?: currShowGiftTabList.getOrNull(0)

            if (currTab != null && currTab.hasWealthLevel) {
                addWealthLevelFragment()
            } else {
                hideWealthLevelFragment()
            }

            currTab?.let {
                QuadeLioFeatures.quadeLioFeature.logVerbose(
                    TAG,
                    "tab_sensor -> initGiftListPanel :: key = ${it.key}"
                )

                // Reports the initial tab to analytics as a click on the tab strip.
                _binding?.tabStrip?.let { tabStrip ->
                    SensorsDataAPI.sharedInstance().trackViewAppClick(
                        tabStrip,
                        JSONObject().put(
                            "\$element_content",
                            it.sensorName,
                        )
                    )
                }
            }
        }
    }

    /**
     * Posted so the click lands after layout. The click goes through contentLayout's listener,
     * then the current tab is dimmed and the blind box prompt hidden, because the bag replaces the
     * pager.
     */
    private fun attemptPerformClickBag() {
        if (defaultCheckedBag) {
            _binding?.apply {
                contentLayout.post {
                    contentLayout.performClick()
                    setCurrentTabTextColorDefault()
                    setBlindBoxPromptVisibility(View.GONE)
                }
            }
        }
    }

    /**
     * True only for the literal key "bag"; a null scene or null key gives false.
     */
    private val defaultCheckedBag: Boolean
        get() = mGiftScene?.sceneKey == "bag"

    private fun setSendTargetStyle() {
        setNewStyle(target)
    }

    /**
     * Screen name reported through AlsScreen.
     */
    override fun getScreenName(): String {
        return "礼物面板弹窗"
    }

    /**
     * -1 when the view is gone; callers treat a negative result as no current tab.
     */
    internal fun currentItem(): Int {
        return _binding?.pager?.currentItem ?: -1
    }

    private fun initTabLayout(tabInfos: List<GiftTabInfo>) {
        val binding = _binding ?: return

        val tabLayout = binding.tabStrip
        // Listeners are detached while pages and tabs are rebuilt, then added back, so the rebuild
        // does not fire selection callbacks against a half-filled tab list.
        binding.pager.unregisterOnPageChangeCallback(onPageChangeCallback)
        tabLayout.removeOnTabSelectedListener(onTabSelectedListener)
        val fragments = mutableListOf<Fragment>()
        val tabTitles = mutableListOf<CharSequence>()

        // One page per tab: blind box tabs get BlindBoxGiftsFragment, and the last one wins
        // mBlindBoxGiftsFragment, while others get CommonGiftListFragment. Each page receives its
        // tab key under "gift_tab".
        tabInfos.forEachIndexed { index, tabInfo ->
            val fragment = if (tabInfo.isBlindBox()) {
                BlindBoxGiftsFragment().also { mBlindBoxGiftsFragment = it }
            } else {
                CommonGiftListFragment()
            }

            val bundle = Bundle().also {
                it.putString("gift_tab", tabInfo.key)
            }

            fragment.arguments = bundle

            // Appended in the same order as the fragments, so page i and currShowGiftTabList[i]
            // describe the same tab; a hidden tab gets isShowRedDot false.
            currShowGiftTabList.add(
                (GiftTab(
                    tabInfo.title,
                    tabInfo.key,
                    fragment::class.java,
                    index,
                    isShowRedDot = !tabInfo.isHidden,
                    showWealth = tabInfo.showWealth,
                    sensorName = tabInfo.sensorName,
                ))
            )
            tabTitles.add(currShowGiftTabList.last().tabLabel)
            fragments.add(fragment)
        }

        // The previous adapter's fragment list is cleared before it is replaced.
        mQuadeLioPagerAdapter?.fragments?.clear()
        mQuadeLioPagerAdapter = GiftPagerAdapter(this@SendQuadeLioFragment, fragments).apply {
            binding.pager.adapter = this
        }
        // Keeps one page on each side of the current page alive.
        binding.pager.offscreenPageLimit = 1
        binding.pager.registerOnPageChangeCallback(onPageChangeCallback)

        tabLayout.removeAllTabs()
        tabLayout.addOnTabSelectedListener(onTabSelectedListener)
        val dp = 15.dp2px()
        val dp2px = 6.dp2px()
        // More than three tabs use 6dp of horizontal padding instead of 15dp, split evenly between
        // both sides, e.g. 3dp each.
        val padding = if (tabInfos.size > 3) dp2px else dp
        // The mediator calls this once per page to build the custom tab view, taking the title
        // from tabInfos by position.
        TabLayoutMediator(
            tabLayout, binding.pager
        ) { tab, position ->
            val tabInfo = tabInfos[position]
            val tabBinding =
                GiftTabItemBinding.inflate(layoutInflater, tabLayout, false)
                    .apply {
                        titleText.text = tabInfo.title
                        root.setPadding(padding / 2, 0, padding / 2, 0)
                    }
            tab.customView = tabBinding.root
        }.attach()

        // Opens on the scene's tab. With no match indexOfFirst gives -1, which ViewPager2 clamps
        // to the first page.
        binding.pager.currentItem =
            tabInfos.indexOfFirst { it.key == mGiftScene?.sceneKey }
    }

    // 切换页签时同步选中的 tab、财富等级和盲盒提示
    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            val tabInfo = currShowGiftTabList.getOrNull(position)
            // An empty key is sent when the position has no entry.
            viewModel.updateSelectedTab(tabInfo?.key.orEmpty())

            if (tabInfo != null && tabInfo.hasWealthLevel) {
                addWealthLevelFragment()
            } else {
                hideWealthLevelFragment()
            }

            // The blind box page pushes the cached gifts into an empty list, turns on auto refresh
            // and shows its prompt; any other page turns auto refresh off and hides the prompt.
            when (tabInfo?.key) {
                "blind_box" -> {
                    mBlindBoxGiftsFragment?.bindDataWhenEmpty(
                        viewModel.getBlindBoxGifts().value
                    )
                    mBlindBoxGiftsFragment?.handleAutoRefreshList()

                    setBlindBoxPromptVisibility(View.VISIBLE)
                }

                else -> {
                    mBlindBoxGiftsFragment?.handleAutoRefreshList(false)

                    setBlindBoxPromptVisibility(View.GONE)
                }
            }
        }
    }

    /**
     * A selected tab's title gets the highlight color and the bag is unchecked, since picking a
     * tab leaves the bag view; reselecting runs the same path, so tapping the current tab after
     * opening the bag returns to it.
     */
    private val onTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            if (tab == null) return

            // Found by scanning the strip for this tab object; -1 if it is no longer there.
            val index = indexOfTab(tab)
            val color = Color.parseColor("#FEDB43")
            val tv = tab.customView?.findViewById<TextView>(ViewIds.mTitleText)
            tv?.setTextColor(color)
            viewModel.setCheckedGiftBag(false)
            if (index >= 0) {
                // Selecting a tab clears its red dot and reports the click to analytics.
                showRedDot(index, false)

                currShowGiftTabList.getOrNull(index)?.let {
                    QuadeLioFeatures.quadeLioFeature.logVerbose(
                        TAG, "tab_sensor -> initGiftListPanel :: onClickTab :: key = ${it.key}"
                    )

                    SensorsDataAPI.sharedInstance().trackViewAppClick(
                        getBinding().tabStrip,
                        JSONObject().put(
                            "\$element_content",
                            it.sensorName,
                        )
                    )
                }
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            tab ?: return
            // Unselected titles go back to the dimmed color.
            val color = Color.parseColor("#66ffffff")
            val tv = tab.customView?.findViewById<TextView>(ViewIds.mTitleText)
            tv?.setTextColor(color)
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
            onTabSelected(tab)
        }
    }

    /**
     * Dims the current tab title and makes the indicator fully transparent, so no tab looks
     * selected while the bag is open.
     */
    private fun setCurrentTabTextColorDefault() {
        val current = currentItem()
        if (current < 0) return

        val tabLayout = _binding?.tabStrip
        val tab = tabLayout?.getTabAt(current)
        val tv = tab?.customView?.findViewById<TextView>(ViewIds.mTitleText)
        _binding?.tabStrip?.setSelectedTabIndicatorColor(Color.parseColor("#00FFFFFF"))
        tv?.setTextColor(Color.parseColor("#66ffffff"))
        tv?.typeface = Typeface.DEFAULT
    }

    /**
     * Counterpart of setCurrentTabTextColorDefault: restores the highlight color, indicator and
     * bold title on the current tab.
     */
    private fun setCurrentTabTextColorSelected() {
        val current = currentItem()
        if (current < 0) return

        val tabLayout = _binding?.tabStrip
        val tab = tabLayout?.getTabAt(current)
        val tv = tab?.customView?.findViewById<TextView>(ViewIds.mTitleText)
        val color = Color.parseColor("#FEDB43")
        _binding?.tabStrip?.setSelectedTabIndicatorColor(color)
        tv?.setTextColor(color)
        tv?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
    }

    /**
     * Runs in onCreate before any view exists, so it only touches the view model.
     */
    private fun showSendQuadeLio() {
        if (defaultCheckedBag) {
            viewModel.setCheckedGiftBag(true)
        }
        mGiftScene?.run { viewModel.setGiftScene(this) }
    }

    /**
     * Linear scan by identity; an empty strip or a missing binding gives -1.
     */
    private fun indexOfTab(tab: TabLayout.Tab): Int {
        for (i in 0.until(_binding?.tabStrip?.tabCount ?: 0)) {
            if (_binding?.tabStrip?.getTabAt(i) == tab) {
                return i
            }
        }
        return -1
    }

    /**
     * INVISIBLE keeps the dot's space in the tab layout; an out-of-range index does nothing
     * because getTabAt returns null.
     */
    internal fun showRedDot(index: Int, shouldShown: Boolean) {
        _binding?.let {
            val tab = it.tabStrip.getTabAt(index)
            tab?.customView?.findViewById<View>(ViewIds.viewRedDot)?.visibility =
                if (shouldShown) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Shows the recharge bar with the count. With quick recharge on, a tap opens productId as a
     * route, or the purchase dialog when it is blank; otherwise every tap goes to the purchase
     * dialog.
     */
    internal fun handleCoinRecharge(
        rechargeNumber: Int,
        enableQuick: Boolean,
        productId: String?,
    ) {
        _binding?.comboLayout?.visibility = View.VISIBLE
        _binding?.labelOne?.text = rechargeNumber.toString()
        if (enableQuick) {
            _binding?.groupSecond?.visibility = View.GONE
            _binding?.comboLayout?.setClickListener(BuyRoseClick2(productId.orEmpty(), this))
        } else {
            _binding?.groupSecond?.visibility = View.GONE
            _binding?.comboLayout?.setClickListener {
                gotoBuyRose(viewModel.getGiftSceneState().value)
            }
        }
    }

    internal fun gotoBuyRose(scene: GiftPanelParams?, type: Int = 0) {
        // Resolves the gold purchase dialog route through Router.
        Router.getFragment("/feature/products/purchase_gold_dialog")
    }

    /**
     * Picks the target row from target and room tags. No target and no tags builds a member from
     * the current user and checks seats against it; no target with tags checks tagged seats; a
     * target on a mic seat is checked in the list; a target off mic gets the single-member row.
     */
    private fun setNewStyle(target: QuadeLioMember?) {
        val userInfo = liveRoomViewModel.roomTags.value
        // Non-empty roomTags makes tagged seat members the default recipients.
        val isRoomTag =
            userInfo != null && userInfo.size > 0

        if (target == null && !isRoomTag) {
            val curUser = liveRoomViewModel.currentUserInfo()
            val knocker = QuadeLioMember()
            knocker.id = curUser.id
            knocker.avatar_url = curUser.avatarUrl
            knocker.nickname = curUser.nickname
            knocker.sex = curUser.level
            knocker.role = ResourceHelper.getStringForFragment(this@SendQuadeLioFragment, Strings.senderRole)
            setNewChecked(knocker)
        } else if (target == null && isRoomTag) {
            setNewChecked(null)
        } else if (target != null && liveRoomViewModel.hasMicUser(target.id)) {
            setNewChecked(target)
        } else if (target != null && !liveRoomViewModel.hasMicUser(target.id)) {
            setNewOneMember(target)
        }
    }

    /**
     * True for the room owner or anyone on a mic seat.
     */
    private fun targetPresenterOrMic(target: QuadeLioMember): Boolean {
        val isOwner = liveRoomViewModel.isRoomOwner(target.id)
        val onMic = liveRoomViewModel.hasMicUser(target.id)
        return isOwner || onMic
    }

    /**
     * VISIBLE shows the blind box prompt and hides both target groups. Any other value hides the
     * bottom frame for the velralix source; otherwise it shows the single-target group when the
     * user is alone or the target is neither owner nor on mic, and the member list group
     * otherwise.
     */
    private fun setBlindBoxPromptVisibility(visibility: Int) {
        _binding?.apply {
            bottomLayout.visibility = visibility
            if (visibility == View.VISIBLE) {
                titleText.isSelected = true // 默认选中
                groupFirst.isVisible = false
                groupThird.isVisible = false
                frameBottom.visibility = View.VISIBLE
            } else {
                if (this@SendQuadeLioFragment.mGiftScene?.source == PageTypes.velralix) {
                    frameBottom.visibility = View.GONE
                } else {
                    // A null target gives null rather than false, so without a target only
                    // isAlone() can pick the single-target group.
                    val showCheck =
                        liveRoomViewModel.isAlone() || (this@SendQuadeLioFragment.target?.run { targetPresenterOrMic(this) } == false)
                    frameBottom.visibility = View.VISIBLE
                    if (showCheck) {
                        groupFirst.isVisible = false
                        groupThird.isVisible = true
                    } else {
                        groupFirst.isVisible = true
                        groupThird.isVisible = false
                    }
                }
            }
        }
    }

    // 麦上成员，排除当前用户
    private fun presenterAndMic(): List<RoomMember> {
        // sortSeats order is kept, so index 0 is the fallback recipient in setNewChecked.
        val seats = liveRoomViewModel.sortSeats()
        val selfId = AccountFacade.getToken()
        return seats.filter {
            it.user.uid != selfId
        }
    }

    /**
     * Single recipient not on a mic: shows their avatar and nickname and sends a one-item list to
     * the view model, together with true and the member's mic-seat status.
     */
    private fun setNewOneMember(target: QuadeLioMember) {
        _binding?.groupFirst?.isVisible = false
        _binding?.groupThird?.isVisible = true

        _binding?.avatarImage?.loadUrlDrawable(target.avatar_url)
        _binding?.countText?.text = target.nickname
        viewModel.updateSelectedMemberList(
            listOf(target),
            true,
            "showSendQuadeLio",
            liveRoomViewModel.isUserOnMicSeat(
                target.id
            )
        )
    }

    /**
     * Fills the seat list of recipients and syncs the initial selection to both view models before
     * wiring the adapter.
     */
    private fun setNewChecked(target: QuadeLioMember?) {
        _binding?.groupFirst?.isVisible = true
        _binding?.groupThird?.isVisible = false

        val presenters1 = presenterAndMic()

        val userInfo = liveRoomViewModel.roomTags.value
        // With no target, a member is checked when its uid is among the room tags; with a target,
        // only when its uid equals the target's id.
        val members = presenters1.map {
            GiftMemberItem(
                it.user.uid,
                it.mic.micType,
                it.user.tag,
                it.user.avatarUrl,
                it.member.nickname,
                liveRoomViewModel.isRoomOwner(it.user.uid),
                it.user.gender,
                if (target == null) userInfo?.contains(it.user.uid) == true else it.user.uid == target.id
            )
        }
        // Ensures at least one recipient: with none checked, the first seat is checked; an empty
        // seat list leaves nothing checked.
        if (!members.any { it.checked }) {
            members.getOrNull(0)?.checked = true
        }
        val checkedList = mutableListOf<GiftMemberItem>()
        members.forEach {
            if (it.checked) {
                checkedList.add(it)
            }
        }

        // The room view model and the panel view model receive the same checked uids.
        liveRoomViewModel.updateSelectedSendTarget(checkedList.map {
            it.uid
        })

        // allChoosed compares counts, e.g. 3 of 3 checked is true and 2 of 3 is false; with no
        // members, 0 equals 0 and it is true.
        viewModel.updateSelectedMemberList(
            members = checkedList.map { GiftPanelMemberMapper.toPanelMember(it) },
            singleSelectedRoomTag = false,
            reason = "showSendQuadeLio",
            loadWealthList = true,
            allChoosed = checkedList.size == members.size
        )

        // Seeds the select-all state from the initial selection, passing force true.
        viewModel.compareAllCheckedState(checkedList.size == members.size, force = true)


        // Runs on each selection change in the list and repeats the same three updates with the
        // adapter's current members and flags.
        val adapter =
            GiftTargetAdapter { members, allChecked, shouldDispatchCheckAll ->

                liveRoomViewModel.updateSelectedSendTarget(members.map {
                    it.uid
                })

                viewModel.updateSelectedMemberList(
                    members = members.map { GiftPanelMemberMapper.toPanelMember(it) },
                    singleSelectedRoomTag = false,
                    reason = "showSendQuadeLio",
                    loadWealthList = true,
                    allChoosed = allChecked
                )

                viewModel.compareAllCheckedState(allChecked, shouldDispatchCheckAll)
            }
        // 设置 adapter
        _binding?.recyclerList?.adapter = adapter
        // No item animator, so toggling checks redraws rows without change animations.
        _binding?.recyclerList?.itemAnimator = null
        adapter.updateBeans(members)
    }

    /**
     * first is the all-checked state, second says the change already came from the adapter. Only
     * when second is false is the adapter told to select or clear all, so a change that began in
     * the list is not pushed back into it.
     */
    internal fun setCheckedAll(r: Pair<Boolean, Boolean>) {
        val adapter = _binding?.recyclerList?.adapter as? GiftTargetAdapter

        val allChecked = r.first
        val shouldDispatchCheckAll = r.second
        if (allChecked) {
            _binding?.viewPointer?.setBackgroundResource(Drawables.pointerChecked)
            _binding?.viewTail?.setBackgroundResource(Drawables.pointerSecondChecked)
            _binding?.labelThree?.setTextColor(Color.parseColor("#FEDB43"))
            if (!shouldDispatchCheckAll) {
                adapter?.selectAll(true)
            }
        } else {
            _binding?.viewPointer?.setBackgroundResource(Drawables.pointerUnchecked)
            _binding?.viewTail?.setBackgroundResource(Drawables.pointerSecondUnchecked)
            _binding?.labelThree?.setTextColor(Color.parseColor("#99FFFFFF"))
            if (!shouldDispatchCheckAll) {
                adapter?.selectAll(false)
            }
        }
    }

    internal fun setPanelTheme(theme: GiftPanelTheme) {
        // Only THEME_WHITE changes anything; other ids keep the layout defaults, and a later
        // non-white theme does not restore them.
        if (theme.id == THEME_WHITE) {
            _binding?.run {
                stateRelative.setBackgroundResource(Drawables.giftListWhiteBackground)
                labelOne.setTextColor(Color.parseColor("#555555"))
                imageArrow.setImageResource(Drawables.arrowWhite)
            }
        }
    }

    /**
     * show true swaps the pager for the bag container, dims the current tab, hides the blind box
     * prompt and sets wealth views from wealthLevel. show false brings the pager back and restores
     * the current tab's prompt, reloading blind box gifts on that tab. In both cases the bag
     * content is refreshed from serverData.
     */
    internal fun showGiftBag(
        show: Boolean,
        serverData: List<GiftBagBean>,
        outDark: Boolean,
        wealthLevel: Boolean = false,
    ) {
        if (show) {
            _binding?.labelFive?.setTextColor(Color.parseColor("#FEDB43"))
            _binding?.viewLine?.visibility = View.VISIBLE
            _binding?.fragmentContainer?.visibility = View.VISIBLE
            // INVISIBLE keeps the pager's size, so the bag container covers the same area.
            _binding?.pager?.visibility = View.INVISIBLE
            _binding?.labelFive?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

            setCurrentTabTextColorDefault()
            setBlindBoxPromptVisibility(View.GONE)
            if (wealthLevel) {
                addWealthLevelFragment()
            } else {
                hideWealthLevelFragment()
            }
        } else {
            _binding?.labelFive?.setTextColor(Color.parseColor("#66ffffff"))
            _binding?.labelFive?.typeface = Typeface.DEFAULT
            _binding?.fragmentContainer?.visibility = View.INVISIBLE
            _binding?.viewLine?.visibility = View.INVISIBLE
            _binding?.pager?.visibility = View.VISIBLE

            setCurrentTabTextColorSelected()
            val current = currentItem()
            // Range check covers both -1 from a missing view and a pager position past the tab
            // list.
            if (current >= 0 && current < currShowGiftTabList.size) {
                val tabInfo = currShowGiftTabList[current]
                if (tabInfo.isBlindBox()) {
                    setBlindBoxPromptVisibility(View.VISIBLE)
                    viewModel.loadBlindBoxGifts()
                } else {
                    setBlindBoxPromptVisibility(View.GONE)
                }
            } else {
                setBlindBoxPromptVisibility(View.GONE)
            }
        }

        // outDark alone decides the shadow, whichever way show goes.
        _binding?.viewShadow?.visibility = if (outDark) View.VISIBLE else View.GONE
        _binding?.contentLayout?.visibility = View.VISIBLE
        setGiftBagInfo(serverData)
    }

    /**
     * Finds the bag fragment by its class-name tag and feeds it new data; when none is found, a
     * new one is created with the list in its arguments under "gift_bag_info".
     */
    private fun setGiftBagInfo(serverData: List<GiftBagBean>) {
        val giftBagFragment = GiftBagFragment::class.java.simpleName
        val fragment = childFragmentManager.findFragmentByTag(giftBagFragment)
        if (null != fragment) {
            (fragment as GiftBagFragment).updateGiftBag(serverData)
        } else {
            val transaction = childFragmentManager.beginTransaction()
            val newFragment = GiftBagFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList("gift_bag_info", ArrayList<GiftBagBean>(serverData))
            newFragment.arguments = bundle

            transaction.let {
                transaction.replace(ViewIds.momentsContainer, newFragment, giftBagFragment)
                // State loss is allowed because bag updates can arrive after the state was saved.
                transaction.commitAllowingStateLoss()
            }
        }
    }

    /**
     * Adds the banner route's fragment into statusView once, tagged so later calls find it; if the
     * route does not give a Fragment, nothing is added.
     */
    private fun showLiveChargeBanner() {
        val bannerTag = "LiveBannerFragment"
        val f = childFragmentManager.findFragmentByTag(bannerTag)
        if (f == null || !f.isAdded) {
            (Router.getFragmentWithParams(
                "/live/live_banner",
                "category" to "2",
                "banner_type" to "gift_pan_banner"
            ) as? Fragment)
                ?.let {
                    childFragmentManager.beginTransaction()
                        .add(ViewIds.statusView, it, bannerTag)
                        .commit()
                }
        }
    }

    internal fun hideGiftBag() {
        _binding?.fragmentContainer?.visibility = View.GONE
        _binding?.contentLayout?.visibility = View.GONE

        setCurrentTabTextColorSelected()
        val current = currentItem()
        if (current >= 0 && current < currShowGiftTabList.size
            && currShowGiftTabList[current].isBlindBox()
        ) {
            setBlindBoxPromptVisibility(View.VISIBLE)
            viewModel.loadBlindBoxGifts()
        } else {
            setBlindBoxPromptVisibility(View.GONE)
        }
    }

    /**
     * Grows stateRelative by wealthHeight and lifts frameLeft by the same total, then adds the
     * progress and bubble fragments once each by tag, so repeated tab switches only resize views.
     */
    private fun addWealthLevelFragment() {
        _binding?.run {
            (stateRelative.layoutParams as ConstraintLayout.LayoutParams)
                .let {
                    // Height and frameLeft's bottom margin both become panelHeight plus
                    // wealthHeight.
                    it.height = panelHeight + wealthHeight
                    (frameLeft.layoutParams as ViewGroup.MarginLayoutParams)
                        .let { layoutParams ->
                            layoutParams.bottomMargin = panelHeight + wealthHeight
                            frameLeft.layoutParams = layoutParams
                            stateRelative.layoutParams = it
                        }
                }
            frameRight.visibility = View.VISIBLE
            frameLeft.visibility = View.VISIBLE
        }
        val fm = childFragmentManager
        // Tag lookup plus isAdded keeps a second instance from being added while the first is
        // attached.
        var fragment = fm.findFragmentByTag("RoomWealthLevelProgressFragment")
        if (fragment == null || !fragment.isAdded) {
            fragment = Router.getFragment(
                "/live/wealth_level_progress_fragment"
            ) as? Fragment
            fragment?.let {
                fm.beginTransaction()
                    .add(ViewIds.introContainer, it, "RoomWealthLevelProgressFragment")
                    .commit()
            }
        }

        var fragment0 = fm.findFragmentByTag("RoomWealthLevelBubbleFragment")
        if (fragment0 == null || !fragment0.isAdded) {
            fragment0 = Router.getFragment(
                "/live/wealth_level_bubble_fragment"
            ) as? Fragment
            fragment0?.let {
                fm.beginTransaction()
                    .add(ViewIds.moreCountView, it, "RoomWealthLevelBubbleFragment")
                    .commit()
            }
        }
    }

    /**
     * Posts a hide event for the bubble, which this fragment's own subscriber also handles by
     * fading the overlay in, then collapses to panelHeight; the child fragments stay attached.
     */
    private fun hideWealthLevelFragment() {
        EventBusHelper.post(EventWealthLevelBubble(false))

        _binding?.run {
            frameRight.visibility = View.GONE
            frameLeft.visibility = View.GONE

            (stateRelative.layoutParams as ConstraintLayout.LayoutParams)
                .let {
                    it.height = panelHeight
                    stateRelative.layoutParams = it
                }
        }
    }

    /**
     * Opens lucky_gold.mp3 from assets; no context, a missing asset or a failing player
     * constructor returns null. Errors from setDataSource and prepare are caught and the player is
     * returned anyway.
     */
    private fun createMediaPlayer(): MediaPlayer? {
        val context = context ?: return null
        val afd = try {
            context.assets.openFd("lucky_gold.mp3")
        } catch (e: Exception) {
            return null
        }
        val mediaPlayer = try {
            MediaPlayer()
        } catch (e: Exception) {
            return null
        }
        try {
            mediaPlayer.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            mediaPlayer.prepare()
        } catch (e: Exception) {
        }
        return mediaPlayer
    }

    /**
     * Stops only while playing, then releases; an IllegalStateException from either call is caught
     * and ignored.
     */
    private fun releaseMediaPlayer(mp: MediaPlayer?) {
        try {
            mp?.run {
                if (isPlaying) {
                    stop()
                }
                release()
            }
        } catch (e: IllegalStateException) {
        }
    }

    /**
     * 记录幸运金币礼物引导已展示
     */
    private fun saveLuckyGoldGiftGuideShow() {
        KeyValueStore.getInstance().put("has_lucky_gold_gift_guide_show", true)
    }

    /**
     * Reads the root layout's visibility; false also when the view is gone.
     */
    fun isShow(): Boolean {
        return _binding?.giftRootLayout?.visibility == View.VISIBLE
    }

    /**
     * Restarts the overlay fade from alpha 0 to 1 over 300 ms with linear timing, cancelling any
     * running fade so two animators never drive the same alpha.
     */
    internal fun animate2Show() {
        _binding?.frameOverlay?.visibility = View.VISIBLE
        _binding?.frameOverlay?.alpha = 0f
        mAnimator?.cancel()
        mAnimator = ValueAnimator.ofFloat(0F, 1F).apply {
            duration = 300
            interpolator = LinearInterpolator()
            addUpdateListener {
                _binding?.frameOverlay?.alpha = it.animatedValue as Float
            }
        }
        mAnimator?.start()
    }

    internal fun showSendGiftConfirmDialog(data: GiftSendConfirmData) {
        // Skips when a dialog is already showing or the context is not valid; a dismissed dialog
        // is replaced by a new one.
        if (sendGiftConfirmDialog?.isShowing != true && LifecycleUtils.isContextValid(context)) {
            // Built with the gift's price; confirm hands the save flag back to data.onConfirm, and
            // cancel does nothing.
            sendGiftConfirmDialog = SendGiftConfirmDialog(
                requireContext(),
                data.gift().price,
                { save -> data.onConfirm(save) },
                {},
            )
            sendGiftConfirmDialog?.show()
        }
    }

    /**
     * Theme ids compared with GiftPanelTheme.id in setPanelTheme.
     */
    companion object {
        val THEME_BLACK = 1
        private val THEME_WHITE = 2
    }


    /**
     * Quick-recharge click: a non-blank text is opened as a route, a blank one falls back to the
     * purchase dialog with the current scene.
     */
    private class BuyRoseClick2(private val text: String, private val fragment: SendQuadeLioFragment) : (View) -> Unit {

        override fun invoke(p1: View) {
            if (StringUtils.isBlankOrNull(text)) {
                fragment.gotoBuyRose(fragment.viewModel.getGiftSceneState().value)
            } else {
                RouteNavigator.navigate(text)
            }
        }
    }

    /**
     * Opens the svip center route on each click.
     */
    private object SvipCenterClick: (View) -> Unit {
        override fun invoke(p1: View) {
            Router.open("/feature/products/svip_center")
        }
    }

    /**
     * Dismisses the panel for each false value and ignores true.
     */
    private class DismissOnFalseCollector(private val fragment: SendQuadeLioFragment) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            if (!value) {
                fragment.dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Each scene emission reloads the gift list and counts; the scene value itself is not read.
     */
    private class ViewModelStateCollector(private val fragment: SendQuadeLioFragment) : FlowCollector<GiftPanelParams> {
        override suspend fun emit(value: GiftPanelParams) {
            fragment.viewModel.loadGiftList()
            fragment.viewModel.refreshRoseCounts()
        }
    }

    /**
     * Null results are skipped; otherwise addon, playSound and playShock become the count, sound
     * and vibration arguments.
     */
    private class LuckyBoxCollector(private val fragment: SendQuadeLioFragment) : FlowCollector<LuckyBoxResult?> {
        override suspend fun emit(value: LuckyBoxResult?) {
            val info = value ?: return
            fragment.dealLuckyBoxSend(info.addon, info.playSound, info.playShock)
        }
    }

    /**
     * Shows each repeat gift on the repeat view with 5000 as the duration argument; nothing
     * happens without a binding.
     */
    private class RepeatGiftCollector(private val fragment: SendQuadeLioFragment) : FlowCollector<Gift> {
        override suspend fun emit(value: Gift) {
            fragment._binding?.repeatSendView?.showGift(value, 5000)
        }
    }

    /**
     * Only true shows a toast, and the message depends on whether the user is in a live room or in
     * a chat.
     */
    private class LuckToastCollector(private val fragment: SendQuadeLioFragment) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            if (!value) return

            if (fragment.liveRoomViewModel.isInLiveRoom()) {
                ToastHelper.show(ResourceHelper.getStringFromResources(fragment.resources, R.string.fulier_to_show_luck_gift_toast_in_live_room))
            } else {
                ToastHelper.show(ResourceHelper.getStringFromResources(fragment.resources, R.string.fulier_to_show_luck_gift_toast_in_chat))
            }
        }
    }

    /**
     * Forwards each pair to setCheckedAll unchanged.
     */
    private class CheckedAllCollector(private val fragment: SendQuadeLioFragment) : FlowCollector<Pair<Boolean, Boolean>> {
        override suspend fun emit(value: Pair<Boolean, Boolean>) {
            fragment.setCheckedAll(value)
        }
    }

    /**
     * Sends the gift with this fragment's page info attached as ExtBean.
     */
    private suspend fun repeatSend(gift: Gift) {
        viewModel.sendGift(SendGiftRequest(gift, extBean = ExtBean(ActivityUtils.getPageInfo(this))))
    }

    private suspend fun collectDismiss() {
        // Every dismiss emission is mapped to false, so each one closes the panel through
        // DismissOnFalseCollector.
        viewModel.dismissState.map { false }
            .collect(DismissOnFalseCollector(this))
    }

    private suspend fun collectViewModelState() {
        viewModel.getGiftSceneState().collect(ViewModelStateCollector(this))
    }

    private suspend fun collectLuckyBox() {
        viewModel.luckyBoxSendState.collect(LuckyBoxCollector(this))
    }

    private suspend fun collectRepeatGift() {
        viewModel.repeatGift.collect(RepeatGiftCollector(this))
    }

    private suspend fun collectLuckToast() {
        // True only when addon is positive, e.g. addon 0 gives no toast and addon 5 gives one.
        viewModel.luckyBoxSendState.map { it.addon > 0 }.collect(LuckToastCollector(this))
    }

    private suspend fun collectCheckedAll() {
        viewModel.checkedAllState.collect(CheckedAllCollector(this))
    }

    private suspend fun observeSendGiftConfirm() {
        viewModel.sendConfirmEvent.collect {
            showSendGiftConfirmDialog(it)
        }
    }

    private suspend fun observeCoinRecharge() {
        // Null recharge info is ignored; goldCount, firstCharge and firstChargeSchemaUrl become
        // the count, quick flag and product id.
        viewModel.coinRechargeInfoFlow.collect {
            it?.run {
                // 处理钻石充值
                handleCoinRecharge(goldCount, firstCharge, firstChargeSchemaUrl)
            }
        }
    }

    private suspend fun observeRoseIndex() {
        viewModel.buyRoseEvent.collect {
            gotoBuyRose(viewModel.getGiftSceneState().value)
        }
    }

    /**
     * After the first build, later lists only refresh dots: a tab flagged showRedDot and not
     * hidden gets its dot unless it is the current page.
     */
    private suspend fun observeGiftList() {
        viewModel.giftTabsFlow.collect {
            // 构建礼物列表
            initGiftListPanel(it)

            //展示礼物按钮的红点
            for (giftTabInfo in it) {
                if (giftTabInfo.showRedDot && !giftTabInfo.isHidden) {
                    val position = currShowGiftTabList.indexOfFirst {
                        it.key == giftTabInfo.key
                    }
                    if (position >= 0 && currentItem() != position) {
                        showRedDot(position, true)
                    }
                }
            }
        }
    }

    private suspend fun observePanelTheme() {
        viewModel.panelTheme.collect {
            it?.apply {
                setPanelTheme(this)
            }
        }
    }

    /**
     * Error hides the bag; Empty and Success both call showGiftBag with the emitted checked flag,
     * Empty with an empty list, and neither darkens the outside.
     */
    private suspend fun observeGiftBag() {
        viewModel.giftBagState.collect {
            when(it){
                // 隐藏
                is GiftBagState.Error -> {
                    hideGiftBag()
                }
                // 空状态
                is GiftBagState.Empty -> {
                    showGiftBag(it.isCheckedBag, listOf(), false)
                }
                is GiftBagState.Success -> {
                    showGiftBag(it.isCheckedBag, it.giftBags, false)
                }
            }

        }
    }

    /**
     * Before any tab exists, it records the key for initGiftListPanel; once tabs exist, it shows
     * the dot on the matching tab unless that tab is current. An unknown key gives position -1, so
     * only the recording step can apply.
     */
    inner class RedDotStateCollector: FlowCollector<GiftTabInfo> {
        override suspend fun emit(value: GiftTabInfo) {
            val position = currShowGiftTabList.indexOfFirst { it.key == value.key }
            QuadeLioFeatures.quadeLioFeature.v(TAG, "red_dot -> " + "observeRedDotState :: showRedDot = ${value.showRedDot}, " +
                    "key = ${value.key}, position = $position")

            if (currShowGiftTabList.isEmpty()) {
                // 标签列表尚未建立时，记录需要展示红点的标签
                mInitShowRedDotKey = value.key
            }
            if (position >= 0 && currentItem() != position) {
                showRedDot(position, true)
            }
        }
    }
}
