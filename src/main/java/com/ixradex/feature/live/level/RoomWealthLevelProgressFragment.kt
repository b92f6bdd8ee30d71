/*
 * Shows a wealth-level progress bar, a level icon, a badge and an animated description line,
 * driven by two flows of a view model resolved through Koin. The view model is created lazily from
 * a scope built by walking up the parent fragments and linking their non-root scopes. Snapshots
 * from progressState redraw the icon, the bar drawable and the badge. Timed (progress, text,
 * seconds) triples from wealthLevelFlow play one at a time and wait in mProgressList while a text
 * is still on screen. When that queue is empty, the text falls back to the view model's level
 * name.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.ixradex.feature.live.level

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import ui.onViewClick
import scopedebug.ScopeDebug as DebugConfig
import databinding.RoomWealthLevelProgressBinding
import utils.isActive
import app.image.loadUrlDrawable as load
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.fragment.logPrefix
import app.live.level.bean.WealthLevelProgress
import o.a_2
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import service.scope.AndroidScopeComponent
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.component.KoinScopeComponent
import app.logging.Level
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import router.Router
import app.text.StringUtils
import wealth.LevelAnimations
import wealth.LevelIcons
import app.live.level.LevelLogs
import app.live.level.LevelProgressViewModel
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

class RoomWealthLevelProgressFragment : Fragment() {

    private val TAG = RoomWealthLevelProgressFragment::class.java.simpleName

    /**
     * Public flag the host can set before mIsLiveRoom is first read; the arguments matter only
     * when it is false.
     */
    var isLiveRoom = true
    /**
     * Evaluated once. While isLiveRoom is true the result is always true. If the host set it to
     * false, the "is_live_room" argument decides, and a missing argument or bundle gives true; for
     * example, isLiveRoom=false with is_live_room=false yields false.
     */
    private val mIsLiveRoom by lazy {
        if (!isLiveRoom) arguments?.getBoolean("is_live_room", true) ?: true else true
    }

    /**
     * The run block executes at construction: it prepares the resolution inputs, logs them in
     * debug builds, and returns the lazy delegate. Scope linking and view model creation therefore
     * happen on the first access of mViewModel, with mIsLiveRoom as the only definition parameter.
     */
    private val mViewModel: LevelProgressViewModel by run {
        val qualifier: Qualifier? = null
        val ownerProducer: () -> Fragment = { this }
        val extrasProducer: (() -> CreationExtras)? = null
        val parameters: ParametersDefinition = { parametersOf(mIsLiveRoom) }
        if (DebugConfig.getInstance().isDebug()) {
            getKoin().logger.log(
                Level.DEBUG,
                logPrefix() + ", scopeViewModel:: qualifier:" + qualifier + ",ownerProducer:" + ownerProducer +
                    ",extrasProducer:" + extrasProducer + ",parameters:" + parameters
            )
        }
        // Without locking, the first access must come from one thread; the collectors and the
        // click handler all run on the main thread.
        lazy(LazyThreadSafetyMode.NONE) {
            if (DebugConfig.getInstance().isDebug()) {
                getKoin().logger.log(
                    Level.DEBUG,
                    logPrefix() + ", getScopeViewModel:: ownerProducer:" + ownerProducer + ",extrasProducer:" +
                        extrasProducer + ",parameters:" + parameters
                )
            }
            val viewModelStore = ownerProducer().viewModelStore
            val extras = extrasProducer?.invoke() ?: defaultViewModelCreationExtras
            getKoin().logger.log(Level.DEBUG, logPrefix() + ", getScopeLinkParent::")
            // 将父 Fragment 的 scope 依次链接到当前 scope
            var currentScope: Scope = getKoinScope()
            var parent = parentFragment
            while (parent != null) {
                // Ancestors that expose no scope through either component interface are passed
                // over, but the walk still continues upward.
                val linkScope = when (parent) {
                    is AndroidScopeComponent -> parent.scope
                    is KoinScopeComponent -> parent.scope
                    else -> null
                }
                if (linkScope != null && !linkScope.isRoot) {
                    // While the current scope is still root, the first non-root ancestor scope
                    // replaces it instead of being linked, so resolution happens in that
                    // ancestor's scope.
                    if (currentScope.isRoot) {
                        if (DebugConfig.getInstance().isDebug()) {
                            getKoin().logger.log(
                                Level.DEBUG,
                                logPrefix() +
                                    ", getScopeLinkParent:: findPrentScope currentScope is root ,set current lastScope ,currentScope=" +
                                    linkScope
                            )
                        }
                        currentScope = linkScope
                    } else {
                        // Prevents linking the same scope twice. If the field lookup or the cast
                        // fails, the error is logged and the scope counts as not linked, so it
                        // gets linked anyway.
                        val isContains = try {
                            // 读取当前 scope 已链接的 scope 列表
                            val declaredField = Scope::class.java.getDeclaredField("e")
                            declaredField.isAccessible = true
                            val contains = (declaredField.get(currentScope) as ArrayList<*>).contains(linkScope)
                            if (DebugConfig.getInstance().isDebug()) {
                                currentScope.getKoin().logger.log(
                                    Level.DEBUG,
                                    logPrefix() + ", containsScope :: currentScope:" + currentScope + ",linkScope:" +
                                        linkScope + ", isContains=" + contains
                                )
                            }
                            contains
                        } catch (e: Exception) {
                            currentScope.getKoin().logger.log(
                                Level.ERROR,
                                logPrefix() + ", containsScope :: error, e=" + e
                            )
                            false
                        }
                        if (!isContains) {
                            // Example: with parents A then B, both scoped, and this fragment on
                            // the root scope, A's scope becomes current and B's scope is linked to
                            // it, so definitions missing in A are also looked up in B.
                            currentScope.linkTo(linkScope)
                            if (DebugConfig.getInstance().isDebug()) {
                                getKoin().logger.log(
                                    Level.DEBUG,
                                    logPrefix() + ", getScopeLinkParent:: findPrentScope link lastScope ,currentScope=" +
                                        currentScope + ", lastScope=" + linkScope
                                )
                            }
                        }
                    }
                }
                parent = parent.parentFragment
            }
            if (DebugConfig.getInstance().isDebug()) {
                getKoin().logger.log(
                    Level.DEBUG,
                    logPrefix() + ", getScopeLinkParent:: currentFragment=" + this + ",scope=" + currentScope
                )
            }
            // The store comes from ownerProducer, which is this fragment, so one instance lives as
            // long as the fragment; definitions are taken from currentScope.
            resolveViewModel(
                LevelProgressViewModel::class,
                viewModelStore,
                extras = extras,
                qualifier = qualifier,
                scope = currentScope,
                parameters = parameters
            )
        }
    }

    /**
     * Never cleared, so it survives onDestroyView and onCreateView reuses it.
     */
    private var _binding: RoomWealthLevelProgressBinding? = null
    /**
     * Throws before onCreateView; every caller is reached only from onViewCreated onward.
     */
    private val mBinding get() = _binding!!

    // 文字动画控制
    private val mIsDescAnimating = AtomicBoolean(false)
    /**
     * Triples of (progress, description text, seconds to show it) that arrived while a description
     * was playing, consumed in arrival order by handleWealthLevelDesc.
     */
    private val mProgressList: CopyOnWriteArrayList<Triple<Int, String, Int>> by lazy {
        CopyOnWriteArrayList()
    }

    /**
     * With nextFlag, the text counts as busy for delayTime seconds; then the flag is cleared and
     * either the next queued triple plays, re-entering here to keep the chain going, or the level
     * name returns when the queue is empty. Without nextFlag the flag is cleared at once, so
     * progressState updates are not blocked. Example: the triple (40, text, 5) holds the text for
     * 5000 ms.
     */
    @Synchronized
    private fun handleWealthLevelDesc(desc: String, nextFlag: Boolean = false, delayTime: Int = 3) {
        if (!isActive || !isAdded) {
            return
        }
        mIsDescAnimating.set(true)
        showTextChangedAnimation(desc)
        if (nextFlag) {
            lifecycleScope.launch {
                // A delayTime of zero or less moves on at once, because delay then returns
                // immediately.
                delay(delayTime * 1000L)
                // Cleared before the queue is read; when another triple follows, the recursive
                // call sets the flag again right away.
                mIsDescAnimating.set(false)
                val nextTriple = mProgressList.removeFirstOrNull()
                if (nextTriple == null) {
                    showTextChangedAnimation(mViewModel.levelName ?: "")
                } else {
                    handleWealthLevelProgress(nextTriple.first)
                    handleWealthLevelDesc(nextTriple.second, true, nextTriple.third)
                }
            }
        } else {
            mIsDescAnimating.set(false)
        }
    }

    @Synchronized
    private fun handleWealthLevelProgress(progress: Int) {
        if (!isActive || !isAdded) {
            return
        }
        // Both flows write here; ProgressBar clamps values outside its range.
        mBinding.progressBar.setProgress(progress)
    }

    /**
     * Null snapshots are ignored. The bar value and the description are only touched when no timed
     * description is playing, so a running wealthLevelFlow sequence is not overwritten.
     */
    private fun handleWealthLevelUi(wealthProgress: WealthLevelProgress?) {
        if (!isActive || !isAdded) {
            return
        }
        wealthProgress ?: return
        mBinding.levelIcon.load(wealthProgress.levelIcon)
        // Picks the bar drawable by level: 20 and above is high, 10 to 19 is mid, and below 10 is
        // low; for example, level 15 gives levelMid.
        val progressLayerDrawable = when {
            wealthProgress.level >= 20 -> {
                LevelIcons.levelHigh
            }

            wealthProgress.level >= 10 -> {
                LevelIcons.levelMid
            }

            else -> {
                LevelIcons.levelLow
            }
        }

        mBinding.progressBar.setProgressDrawable(a_2.b(requireContext(), progressLayerDrawable))
        if (!mIsDescAnimating.get()) {
            handleWealthLevelProgress(wealthProgress.progress)
            handleWealthLevelDesc(wealthProgress.desc.orEmpty(), false)
        }
        // Without a button icon, only the plain badge text can show, and it stays hidden when
        // btnText is empty. With an icon, the badge container shows the icon and uses btnText as
        // its label.
        if (StringUtils.isEmpty(wealthProgress.btnIcon)) {
            mBinding.badgeText.isVisible = if (!StringUtils.isEmpty(wealthProgress.btnText)) {
                mBinding.badgeText.text = wealthProgress.btnText
                true
            } else {
                false
            }
            mBinding.badgeContainer.isVisible = false
        } else {
            mBinding.badgeText.isVisible = false
            mBinding.badgeContainer.isVisible = true
            mBinding.badgeIcon.load(wealthProgress.btnIcon)
            mBinding.levelText.isVisible = if (!StringUtils.isEmpty(wealthProgress.btnText)) {
                mBinding.levelText.text = wealthProgress.btnText
                true
            } else {
                false
            }
        }
    }

    private fun initListener() {
        // Opens the transparent web view with the view model's levelDesc as the page URL, or an
        // empty string when levelDesc is null.
        mBinding.wealthLevelProgressRoot.onViewClick {
            Router.open(
                "/webview/transparent",
                "page_url" to (mViewModel.levelDesc ?: "")
            )
        }
    }

    private fun initView() {
        initViewModel()
        initListener()
    }

    private fun initViewModel() {
        // The two collectors run in parallel child coroutines tied to the fragment's lifecycle
        // scope.
        lifecycleScope.launchWhenCreated {
            launch {
                mViewModel.progressState.collect {
                    handleWealthLevelUi(it)
                }
            }
            launch {
                mViewModel.wealthLevelFlow.collect {
                    // A triple that arrives while a description is showing is queued, not dropped;
                    // otherwise it plays immediately and starts the timed chain.
                    if (mIsDescAnimating.get()) {
                        LevelLogs.logger.i(TAG, "initViewModel :: desc doing")
                        mProgressList.add(it)
                    } else {
                        LevelLogs.logger.i(TAG, "initViewModel :: desc do")
                        handleWealthLevelProgress(it.first)
                        handleWealthLevelDesc(it.second, true, it.third)
                    }
                }
            }
        }
    }

    /**
     * clearAnimation stops any earlier run. The new text is set only in onAnimationEnd through
     * textInAnimation, so the old text stays visible while it fades out.
     */
    private fun showTextChangedAnimation(text: String) {
        if (!isActive || !isAdded) {
            return
        }
        mBinding.descText.run {
            clearAnimation()
            val animOut = AnimationUtils.loadAnimation(this.context, LevelAnimations.animOut)
            animOut.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    textInAnimation(text)
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            this.startAnimation(animOut)
        }
    }

    private fun textInAnimation(text: String?) {
        if (!isActive || !isAdded) {
            return
        }
        mBinding.descText.run {
            clearAnimation()
            val animIn = AnimationUtils.loadAnimation(this.context, LevelAnimations.animIn)
            startAnimation(animIn)
            // The text is set just after the in-animation starts, and isSelected is set to true,
            // which lets a TextView marquee run if one is configured.
            this.text = text ?: ""
            isSelected = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Router.register(this, RoomWealthLevelProgressFragment::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reuses an existing binding, so a recreated view hierarchy gets back the same root view.
        if (_binding == null) {
            _binding = RoomWealthLevelProgressBinding.inflate(inflater, container, false)
        }
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the collectors and the click listener only once the view exists, since both use
        // mBinding.
        initView()
    }
}
