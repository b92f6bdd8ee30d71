/*
 * Drives the in-game panel of a rock, scissors and paper game whose slots hold four members, using
 * a view model shared with the parent fragment. Two flows are collected: game states route to a
 * running-round layout (Ready), a result layout (Lose) or a reset (Result, Win), and a debounced
 * list of speaking user ids toggles each slot's voice animation. A running round starts a
 * countdown and a gesture-cycling loop, and a result stops both, then shows images, possibly after
 * a win/lose effect, and asks the view model to reload. Button clicks check the view model's
 * latest response before posting a choice. The coroutine jobs stored in fields are cancelled by
 * the reset path and by onDestroy.
 */
package com.ixradex.feature.message.game.ui.talretor

import account2.AccountFacade
import live.adapter.RecommendAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.databinding2.MainPanelBinding
import app.databinding2.SvgaImageBinding
import app.talretor.TalreTorGameData
import app.talretor.TalreTorGameMemberUi
import app.talretor.TalreTorGameResultUi
import app.talretor.TalreTorGameUiState
import gameui.FingerGuessingGamingUi
import app.game.finger.TalreTorGameViewModel
import app.i18n.ResourceHelper
import messagegame.ImageIds
import app.ids.MessageGameLog
import app.res.StringIds
import app.image.ImageLoader
import app.text.StringUtils
import com.obrovan.base.analysis.event.AlsScreen
import effect.element.EffectFormat
import utils.LifecycleUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import textformat.TextFormatter
import toast.ToastHelper
import common.ViewClickHelper

// 游戏详情页
class TalreTorGameDetailFragment : Fragment(), AlsScreen {

    private val TAG = "TalreTorGameDetailFragment"
    /**
     * Scoped to the parent fragment via requireParentFragment, so this fragment shares the view
     * model instance with its parent and must be hosted as a child fragment, otherwise the lookup
     * throws.
     */
    private val mViewModel: TalreTorGameViewModel by viewModels(
        ownerProducer = {requireParentFragment()}
    )

    /**
     * Set once from the "target_id" argument and used only to match the other party's slot when
     * showing voice animations; when null, no slot is treated as the other party.
     */
    private var mTargetId: String? = null

    /**
     * The winners-tip job is cancelled and replaced on every call that starts it. The countdown
     * and gesture starters instead return early while their job is still active.
     */
    private var mGameWinnersTipJob: Job? = null // 游戏中滚动获胜者提示
    var mGameDetailCountdownJob: Job? = null // 游戏详情页倒计时
    private var mGameDetailGestureJob: Job? = null // 游戏详情页轮流切换手势

    /**
     * Inflated only on the first onCreateView call and reused afterwards, so initData and
     * initView, and with them the listeners and flow collectors, run once per fragment instance.
     */
    private var mBinding: MainPanelBinding? = null

    override fun getScreenName(): String? = "游戏页"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MessageGameLog.logger.i(
            TAG,
            "finger_guessing -> ***************** :: onCreate :: *****************"
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (mBinding == null) {
            mBinding = MainPanelBinding.inflate(inflater, container, false)
            initData()
            initView()
        }
        return mBinding?.root
    }

    override fun onDestroy() {
        MessageGameLog.logger.i(
            TAG,
            "finger_guessing -> ***************** :: onDestroy :: *****************"
        )
        // Jobs are cancelled and their fields nulled before the views are stopped, so no loop
        // touches a view after its effect has been released.
        mGameWinnersTipJob?.cancel()
        mGameWinnersTipJob = null

        mGameDetailCountdownJob?.cancel()
        mGameDetailCountdownJob = null

        mGameDetailGestureJob?.cancel()
        mGameDetailGestureJob = null

        // Both effect players and each of the four avatar SVGA views are stopped and cleared here,
        // because the binding outlives view recreation.
        mBinding?.run {
            effectView.stop()
            effectView2.stop()
            // 停止播放动画
            talreTorMaleAvatar.svgaView.stopAnimation()
            talreTorMaleAvatar.svgaView.clear()
            talreTorFemaleAvatar.svgaView.stopAnimation()
            talreTorFemaleAvatar.svgaView.clear()
            talreTorPkmaleAvatar.svgaView.stopAnimation()
            talreTorPkmaleAvatar.svgaView.clear()
            talreTorPkfemaleAvatar.svgaView.stopAnimation()
            talreTorPkfemaleAvatar.svgaView.clear()
        }
        super.onDestroy()
    }

