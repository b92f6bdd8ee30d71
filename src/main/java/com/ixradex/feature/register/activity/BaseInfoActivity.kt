/*
 * Drives one screen of a multi-step registration flow. Intent extras decide which steps are in the
 * flow and which step this screen shows, so each launch shows a single step's fragment and its
 * title. A shared RegisterOrderInfo collects the user's answers and is passed to every step
 * fragment in its arguments. When the matching LastStepEvent arrives, the order goes to
 * RegisterViewModel. The activity then observes member creation to show a loading view, open the
 * publish route with a cleared task, or return to the login guide.
 */
package com.ixradex.feature.register.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ixradex.feature.foundation.bean.GroupRegion
import com.ixradex.feature.register.InviteCodeEditDialog
import com.ixradex.feature.register.bean.RegisterOrderInfo
import com.ixradex.feature.register.fragment.BaseInfoFragment
import com.ixradex.feature.register.fragment.HeightFragment
import com.ixradex.feature.register.fragment.HometownFragment
import com.ixradex.feature.register.fragment.InputNicknameFragment
import com.ixradex.feature.register.fragment.PickBirthdayFragment
import com.ixradex.feature.register.fragment.PickCharacterFragment
import com.ixradex.feature.register.fragment.PickGenderFragment
import com.ixradex.feature.register.fragment.RegisterRegionFragment
import com.ixradex.feature.register.fragment.UploadHeaderFragment
import com.ixradex.feature.register.fragment.WeightFragment
import com.ixradex.feature.register.fragment.WorkFragment
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import appconfig.AppConfigHolder
import app.storage.AppContextHolder
import core.RouteTable
import ui.onViewClick
import toast.ToastHelper
import databinding.ActivityBaseInfoBinding
import register.step.LastStepEvent
import eventbus.EventBusHelper
import app.i18n.ResourceHelper
import app.image.ImageCallback
import app.image.ImageLoader
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.logging2.LoggerFacade
import marker.ActivityMarker
import app.marker.RetainedMarker
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import register.model.RegisterRegionData
import app.res3.Ids
import res.StringRes
import router.Router
import ui.statusbar.StatusBarUtils
import app.text.StringUtils
import register.attribution.RegisterAdjustTracker
import util.DensityUtils
import feature.register.viewmodel.RegisterViewModel

@RetainedMarker
@ActivityMarker
class BaseInfoActivity : AppCompatActivity() {

    /**
     * Lazy so the layout is inflated on first use; onCreate touches it first through
     * setContentView, and createCurrentFragment must not run before that.
     */
    private val binding by lazy { ActivityBaseInfoBinding.inflate(layoutInflater) }

