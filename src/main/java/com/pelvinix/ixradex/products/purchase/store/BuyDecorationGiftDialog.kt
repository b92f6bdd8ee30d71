/*
 * Shows a bottom sheet where the user buys a decoration product from one category, either for
 * themselves or for a member they pick, in a chosen quantity. show() puts the category and product
 * id into the fragment arguments. onCreateView inflates the binding once, and initView then starts
 * the ViewModel collectors, wires the clicks and asks the ViewModel to load the product. Each
 * emission of the category flow redraws the sheet, while the count buttons change mBuyCount and
 * recompute expiry and total from the flow's latest value. The buy click hands category, target,
 * product id and count to the ViewModel, whose send results can dismiss the sheet and whose
 * messages become toasts; the chosen member arrives as an EventBus event, received while
 * registered between onCreate and onDestroy.
 */
package com.pelvinix.ixradex.products.purchase.store

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.event2.EventSendMemberSelected
import app.quadatix.BuyDecorationUi
import image.loadUrlDrawableWithDefaults
import res.R
import app.store.DecorationStoreViewModel
import app.text.StringUtils
import databinding.BuyDecorationGiftDialogBinding
import account2.AccountFacade
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import eventbus.EventBusHelper
import density.dp
import utils.LifecycleUtils
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import util.ColorParser
import viewext.onClick
import toast.ToastHelper
import router.Router

class BuyDecorationGiftDialog : BottomSheetDialogFragment() {
    /**
     * Null or blank means no member is chosen; it is set by receiveSendMemberSelectedEvent and
     * cleared by the delete button.
     */
    private var mSendTargetId: String? = null
    /**
     * Read from the arguments on every access; it falls back to an empty string when no arguments
     * were set.
     */
    private val category: String
        get() = arguments?.getString(BUNDLE_KEY_CATEGORY) ?: ""

    /**
     * Falls back to 0 without arguments, which keeps the buy button unclickable.
     */
    private val mProductId: Int
        get() = arguments?.getInt(BUNDLE_KEY_PRODUCT_ID) ?: 0

    private fun initListener() {
        mBinding.run {
            // 关闭弹窗
            decorationDialogCloseBt.setOnClickListener {
                dismissAllowingStateLoss()
            }
            // 发送数量-1
            decorationDialogReduceBt.setOnClickListener {
                // The count never goes below 1; the view is refreshed even when the count did not
                // change.
                if (mBuyCount > 1) {
                    mBuyCount -= 1
                }
                notifyDataSetCountChanged()
            }
            decorationDialogReduceBt.isClickable = false
            // 发送数量+1
            decorationDialogAddBt.setOnClickListener {
                // The limit comes from the latest value of the category flow, and is 0 before any
                // product is loaded, so the add button then never increments.
                val maxCount = mViewModel.observeCategory(category).value?.maxCount ?: 0
                if (maxCount > 0 && mBuyCount < maxCount) {
                    mBuyCount += 1
                }
                notifyDataSetCountChanged()
            }
            // 发送
            decorationDialogBuyBt.onClick {
                // When no member was chosen or the id is blank, the value from
                // AccountFacade.getToken() is passed as the target instead.
                var targetUid = mSendTargetId
                if (StringUtils.isBlankOrNull(targetUid)) {
                    targetUid = AccountFacade.getToken()
                }

                mViewModel.sendDecorationProduct(category, targetUid, mProductId, mBuyCount)
            }
            // Only a positive product id makes the buy button clickable; otherwise its alpha stays
            // as the layout sets it.
            if (mProductId > 0) {
                decorationDialogBuyBt.alpha = 1f
                decorationDialogBuyBt.isClickable = true
            } else {
                decorationDialogBuyBt.isClickable = false
            }
            decorationDialogFriendDeleteBt.setOnClickListener {
                mSendTargetId = null
                decorationDialogFriendSelectedLayout.visibility = View.GONE
            }
            decorationDialogFriendClick.onClick {
                // The chosen member is not returned here; it comes back through
                // receiveSendMemberSelectedEvent.
                Router.open("/member/send_member_list")
            }
        }
    }

    private fun initView() {
        // Collectors are started before the load request so the loaded product is not missed.
        initViewModel()
        initListener()
        mViewModel.loadDecorationProduct(category, mProductId)
    }

