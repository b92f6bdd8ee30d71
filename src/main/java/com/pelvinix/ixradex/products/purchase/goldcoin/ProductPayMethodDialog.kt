/*
 * Shows a bottom sheet where the user picks a payment method for one product and starts the
 * payment. show() puts the product, category and source into the arguments. onCreateView inflates
 * the binding once, reads those arguments in initData, then sets up listeners, the method list and
 * the scroll sizing. When a list item is chosen, handleClickItem updates the pay button. The pay
 * button sends card-type methods to payStripe and all other methods to payProduct, then dismisses
 * the sheet and calls clickListener. mOnClickChange records whether the payment came from an
 * item's action 1, and it is reset after every pay click.
 */
package com.pelvinix.ixradex.products.purchase.goldcoin

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import purchase.goldcoin.PayMethodsAdapter
import purchase.goldcoin.PurchaseGoldViewModel
import binding.PayMethodDialogBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pelvinix.ixradex.products.repo.bean.PayMethodV2
import app.i18n.ResourceHelper
import app.image.ImageLoader
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import purchase.PurchaseFeature
import recharge.PayChannel
import app.res.StringIds
import app.res.ViewIds
import risk.RiskManager
import app.store2.ProductBean
import app.store2.Sku
import app.text.StringUtils
import textformat.TextFormatter
import viewext.onClick

/**
 * 功能描述：选择购买方式弹窗
 */
class ProductPayMethodDialog : BottomSheetDialogFragment() {
    /**
     * Filled from the arguments in initData; when it is null, the icon, price text and method list
     * stay empty.
     */
    private var mProductData: ProductBean? = null
    private var mCategory: String? = null

    private var mBinding: PayMethodDialogBinding? = null

    /**
     * Called with the chosen method after a payment call is made; it is held only on this
     * instance, not in the arguments.
     */
    var clickListener: ((PayMethodV2) -> Unit)? = null

    companion object {
        private const val TAG = "ProductPayMethodDialog"

        private const val BUNDLE_KEY_SOURCE = "source"
        private const val BUNDLE_KEY_PRODUCT_DATA = "product_data"

        private const val BUNDLE_KEY_CATEGORY = "category"

        /**
         * Does nothing when manager is null or a dialog with TAG is already added, so repeated
         * calls never stack sheets; a null category or source is stored as an empty string.
         */
        fun show(
            manager: FragmentManager?,
            productData: ProductBean?,
            category: String? = null,
            source: String? = null,
            clickListener: ((PayMethodV2) -> Unit)? = null
        ) {
            PurchaseFeature.purchaseFeature.i(TAG, "buy_process -> show :: id = ${productData?.id}, price = ${productData?.price}")

            manager?.run {
                val oldDialog = findFragmentByTag(TAG)
                if (null == oldDialog || !oldDialog.isAdded) {
                    val dialog = ProductPayMethodDialog()

                    val bundle = Bundle()
                    // The product is only added when it is non-null, in which case initData reads
                    // null.
                    productData?.run { bundle.putParcelable("product_data", this) }
                    bundle.putString("category", category.orEmpty())
                    bundle.putString("source", source.orEmpty())
                    dialog.arguments = bundle

                    dialog.clickListener = clickListener

                    dialog.show(manager, TAG)
                }
            }
        }
    }

    private val mSource by lazy { arguments?.getString(BUNDLE_KEY_SOURCE) }

