/*
 * Shows a RecyclerView of payment methods in two row kinds: a card row built on StripeCardView,
 * and a plain row with icon, price and masked account. One selection is tracked across both kinds.
 * The selection lives in three places that clicks keep in step: selectedPosition, the select flag
 * on each PayMethodV2, and selectedView, the view showing the selected look. updateItems replaces
 * the list and picks the starting selection from the incoming flags, and binding restores the
 * selected look. Clicks report through onItemClick with fromType 0 for selection and 1 for the
 * change button, while onSelectChanged carries the card's expanded state.
 */
package purchase.goldcoin

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import app.res.ViewIds
import app.text.StringUtils
import app.ui.binding5.ChatMessageBinding
import app.ui.binding5.StripeCardBinding
import viewext.onClick
import com.pelvinix.ixradex.products.repo.bean.PayMethodV2
import com.obrovan.core.tallalin.stripe.ui.StripeCardView
import purchase.PurchaseFeature
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 渠道支付方法列表适配器
 * 支持普通与 stripe payMethod 两种 viewholder
 * Adapter class for payment methods list
 */
class PayMethodsAdapter(
    private val mList: MutableList<PayMethodV2> = mutableListOf(),
    var selectedPosition: Int = -1,
    private val onItemClick: ((PayMethodV2, show: Boolean, fromType: Int) -> Unit)? = null,
    private val onSelectChanged: ((PayMethodV2, show: Boolean) -> Unit)? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * Account strings without '@' are masked only when longer than this, so an account of
         * exactly eight characters is shown unchanged.
         */
        private const val MAX_LENGTH = 8
    }

    // 当前选中的item view
    private var selectedView: View? = null

    private var clickGuard = AtomicBoolean(false)

    /**
     * The list is cleared before refilling so old and new items never mix, and selectedView is
     * dropped because it may point at a recycled row. If several incoming items have select set,
     * the last one wins: flags on indexes 1 and 3 give selectedPosition 3. Null or empty input
     * leaves an empty list with no selection.
     */
    fun updateItems(items: List<PayMethodV2>?) {
        mList.clear()
        selectedPosition = -1
        selectedView = null
        if (!items.isNullOrEmpty()) {
            items.forEachIndexed { index, payMethodItemUiState ->
                if (payMethodItemUiState.select) {
                    selectedPosition = index
                }
            }
            mList.addAll(items)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mList.size

    override fun getItemViewType(position: Int): Int {
        // Out-of-range positions fall back to the plain row type 1, and onCreateViewHolder relies
        // on these same values 2 and 1.
        return if (mList.getOrNull(position)?.braneToMethod() == true)
            2
        else
            1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PayMethodViewHolder) {
            holder.bind(mList[position], position)
        } else if (holder is StripeViewHolder) {
            holder.bind(mList[position], position)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == 2) {
            val binding = StripeCardBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            StripeViewHolder(binding)
        } else {
            val binding = ChatMessageBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            PayMethodViewHolder(binding)
        }
    }

    /**
     * 获取当前选中的支付方式item数据
     */
    val selectedPayMethod: PayMethodV2? get() {
        // The bounds check covers the -1 "nothing selected" value and a position left over after
        // the list shrank.
        return if (selectedPosition >= 0 && selectedPosition < mList.size) {
            mList[selectedPosition]
        } else {
            null
        }
    }

    /**
     * 获取当前选中的Stripe支付view
     */
    val selectedStripeCardView: StripeCardView? get() {
        // This only finds a card when the selected view is a card row's root. When a plain row is
        // selected, selectedView is its bubbleLayout and this yields null.
        return selectedView?.findViewById<StripeCardView?>(ViewIds.stripeCardView)?.let {
            it
        }
    }

    /**
     * 隐藏支付渠道的账号ID
     */
    private fun maskAccount(account: String): String {
        return when {
            account.contains('@') -> {
                val emailMask = account.indexOf('@');
                val head = account.take(4)
                val tail = account.substring(emailMask)
                if (emailMask > 4) {
                    val middle = "****"
                    "$head$middle$tail"
                } else {
                    account
                }
            }
            account.length > MAX_LENGTH -> {
                val head = account.take(4)
                val tail = account.takeLast(4)
                val middle = "****"
                "$head$middle$tail"
            }
            else -> account
        }
    }

    inner class StripeViewHolder(
        private val binding: StripeCardBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(data: PayMethodV2, position: Int) {
            // Prefers currency_price over price, and shows an empty string when no product is
            // attached.
            val formattedPrice = data.product?.let {
                it.currency_price ?: it.price
            } ?: ""
            binding.stripeCardView.setFormattedPrice(formattedPrice)
            // Can-pay changes are forwarded only while this card is the selected row, so editing a
            // card that is not selected does not report over the current choice.
            binding.stripeCardView.setOnCanPayChanged {
                if (selectedView == binding.root) {
                    onItemClick?.invoke(data, it, 0)
                }
            }
            binding.stripeCardView.setOnExpanded {
                onSelectChanged?.invoke(data, it)
            }
            // Notifies first with the card's current can-pay state, then moves the selection: it
            // clears the old item's flag and the old view's selected state, and records this row.
            // position is captured at bind time, so it stays correct only until the row is
            // rebound.
            val selectAction = {
                val canConfirmPay = binding.stripeCardView.canPay()
                onItemClick?.invoke(data, canConfirmPay, 0)
                if (selectedPosition >= 0 && selectedPosition < mList.size) {
                    mList[selectedPosition].select = false
                }
                selectedView?.isSelected = false
                data.select = true
                selectedPosition = position
                selectedView = binding.root
            }
            binding.stripeCardView.setOnChangClicked {
                PurchaseFeature.purchaseFeature.e(
                    "ProductPayMethodsAdapter",
                    "stripeCardView.onChangClicked :: $it"
                )
                // Tapping the change control on the card that is already selected changes nothing.
                if (selectedPosition == position) {
                    return@setOnChangClicked
                }
                selectAction.invoke()
            }
            binding.stripeCardView.updateSelectState(data.select)
            // On rebind this root is registered again as selectedView, so the identity check in
            // setOnCanPayChanged matches the view now on screen.
            if (data.select) {
                selectedView = binding.root
            }
            binding.stripeCardView.onClick {
                // The card always shows as selected on tap, even if it already was; the selection
                // state moves only when the position differs.
                binding.stripeCardView.updateSelectState(true)
                if (selectedPosition != position) {
                    selectAction.invoke()
                }
            }
        }
    }

    inner class PayMethodViewHolder(
        private val binding: ChatMessageBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(data: PayMethodV2, position: Int) {
            // Every bind of the selected row fires onItemClick with fromType 0, so scrolling that
            // row back into view reports the selection again.
            if (selectedPosition == position) {
                data.select = true
                onItemClick?.invoke(data, true, 0)
                binding.bubbleLayout.isSelected = true
                selectedView = binding.bubbleLayout
            } else {
                data.select = false
                binding.bubbleLayout.isSelected = false
            }
            // 设置渠道icon和角标icon
            ImageLoader.loadUrlDrawable(
                imageView = binding.avatarImage,
                url = data.icon
            )
            ImageLoader.loadUrlDrawable(
                imageView = binding.statusImage,
                url = data.tag_url
            )
            // 设置价格
            val statusText = data.product?.let {
                it.currency_price ?: it.price
            } ?: ""
            binding.timeText.text = statusText
            // 设置账号ID，脱敏显示；没有账号则隐藏
            if (!StringUtils.isBlankOrNull(data.pay_account)) {
                binding.titleText.visibility = View.VISIBLE
                binding.payMethodsChangeFl.visibility = View.VISIBLE
                binding.titleText.text = "(${maskAccount(data.pay_account ?: "")})"
            } else {
                binding.titleText.visibility = View.GONE
                binding.payMethodsChangeFl.visibility = View.GONE
            }
            binding.bubbleLayout.contentDescription =
                "pay_methods_item_root/ProductPayMethodsAdapter/ProductPayMethodDialog/${data.name}"

            // 点击更换区域转发给更换按钮
            binding.payMethodsChangeFl.onClick {
                binding.payMethodsChangeBt.performClick()
            }

            // 点击更换按钮：先选中当前项，再回调
            binding.payMethodsChangeBt.onClick {
                // performClick runs the bubble handler at once. post then delivers the fromType 1
                // callback on a later main-thread pass, so it comes after the fromType 0 callback
                // when the row was not yet selected.
                binding.bubbleLayout.performClick()
                binding.bubbleLayout.post {
                    PurchaseFeature.purchaseFeature.v(
                        "ProductPayMethodsAdapter",
                        "pay_pal -> bindData :::: onClickChange :: mListener invoke"
                    )
                    onItemClick?.invoke(data, true, 1)
                }
            }
            binding.bubbleLayout.setOnClickListener {
                // Taps on the row that is already selected are ignored, so no duplicate fromType 0
                // callback is sent.
                if (selectedPosition == position) {
                    return@setOnClickListener
                }
                val selectPayView = selectedView
                // 取消上个渠道选中标记
                selectPayView?.findViewById<StripeCardView?>(ViewIds.stripeCardView)?.apply {
                    updateSelectState(false)
                    isSelected = false
                }
                PurchaseFeature.purchaseFeature.v(
                    "ProductPayMethodsAdapter",
                    "pay_pal -> bindData :::: onClickItem :: mListener invoke"
                )
                onItemClick?.invoke(data, true, 0)

                // The old index is kept so that its item's flag can still be cleared after
                // selectedPosition moves.
                val previousSelectedPosition = selectedPosition
                // Update selected position
                selectedPosition = position
                if (previousSelectedPosition >= 0 &&
                    previousSelectedPosition < mList.size
                ) {
                    mList[previousSelectedPosition].select = false
                }
                data.select = true

                selectedView?.isSelected = false

                binding.bubbleLayout.isSelected = true

                selectedView = binding.bubbleLayout
            }
        }
    }
}