    private fun initViewModel() {
        // The three collectors run in parallel child coroutines and are suspended while the
        // lifecycle is below CREATED.
        lifecycleScope.launchWhenCreated {
            launch {
                mViewModel.observeCategory(category).collect {
                    // Null values, such as before loading finishes, leave the views as they are.
                    it ?: return@collect
                    handleBuyDecorationUi(it)
                }
            }
            launch {
                mViewModel.sendResultsFlow().collect {
                    // The ViewModel is scoped to the activity, so results are filtered to this
                    // dialog's category and only those flagged dismiss close it.
                    if (it.category == category && it.dismiss) {
                        dismissAllowingStateLoss()
                    }
                }
            }
            launch {
                // Messages for other categories are ignored.
                mViewModel.messagesFlow().collect {
                    if (it.category == category) {
                        ToastHelper.showToast(it.toast)
                    }
                }
            }
        }
    }

    private fun notifyDataSetCountChanged() {
        // Before a product has loaded there is no model, so count changes are not shown yet.
        val model = mViewModel.observeCategory(category).value ?: return
        mBinding.run {
            // Expiry scales with the count, e.g. expireTime 7 with mBuyCount 3 shows 21 followed
            // by the unit.
            decorationDialogExpireTv.text = StringBuilder().append(model.expireTime * mBuyCount).append(model.expireUnit)
            decorationDialogReduceBt.run {
                // At a count of 1 the minus button is dimmed and disabled.
                if (mBuyCount > 1) {
                    alpha = 1f
                    isClickable = true
                } else {
                    alpha = 0.5f
                    isClickable = false
                }
            }
            decorationDialogCountTv.text = mBuyCount.toString()
            // True only when maxCount is at least 1 and already reached, e.g. maxCount 3 with
            // count 3 dims the plus button; maxCount 0 leaves it looking enabled.
            if (model.maxCount in 1..mBuyCount) {
                decorationDialogAddBt.run {
                    alpha = 0.5f
                    isClickable = false
                }
            } else {
                decorationDialogAddBt.run {
                    alpha = 1f
                    isClickable = true
                }
            }

            // Total is unit price times count, e.g. price 100 and count 3 give 300.
            decorationDialogTotalPriceTv.text = (model.price * mBuyCount).toString()
        }
    }

    companion object {
        private val TAG = BuyDecorationGiftDialog::class.java.simpleName
        private const val BUNDLE_KEY_PRODUCT_ID = "product_id"
        private const val BUNDLE_KEY_CATEGORY = "category"

        /**
         * @param category 装扮分类
         */
        fun show(fm: FragmentManager?, category: String, productId: Int) {
            // A null manager shows nothing.
            fm ?: return
            val dialog = BuyDecorationGiftDialog()
            dialog.arguments = Bundle().apply {
                putInt(BUNDLE_KEY_PRODUCT_ID, productId)
                putString(BUNDLE_KEY_CATEGORY, category)
            }
            dialog.show(fm, TAG)
        }
    }

