/*
 * Shows the room modes passed in through the intent as a tabbed, swipeable pager so the user can
 * pick one and open a live room. `launch` packs a `CreateRoomDialogData` and a rule flag into the
 * intent, and the `roomModes` and `isReadRule` getters read them back. `onCreate` may open a rule
 * page for a result, registers on the event bus, and builds the tabs, pages and arrow buttons in
 * `bindTableLayout`. Entering a room runs a check, navigates and shows a loading view. A later
 * `Toggle` event either finishes the activity or hides that view.
 */
package com.pelvinix.ixradex.feature.home.recommend

import app.home.adapter.RoomCardAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import face.alivecheck.AliveCheckModule
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.pelvinix.ixradex.feature.home.recommend.bean.CreateRoomDialogData
import com.pelvinix.ixradex.feature.home.recommend.bean.CreateRoomInfo
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import databinding.ItemRoomTabBinding
import app.databinding.MainTabBinding
import eventbus.EventBusHelper
import kotlinx.coroutines.launch
import app.live.room.Toggle
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import navigation.ActivityRequest
import app.main.FootPrintConstants
import app.main.RecommendColors
import app.main.RecommendIds
import router.Router
import ui.statusbar.StatusBarUtils
import tasks.TaskRunner
import app.text.StringUtils
import density.dp

class RoomTypeActivity : AppCompatActivity() {
    private val binding by lazy { MainTabBinding.inflate(layoutInflater) }

