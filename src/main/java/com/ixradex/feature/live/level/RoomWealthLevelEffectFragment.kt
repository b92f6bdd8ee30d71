/*
 * Plays wealth level effects in a live room one at a time. Effects come from the view model's flow
 * through WealthEffectCollector into handleWealthLevelEffect, which either starts
 * showWealthLevelEffect or, while mPlayingEffect is set, queues the effect in mEffectList. Each
 * display path ends in endEffect, after a timed delay for friend and static image effects or from
 * the player listener for animated ones; endEffect clears the flag and starts a queued effect if
 * there is one.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.ixradex.feature.live.level

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.obrovan.data.message.bean.BeFriendEffectData
import databinding.FragmentRoomWealthLevelEffectBinding
import effect.element.EffectRequest
import effect.element.EffectRes
import app.tracking.request.RequestRunner
import eventbus.EventBusHelper
import effect.BeFriendEffectEvent
import app.image.ImageLoader
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import live.level.model.WealthLevelEffectData
import utils.LifecycleUtils
import app.live.level.LevelEffectViewModel
import app.live.level.LevelLogs
import com.pelvinix.ixradex.R
import org.koin.android.ext.android.getKoin
import app.logging.Level
import router.Router
import scopedebug.ScopeDebug as ScopeDebugConfig
import app.fragment.logPrefix
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

class RoomWealthLevelEffectFragment :
    Fragment() {
    private var _binding: FragmentRoomWealthLevelEffectBinding? = null
    /**
     * Throws if read before onCreateView has inflated the binding; nothing in this class sets it
     * back to null.
     */
    private val mBinding get() = _binding!!
    private val TAG = RoomWealthLevelEffectFragment::class.java.simpleName

    /**
     * The run block executes during construction, so the debug log is written then, while the view
     * model itself is created on first access with this fragment as its store owner.
     */
    private val mViewModel: LevelEffectViewModel by run {
        val ownerProducer = FragmentProducer(this)
        if (ScopeDebugConfig.instance.isLogEnabled()) {
            getKoin().logger.logAtLevel(
                Level.DEBUG,
                "${logPrefix()}, scopeViewModel:: qualifier:null,ownerProducer:$ownerProducer,extrasProducer:null,parameters:null"
            )
        }
        lazy(LazyThreadSafetyMode.NONE, ViewModelProducer(this, null, ownerProducer, null, null))
    }
    /**
     * Effects waiting while another plays; filled by handleWealthLevelEffect and drained one at a
     * time by endEffect.
     */
    private val mEffectList: CopyOnWriteArrayList<WealthLevelEffectData> by lazy(EffectListFactory)
    /**
     * True from the start of showWealthLevelEffect until endEffect; while true, new effects are
     * queued instead of shown.
     */
    private var mPlayingEffect = AtomicBoolean(false)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflation and listener setup run only once; a later onCreateView returns the same root
        // view.
        if (_binding == null) {
            _binding = FragmentRoomWealthLevelEffectBinding.inflate(inflater, container, false)
            initView()
        }
        return _binding?.root
    }

    private fun initView() {
        initViewModel()
        initListener()
    }

    private fun initListener() {
        mBinding.effectPlayerView.setListener(mEffectListener)
    }

    /**
     * Both success and error end an animated effect, so a failing effect still lets the queue
     * advance. The property is set at construction, before initListener reads it.
     */
    private val mEffectListener = object : RequestRunner.RequestListener {
        override fun onSuccess(request: EffectRequest, response: EffectRes?) {
            super.onSuccess(request, response)
            endEffect()
        }

        override fun onError(error: Throwable, request: EffectRequest, response: EffectRes?) {
            super.onError(error, request, response)
            endEffect()
        }

    }

    private fun initViewModel() {
        // Collection is suspended while the lifecycle is below CREATED and stops when the
        // fragment's lifecycle scope is cancelled.
        lifecycleScope.launchWhenCreated {
            launch {
                mViewModel.apply {
                    effectFlow.collect(WealthEffectCollector(this@RoomWealthLevelEffectFragment))
                }
            }
        }
    }

    /**
     * Synchronized so the playing check and the queue-or-start decision happen as one step per
     * caller. Effects arriving while the fragment is unavailable or not added are dropped, not
     * queued.
     */
    @Synchronized
    internal fun handleWealthLevelEffect(effect: WealthLevelEffectData) {
        if (!LifecycleUtils.isAvailable(this@RoomWealthLevelEffectFragment)) {
            return
        }

        if (!isAdded()) {
            return
        }
        if (mPlayingEffect.get()) {
            LevelLogs.logger.logInfo(TAG, "handleWealthLevelEffect :: is playing")
            mEffectList.add(effect)
        } else {
            LevelLogs.logger.logInfo(TAG, "handleWealthLevelEffect :: go play")
            showWealthLevelEffect(effect)
        }
    }

    @Synchronized
    private fun showWealthLevelEffect(effect: WealthLevelEffectData) {
        LevelLogs.logger.logInfo(TAG, "showWealthLevelEffect :: effectUrl = ${effect.effectUrl}")
        mPlayingEffect.set(true)
        // Level 2 shows the friend effect through a child fragment fed by an event bus post; other
        // levels use the level layout with either a static image or the effect player.
        if (effect.effectLevel == 2) {
            mBinding.levelEffectLayout.visibility = View.GONE
            mBinding.friendEffectContainer.visibility = View.VISIBLE
            addBeFriendEffectFragment()
            val data = BeFriendEffectData(
                effect.leftMember?.nickname, effect.leftMember?.avatar_url,
                effect.leftMember?.sex ?: 0,
                effect.rightMember?.nickname, effect.rightMember?.avatar_url,
                effect.rightMember?.sex ?: 0,
                effect.content, effect.bgUrl, effect.effectId, effect.effectDuration
            )
            EventBusHelper.post(BeFriendEffectEvent(data, "live_room"))
            // x 秒后收回
            lifecycleScope.launchWhenCreated {
                // A non-positive duration falls back to 4000 ms; for example effectDuration 0
                // hides the container after 4000 ms and ends the effect 800 ms later, 4.8 s in
                // total.
                val time = if (effect.effectDuration > 0) effect.effectDuration else 4000L
                delay(time)
                mBinding.friendEffectContainer.visibility = View.GONE
                delay(800)
                endEffect()
            }
        } else if (effect.isPng) {
            mBinding.friendEffectContainer.visibility = View.GONE
            mBinding.ivStaticEffect.visibility = View.INVISIBLE
            mBinding.levelEffectLayout.visibility = View.VISIBLE
            ImageLoader.loadUrlDrawableWithDefaults(mBinding.ivAvatar, effect.avatar, circleCrop = true)
            mBinding.tvTitle.text = effect.nickname ?: ""
            mBinding.tvContent.text = effect.content ?: ""
            ImageLoader.loadUrlDrawableWithDefaults(mBinding.ivIcon, effect.bgUrl)
            ImageLoader.loadUrlDrawableWithDefaults(mBinding.ivLevelIcon, effect.levelIconUrl)
            // 播放静态图片
            lifecycleScope.launchWhenCreated {
                // The static image stays visible for 3000 ms, then a 1000 ms gap passes before
                // endEffect, so each PNG effect occupies 4 s.
                mBinding.ivStaticEffect.visibility = View.VISIBLE
                ImageLoader.loadUrlDrawableWithDefaults(mBinding.ivStaticEffect, effect.effectUrl)
                delay(3000)
                mBinding.ivStaticEffect.visibility = View.INVISIBLE
                mBinding.levelEffectLayout.visibility = View.GONE
                delay(1000)
                endEffect()
            }
        } else {
            mBinding.friendEffectContainer.visibility = View.GONE
            mBinding.ivStaticEffect.visibility = View.INVISIBLE
            mBinding.levelEffectLayout.visibility = View.VISIBLE
            ImageLoader.loadUrlDrawableWithDefaults(mBinding.ivAvatar, effect.avatar, circleCrop = true)
            mBinding.tvTitle.text = effect.nickname ?: ""
            mBinding.tvContent.text = effect.content ?: ""
            ImageLoader.loadUrlDrawableWithDefaults(mBinding.ivIcon, effect.bgUrl)
            ImageLoader.loadUrlDrawableWithDefaults(mBinding.ivLevelIcon, effect.levelIconUrl)
            // No delay here: this path ends only when mEffectListener reports success or error.
            mBinding.effectPlayerView.playEffect(PlayEffectConfigurer(effect))
        }
    }

    private fun endEffect() {
        LevelLogs.logger.logInfo(TAG, "endEffect ::")
        mBinding.levelEffectLayout.visibility = View.GONE
        mPlayingEffect.set(false)
        // removeLastOrNull takes the newest queued effect, so waiting effects replay newest first:
        // with A, B, C queued, C plays next, then B, then A. On an empty list nothing more runs
        // and the flag stays false.
        val lastEffect = mEffectList.removeLastOrNull()
        lastEffect?.let {
            LevelLogs.logger.logInfo(TAG, "endEffect :: start another")
            showWealthLevelEffect(it)
        }
    }

    /**
     * Reuses the child fragment tagged BeFriendEffectFragment when it is already added; otherwise
     * asks the router for one and adds it to the friend container. A router result that is not a
     * Fragment adds nothing.
     */
    private fun addBeFriendEffectFragment() {
        var fragment =
            childFragmentManager.findFragmentByTag("BeFriendEffectFragment")
        if (fragment == null || !fragment.isAdded) {
            fragment = Router.navigate(
                "/message/be_friend_effect_fragment",
                "source" to "live_room"
            ) as? Fragment
            fragment?.let {
                childFragmentManager.beginTransaction()
                    .add(R.id.friend_effect_fragment_container, it, "BeFriendEffectFragment")
                    .commit()
            }
        }
    }

    /**
     * The listener is cleared before release, so later player callbacks no longer reach endEffect.
     */
    override fun onDestroy() {
        mBinding.effectPlayerView.apply {
            setListener(null)
            release()
        }
        super.onDestroy()
    }
}