    /**
     * For source "first_recharge" the view model is shared with the parent fragment, otherwise
     * with the activity; any exception while resolving it gives null, and every later payment call
     * through ?. is then skipped. It is lazy, so it resolves on the first pay click.
     */
    private val mParentViewModel by lazy {
        try {
            if (mSource == "first_recharge") {
                viewModels<PurchaseGoldViewModel>(ownerProducer = { requireParentFragment() }).value
            } else {
                activityViewModel<PurchaseGoldViewModel>().value
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Set by handleClickItem for action 1 just before it triggers the pay button; cleared at the
     * end of every pay click.
     */
    private var mOnClickChange = false

    private fun initData() {
        arguments?.run {
            // API 33 and above need the typed getParcelable overload; older versions use the
            // untyped one.
            mProductData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getParcelable(BUNDLE_KEY_PRODUCT_DATA, ProductBean::class.java)
            } else {
                getParcelable(BUNDLE_KEY_PRODUCT_DATA)
            }

            mCategory = getString(BUNDLE_KEY_CATEGORY)
        }

        PurchaseFeature.purchaseFeature.d(TAG, "buy_process -> initData :: id = ${mProductData?.id}, price = ${mProductData?.price}, mCategory = $mCategory")

        mBinding?.run {
            mProductData?.let {
                ImageLoader.loadUrlDrawable(productIcon, it.icon)

                // Only "bean" maps to "Beans"; null or any other value maps to "Coins".
                val category = if (mCategory == "bean") {
                    "Beans"
                } else {
                    "Coins"
                }

                // A product with bonusCount above 0 uses the template that also takes the bonus
                // count; with no activity the text passed to TextFormatter is null.
                priceText.text = (if (it.bonusCount > 0) {
                    activity?.run {
                        ResourceHelper.getFormattedStringForContext(
                            this, StringIds.pay_method_product_with_bonus, it.sku.count, it.bonusCount, category
                        )
                    }
                } else {
                    activity?.run {
                        ResourceHelper.getFormattedStringForContext(this, StringIds.pay_method_product, it.sku.count, category)
                    }
                }).let {
                    TextFormatter.format(it)
                }

                // Hidden methods are left out of the list by initRecyclerView, so a single hidden
                // method is enough to reveal the "more" controls that bring them back.
                val hideMethod = it.payMethods?.firstOrNull { it.is_hide }
                if (null != hideMethod) {
                    labelsLayout.visibility = View.VISIBLE
                    moreCountView.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun initListener() {
        mBinding?.run {
            closeIcon.setOnClickListener { dismissAllowingStateLoss() }

            closeButton.setOnClickListener { dismissAllowingStateLoss() }

            // Swallow clicks on the content area
            payMethodsContentCl.setOnClickListener { }

            // Hands the adapter the full list, hidden methods included, then hides the controls so
            // this can happen only once per view.
            labelsLayout.setOnClickListener {
                (payMethodsRecyclerView.adapter as? PayMethodsAdapter)?.updateItems(mProductData?.payMethods)

                labelsLayout.visibility = View.GONE
                moreCountView.visibility = View.GONE
            }

            payMethodsPayBt.onClick {
                activity?.let { fragmentActivity ->
                    (payMethodsRecyclerView.adapter as? PayMethodsAdapter)?.run {
                        selectedPayMethod?.run {
                            product?.let {
                                // The card path needs the selected card view; without it the error
                                // is logged and the sheet stays open with nothing paid.
                                if (braneToMethod()) {
                                    val cardView = selectedStripeCardView
                                    if (null == cardView) {
                                        PurchaseFeature.purchaseFeature.e(TAG, "buy_process -> pay -> stripe -> cardView is null")
                                    } else {
                                        val paymentMethodId = cardView.selectedPaymentMethodId.orEmpty()
                                        // currency_price is preferred over price, and an empty
                                        // string is used when both are missing.
                                        val currencyPrice = it.currency_price ?: it.price ?: ""
                                        // A non-null newCardParams tells the view model that a new
                                        // card is entered instead of a saved paymentMethodId.
                                        mParentViewModel?.payStripe(fragmentActivity, it.id.orEmpty(), currencyPrice, paymentMethodId, cardView.newCardParams != null, cardView.shouldSaveCard, cardView.newCardParams)

                                        dismissAllowingStateLoss()

                                        clickListener?.invoke(this@run)
                                    }
                                } else {
                                    // Builds the channel and product from the selected method's
                                    // product; missing text becomes "", and missing extra counts
                                    // become 0.
                                    val payChannel = PayChannel(false, name ?: "", pay_method ?: "", icon ?: "", ArrayList())
                                    val productItemBean = ProductBean(
                                        id = it.id ?: "",
                                        name = it.name ?: "",
                                        price = it.price ?: "",
                                        sku = Sku(it.sku_type, it.sku_count),
                                        default = false,
                                        bonusCount = it.extra?.bonus_count ?: 0,
                                        chatPropCount = it.extra?.prop_count ?: 0,
                                        bonusIcon = it.extra?.icon,
                                        currencyPrice = it.currency_price,
                                        icon = it.icon ?: ""
                                    )
                                    // The last flag is true only when the method has a non-blank
                                    // pay_account and the click did not come through
                                    // handleClickItem action 1.
                                    mParentViewModel?.payProduct(fragmentActivity, payChannel, productItemBean, mSource, !mOnClickChange && !StringUtils.isBlankOrNull(pay_account))

                                    dismissAllowingStateLoss()

                                    clickListener?.invoke(this@run)
                                }
                            }
                        }
                    }
                }

                // Reset whether or not a payment was started, so the next manual click is treated
                // as a manual click.
                mOnClickChange = false
            }

            // Without a price and with isNeedCheck false, the button starts disabled and shows
            // only the prefix text.
            setPayButton()
        }
    }

    private fun initRecyclerView() {
        mBinding?.payMethodsRecyclerView?.run {
            // Clears select on every method, hidden ones included, and keeps only the visible
            // methods for the list.
            val payMethods = mProductData?.payMethods?.run {
                val tmpPayMethods = mutableListOf<PayMethodV2>()
                forEach {
                    it.select = false
                    if (!it.is_hide) {
                        tmpPayMethods.add(it)
                    }
                }

                tmpPayMethods
            }

            // The adapter is created once; later calls only replace its items.
            if (null == adapter && !payMethods.isNullOrEmpty()) {
                // Only the first default method is selected
                val selectedIndex = payMethods.indexOfFirst { payMethodV2 ->
                    if (payMethodV2.default) {
                        payMethodV2.select = true
                    }
                    payMethodV2.default
                }

                // The second callback runs when a method expands. For card methods, the scroll
                // view is switched to wrap content and freed from the top constraint so the
                // content can grow, and then the height is checked again.
                adapter = PayMethodsAdapter(payMethods.toMutableList(), selectedIndex, { payMethod, isCancel, action -> handleClickItem(payMethod, isCancel, action) }) { method, expanded ->
                    PurchaseFeature.purchaseFeature.d(TAG, "buy_process -> initRecyclerView :: expanded = $expanded")

                    if (method.braneToMethod()) {
                        mBinding?.run {
                            val layoutParams = payMethodsScrollView.layoutParams as ConstraintLayout.LayoutParams
                            layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                            layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET
                            payMethodsContentCl.updateLayoutParams { height = ConstraintLayout.LayoutParams.WRAP_CONTENT }

                            // The check is posted, so it measures after the edited params are
                            // applied below.
                            initScrollView()

                            payMethodsScrollView.layoutParams = layoutParams
                        }
                    }
                }
            } else {
                (adapter as? PayMethodsAdapter)?.updateItems(payMethods)
            }
        }
    }

    private fun initScrollView() {
        mBinding?.run {
            // Posted so the heights are read after layout; a height of 0 (not yet laid out) skips
            // the change.
            payMethodsScrollView.post {
                val contentHeight = payMethodsContentCl.height
                val contentMaxHeight = payMethodsContentCl.maxHeight
                // Example: a height of 900 with a max of 800 scrolls, so the content is pinned to
                // 800 and the scroll view gets height 0 plus a top-to-parent constraint, which
                // makes it fill the space between its constraints.
                val canScroll = contentHeight > 0 && contentMaxHeight > 0 && contentHeight >= contentMaxHeight
                PurchaseFeature.purchaseFeature.v(TAG, "buy_process -> initScrollView :: contentHeight = $contentHeight, contentMaxHeight = $contentMaxHeight, canScroll = $canScroll")
                if (canScroll) {
                    payMethodsContentCl.updateLayoutParams { height = contentMaxHeight }

                    val layoutParams = payMethodsScrollView.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.height = 0
                    layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    payMethodsScrollView.layoutParams = layoutParams
                }
            }
        }
    }

    private fun initView() {
        initListener()
        initRecyclerView()
        initScrollView()
    }

    @Suppress("SameParameterValue")
    private fun setPayButton(price: String? = null, isNeedCheck: Boolean = false) {
        mBinding?.payMethodsPayBt?.run {
            var prefixText: String? = activity?.run { ResourceHelper.getStringForContext(this, StringIds.pay_button_text) }
            if (null == prefixText) {
                prefixText = ""
            }

            text = if (StringUtils.isBlankOrNull(price)) {
                prefixText
            } else {
                "$prefixText $price"
            }

            isEnabled = isNeedCheck && !StringUtils.isBlankOrNull(price)
        }
    }

    // action 1 pays right away by clicking the pay button
    private fun handleClickItem(payMethod: PayMethodV2, isCancel: Boolean, action: Int = 0) {
        // The same price rule as the card payment path: currency_price first, then price.
        val currencyPrice = payMethod.run {
            product?.currency_price ?: product?.price
        }

        // isCancel serves as isNeedCheck, so the button is enabled only when the adapter passes
        // true and a price exists.
        setPayButton(currencyPrice, isCancel)

        PurchaseFeature.purchaseFeature.v(TAG, "pay_pal -> handleClickItem :: action = $action")
        // The flag is set before the click so that the pay handler reads it when it builds the
        // payProduct call.
        if (action == 1) {
            mOnClickChange = true

            mBinding?.payMethodsPayBt?.performClick()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is never cleared, so setup runs only on the first inflation and later calls
        // return the same root.
        if (null == mBinding) {
            mBinding = PayMethodDialogBinding.inflate(inflater, container, false)
            initData()
            initView()
        }

        // Collection starts with each view creation and stops in onDestroyView.
        RiskManager.startBehaviorCollect()

        return mBinding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        RiskManager.stopBehaviorCollect()
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.run {
            // Makes the sheet container fill the window height.
            findViewById<FrameLayout?>(ViewIds.design_bottom_sheet)?.run {
                layoutParams?.height = ConstraintLayout.LayoutParams.MATCH_PARENT
            }
        }

        // Posted so the content is measured first. Peek height is set to the content height so the
        // sheet opens showing all of it, and isHideable false stops a swipe from dismissing it.
        view?.post {
            (view?.parent as? View)?.run {
                ((layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? BottomSheetBehavior<*>)?.run {
                    isHideable = false

                    peekHeight = view?.measuredHeight ?: 0
                }

                setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }
}