    /**
     * 初始化视图 的 数据
     */
    private fun initData() {
        // A missing argument leaves the id null, which turns off the other-party branch in
        // handleSpeakingSvgaUi.
        mTargetId = arguments?.getString("target_id")
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        initViewModel()
        initListener()
    }

    /**
     * 初始化视图 的 监听事件
     */
    private fun initListener() {
        mBinding?.run {
            // Clicks use the default shouldSubmit = true, so they go through the PK check and, if
            // it passes, post the choice: 1 for rock, 2 for scissors, 3 for paper.
            ViewClickHelper.setOnClick(talreTorRockBt) { // 石头
                setSelectButton(1)
            }

            ViewClickHelper.setOnClick(talreTorScissorsBt) { // 剪刀
                setSelectButton(2)
            }

            ViewClickHelper.setOnClick(talreTorPaperBt) { // 布
                setSelectButton(3)
            }
        }
    }

    /**
     * 初始化视图 的 viewModel
     */
    private fun initViewModel() {

        // The two child coroutines collect concurrently in the same scope, so a slow state handler
        // does not hold back voice animation updates and the reverse.
        lifecycleScope.launchWhenCreated {
            launch {
                // 注册 UI StateFlow 状态变化回调
                mViewModel.gameStateFlow.collect { uiState ->
                    handleGameUiState(uiState)
                }
            }

            launch {
                // 注册 SVGA 流式事件回调
                mViewModel.debouncedSelectedUsers.collect { selectedUsers ->
                    handleSpeakingSvgaUi(selectedUsers)
                }
            }
        }
    }

    /**
     * 处理 游戏 UI 状态变化
     */
    internal fun handleGameUiState(uiState: TalreTorGameUiState) {
        if (mBinding == null) return
        // Ready draws a running round, Lose draws a result, Result and Win only clear the running
        // round, and Idle and Empty change nothing.
        when (uiState) {
            is TalreTorGameUiState.IdleState -> {} // 暂时不处理这个状态
            is TalreTorGameUiState.ReadyState -> handleGameDetailUi(uiState.gamingUi as? FingerGuessingGamingUi)
            is TalreTorGameUiState.ResultState -> resetGameDetailUi()
            is TalreTorGameUiState.WinState -> resetGameDetailUi()
            is TalreTorGameUiState.LoseState -> handleGameResultUi(uiState.resultUi as? TalreTorGameResultUi)
            is TalreTorGameUiState.EmptyState -> {}
        }
    }

    /**
     * 重置 游戏详情 UI
     */
    private fun resetGameDetailUi() {
        // The jobs are cancelled but their fields are kept. Because the starters check isActive, a
        // later Ready state can start a fresh countdown and gesture loop.
        val binding = mBinding ?: return
        mGameWinnersTipJob?.cancel()
        mGameDetailCountdownJob?.cancel()
        mGameDetailGestureJob?.cancel()
        binding.effectView.stop()
        binding.effectView2.stop()
        setSelectButton(0, false)
    }

