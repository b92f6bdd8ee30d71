/*
 * Shows a confirmation dialog for a friend action, built from a LiveAddFriendState that is either
 * assigned to mAddFriendData directly or read from the arguments. onCreateView inflates the
 * binding once and then runs initData, initView, initListener and initModel in that order.
 * initView picks one of three layouts by the state's type and dismisses for any other type. Each
 * click handler records its action in mAddFriendAction before calling the view model. initModel
 * later uses that recorded action to decide whether to show a toast and post a close event, or to
 * route to a result dialog, and it dismisses on both success and failure.
 */
package com.ixradex.feature.live.room.addfriend

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.obrovan.core.common.bean.ExtBean
import com.obrovan.core.liveroom.event.EventCloseCardDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.image.ImageLoader
import app.swipe.action.AddFriendAction
import app.swipe.action.AddFriendStatus
import addfriend.AddFriendGarland
import addfriend.AddFriendLog
import addfriend.AddFriendStrings
import addfriend.LiveAddFriendViewModel
import databinding.AddFriendConfirmBinding
import app.i18n.getStringForFragment
import friend.live.LiveAddFriendState
import friend.live.getDialogRoute
import app.chat.TimeFormatter
import eventbus.EventBusHelper
import result.ApiResult2
import util.ActivityUtils
import viewext.onClick
import toast.ToastHelper
import router.Router

open class AddFriendConfirmDialogFragment : DialogFragment() {
    /**
     * Resolved lazily through Koin on first access. Each click handler calls addFriendAction on
     * it, and initModel collects its actionResultsFlow.
     */
    private val mLiveAddFriendViewModel: LiveAddFriendViewModel by viewModel()

    // as mAddFriendAction need to know when the room api called for different action. like: apply, reject, agree etc...
    private var mAddFriendAction: Int = AddFriendAction.APPLY.code

    /**
     * Reading this before onCreateView has inflated _binding throws a NullPointerException.
     */
    private val mBinding: AddFriendConfirmBinding
        get() = _binding!!
    private var _binding: AddFriendConfirmBinding? = null

    /**
     * Callers may assign this before the view is created. initData only falls back to the
     * arguments when it is still null.
     */
    var mAddFriendData: LiveAddFriendState? = null

    /**
     * Null when there are no arguments or the key is absent. The companion show puts only
     * BUNDLE_KEY_DATA, so on that path extBean receives an empty string.
     */
    private val addFriendSource: String? by lazy { arguments?.getString(BUNDLE_KEY_ADD_FRIEND_SOURCE) }

    private val extBean: ExtBean by lazy { ExtBean(ActivityUtils.pageName(this), addFriendSource ?: "") }

    /**
     * Emits seconds + 1 values, one second apart: for example, 3 emits 3, 2, 1, 0. Emission runs
     * on IO through flowOn, while collection stays on the caller's context. A negative value emits
     * nothing.
     */
    private fun countdownFlow(seconds: Long): Flow<Long> = flow {
        for (i in seconds downTo 0) {
            emit(i)
            delay(1000)
        }
    }.flowOn(Dispatchers.IO)

    /**
     * A null result here dismisses the dialog, but the rest of the init chain still runs. initView
     * tolerates this by returning early, and the click handlers fall back to empty strings.
     */
    private fun initData() {
        if (mAddFriendData == null) {
            mAddFriendData = arguments?.getSerializable(BUNDLE_KEY_DATA) as? LiveAddFriendState
        }
        AddFriendLog.logger.logDebug(TAG, "initData :: mAddFriendData = $mAddFriendData")
        if (mAddFriendData == null) {
            dismissAllowingStateLoss()
        }
    }

    private fun initListener() {
        // Clicking h only dismisses the dialog and sends no request.
        mBinding.h.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // The three handlers differ only in the action code. Each one stores its code first so
        // that initModel can tell which request a later result belongs to.
        mBinding.u.onClick {
            mAddFriendAction = AddFriendAction.APPLY.code
            mLiveAddFriendViewModel.addFriendAction(
                mAddFriendData?.targetId ?: "",
                AddFriendAction.APPLY.code, mAddFriendData?.source ?: "",
                mAddFriendData?.sourceTitle,
                mAddFriendData?.sourceSubtitle,
                mAddFriendData?.sourceCount,
                mAddFriendData?.sourceId,
                extBean
            )
        }
        mBinding.p.onClick {
            mAddFriendAction = AddFriendAction.REJECT.code
            mLiveAddFriendViewModel.addFriendAction(
                mAddFriendData?.targetId ?: "",
                AddFriendAction.REJECT.code, mAddFriendData?.source ?: "",
                mAddFriendData?.sourceTitle,
                mAddFriendData?.sourceSubtitle,
                mAddFriendData?.sourceCount,
                mAddFriendData?.sourceId,
                extBean
            )
        }
        mBinding.b.onClick {
            mAddFriendAction = AddFriendAction.AGREE.code
            mLiveAddFriendViewModel.addFriendAction(
                mAddFriendData?.targetId ?: "",
                AddFriendAction.AGREE.code, mAddFriendData?.source ?: "",
                mAddFriendData?.sourceTitle,
                mAddFriendData?.sourceSubtitle,
                mAddFriendData?.sourceCount,
                mAddFriendData?.sourceId,
                extBean
            )
        }
    }