    private var _binding: BuyDecorationGiftDialogBinding? = null
    /**
     * Throws if used before onCreateView has inflated the binding.
     */
    private val mBinding: BuyDecorationGiftDialogBinding get() = _binding!!
    private val mViewModel by activityViewModel<DecorationStoreViewModel>()
    private var mBuyCount = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusHelper.register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is kept across view recreation, so listeners, collectors and the load
        // request are set up only once per fragment instance.
        if (_binding == null) {
            _binding = BuyDecorationGiftDialogBinding.inflate(inflater, container, false)
            initView()
        }
        return _binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }


    override fun onStart() {
        super.onStart()
        // The sheet container wraps its content instead of using its default height.
        dialog?.window?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            ?.let { it.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT }
        // Posted so the content has been measured before its height is used as the peek height.
        view?.post {
            val parentView = view?.parent as? View
            val behavior = (parentView?.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior
            (behavior as? BottomSheetBehavior<*>)?.apply {
                // The sheet cannot be dragged away, and a peek height equal to the content height
                // opens it fully expanded.
                isHideable = false
                peekHeight = view?.measuredHeight ?: 0
            }
            parentView?.setBackgroundResource(R.drawable.decoration_dialog_bg)
        }
    }

    private fun handleBuyDecorationUi(decoration: BuyDecorationUi) {
        // Returns early unless the LifecycleUtils check passes and the fragment is attached, since
        // the flow may emit when the views can't be touched.
        if (!LifecycleUtils.isSafe(this) || !isAdded) {
            return
        }

        mBinding.run {
            // 是否显示发送对象
            decorationDialogFriendLayout.visibility = if (decoration.showSendFriends) View.VISIBLE else View.GONE

            // 礼物背景
            decorationDialogBgIv.loadUrlDrawableWithDefaults(
                decoration.bgUrl,
                resId = R.drawable.decoration_gift_bg_default
            )
            // 标签
            when {
                // 有背景
                decoration.tagDrawable != null -> {
                    // A tag drawable without text is shown as an image; with text it becomes the
                    // text's background.
                    if (StringUtils.isBlankOrNull(decoration.tagContent)) {
                        // 没有文案
                        decorationDialogTagTv.visibility = View.GONE
                        decorationDialogTagIv.visibility = View.VISIBLE
                        with(decoration.tagDrawable!!) {
                            // Width is scaled to keep the drawable's aspect ratio at a height of
                            // 20dp, e.g. 60 by 30 pixels gives 2 times 20dp; drawables without
                            // positive size keep the layout width.
                            if (intrinsicWidth > 0 && intrinsicHeight > 0) {
                                val view = decorationDialogTagIv
                                view.layoutParams =
                                    (view.layoutParams as ConstraintLayout.LayoutParams).apply {
                                        width =
                                            (intrinsicWidth * 1f / intrinsicHeight * 20.dp).toInt()
                                    }
                            }
                        }
                        decorationDialogTagIv.setImageDrawable(decoration.tagDrawable)
                    } else {
                        decorationDialogTagIv.visibility = View.GONE
                        decorationDialogTagTv.visibility = View.VISIBLE
                        decorationDialogTagTv.text = decoration.tagContent ?: ""
                        decorationDialogTagTv.background = decoration.tagDrawable
                    }
                }

                // Only reached without a tag drawable; a valid colour string is used as a text
                // background, and without text no tag is shown.
                ColorParser.isValidColor(decoration.tagBgColor) -> {
                    if (!StringUtils.isBlankOrNull(decoration.tagContent)) {
                        decorationDialogTagIv.visibility = View.GONE
                        decorationDialogTagTv.visibility = View.VISIBLE
                        decorationDialogTagTv.text = decoration.tagContent ?: ""
                        decorationDialogTagTv.setNormalBackgroundColor(Color.parseColor(decoration.tagBgColor))
                    } else {
                        // 没有文案
                        decorationDialogTagIv.visibility = View.GONE
                        decorationDialogTagTv.visibility = View.GONE
                    }
                }

                else -> {
                    decorationDialogTagIv.visibility = View.GONE
                    decorationDialogTagTv.visibility = View.GONE
                }
            }

            // 礼物icon
            if (decoration.type == 1) {
                decorationDialogIconIv.visibility = View.INVISIBLE
                decorationDialogTypeIconIv.visibility = View.VISIBLE
                decorationDialogTypeIconIv.loadUrlDrawableWithDefaults(
                    decoration.icon
                )
            } else {
                decorationDialogTypeIconIv.visibility = View.INVISIBLE
                decorationDialogIconIv.visibility = View.VISIBLE
                decorationDialogIconIv.loadUrlDrawableWithDefaults(decoration.icon)
            }
            decorationDialogNameTv.text = decoration.name ?: ""
            // 装扮过期时间
            decorationDialogExpireTv.text = StringBuilder().append(decoration.expireTime).append("").append(decoration.expireUnit)

            // 货币icon
            decorationDialogPriceTv.setCompoundDrawablesWithIntrinsicBounds(decoration.priceIcon, 0, 0, 0)
            // Unit price and the starting total show the same value until the count is changed.
            decorationDialogPriceTv.text = decoration.price.toString()
            // 发送数量
            decorationDialogCountTv.text = mBuyCount.toString()

            // 总费用文案
            decorationDialogTotalPriceTv.setCompoundDrawablesWithIntrinsicBounds(decoration.priceIcon, 0, 0, 0)
            decorationDialogTotalPriceTv.text = decoration.price.toString()
        }
    }

    /**
     * Delivered on the main thread, so views can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveSendMemberSelectedEvent(event: EventSendMemberSelected) {
        // Events arriving while the fragment is detached are dropped.
        if (!LifecycleUtils.isSafe(this) || !isAdded) {
            return
        }
        mBinding.decorationDialogFriendSelectedLayout.visibility = View.VISIBLE
        // The member id becomes the target of the next buy click.
        mSendTargetId = event.memberId
        mBinding.decorationDialogFriendAvatarIv.loadUrlDrawableWithDefaults(event.avatarUrl, isCircle = true)
        mBinding.decorationDialogFriendNameTv.text = event.nickname ?: ""
    }
}