    /**
     * 处理 游戏总体 UI
     */
    private fun handleGamingBaseUi(data: TalreTorGameData?) {
        val binding = mBinding ?: return

        // The data is either running-round data or result data, so at most one cast succeeds. Each
        // field below takes the running value first and falls back to the result value.
        val gamingUi = data as? FingerGuessingGamingUi
        val resultUi = data as? TalreTorGameResultUi
        val isResultState = (data is TalreTorGameResultUi)

        val list = gamingUi?.countList ?: resultUi?.countList
        binding.recyclerView.run {
            // The adapter is created once from a mutable copy (an empty list when there is no
            // data), and later states only replace its items.
            if (adapter == null) {
                adapter = RecommendAdapter(list?.toMutableList() ?: arrayListOf())
            } else {
                (adapter as? RecommendAdapter)?.replaceItems(list)
            }
        }

        // badgeText
        binding.badgeText.text = TextFormatter.format(gamingUi?.rewardDesc ?: resultUi?.rewardDesc)

        // footerText 轮播提示的任务
        startGameWinnersTipJob(gamingUi?.tips ?: resultUi?.broadcastList)

        // 游戏成员信息
        binding.talreTorMaleAvatar.setGamingMemberInfo(
            info = gamingUi?.male ?: resultUi?.male,
            isResultState = isResultState
        )
        // Each of the four slots is filled the same way, and a missing member leaves that slot
        // with the default avatar and cleared images.
        binding.talreTorFemaleAvatar.setGamingMemberInfo(
            info = gamingUi?.female ?: resultUi?.female,
            isResultState = isResultState
        )
        binding.talreTorPkmaleAvatar.setGamingMemberInfo(
            info = gamingUi?.pkMale ?: resultUi?.pkMale,
            isResultState = isResultState
        )
        binding.talreTorPkfemaleAvatar.setGamingMemberInfo(
            info = gamingUi?.pkFemale ?: resultUi?.pkFemale,
            isResultState = isResultState
        )

        // 灯光效果 未播放时开启
        if (!binding.effectView.isPlaying()) {
            (gamingUi?.lightEffectId ?: resultUi?.lightEffectId)?.let { lightEffectId ->
                binding.effectView.playEffect {
                    // The light effect starts only when the player is idle, so repeated states do
                    // not restart a loop that is already playing.
                    source(lightEffectId)
                    format(EffectFormat.MP4)
                }
            }
        }
    }

    /**
     * 设置 游戏成员信息
     */
    private fun SvgaImageBinding.setGamingMemberInfo(
        info: TalreTorGameMemberUi?,
        isResultState: Boolean
    ) {
        // stateImage
        ImageLoader.loadUrlDrawable(stateImage, info?.avatarUrl, ImageIds.DEFAULT_AVATAR, true)

        // image1
        image1.setImageResource(info?.pkImg ?: 0)

        // image3
        image3.setImageResource(info?.micImg ?: 0)

        // 结果状态下延迟显示 loseImg
        if (isResultState && (info == null || info.loseImg != 0)) {
            // In a result state with a non-zero lose image, or with no member, the image appears
            // after 1.8 s. For example, loseImg 0 clears the image at once. This coroutine is not
            // stored, so reset does not cancel it.
            lifecycleScope.launch {
                delay(1800L)
                image2.setImageResource(info?.loseImg ?: 0)
            }
        } else {
            // A resource id of 0 clears the image, which is how every null field blanks its view
            // in this method.
            image2.setImageResource(info?.loseImg ?: 0)
        }
    }

    /**
     * 处理 游戏过程中 UI
     */
    private fun handleGameDetailUi(gamingUi: FingerGuessingGamingUi?) {
        // The shared members, tips and light effect are drawn before the null check, so a null
        // state still hides the footer and clears the slots.
        handleGamingBaseUi(gamingUi)
        val binding = mBinding ?: return

        val gaming = gamingUi ?: return
        // Stopping the win/lose effect keeps a result animation from an earlier round from playing
        // over the new round.
        binding.effectView2.stop() // 胜负动画

        MessageGameLog.logger.v(
            TAG,
            "finger_guessing -> handleGameDetailUi :: setSelectButton, resetButton = ${gaming.resetButton}"
        )
        // Buttons are re-enabled only when the server data asks for it. Otherwise a choice already
        // made stays locked.
        if (gaming.resetButton) setSelectButton(0, false)

        // Passing null clears all four result images and hides the effect view. Its effectId is
        // null, so no reload is scheduled.
        setGameResultImage(null)

        // 显示初始图标
        binding.leftIcon.setImageResource(gaming.leftIcon)

        // 开始倒计时 与 切换手势
        startGameDetailCountdownJob(gaming.duration)
        // Both starters return while their job is running, so a repeated Ready state does not
        // restart the timer. For example, a countdown started at 10 keeps ticking even if a Ready
        // with duration 7 arrives 3 s later.
        startGameDetailGestureJob(gaming.leftGestures, gaming.rightGestures)
    }

