/*
 * Builds the home tab: a two-page ViewPager2 with its tab strip, child fragments for an open-live
 * button and a daily sign-in entry, and the location and notification prompts. onCreate registers
 * with EventBus and reads a navigation argument. onViewCreated then wires insets, child fragments,
 * the pager, the location guide dialog and the click routes, in that order. EventBus events on the
 * main thread drive the notification tip and the sign-in entry. onResume and
 * requestLocationPermissions keep tipView and location tracking in step with the current
 * permission and location-service state.
 */
package com.pelvinix.ixradex.feature.home.recommend.fragments

import adapter.HomePagerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager2.widget.ViewPager2
import click.SingleClickListener
import com.pelvinix.ixradex.feature.home.recommend.dialog.GuideRequestLocationDialog
import com.pelvinix.ixradex.feature.home.recommend.dialog.NotificationTurnOnTipDialog
import com.pelvinix.ixradex.feature.home.recommend.event.OpenLiveButtonEvent
import com.obrovan.core.uikit.component.UiKitTextHintDialog
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import app.databinding.MainViewBinding
import effect.EffectLog
import eventbus.EventBusHelper
import click.setOnViewClick
import app.i18n.ResourceHelper
import kotlinx.coroutines.launch
import location.LocationHelper
import app.location2.LocationState
import app.main.FootPrintStrings
import app.main.HomeRecommendFeature
import app.main.RecommendColors
import app.main.RecommendIds
import app.notify.NotificationHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import permission.PermissionProvider
import app.permission.type.PermissionType as ModulePermission
import router.Router
import ui.stub.EmptyStub
import app.visibility.ValueBox
import app.visibility.VisibilityState

/**
 * Opts the fragment out of the analytics SDK's automatic page-view tracking, while the lifecycle
 * overrides below still report through FragmentTrackHelper.
 */
@SensorsDataIgnoreTrackAppViewScreen
class TabHomeFragment : Fragment() {

    /**
     * Set in onCreateView; every use goes through ?. so calls made while no view exists do
     * nothing.
     */
    internal var mBinding: MainViewBinding? = null

    /**
     * Filled by initData from the navigation graph; false unless the argument says otherwise.
     */
    private var isRegister = false
    private val TAG = TabHomeFragment::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so subscriptions outlive view recreation
        // and handlers must tolerate a null mBinding.
        EventBusHelper.register(this)
        // findNavController throws if this fragment is not hosted under a NavController, so
        // initData needs a navigation host.
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        mBinding = MainViewBinding.inflate(inflater, container, false)
        return mBinding?.root
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bingView()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    private fun bingView() {
        mBinding?.run {
            // Pads left, top and right by the system bars but keeps the bottom at 0, so content
            // runs under the navigation bar; returning insets unconsumed lets children see them
            // too.
            ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, 0)
                insets
            }
            // Guarded by tag lookup, so recreating the view does not add a second open-live
            // button.
            addOpenLiveButtonFragment()
            initViewPager(this)
            // Runs after initViewPager, so the page index it reads is the POSITION_RECOMMEND value
            // set there.
            showGuideRequestLocationDialog()