    private fun initModel() {
        // launchWhenStarted pauses collection while the fragment is below STARTED. The scope is
        // tied to the fragment's lifecycle, not to the view.
        lifecycleScope.launchWhenStarted {
            launch {
                mLiveAddFriendViewModel.actionResultsFlow
                    .collect { result ->
                        when (result) {
                            is ApiResult2.SuccessResult -> {
                                // After an APPLY succeeds, the toast appears only for the
                                // "live_room" source, while the close event is posted for every
                                // source.
                                if (mAddFriendAction == AddFriendAction.APPLY.code) {
                                    if (mAddFriendData?.source == "live_room") {
                                        ToastHelper.show(getStringForFragment(AddFriendStrings.APPLY_SENT))
                                    }
                                    EventBusHelper.post(EventCloseCardDialog())
                                } else if (mAddFriendAction == AddFriendAction.AGREE.code || mAddFriendAction == AddFriendAction.REJECT.code) {
                                    // The returned value decides the route through getDialogRoute.
                                    // The result dialog is shown only when the router returns an
                                    // AddFriendResultDialogFragment, and nothing is shown when the
                                    // value is null.
                                    result.value?.let {
                                        (Router.navigate(it.getDialogRoute(), "add_friend_data" to it) as? AddFriendResultDialogFragment)
                                            ?.show(parentFragmentManager, "AddFriendResultDialogFragment")
                                    }
                                }
                                // Every success dismisses this dialog, after any result dialog has
                                // been shown on the parent manager.
                                dismissAllowingStateLoss()
                            }

                            is ApiResult2.FailResult -> {
                                // A failure closes the dialog without any message.
                                dismissAllowingStateLoss()
                            }
                        }
                    }
            }
        }
    }

    private fun initView() {
        // Runs before the null check because it reads every field through safe calls with
        // defaults.
        setMemberInfo()
        val addFriendData = mAddFriendData ?: return
        val type = addFriendData.type
        if (type == AddFriendStatus.CHECK.code) {
            mBinding.s.visibility = View.VISIBLE

            mBinding.t.text = addFriendData.actionDesc ?: ""

            starAnimation(mBinding.u)
            startAvatarAnimation()
        } else if (type == AddFriendStatus.APPLY.code) {
            // When showTime is positive, its formatted value is shown in w, and the countdown only
            // starts when it converts to at most 3600 seconds. For example, 1800 seconds counts
            // down live, while 5400 seconds stays as static text.
            if (addFriendData.showTime > 0L) {
                mBinding.y.visibility = View.VISIBLE
                val item = addFriendData.showTime
                val second = TimeFormatter.toSeconds(item)
                val time = TimeFormatter.format(second)
                mBinding.w.text = time
                if (second <= 60 * 60) {
                    startCountDown(second)
                }
            }
            mBinding.x.text = addFriendData.actionDesc ?: ""
            startAvatarAnimation()
        } else if (type == AddFriendStatus.WAIT.code) {
            //waiting
            mBinding.r.visibility = View.VISIBLE
            // Wraps the localized WAITING string in underline and bold markup before rendering it.
            mBinding.p.text = Html.fromHtml(
                "<u><b>" + getStringForFragment(AddFriendStrings.WAITING) + "</b></u>"
            )
            mBinding.B.text = addFriendData.actionDesc ?: ""
            // h is the only shown handler that dismisses without a request. Since onStart also
            // disables cancelling, a "live_room" dialog then closes only through the action
            // results.
            if (addFriendData.source == "live_room") {
                mBinding.h.visibility = View.GONE
            }
            starAnimation(mBinding.b)
            startAvatarAnimation()
        } else {
            dismissAllowingStateLoss()
        }
    }