    /**
     * 处理 游戏结束 UI
     */
    private fun handleGameResultUi(gamingUi: TalreTorGameResultUi?) {
        handleGamingBaseUi(gamingUi)
        val binding = mBinding ?: return

        val result = gamingUi ?: return

        // Both loops stop first, then the gesture icons and countdown label are cleared, so none
        // of them are left showing once the result is drawn.
        mGameDetailCountdownJob?.cancel()
        mGameDetailGestureJob?.cancel()

        mBinding?.topIcon?.setImageResource(0)
        mBinding?.starA?.setImageResource(0)
        binding.leftIcon.setImageResource(0)
        binding.nameText.visibility = View.GONE

        // SetSelectButton
        MessageGameLog.logger.v(
            TAG,
            "finger_guessing -> handleGameResultUi :: setSelectButton, selected = ${result.selected}"
        )
        // Shows the recorded choice with shouldSubmit false, which skips the PK check and does not
        // post again.
        setSelectButton(result.selected, false)

        when {
            // With no effect, the result images show at once. With an effect, the non-looping
            // animation plays at 0 s and the images replace it at 1.6 s, and setGameResultImage
            // then schedules a reload for 3.6 s.
            StringUtils.isBlankOrNull(result.effectId) -> setGameResultImage(result)
            else -> {
                val effectId = result.effectId ?: return
                setGameResultImage(null)
                binding.effectView2.run {
                    visibility = View.VISIBLE
                    playEffect {
                        source(effectId)
                        format(EffectFormat.MP4)
                        loop(false)
                    }
                }
                lifecycleScope.launch {
                    delay(1_600L)
                    setGameResultImage(result)
                }
            }
        }
    }

    /**
     * 显示 胜负结果图片
     */
    private fun setGameResultImage(resultUi: TalreTorGameResultUi?) {
        // Left-side results go to bottomIconA and bottomIconB, and right-side results go to badgeA
        // and badgeB, and the win/lose animation is always hidden first.
        val binding = mBinding ?: return
        binding.effectView2.stop() // 胜负动画
        binding.effectView2.visibility = View.GONE

        binding.bottomIconA.setImageResource(resultUi?.leftResult?.resultImg ?: 0)
        binding.bottomIconB.setImageResource(resultUi?.leftResult?.winIcon ?: 0)
        binding.badgeA.setImageResource(resultUi?.rightResult?.resultImg ?: 0)
        binding.badgeB.setImageResource(resultUi?.rightResult?.winIcon ?: 0)

        // 有胜负动画时，延迟后刷新游戏数据
        if (!StringUtils.isBlankOrNull(resultUi?.effectId)) {

            // Runs only when the result had an effect. After 2 s it asks for the game again and
            // passes true only when the latest response has no circle_result.
            lifecycleScope.launch {

                delay(2_000L)

                val gameResponse = mViewModel.gameResponseState.value
                val circleResult = gameResponse?.gaming_detail?.circle_result

                val isNeedUpdate = circleResult == null

                mViewModel.getTalreTorGame(isNeedUpdate)
            }
        }
    }

    /**
     * 显示 获胜者提示文本 -> footerText
     */
    internal fun setGameWinnersTipText(gaming: String?) {
        // Returns if the fragment is no longer alive or attached, because the tip loop may call
        // this late.
        if (!LifecycleUtils.isAlive(this) || !isAdded) return
        mBinding?.footerText?.run {
            text = TextFormatter.format(gaming)
            // Selected state is what lets a marquee-ellipsized TextView scroll its text.
            isSelected = true
        }
    }