    /**
     * Holds the order passed in by the previous step. Used only by loadOrderInfo, which copies it
     * into orderInfo the first time it is needed.
     */
    private val orderInfoLazy = lazy { intent.getParcelableExtra<RegisterOrderInfo>("key_register_order_info") }
    /**
     * Reads the region data with the class-typed getParcelableExtra on API 33 and newer, and with
     * the untyped call plus a safe cast below that; either branch yields null when the extra is
     * absent.
     */
    private val regionDataLazy = lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableExtra("key_register_region_data", RegisterRegionData::class.java)
        } else {
            intent?.getParcelableExtra("key_register_region_data") as? RegisterRegionData
        }
    }

    /**
     * Cached order that every getOrderInfo call returns and mutates. It stays null until
     * loadOrderInfo fills it.
     */
    private var orderInfo: RegisterOrderInfo? = null

    private val orderInfoFromIntent: RegisterOrderInfo? by orderInfoLazy

    private val regionData by regionDataLazy

    private val nation2
        get() = intent.getStringExtra("key_nation")

    private val regionId
        get() = intent.getStringExtra("key_region_id")

    private val regionTitles
        get() = intent.getStringArrayListExtra("key_region_titles")

    /**
     * Index into stepList for this screen, not a STEP_ constant; defaults to 0, the first step,
     * when the extra is missing.
     */
    private val step
        get() = intent.getIntExtra("key_step", 0)

    private val authId
        get() = intent.getStringExtra("auth_id")

    private val inviteId
        get() = intent.getStringExtra("key_invite_id")

    private val platformInfo
        get() = intent.getBooleanExtra("platform_info", false)

    private val platformNickname
        get() = intent.getStringExtra("platform_nickname")

    /**
     * Fragment shown for this step, either freshly created or found by tag after recreation.
     * showInviteCodeDialog writes the invite code into its order.
     */
    private var currentFragment: BaseInfoFragment? = null

    private val shouldRemoveHomeTown
        get() = intent.getBooleanExtra("key_region_remove_home_town", false)

    private val shouldSkipRegionPick
        get() = intent.getBooleanExtra("key_should_skip_region_pick", false)

    private val groupRegions: ArrayList<GroupRegion>?
        get() = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableArrayListExtra("key_group_regions", GroupRegion::class.java)
        } else {
            intent.getParcelableArrayListExtra("key_group_regions")
        }

    private val inviteCodeRegions
        get() = intent.getStringArrayListExtra("invite_code_regions")

    private val fromEmail
        get() = intent.getBooleanExtra("key_from_email", false)

    /**
     * Obtained from Koin's viewModel delegate, so it is scoped to this activity and survives
     * configuration changes.
     */
    private val registerViewModel: RegisterViewModel by viewModel()

    /**
     * Full step order for this flow, with the hometown step removed when the extra asks for it.
     * For example, no region skip, platform info present and hometown removed gives SEX, COUNTRY,
     * BIRTHDAY, HEIGHT, WEIGHT, WORK, CHARACTER, which is 7 steps.
     */
    private val stepList
        get() = if (shouldRemoveHomeTown) stepList().filter { it != STEP_HOMETOWN } else stepList()

    /**
     * The four branches cover every combination of the two flags. Skipping the region pick drops
     * STEP_COUNTRY, and platform info drops STEP_HEAD and STEP_NICK. The relative order of the
     * remaining steps is the same in all four lists.
     */
    private fun stepList(): List<Int> = when {
        shouldSkipRegionPick && platformInfo -> mutableListOf(
            STEP_SEX, STEP_HOMETOWN, STEP_BIRTHDAY, STEP_HEIGHT, STEP_WEIGHT, STEP_WORK, STEP_CHARACTER
        )

        shouldSkipRegionPick && !platformInfo -> mutableListOf(
            STEP_SEX, STEP_HOMETOWN, STEP_HEAD, STEP_NICK, STEP_BIRTHDAY, STEP_HEIGHT, STEP_WEIGHT, STEP_WORK, STEP_CHARACTER
        )

        !shouldSkipRegionPick && platformInfo -> mutableListOf(
            STEP_SEX, STEP_COUNTRY, STEP_HOMETOWN, STEP_BIRTHDAY, STEP_HEIGHT, STEP_WEIGHT, STEP_WORK, STEP_CHARACTER
        )

        !shouldSkipRegionPick && !platformInfo -> mutableListOf(
            STEP_SEX, STEP_COUNTRY, STEP_HOMETOWN, STEP_HEAD, STEP_NICK, STEP_BIRTHDAY, STEP_HEIGHT, STEP_WEIGHT, STEP_WORK, STEP_CHARACTER
        )

        else -> ArrayList()
    }

    /**
     * Looks in three places in order: the cached object, then the intent extra, then a new empty
     * RegisterOrderInfo. It therefore never returns null, which is what the non-null assertion in
     * getOrderInfo depends on.
     */
    private fun loadOrderInfo(): RegisterOrderInfo? {
        orderInfo?.let { return it }
        if (orderInfoFromIntent != null) {
            orderInfo = orderInfoFromIntent
            return orderInfo
        }
        orderInfo = RegisterOrderInfo()
        return orderInfo
    }

    /**
     * Copies the auth id, the invite id and the platform flag and nickname from the intent into
     * the order. onCreate calls this before the fragment is built, so the first buildInfoArguments
     * already carries them.
     */
    private fun initPlatformInfo() {
        Router.inject(this)
        authId?.let {
            getOrderInfo().newAuthId(it)
        }
        inviteId?.let {
            getOrderInfo().newInviteId(it)
        }
        if (platformInfo) {

            getOrderInfo().newPlatformInfo(true)

            RegisterAdjustTracker.logger.logDebug(TAG, "_platformNickname = $platformNickname")

            // A null or empty nickname leaves the order untouched. A 35-character nickname is
            // stored as its first 30 characters, and one of 12 characters is stored as is.
            if (!(platformNickname ?: "").isEmpty()) {
                // Nickname is cut to at most 30 characters
                val nickname = if ((platformNickname?.length ?: 0) > 30) {
                    platformNickname!!.substring(0, 30)
                } else {
                    platformNickname
                }
                getOrderInfo().newPlatformNickname(nickname)
            }
        }
    }

    /**
     * Seeds the order's region code, then shows the fragment for the current step.
     */
    private fun setupRegionFragment() {
        // Only fills the region code when the order has none, so a code chosen in an earlier step
        // is not overwritten. The invite-code flag is true only when regionId appears in the
        // invite-code region list; a null list gives false.
        if (!regionId.isNullOrEmpty() && getOrderInfo().regionCode.isNullOrEmpty()) {

            // regionId 才是国家ID
            getOrderInfo().newRegionCode(regionId)
            getOrderInfo().newShowInviteCode(inviteCodeRegions?.contains(regionId) ?: false)
        }

        // createCurrentFragment also sets the title, progress and invite-code views. It therefore
        // runs even when an existing fragment is reused below; a null result means an unknown step
        // and shows nothing.
        val fragment = createCurrentFragment() ?: return
        val tag = fragment.javaClass.simpleName
        val fragTransaction = supportFragmentManager
        // After recreation the fragment manager already holds the restored fragment under its
        // class-name tag. Reusing it avoids stacking a second copy, and the newly built instance
        // is dropped.
        val currentFragment = fragTransaction.findFragmentByTag(tag)
        if (currentFragment != null && currentFragment.isAdded) {
            this.currentFragment = currentFragment as? BaseInfoFragment
            return
        }
        val transaction = fragTransaction.beginTransaction()
        transaction.replace(
            Ids.fragmentContainer,
            fragment,
            tag
        )
        transaction.commit()
        this.currentFragment = fragment
    }

    private fun bindClickListeners() {
        binding.titleBar.leftImg.onViewClick {
            onBackPressed()
        }
        // characterSelected is set only through the PickCharacterFragment listener. Before a
        // character is picked, the button shows a tip instead of opening the dialog.
        binding.registerActivityInviteCode.onViewClick {
            if (characterSelected) {
                showInviteCodeDialog()
            } else {
                ToastHelper.show(
                    StringRes.selectCharacterTip
                )
            }
        }
    }

    /**
     * Safe to assert because loadOrderInfo always assigns a non-null object before returning.
     */
    private fun getOrderInfo(): RegisterOrderInfo {
        return loadOrderInfo()!!
    }

    /**
     * The entered code is written into the current fragment's order. If that fragment is the
     * character step, its selection is submitted right away; on any other fragment only the code
     * is stored.
     */
    private fun showInviteCodeDialog() {
        InviteCodeEditDialog.show(supportFragmentManager) { inviteCode ->
            RegisterAdjustTracker.logger.logVerbose(TAG, "invite_code -> showInviteCodeEditDialog :::: invoke :: inviteCode = $inviteCode")
            currentFragment?.registerOrderInfo?.newInviteCode(inviteCode)
            (currentFragment as? PickCharacterFragment)?.submitSelection()
        }
    }

    /**
     * Starts two groups of collectors. The first runs for as long as lifecycleScope lives, even in
     * the background. The second runs only while the activity is at least STARTED and is restarted
     * each time it returns there.
     */
    private fun startViewModelObservers() {
        lifecycleScope.launch {
            launch {
                registerViewModel.memberFlow.collect {
                    // Each member emission opens the publish screen when the route resolves. When
                    // it does not, nothing is started, but the tracker callback is still cleared.
                    RouteTable.findClass("/moment/register_publish")
                        ?.also { clazz ->
                            this@BaseInfoActivity.startActivity(
                                Intent(
                                    this@BaseInfoActivity,
                                    clazz
                                ).apply {
                                    // Both flags together start the publish screen in a fresh task
                                    // and finish every registration activity below it, so back
                                    // cannot return into the flow.
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                })
                        }
                    RegisterAdjustTracker.callback = null
                }
            }

            // Mirrors the view model's creating state onto the loading view. While it is shown,
            // onBackPressed ignores back presses.
            launch {
                registerViewModel.memberCreating.collect { creating ->
                    if (creating) {
                        binding.loadingView.show()
                    } else {
                        hideLoadingView()
                    }
                }
            }
        }

        // Each settings emission sends the user to the login guide with the invite id. The track
        // and untrack calls on this class bracket the navigation.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    registerViewModel.settingsLoading.collect {

                        AppContextHolder.track(BaseInfoActivity::class.java)
                        Router.navigate("/login/guide", "invite_id" to inviteId)
                        AppContextHolder.untrack(BaseInfoActivity::class.java)
                    }
                }
            }
        }
    }

    /**
     * Every title cross-fade animator is kept here so onDestroy can detach and cancel it.
     */
    private val animators = ArrayList<ValueAnimator>()

    /**
     * True only when STEP_COUNTRY is in the step list, which happens exactly when the region pick
     * is not skipped.
     */
    fun containsInviteStep(): Boolean = stepList.contains(STEP_COUNTRY)

    /**
     * Shows the avatar example configured for the given region in the avatar example image. A
     * blank code, missing config or unmatched region leaves the image unchanged.
     */
    private fun loadAvatarExample(currRegionCode: String?) {
        // Gender 0 counts as male; any other value, or no gender yet, selects the female example.
        val currIsMale = getOrderInfo().gender?.let { it == 0 } ?: false
        LoggerFacade.logDebug(TAG, "register_region -> loadAvatarExampleCache :: currIsMale = $currIsMale, regionCode = $currRegionCode")

        currRegionCode?.takeIf { !StringUtils.isBlankOrNull(it) }
            ?.apply {
                AppConfigHolder.store()
                    .config().modules
                    ?.all
                    ?.register_page_config
                    ?.region_config
                    ?.also {
                        it.find { it.region_code == currRegionCode }
                            ?.also {
                                val avatarExample = if (currIsMale) {
                                    it.male_avatar_example
                                } else {
                                    it.female_avatar_example
                                }
                                LoggerFacade.logDebug(TAG, "register_region -> loadAvatarExampleCache :: avatarExample = $avatarExample")
                                avatarExample.takeIf { !StringUtils.isBlankOrNull(it) }
                                    ?.also {
                                        ImageLoader.loadUrlDrawableWithDefaults(
                                            binding.avatarExampleImage,
                                            it
                                        )
                                    }
                            }
                    }
            }
    }

    /**
     * Looks up the sex icon entry whose nation matches the configured nation, ignoring case. Both
     * icons are then loaded as 80dp square bitmaps with an empty callback, so nothing here uses
     * the results.
     */
    private fun loadSexIcons() {
        AppConfigHolder.store().config()
            .nation
            ?.also { nation ->
                LoggerFacade.logDebug(TAG, "register_region -> loadSexIconCache :: nation = $nation")
                if (!StringUtils.isBlankOrNull(nation)) {
                    AppConfigHolder.store()
                        .config().modules
                        ?.all
                        ?.register_page_config
                        ?.sex_icon_config
                        ?.also {
                            it.find { nation.equals(it.nation, ignoreCase = true) }
                                ?.also {
                                    LoggerFacade.logVerbose(TAG, "register_region -> loadSexIconCache :: has same nation")
                                    val w = DensityUtils.dpToPx(80)
                                    val h = w
                                    ImageLoader.loadBitmapUrl(
                                        this@BaseInfoActivity,
                                        it.male_icon,
                                        width = w,
                                        height = h,
                                        callback = ImageCallback { }
                                    )
                                    ImageLoader.loadBitmapUrl(
                                        this@BaseInfoActivity,
                                        it.female_icon,
                                        width = w,
                                        height = h,
                                        callback = ImageCallback { }
                                    )
                                }
                        }
                }
            }
    }

    /**
     * Written by the PickCharacterFragment listener and read by the invite-code button handler.
     */
    private var characterSelected = false

    /**
     * Builds the fragment for step and updates the title, progress text and invite-code button to
     * match. Requires step to be a valid index into stepList, since stepList[index] throws
     * otherwise.
     */
    private fun createCurrentFragment(): BaseInfoFragment? {
        val index = step

        val stepList = stepList
        val birthdayStepIndex = stepList.indexOf(STEP_BIRTHDAY)
        // On the final character step with invite codes enabled, the invite button takes the
        // progress text's place. The progress view becomes INVISIBLE rather than GONE, so it still
        // takes up layout space.
        if (index == stepList.lastIndex && stepList.last() == STEP_CHARACTER && getOrderInfo().showInviteCode) {
            binding.registerActivityInviteCode.visibility = View.VISIBLE
            binding.progressText.visibility = View.INVISIBLE
        } else if (index >= birthdayStepIndex) {
            binding.registerActivityInviteCode.visibility = View.GONE
            binding.progressText.visibility = View.VISIBLE // 替换进度
            binding.progressText.text = "${index + 1}/${stepList.size}"
        } else {
            binding.registerActivityInviteCode.visibility = View.GONE
            binding.progressText.visibility = View.INVISIBLE
        }
        val currentStep = stepList[index]

        var fragment: BaseInfoFragment?
        when (currentStep) {
            STEP_NICK -> {
                binding.titleText.text = ResourceHelper.getStringFromResources(
                    this.resources,
                    StringRes.nicknameTitle
                )
                loadSexIcons()
                fragment = InputNicknameFragment()
                val arguments = buildInfoArguments(stepList.size)
                fragment.arguments = arguments
            }

            STEP_SEX -> {
                binding.titleText.text = ResourceHelper.getStringFromResources(
                    this.resources,
                    StringRes.genderTitle
                )

                // The gender and country steps each set their own top margin on the frame
                // container. Other steps leave the current margin as it is.
                val params = binding.frameContainer.layoutParams as ConstraintLayout.LayoutParams
                params.topMargin = DensityUtils.dpToPx(8)

                binding.frameContainer.layoutParams = params


                fragment = PickGenderFragment()
                val arguments = buildInfoArguments(stepList.size)
                fragment.arguments = arguments
            }

            STEP_BIRTHDAY -> {
                binding.titleText.text = ResourceHelper.getStringFromResources(
                    this.resources,
                    StringRes.birthdayTitle
                )

                fragment = PickBirthdayFragment()
                val arguments = buildInfoArguments(stepList.size)
                fragment.arguments = arguments
            }

            STEP_HEIGHT -> {
                binding.titleText.text = ResourceHelper.getStringFromResources(
                    this.resources,
                    StringRes.heightTitle
                )
                fragment = HeightFragment()
                val arguments = buildInfoArguments(stepList.size)
                fragment.arguments = arguments
            }

            STEP_WEIGHT -> {
                binding.titleText.text = ResourceHelper.getStringFromResources(
                    this.resources,
                    StringRes.weightTitle
                )
                fragment = WeightFragment()
                val arguments = buildInfoArguments(stepList.size)
                fragment.arguments = arguments
            }

            STEP_HOMETOWN -> {
                binding.titleText.text = ResourceHelper.getStringFromResources(
                    this.resources,
                    StringRes.hometownTitle

                )

                loadAvatarExample(getOrderInfo().regionCode)
                fragment = HometownFragment()
                val arguments = buildInfoArguments(stepList.size)
                fragment.arguments = arguments
            }

            STEP_WORK -> {
                binding.titleText.text = ResourceHelper.getStringFromResources(
                    this.resources,
                    StringRes.workTitle
                )

                fragment = WorkFragment()
                val arguments = buildInfoArguments(stepList.size)
                fragment.arguments = arguments
            }

            STEP_CHARACTER -> {
                binding.titleText.text = ResourceHelper.getStringFromResources(
                    this.resources,
                    StringRes.characterTitle

                )
                fragment = PickCharacterFragment()
                val arguments = buildInfoArguments(stepList.size)
                fragment.arguments = arguments
                // Only a freshly built PickCharacterFragment gets this listener. It is what lets
                // the invite-code button open the dialog.
                fragment.selectedCharacterListener = {
                    characterSelected = it
                }
            }

            STEP_HEAD -> {
                binding.titleText.text = ResourceHelper.getStringFromResources(
                    this.resources,
                    StringRes.avatarTitle

                )

                fragment = UploadHeaderFragment()
                val arguments = buildInfoArguments(stepList.size)
                fragment.arguments = arguments
            }

            // The country step's title comes from the region titles, which may rotate, instead of
            // a single string resource.
            STEP_COUNTRY -> {
                updateRegionTitle()
                RegisterAdjustTracker.callback = null


                val params = binding.frameContainer.layoutParams as ConstraintLayout.LayoutParams

                params.topMargin = DensityUtils.dpToPx(4)
                binding.frameContainer.layoutParams = params


                fragment = RegisterRegionFragment()
                val arguments = buildInfoArguments(stepList.size)
                fragment.arguments = arguments
            }

            else -> return null
        }

        return fragment
    }


    /**
     * The title view currently visible in the flip. Null means the flip has not shown anything
     * yet.
     */
    private var currentRegionText: TextView? = null
    /**
     * Position in regionTitles of the next title to show. It wraps back to 0 after the last one.
     */
    private var flipIndex = 0

    // Cross-fades between the two title views to cycle through the region titles
    private fun startRegionLanguageFlip(
        length: Int
    ) {
        // Loops every 2.5 seconds until lifecycleScope is cancelled. With 3 titles the order is 0,
        // 1, 2, 0 and so on. The first pass sets titleText directly with no animation.
        lifecycleScope.launch {
            while (isActive) {
                val view = currentRegionText
                val region = regionTitles?.getOrNull(flipIndex)

                if (view == null) {
                    binding.titleText.text = region
                    currentRegionText = binding.titleText
                } else {
                    val out = view
                    // The two title views take turns: whichever is not showing receives the next
                    // title and fades in while the other fades out.
                    val new = if (view == binding.titleText) binding.secondTitleText else binding.titleText

                    new.text = region

                    val animator = ValueAnimator.ofFloat(0f, 1f)
                    animator.addUpdateListener {
                        val progress = it.animatedValue as Float

                        out.alpha = 1 - progress
                        new.alpha = progress
                    }
                    // The first listener makes both views visible at their starting alphas. The
                    // second, on end, hides the old view and records the new one as current, so
                    // the next pass fades from it.
                    animator.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            out.alpha = 1f
                            out.visibility = View.VISIBLE
                            new.alpha = 0f
                            new.visibility = View.VISIBLE
                        }

                        override fun onAnimationEnd(animation: Animator) {}

                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                    })
                    animator.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {}

                        override fun onAnimationEnd(animation: Animator) {
                            out.alpha = 0f
                            out.visibility = View.INVISIBLE
                            new.alpha = 1f
                            new.visibility = View.VISIBLE
                            currentRegionText = new
                        }

                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }

                    })
                    // The 1200ms fade fits inside the 2500ms delay, so each fade finishes before
                    // the next one starts.
                    animator.duration = 1200
                    animator.start()
                    animators += animator
                }
                flipIndex = if (flipIndex == length - 1) 0 else flipIndex + 1
                delay(2500)
            }
        }
    }

    /**
     * No titles falls back to the region title resource, one title is shown fixed, and two or more
     * start the rotating cross-fade.
     */
    private fun updateRegionTitle() {
        val length = regionTitles?.size ?: 0
        if (length == 0) {
            binding.titleText.visibility = View.VISIBLE
            binding.secondTitleText.visibility = View.INVISIBLE
            binding.titleText.text = ResourceHelper.getStringFromResources(
                this.resources,
                StringRes.regionTitle
            )
        } else if (length == 1) {
            binding.titleText.visibility = View.VISIBLE
            binding.secondTitleText.visibility = View.INVISIBLE
            binding.titleText.text = regionTitles?.getOrNull(0) ?: ResourceHelper.getStringFromResources(
                this.resources,
                StringRes.regionTitle
            )
        } else {
            startRegionLanguageFlip(length)
        }
    }

    /**
     * Forwards the step index, step count and shared order, plus the intent's region and flow
     * flags, so the fragment sees the same configuration as this activity. The invite-code regions
     * and region data are added only when non-null.
     */
    private fun buildInfoArguments(
        stepCount: Int
    ): Bundle {
        RegisterAdjustTracker.logger.logInfo(TAG, "register_region -> buildInfoArguments :: regionCode = ${getOrderInfo().regionCode}")
        val bundle = Bundle()
        bundle.putInt("key_step", step)
        bundle.putInt("key_register_step_count", stepCount)
        bundle.putParcelable("key_register_order_info", getOrderInfo())
        bundle.putString("key_nation", nation2)
        bundle.putString("key_region_id", regionId)
        bundle.putBoolean("key_should_skip_region_pick", shouldSkipRegionPick)
        bundle.putBoolean("key_region_remove_home_town", shouldRemoveHomeTown)
        bundle.putBoolean("platform_info", platformInfo)
        bundle.putStringArrayList("key_region_titles", regionTitles)
        bundle.putParcelableArrayList("key_group_regions", groupRegions)
        inviteCodeRegions?.also { bundle.putStringArrayList("invite_code_regions", it) }
        regionData?.also { bundle.putParcelable("key_register_region_data", it) }
        bundle.putBoolean("key_from_email", fromEmail)
        return bundle
    }

    /**
     * Hands the order to the view model. The memberCreating and memberFlow collectors pick up what
     * happens next.
     */
    private fun submitOrderInfo(registerOrderInfo: RegisterOrderInfo?) {
        registerViewModel.createMemberFromOrder(registerOrderInfo)
    }

    private fun hideLoadingView() {
        if (binding.loadingView.isShowing()) {
            binding.loadingView.hide()
        }
    }

    override fun onBackPressed() {
        // 在加载中时, 无法回退
        if (binding.loadingView.isShowing()) return
        super.onBackPressed()
    }

    /**
     * The step constants are used only as identifiers inside this class. The order of the flow
     * comes from stepList, not from their numeric values.
     */
    companion object Launcher {
        private val TAG: String = BaseInfoActivity::class.java.simpleName

        private const val STEP_NICK = 0
        private const val STEP_SEX = 1
        private const val STEP_BIRTHDAY = 2
        private const val STEP_HEIGHT = 3
        private const val STEP_WEIGHT = 5
        private const val STEP_CHARACTER = 7
        private const val STEP_COUNTRY = 8
        private const val STEP_HOMETOWN = 9
        private const val STEP_WORK = 10
        private const val STEP_HEAD = 11

        /**
         * Starts a new instance for one step. The extras it writes are the same keys the getters
         * above read and that buildInfoArguments passes on. The invite-code regions and region
         * data are written only when non-null.
         */
        fun start(
            context: Context,
            step: Int,
            orderInfo: RegisterOrderInfo?,
            regionData: RegisterRegionData?,
            nation: String?,
            regionId: String?,
            shouldSkipRegionPick: Boolean,
            regionTitles: ArrayList<String>?,
            groupRegions: ArrayList<GroupRegion>?,
            inviteCodeRegions: ArrayList<String>?,
            shouldRemoveHomeTown: Boolean,
            platformInfo: Boolean,
            fromEmail: Boolean
        ) {
            val intent = Intent(context, BaseInfoActivity::class.java)
            intent.putExtra("key_step", step)
            intent.putExtra("key_register_order_info", orderInfo)
            intent.putExtra("key_nation", nation)
            intent.putExtra("key_region_id", regionId)
            intent.putExtra("key_should_skip_region_pick", shouldSkipRegionPick)
            intent.putExtra("key_region_titles", regionTitles)
            intent.putExtra("key_group_regions", groupRegions)
            inviteCodeRegions?.also { intent.putExtra("invite_code_regions", it) }
            intent.putExtra("key_region_remove_home_town", shouldRemoveHomeTown)
            intent.putExtra("platform_info", platformInfo)
            regionData?.also { intent.putExtra("key_register_region_data", it) }
            intent.putExtra("key_from_email", fromEmail)
            context.startActivity(intent)
        }
    }

    /**
     * Initialises platform info before super.onCreate, which works because the intent is already
     * set on the activity at this point.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        RouteTable.findClass("/login/guide")
            ?.also { AppContextHolder.track(BaseInfoActivity::class.java, it) }

        StatusBarUtils.applyStatusBar(this)
        initPlatformInfo()
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        EventBusHelper.register(this)

        // Pads the root by the system bar insets, so content stays clear of the status and
        // navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBar = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBar.left, systemBar.top, systemBar.right, systemBar.bottom)
            insets
        }

        setupRegionFragment()
        bindClickListeners()

        startViewModelObservers()
    }

    /**
     * Listeners are removed before cancel, so cancelling does not run the onAnimationEnd handler
     * against views being torn down. clear then empties the list that onEach returned.
     */
    override fun onDestroy() {
        animators.onEach {
            it.removeAllUpdateListeners()
            it.removeAllListeners()
            it.cancel()
        }.clear()
        hideLoadingView()
        EventBusHelper.unregister(this)
        super.onDestroy()
        XmlStringResourceProcessor.removeContext(this)
    }

    /**
     * Every live instance registered with the event bus receives this event. The step check lets
     * only the instance showing that step submit the order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLastStep(event: LastStepEvent) {
        event.takeIf { it.step == step }
            ?.also {
                submitOrderInfo(it.registerOrderInfo)
            }
    }
}