    private fun setMemberInfo() {
        mBinding.A.text = mAddFriendData?.title ?: ""
        mBinding.i.text = mAddFriendData?.desc ?: ""
        ImageLoader.loadUrlDrawable(mBinding.d, mAddFriendData?.leftMemberAvatarUrl, needCircle = true)
        ImageLoader.loadUrlDrawable(mBinding.f, mAddFriendData?.rightMemberAvatarUrl, needCircle = true)
        var leftName = mAddFriendData?.leftMemberNickname ?: ""
        var rightName = mAddFriendData?.rightMemberNickname ?: ""
        // Names longer than 10 characters are cut to 8 characters plus "...". A 12-character name
        // therefore shows 8 characters and the ellipsis, while a 10-character name is shown whole.
        mBinding.o.text = if (leftName.length > 10) leftName.substring(0, 8) + "..." else leftName
        mBinding.q.text = if (rightName.length > 10) rightName.substring(0, 8) + "..." else rightName
        // Sex 0 selects FEMALE. Any other value, including null when the data is missing, selects
        // MALE.
        if (mAddFriendData?.leftMemberSex == 0) {
            ImageLoader.loadResIdDrawable(mBinding.c, AddFriendGarland.FEMALE)
        } else {
            ImageLoader.loadResIdDrawable(mBinding.c, AddFriendGarland.MALE)
        }
        if (mAddFriendData?.rightMemberSex == 0) {
            ImageLoader.loadResIdDrawable(mBinding.e, AddFriendGarland.FEMALE)
        } else {
            ImageLoader.loadResIdDrawable(mBinding.e, AddFriendGarland.MALE)
        }
        val coin = mAddFriendData?.giftPrice ?: 0

        // INVISIBLE keeps the layout space when the price is 0. The text is still set to "0".
        mBinding.l.visibility = if (coin == 0) View.INVISIBLE else View.VISIBLE
        mBinding.m.text = "$coin"
        ImageLoader.loadUrlDrawable(mBinding.n, mAddFriendData?.giftIcon)
    }

    /**
     * Pulses the view's scale between 0.95 and 1.05 every 400 ms, reversing forever. The
     * AnimatorSet is not kept, so nothing here cancels it.
     */
    private fun starAnimation(view: View) {
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.95f, 1.05f)
        scaleX.duration = 400
        scaleX.repeatCount = ObjectAnimator.INFINITE
        scaleX.repeatMode = ObjectAnimator.REVERSE
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.95f, 1.05f)
        scaleY.duration = 400
        scaleY.repeatCount = ObjectAnimator.INFINITE
        scaleY.repeatMode = ObjectAnimator.REVERSE

        val animatorSet = AnimatorSet()
        animatorSet.play(scaleX).with(scaleY)
        animatorSet.start()
    }

    private fun startAvatarAnimation() {
        starAnimation(mBinding.d)
        starAnimation(mBinding.c)
        starAnimation(mBinding.f)
        starAnimation(mBinding.e)
    }

    /**
     * The countdown runs in lifecycleScope until it reaches 0 or the fragment is destroyed. Any
     * exception in the flow dismisses the dialog, and each remaining second is formatted into w.
     */
    private fun startCountDown(second: Long) {
        lifecycleScope.launch {
            countdownFlow(second)
                .catch {
                    dismissAllowingStateLoss()
                }
                .collect { timeLeft ->
                    val time = TimeFormatter.format(timeLeft)
                    mBinding.w.text = time
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before the view is created, so anything it sets is available to the init chain.
        Router.inject(this, AddFriendConfirmDialogFragment::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The init steps run only when this inflates the binding. initData must precede initView,
        // which reads mAddFriendData, and initModel comes last, after the click handlers that
        // trigger the results it collects.
        if (_binding == null) {
            _binding = AddFriendConfirmBinding.inflate(inflater, container, false)
            initData()
            initView()
            initListener()
            initModel()
        }
        return _binding?.root
    }

    /**
     * Clears the default window background and sizes the dialog to full width and wrapped height.
     * Back presses and outside touches are both disabled.
     */
    override fun onStart() {
        super.onStart()
        dialog?.apply {
            window?.apply {
                this.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val attributes = this.attributes
                if (attributes != null) {
                    attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
                    attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    this.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            }
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Skips adding the fragment when it is already added or already has a dialog, so repeated
        // show calls do not add it twice.
        if (!this.isAdded && this.dialog == null) {
            val transaction = manager.beginTransaction()
            transaction.add(this, tag)
            // use `.commitAllowingStateLoss` rather than `.commit` to avoid state loss
            // like: java.lang.IllegalStateException - Can not perform this action after onSaveInstanceState
            transaction.commitAllowingStateLoss()
        }
    }

    companion object {
        private val TAG = AddFriendConfirmDialogFragment::class.java.simpleName
        const val BUNDLE_KEY_DATA: String = "add_friend_data"
        const val BUNDLE_KEY_ADD_FRIEND_SOURCE = "add_friend_source"

        /**
         * Serializes the state under BUNDLE_KEY_DATA, which initData reads back, and shows the
         * dialog through the guarded show override using TAG.
         */
        @JvmStatic
        fun show(addFriendData: LiveAddFriendState, fragmentManager: FragmentManager) {
            // Create fragment
            val confirmDialogFragment = AddFriendConfirmDialogFragment()
            // Set parameters by bundle
            val bundle = Bundle()
            bundle.putSerializable(BUNDLE_KEY_DATA, addFriendData)
            confirmDialogFragment.arguments = bundle
            // Show fragment by FragmentManager
            confirmDialogFragment.show(fragmentManager, TAG)
        }
    }
}