    /**
     * 开始更新 footerText 轮播提示的任务
     */
    private fun startGameWinnersTipJob(tips: List<String>?) {
        MessageGameLog.logger.d(
            TAG,
            "finger_guessing -> startGameWinnersTipJob :: tips size = ${tips?.size}"
        )
        // The old rotation is always cancelled, even when the new list is empty.
        mGameWinnersTipJob?.cancel()

        if (tips.isNullOrEmpty()) {
            mBinding?.footerLayout?.visibility = View.GONE
            return
        }

        mBinding?.footerLayout?.visibility = View.VISIBLE

        // 立即显示第一条数据
        setGameWinnersTipText(tips.first())

        // With a single tip the first one stays on screen and no loop runs.
        if (tips.size == 1) {
            // 只有一个元素时不需要启动轮播任务
            return
        }

        // 设置下一轮的轮播显示
        var index = 1
        // The loop waits on Default and switches to Main for each view update. For tips [a, b, c],
        // a shows at once, b at 8 s, c at 16 s, and a again at 24 s.
        mGameWinnersTipJob = lifecycleScope.launch(Dispatchers.Default) {
            while (isActive) {
                delay(8_000L)
                withContext(Dispatchers.Main) {
                    if (index < 0 || index >= tips.size) index = 0
                    setGameWinnersTipText(tips[index])
                    index++
                }
            }
            mGameWinnersTipJob?.cancel()
        }
    }

    /**
     * 开始更新 游戏详情 倒计时任务
     * @param duration 倒计时秒数
     */
    private fun startGameDetailCountdownJob(duration: Int) {
        MessageGameLog.logger.d(
            TAG,
            "finger_guessing -> startGameDetailCountdownJob :: duration = $duration"
        )
        // A running countdown is left untouched, and its label is not reset either.
        if (mGameDetailCountdownJob?.isActive == true) return

        mBinding?.nameText?.visibility = View.VISIBLE
        mBinding?.nameText?.text = duration.toString()

        // A duration of 0 or less only shows that number, and no timer or reload follows.
        if (duration <= 0) return

        var countdown = duration

        // For a duration of 3, the label shows 3, then 2 at 1 s, 1 at 2 s, and 0 at 3 s, and at 0
        // the game is fetched once with false.
        mGameDetailCountdownJob = lifecycleScope.launch(Dispatchers.Default) {
            while (countdown > 0) {
                delay(1000)
                countdown--
                withContext(Dispatchers.Main) {
                    mBinding?.nameText?.text = countdown.toString()
                    if (countdown == 0) {
                        // 倒计时结束了，主动请求游戏当前数据
                        mViewModel.getTalreTorGame(false)
                    }
                }
            }
            mGameDetailCountdownJob?.cancel()
        }
    }

    /**
     * 开始更新 游戏详情 双方手势 轮流切换任务
     */
    private fun startGameDetailGestureJob(
        leftGestures: List<Int>,
        rightGestures: List<Int>
    ) {
        MessageGameLog.logger.d(TAG, "finger_guessing -> startGameDetailGestureJob ::")
        // Skips when the loop is already running or either list is empty, so the icons keep
        // whatever they showed before.
        if (mGameDetailGestureJob?.isActive == true) return

        if (leftGestures.isEmpty() || rightGestures.isEmpty()) {
            return
        }

        // 立即显示第一张图片
        mBinding?.topIcon?.setImageResource(leftGestures.first())
        mBinding?.starA?.setImageResource(rightGestures.first())

        // 开始动画循环
        var index = 0
        // The first images show at once, and after 200 ms the loop steps every 200 ms over the
        // left list, wrapping at its end.
        mGameDetailGestureJob = lifecycleScope.launch(Dispatchers.Default) {
            if (isActive) {
                // 第一次延迟等待
                delay(200L)
                while (isActive) {
                    withContext(Dispatchers.Main) {
                        if (index < 0 || index >= leftGestures.size) index = 0
                        mBinding?.topIcon?.setImageResource(leftGestures[index])
                        // The right list can be shorter than the left. For a left list of 3 and a
                        // right list of 2, index 2 changes only the left icon and the right keeps
                        // its previous image.
                        if (index in rightGestures.indices) {
                            mBinding?.starA?.setImageResource(rightGestures[index])
                        }
                        index++
                    }
                    if (!isActive) break
                    // 每张图片切换的间隔
                    delay(200L)
                }
            }
            mGameDetailGestureJob?.cancel()
        }
    }