    /**
     * Recomputed from the intent on every access. It yields an empty list when the extra is
     * absent, is not a `CreateRoomDialogData`, or has null rooms.
     */
    private val roomModes: List<CreateRoomInfo>
        get() = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("room_modes", CreateRoomDialogData::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("room_modes") as? CreateRoomDialogData
        }?.rooms).orEmpty()

    /**
     * Defaults to false when the caller did not put the extra.
     */
    private val isReadRule: Boolean
        get() = intent.getBooleanExtra("read_rule", false)

    companion object {
        // Matched in `onActivityResult` to recognise the result coming back from the rule page.
        private const val REQUEST_CODE_READ_ALL = 199

        // A null `data` is accepted and leads to an empty `roomModes` list, so no tabs or pages
        // are shown.
        fun launch(context: Context, data: CreateRoomDialogData?, readRule: Boolean) {
            val intent = Intent(context, RoomTypeActivity::class.java).apply {
                putExtra("room_modes", data)
                putExtra("read_rule", readRule)
                // Starting an activity from a non-Activity context such as an application context
                // requires `FLAG_ACTIVITY_NEW_TASK`.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before `super.onCreate` and is paired with `removeContext` in `onDestroy`.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
        StatusBarUtils.applyStatusBar(this, false)
        setContentView(binding.root)
        // The rule page is opened with closing disabled and request code 199, so its result is
        // delivered to `onActivityResult`.
        if (isReadRule) {
            Router.build("/member/report_rule")
                .withBoolean("rule_close_able", false)
                .withActivityRequest(
                    ActivityRequest(requestCode = REQUEST_CODE_READ_ALL, activity = this)
                )
                .navigate()
        }
        // Needed for `onLiveRoomStartEvent` to receive `Toggle` events; undone in `onDestroy`.
        EventBusHelper.register(this)

        // The root takes the side and bottom system-bar insets but keeps its own top padding. The
        // top inset plus 10dp goes to the tab bar, so the tabs sit below the status bar while the
        // background can extend under it. The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemInsets.left, v.paddingTop, systemInsets.right, systemInsets.bottom)
            binding.constraintTab.setPadding(
                binding.constraintTab.paddingLeft,
                systemInsets.top + 10.dp,
                binding.constraintTab.paddingRight,
                binding.constraintTab.paddingBottom
            )
            insets
        }

        bindTableLayout()

        binding.imageOne.setOnClickListener {
            onBackPressed()
        }
    }

    private fun bindTableLayout() {
        // 创建 TabLayout 的监听器
        val onTabSelectedListener = object : TabLayout.OnTabSelectedListener {
            // Highlights the newly selected tab. `onTabUnselected` reverts it to translucent white
            // text and clears the background with resource 0.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) {
                    return
                }
                val tabView = tab.customView?.findViewById<TextView>(RecommendIds.tabName)
                tabView?.setTextColor(resources.getColor(RecommendColors.selectedTabText))
                tabView?.setBackgroundResource(FootPrintConstants.selectedTabBackground)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab == null) {
                    return
                }
                val tabView = tab.customView?.findViewById<TextView>(RecommendIds.tabName)
                tabView?.setTextColor(Color.parseColor("#99ffffff"))
                tabView?.setBackgroundResource(0)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        }

        with(binding.openLiveModeTabLayout) {
            // Drops any listeners already on the layout so that rebinding does not stack duplicate
            // handlers.
            clearOnTabSelectedListeners()
            // 注册 Tab 监听器
            addOnTabSelectedListener(onTabSelectedListener)
            // 设置适配器
            binding.viewPager.setAdapter(RoomCardAdapter(this@RoomTypeActivity, roomModes).apply {
                setListener(object : RoomCardAdapter.RoomActionListener {
                    // A locked room opens its `h5Url` in a transparent web view, but only when the
                    // URL is non-blank; otherwise the tap does nothing.
                    override fun onRoomLocked(info: CreateRoomInfo?) {
                        val url = info?.h5Url
                        if (!StringUtils.isBlankOrNull(url)) {
                            Router.build("/webview/transparent")
                                .withString("page_url", url)
                                .navigate()
                        }
                    }

                    override fun onRoomEntered(info: CreateRoomInfo?) {
                        // Runs in a lifecycle-bound coroutine. Navigation and the loading view
                        // happen only when the check returns true. The loading view stays up until
                        // a `Toggle` event or a back press hides it.
                        lifecycleScope.launch {
                            if (AliveCheckModule.alickCheck()) {
                                Router.navigate(
                                    "/live/open_live_room",
                                    "mode" to info?.mode
                                )

                                // 显示 loading
                                binding.loadingView.show()
                            }
                        }
                    }
                })
            })

            // Captured once here and shared by the page callback and the next-page button.
            val size = roomModes.size
            val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Arrow visibility example with size 3: position 0 hides `imageThree` and
                    // shows `imageTwo`; position 2 does the reverse; position 1 shows both. A size
                    // of 0 or 1 hides both.
                    if (size <= 1) {
                        binding.imageThree.setVisibility(View.GONE)
                        binding.imageTwo.setVisibility(View.GONE)
                    } else if (position == 0) {
                        binding.imageThree.setVisibility(View.GONE)
                        binding.imageTwo.setVisibility(View.VISIBLE)
                    } else if (position == size - 1) {
                        binding.imageThree.setVisibility(View.VISIBLE)
                        binding.imageTwo.setVisibility(View.GONE)
                    } else {
                        binding.imageThree.setVisibility(View.VISIBLE)
                        binding.imageTwo.setVisibility(View.VISIBLE)
                    }
                }
            }

            binding.viewPager.registerOnPageChangeCallback(onPageChangeCallback)

            // Inflates a custom tab view for each page and labels it with the mode name.
            // `position` indexes the same `roomModes` list the adapter received.
            val mediator = TabLayoutMediator(this, binding.viewPager) { tab, position ->
                val mode = roomModes[position]
                val itemTabBinding =
                    ItemRoomTabBinding.inflate(layoutInflater, binding.openLiveModeTabLayout, false)
                itemTabBinding.tabName.text = mode.name
                tab.customView = itemTabBinding.root
            }
            mediator.attach()

            // `imageThree` steps back one page and `imageTwo` steps forward one page. Both are
            // bounded so they never move past the first or last page.
            binding.imageThree.setOnClickListener {
                val currentItem = binding.viewPager.currentItem
                if (currentItem != 0) {
                    binding.viewPager.setCurrentItem(currentItem - 1)
                }
            }
            binding.imageTwo.setOnClickListener {
                val currentItem = binding.viewPager.currentItem
                if (currentItem < size - 1) {
                    binding.viewPager.setCurrentItem(currentItem + 1)
                }
            }

            // Initial state before any page is reported, matching the position-0 case.
            // `onPageSelected` overrides it once a page is reported.
            binding.imageThree.setVisibility(View.GONE)
            binding.imageTwo.setVisibility(View.VISIBLE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on request 199 with `RESULT_OK` and a true `read_all` extra; a missing intent
        // counts as false.
        if (requestCode == REQUEST_CODE_READ_ALL && resultCode == Activity.RESULT_OK) {
            val readAll = data?.getBooleanExtra("read_all", false) ?: false
            if (readAll) {
                TaskRunner.execute {

                }
            }
        }
    }

    override fun onBackPressed() {
        // Hides a showing loading view before the default back handling closes the screen.
        if (binding.loadingView.isShowing()) {
            binding.loadingView.hide()
        }
        super.onBackPressed()
    }

    /**
     * Delivered on the main thread. An enabled toggle closes this picker; a disabled one hides the
     * loading view so the user can choose again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveRoomStartEvent(event: Toggle) {
        if (event.enabled) {
            finish()
        } else {
            binding.loadingView.hide()
        }
    }

    override fun onDestroy() {
        // Unregisters before `super.onDestroy`, mirroring the registration in `onCreate`.
        // `removeContext` runs last, mirroring the call made before `super.onCreate`.
        EventBusHelper.unregister(this)
        super.onDestroy()
        XmlStringResourceProcessor.removeContext(this)
    }
}