            // linearContainer is made visible only on pages other than POSITION_RECOMMEND by the
            // page callback, and routes to the publish screen.
            linearContainer.setOnClickListener(object : SingleClickListener() {
                override fun onSingleClick(view: View) {
                    Router.open("/moment/publish")
                }
            })
            imageView.setOnViewClick {
                Router.open("/member/search", "from" to "home")
            }
        }
    }


    private fun initData() {
        // Reads only the default value declared in the graph for "data"; a Bundle with
        // is_register=true gives true, while a missing argument or non-Bundle default gives false.
        val navArgument = NavHostFragment.findNavController(this).graph.arguments["data"]
        isRegister = (navArgument?.defaultValue as? Bundle)?.let { bundle ->
            bundle.getBoolean("is_register")
        } ?: false

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeNotificationAskEvent(event: ValueBox) {
        // Any non-zero value asks for the tip; zero is ignored.
        if (event.value != 0) {
            showNotificationTips()
        }
    }


    private fun showNotificationTips() {
        // The dialog needs an attached activity, a disabled default channel and an unset tip flag;
        // the flag is set before showing, so later events skip it while isNotificationTipOpen
        // returns true.
        activity?.let { act ->
            if (!NotificationHelper.isDefaultChannelEnabled()) {
                if (!HomeRecommendFeature.isNotificationTipOpen()) {
                    val dialog = NotificationTurnOnTipDialog(requireContext())
                    dialog.openCallback = {
                        NotificationHelper.openNotificationSettings(act)
                    }
                    HomeRecommendFeature.setNotificationTipOpen(true)
                    dialog.show()
                }
            }
        }
    }

    private fun showGuideRequestLocationDialog() {
        // Only a state other than DEFAULT hands the decision to showIfNeeded; DEFAULT is the state
        // onResume treats as ready for tracking.
        if (LocationHelper.getLocationState(requireContext()) != LocationState.DEFAULT) {
            EffectLog.logger.logDebug(TAG, "showGuideRequestLocationDialog false")
            // Falls back to 0 when the binding is gone.
            val pageIndex = mBinding?.pager?.currentItem ?: 0
            GuideRequestLocationDialog.showIfNeeded(
                childFragmentManager,
                pageIndex,
                object : GuideRequestLocationDialog.LocationPermissionListener {
                    override fun onAllow() {
                        // State is read again because it may have changed while the dialog was
                        // open: permission with location off opens the settings prompt, permission
                        // with location on does nothing, and no permission requests it with a list
                        // refresh afterwards.
                        val state = LocationHelper.getLocationState(requireContext())
                        if (state.hasPermission) {
                            if (!state.locationEnabled) requestOpenLocation()
                            return
                        }
                        requestLocationPermissions(true)
                    }
                })
        } else {
            EffectLog.logger.logDebug(TAG, "showGuideRequestLocationDialog true")
        }
    }

    internal fun requestOpenLocation() {
        // Only confirming opens location settings; cancel keeps the dialog's default behaviour.
        UiKitTextHintDialog(requireContext())
            .setTitle(ResourceHelper.getString(this, FootPrintStrings.locationDialogTitle))
            .setContent(ResourceHelper.getString(this, FootPrintStrings.locationDialogContent))
            .setConfirmText(ResourceHelper.getString(this, FootPrintStrings.locationDialogConfirm))
            .setCancelText(ResourceHelper.getString(this, FootPrintStrings.locationDialogCancel))
            .setListener(object : UiKitTextHintDialog.Listener {
                override fun onConfirm(customTextHintDialog: UiKitTextHintDialog) {
                    super.onConfirm(customTextHintDialog)
                    LocationHelper.openLocationSettings(requireContext())
                }
            }).show()
    }

    private fun initViewPager(view: MainViewBinding) {
        view.pager.adapter = HomePagerAdapter(this)
        // A limit of 1 with two pages keeps both pages created while either is shown.
        view.pager.offscreenPageLimit = 1
        view.tabLayout.setTabTextSize(16f, 18f)
        val colorTabSel = resources.getColor(RecommendColors.selectedTabColor)
        val colorTab = resources.getColor(RecommendColors.normalTabColor)
        view.tabLayout.setTabMode(0)
        view.tabLayout.setTabColors(colorTab, colorTabSel)
        // Title order must match the adapter's page order, with index 0 being POSITION_RECOMMEND.
        val titles = listOf(
            ResourceHelper.getString(resources, FootPrintStrings.tabRecommend),
            ResourceHelper.getString(resources, FootPrintStrings.tabMoments)
        )
        view.tabLayout.setupWithPager(view.pager, titles)
        // The callback below is registered after this jump, so it reacts only to later page
        // changes and the initial state comes from the layout.
        view.pager.setCurrentItem(POSITION_RECOMMEND, false)
        // Fixed accessibility descriptions go on the children of the tab strip's first child;
        // every cast and lookup is null-safe, so a different layout is simply skipped.
        val recommendTab = view.tabLayout.getChildAt(0) as? ViewGroup
        val recommendSimpleTab = recommendTab?.getChildAt(0)
        recommendSimpleTab?.let {
            it.contentDescription = "推荐列表"
        }
        val simpleTab = recommendTab?.getChildAt(1)
        simpleTab?.let {
            it.contentDescription = "动态广场"
        }

        view.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(i: Int) {
                // Page 0 posts OpenLiveButtonEvent(true) and hides the publish entry; any other
                // page posts the default event and shows it.
                if (i == POSITION_RECOMMEND) {
                    EventBusHelper.post(OpenLiveButtonEvent(true))
                    view.linearContainer.visibility = View.GONE
                } else {
                    EventBusHelper.post(OpenLiveButtonEvent())
                    view.linearContainer.visibility = View.VISIBLE
                }

            }
        })

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDalySignEvent(event: VisibilityState) {
        // lifecycleScope runs on the main thread and is cancelled with the fragment; a Visible
        // event passes its visible flag on to the entry fragment.
        lifecycleScope.launch {
            when (event) {
                // 隐藏状态
                is VisibilityState.Hide -> {
                    hideDalySign()
                }
                
                // 可见状态
                is VisibilityState.Visible -> {
                    showDalySign(event.visible)
                }
            }
        }

    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        // Re-evaluated on every resume, so returning from settings updates tipView; DEFAULT hides
        // the tip, starts "Startup" tracking and clears the guide flag, while any other state
        // shows the tip and stops that tracking.
        val isShowDialog = LocationHelper.getLocationState(requireContext()) == LocationState.DEFAULT
        if (isShowDialog) {
            mBinding?.tipView?.isVisible = false
            LocationHelper.startTracking("Startup")
            GuideRequestLocationDialog.clearPermissionFlag()
        } else {
            mBinding?.tipView?.isVisible = true
            // Replaces any earlier listener; a missing permission requests it without a list
            // refresh, and a granted permission with location off shows the settings prompt.
            mBinding?.tipView?.setOnClickListener {
                val state = LocationHelper.getLocationState(requireContext())
                if (!state.hasPermission) {
                    requestLocationPermissions()
                } else if (!state.locationEnabled) {
                    requestOpenLocation()
                }
                // Lambda listeners are reported to analytics by hand.
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            LocationHelper.stopTracking("Startup")
        }

        FragmentTrackHelper.trackFragmentResume(this)
    }

    /**
     * 显示每日签到入口
     */
    internal fun showDalySign(isShow: Boolean) {
        // When the tagged fragment is already added, only the container is shown, so a later
        // Visible(false) does not change the isShow passed on the first add.
        childFragmentManager.findFragmentByTag("DalySignEnterFragment")?.let {
            if (it.isAdded) {
                mBinding?.frameOne?.visibility = View.VISIBLE
                return
            }
        }
        childFragmentManager.beginTransaction().apply {
            val targetFragment = DalySignEnterFragment.newInstance(isShow)
            add(RecommendIds.dalySignContainer, targetFragment, "DalySignEnterFragment")
            commit()
        }
        mBinding?.frameOne?.visibility = View.VISIBLE
    }

    /**
     * 隐藏每日签到入口
     */
    internal fun hideDalySign() {
        // frameOne is hidden even when no entry fragment exists.
        childFragmentManager.findFragmentByTag("DalySignEnterFragment")?.let {
            childFragmentManager.beginTransaction().apply {
                remove(it)
                commit()
            }
        }
        mBinding?.frameOne?.visibility = View.GONE

    }


    /**
     * 向首页列表发出刷新通知
     */
    internal fun refreshHomeListView() {
        // Posts an EmptyStub event; this fragment does not subscribe to it itself.
        EventBusHelper.post(EmptyStub())
    }

    /**
     * isFetchLocationInto is true only from the guide dialog's onAllow, where a successful
     * tracking start then refreshes the list.
     */
    private fun requestLocationPermissions(isFetchLocationInto: Boolean = false) {
        // 使用权限提供者
        val permissionProvider = PermissionProvider.getPermissionManager()
        permissionProvider.requestModulePermissions(
            requireContext(), arrayOf(ModulePermission.Module.LOCATION)
        ) {
            onGranted {
                EffectLog.logger.logDebug(TAG, "requestLocationPermissions :: onGranted")
                // launchWhenResumed waits until the permission UI has returned and the fragment is
                // resumed before touching views or dialogs.
                lifecycleScope.launchWhenResumed {
                    val isOpen = LocationHelper.getLocationState(requireContext())
                    if (!isOpen.locationEnabled) {
                        requestOpenLocation()
                    } else {
                        mBinding?.tipView?.isVisible = false
                        LocationHelper.startTracking("Startup") {
                            if (isFetchLocationInto) refreshHomeListView()
                        }
                    }
                    // Cleared whether location services are on or off.
                    GuideRequestLocationDialog.clearPermissionFlag()
                }

            }
            onDenied {
                EffectLog.logger.logDebug(TAG, "requestLocationPermissions :: onDenied")
                lifecycleScope.launchWhenResumed {
                    mBinding?.tipView?.isVisible = true
                    // it holds the denied permissions; they are requested again directly only when
                    // shouldShowPermissionHint allows, with an empty result callback.
                    val activity = activity ?: return@launchWhenResumed
                    if (PermissionProvider.getPermissionManager().shouldShowPermissionHint(activity, it)) {
                        PermissionProvider.getPermissionManager().requestPermissions(activity, it.toTypedArray()) {}
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Page index of the recommend tab, matching the first title and the page callback check.
         */
        private const val POSITION_RECOMMEND = 0
        private const val POSITION_ALL = 1
    }


    /**
     * 向容器添加开播按钮Fragment（未添加时）
     */
    private fun addOpenLiveButtonFragment() {
        // Returns early only when the tagged fragment exists and is added; Router.open's result is
        // cast to Fragment, and anything else adds nothing.
        childFragmentManager.findFragmentByTag(/* tag = */ "OpenLiveButtonFragment")
            ?.let {
                if (it.isAdded) return
            }
        val fragment =
            Router.open(/* route = */ "/home/open_live_button_fragment") as? Fragment
        fragment?.let {
            childFragmentManager.beginTransaction().also { fm ->
                fm.add(
                    /* frameLayoutId = */ RecommendIds.openLiveButtonContainer,
                    /* fragment = */ it,
                    /* tag = */ "OpenLiveButtonFragment"
                )
                fm.commit()
            }

        }
    }
}