    /**
     * 石头\剪刀\布按钮点击后样式
     */
    private fun setSelectButton(
        selected: Int = 0,
        shouldSubmit: Boolean = true
    ) {
        // 提交前检查是否可以参与游戏
        if (shouldSubmit) {
            // The check reads the current value of gameResponseState. With no response, or when
            // mePKing() is not true, a toast is shown and the buttons are left as they are.
            val state = mViewModel.gameResponseState.value

            if (state == null) {
                ToastHelper.showToast(
                    ResourceHelper.getStringForFragment(
                        this,
                        StringIds.notPkingTip
                    )
                )
                return
            }

            // 自己是否在 PK 中
            if (state.gaming_detail?.mePKing() != true) {
                ToastHelper.showToast(
                    ResourceHelper.getStringForFragment(
                        this,
                        StringIds.notPkingTip
                    )
                )
                return
            }
        }

        MessageGameLog.logger.d(
            TAG,
            "finger_guessing -> setSelectButton :: selected = $selected"
        )

        // 设置状态并更新按钮可点击性
        when (selected) {

            // Choosing any option makes all three buttons unclickable, so a choice cannot be
            // changed until a reset path passes 0.
            1 -> {
                mBinding?.talreTorRockBt?.run {
                    isClickable = false
                    isSelected = true
                }
                mBinding?.talreTorScissorsBt?.run {
                    isClickable = false
                    isSelected = false
                }
                mBinding?.talreTorPaperBt?.run {
                    isClickable = false
                    isSelected = false
                }

                //提交 给服务器
                if (shouldSubmit) {
                    // The choice is posted only after the buttons are locked, and only for user
                    // clicks.
                    mViewModel.postTalreTorSelect(1)
                }
            }

            2 -> {
                mBinding?.talreTorScissorsBt?.run {
                    isClickable = false
                    isSelected = true
                }
                mBinding?.talreTorRockBt?.run {
                    isClickable = false
                    isSelected = false
                }
                mBinding?.talreTorPaperBt?.run {
                    isClickable = false
                    isSelected = false
                }

                //提交 给服务器
                if (shouldSubmit) {
                    mViewModel.postTalreTorSelect(2)
                }
            }

            3 -> {
                mBinding?.talreTorPaperBt?.run {
                    isClickable = false
                    isSelected = true
                }
                mBinding?.talreTorRockBt?.run {
                    isClickable = false
                    isSelected = false
                }
                mBinding?.talreTorScissorsBt?.run {
                    isClickable = false
                    isSelected = false
                }

                //提交 给服务器
                if (shouldSubmit) {
                    mViewModel.postTalreTorSelect(3)
                }
            }

            else -> {
                // 0 or any value outside 1 to 3 re-enables and deselects all three buttons.
                mBinding?.talreTorScissorsBt?.run {
                    isClickable = true
                    isSelected = false
                }
                mBinding?.talreTorRockBt?.run {
                    isClickable = true
                    isSelected = false
                }
                mBinding?.talreTorPaperBt?.run {
                    isClickable = true
                    isSelected = false
                }
            }

        }
    }

    /**
     * 处理 游戏过程中 UI - 用户说话时显示音波动画
     */
    internal fun handleSpeakingSvgaUi(selectedUsers: List<String>) {
        val binding = mBinding ?: return

        // Reads the current state value rather than the emission that triggered it. Voice
        // animations are shown only during Ready or Lose states.
        val uiState = mViewModel.gameStateFlow.value
        val readyState = uiState as? TalreTorGameUiState.ReadyState
        val loseState = uiState as? TalreTorGameUiState.LoseState

        if (readyState == null && loseState == null) return

        val gamingUi = readyState?.gamingUi as? FingerGuessingGamingUi
        val resultUi = loseState?.resultUi as? TalreTorGameResultUi

        // The current account token is compared with each slot's member id to find the player's
        // own slot.
        val meId = AccountFacade.token()
        val isMe = meId != "" && selectedUsers.contains(meId)
        val isOther = mTargetId != null && selectedUsers.contains(mTargetId)

        val maleId = gamingUi?.male?.id ?: resultUi?.male?.id
        val maleMicEffect = gamingUi?.male?.micEffect ?: resultUi?.male?.micEffect
        // Each slot follows the player's speaking flag if it is theirs and the target's flag if it
        // is the target's, and every other slot is left alone. For example, if the target speaks
        // in the female slot, only that slot animates.
        if (maleId != null && maleId == meId) {
            // 自己
            setSpeakingSvgaView(binding.talreTorMaleAvatar, isMe, maleMicEffect)
        } else if (maleId != null && maleId == mTargetId) {
            // 对方
            setSpeakingSvgaView(binding.talreTorMaleAvatar, isOther, maleMicEffect)
        }

        val femaleId = gamingUi?.female?.id ?: resultUi?.female?.id
        val femaleMicEffect = gamingUi?.female?.micEffect ?: resultUi?.female?.micEffect
        if (femaleId != null && femaleId == meId) {
            // 自己
            setSpeakingSvgaView(binding.talreTorFemaleAvatar, isMe, femaleMicEffect)
        } else if (femaleId != null && femaleId == mTargetId) {
            // 对方
            setSpeakingSvgaView(binding.talreTorFemaleAvatar, isOther, femaleMicEffect)
        }

        val pkMaleId = gamingUi?.pkMale?.id ?: resultUi?.pkMale?.id
        val pkMaleMicEffect = gamingUi?.pkMale?.micEffect ?: resultUi?.pkMale?.micEffect
        if (pkMaleId != null && pkMaleId == meId) {
            // 自己
            setSpeakingSvgaView(binding.talreTorPkmaleAvatar, isMe, pkMaleMicEffect)
        } else if (pkMaleId != null && pkMaleId == mTargetId) {
            // 对方
            setSpeakingSvgaView(binding.talreTorPkmaleAvatar, isOther, pkMaleMicEffect)
        }

        val pkFemaleId = gamingUi?.pkFemale?.id ?: resultUi?.pkFemale?.id
        val pkFemaleMicEffect = gamingUi?.pkFemale?.micEffect ?: resultUi?.pkFemale?.micEffect
        if (pkFemaleId != null && pkFemaleId == meId) {
            // 自己
            setSpeakingSvgaView(binding.talreTorPkfemaleAvatar, isMe, pkFemaleMicEffect)
        } else if (pkFemaleId != null && pkFemaleId == mTargetId) {
            // 对方
            setSpeakingSvgaView(binding.talreTorPkfemaleAvatar, isOther, pkFemaleMicEffect)
        }
    }

    /**
     * 显示对应位置用户的说话动画效果
     */
    private fun setSpeakingSvgaView(binding: SvgaImageBinding, isSpeaking: Boolean = false, url: String?) {
        binding.svgaView.run {
            if (isSpeaking && url != null) {
                // A slot already animating is not restarted, so repeated emissions with the same
                // speaker keep one continuous loop.
                if (isAnimating) return
                setmLoops(-1) // 设置为无限循环
                setClearsAfterStop(true)
                play(url)
            } else {
                // Stops and clears when the user is silent or when the slot has no effect URL.
                stopAnimation()
                clear()
            }
        }
    }

}
