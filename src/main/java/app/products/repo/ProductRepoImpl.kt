/*
 * Turns server responses for the first-recharge popup, membership info and product lists into UI
 * state objects, and hands payments and payment checks to the pay data source. The product paths
 * share one pattern. The server call runs synchronously through execute(). Every pay method is
 * scanned to collect pay types and Google product ids, and one getSkuList call returns a skuMap of
 * price strings. Server beans are then updated in place with those prices and with fixed default
 * flags, and ProductBean and PayMethodBean lists are built from them. submitWithdraw picks one of
 * two list builders by A/B test group.
 */
package app.products.repo

import android.app.Activity

import app.billing.PayType

import app.core.getGroupPathB
import app.core.AbTestKey
import app.core.AbTestUtils

import app.logging2.Logger
import purchase.purchaseFeature

import app.number.toIntOrDefault

import app.text.StringUtils as StringUtil

import com.pelvinix.ixradex.products.repo.bean.PayMethodV2
import com.pelvinix.ixradex.products.repo.bean.SvipPopShowResponse

import kotlinx.coroutines.coroutineScope

import products.datasource.BeanApi
import products.datasource.PayDataSource

import recharge.FirstRechargePopupState
import recharge.FirstRechargePopupUi

import braneto.StripePaymentParam

import app.store2.PayMethodBean
import app.store2.ProductBean
import app.store2.PayState
import app.store2.PurchaseState
import app.store2.RechargeState
import app.store2.Sku
import app.store2.SvipInfoData
import app.store2.SvipState
import app.store2.VerifyState

/**
 * Repository over two sources: serverDataSource supplies product, popup and membership data, and
 * payDataSource fetches store prices and runs payments.
 */
class ProductRepoImpl constructor(
    private val serverDataSource: BeanApi,
    private val payDataSource: PayDataSource,
) : PayRepo {
    /**
     * Log tag passed to every purchaseFeature call in this class.
     */
    private val TAG = ProductRepoImpl::class.java.simpleName

    /**
     * Calls getSvipPopShow and returns its is_show flag. It returns false when the call result is
     * null, not ok, or has no body, and when is_show is null.
     */
    override suspend fun isRealNameAuthed(): Boolean {
        val result = serverDataSource.getSvipPopShow().execute()
        val response: SvipPopShowResponse? = if (result != null && result.isOk) result.body() else null
        return response?.is_show ?: false
    }


    /**
     * Builds the first-recharge popup state, returning Error, Hidden or Ready. orderId is only
     * forwarded to getSkuList; the server request itself takes no arguments.
     */
    override suspend fun getOrderDetail(orderId: String): FirstRechargePopupState {
        val result = serverDataSource.getFirstRechargeDetail().execute()
        // On failure the message is result.message unless blank, then errorBody.message, then "".
        // For example, a message of "  " falls through to the error body.
        val info = (if (result?.isSuccess == true) result.data else null)
            ?: return FirstRechargePopupState.FirstRechargePopupError(
                if (StringUtil.isBlankOrNull(result?.message)) {
                    result?.errorBody?.message ?: ""
                } else {
                    result?.message ?: ""
                }
            )

        // A successful response without a product hides the popup instead of reporting an error.
        val preason = info.product ?: return FirstRechargePopupState.FirstRechargePopupHidden

        // Sets remove duplicates. A method counts as Google only when pay_method lowercases to
        // "google_pay"; any other value, null included, adds CUSTOM.
        val payTypes = mutableSetOf<PayType>()
        val ids = mutableSetOf<String>()
        val payMethods: List<PayMethodV2> =
            preason.pay_methods ?: emptyList()
        for (item in payMethods) {
            when (item.pay_method?.lowercase()) {
                "google_pay" -> {
                    payTypes.add(PayType.GOOGLE)
                    item.product?.id?.let {
                        if (it.isNotEmpty()) {
                            ids.add(it)
                        }
                    }
                }

                else -> {
                    payTypes.add(PayType.CUSTOM)
                }
            }
        }

        // Called even when ids is empty, for example when every method is custom.
        val googleProductState =
            payDataSource.getSkuList(ids.toList(), orderId, payTypes.toList())

        // Uses sku_count when positive; otherwise the product name is converted with
        // toIntOrDefault, so sku_count 0 with name "500" takes its count from the name.
        val rollbackSku =
            Sku(preason.sku_type, if (preason.sku_count > 0) preason.sku_count else preason.name.toIntOrDefault())
        val hot = preason.extra?.hot ?: 0
        val bonusCount = preason.extra?.bonus_count ?: 0
        val propCount = preason.extra?.prop_count ?: 0
        val bonusIcon = preason.extra?.icon
        val extraIcon = preason.icon ?: ""
        val extraName = preason.name ?: ""
        val extraPrice = preason.price ?: ""

        // Second pass writes store prices into item.product.price in place. This happens only on
        // PurchaseSuccess and only for non-empty entries; otherwise the server price stays.
        for (item in payMethods) {
            when (item.pay_method?.lowercase()) {
                "google_pay" -> {
                    val productId = item.product?.id
                    when (googleProductState) {
                        is PurchaseState.PurchaseSuccess -> {
                            val skuDetails = googleProductState.skuMap[productId]
                            if (!skuDetails.isNullOrEmpty() && skuDetails.isNotEmpty()) {
                                item.product?.price = skuDetails
                            }
                        }

                        is PurchaseState.PurchaseFailed -> {}

                        else -> {}
                    }
                }

                else -> {}
            }
        }

        // A hidden method cannot stay default; without any default, the first visible one becomes default.
        var enabled = false
        // enabled ends true only if some method that is not hidden still carries the default flag.
        for (item in payMethods) {
            if (item.default && item.is_hide) {
                item.default = false
            }
            if (item.default)
                enabled = true
        }

        // Example: [A default and hidden, B, C] clears A, finds no default and makes B default. If
        // every method is hidden, none becomes default.
        if (enabled.not()) {
            for (item in payMethods) {
                if (item.is_hide) continue
                item.default = true
                break
            }
        }

        // Takes the first entry in list order, not the one flagged default above.
        val default =
            preason.pay_methods?.firstOrNull()
        // The server currency_price wins when it is non-empty. Otherwise a Google first method
        // supplies product.price, which may already hold the store price from the second pass. Any
        // other first method supplies product.currency_price.
        val currencyPrice = if (preason.currency_price.isNullOrEmpty().not()) {
            preason.currency_price
        } else {
            when (default) {

                null -> {
                    preason.currency_price
                }

                else -> {
                    when (default.pay_method?.lowercase()) {
                        "google_pay" -> {
                            default.product?.price
                        }

                        else -> {
                            default.product?.currency_price
                        }
                    }
                }
            }
        }

        // Wraps the popup product as a non-default ProductBean with an empty id. It receives the
        // same pay_methods list that was changed in place above.
        val firstRecharge = ProductBean(
            id = "",
            name = extraName,
            extraPrice,
            rollbackSku,
            false,
            hot,
            bonusCount,
            bonusIcon,
            currencyPrice,
            extraIcon,
            preason.pay_methods,
            chatPropCount = propCount
        )

        // Copies the popup fields from the response info and attaches the built product.
        return FirstRechargePopupState.FirstRechargePopupReady(
            FirstRechargePopupUi(
                endTime = info.acivity_countdown,
                discountDesc = info.promo_title,
                displayPrice = info.display_price,
                actualPrice = info.final_price,
                purchases = info.purchases,
                product = firstRecharge
            )
        )
    }

    /**
     * Loads membership info. init only decides whether tomorrow_deduct is kept; it is null when
     * init is false. coroutineScope gives the labelled returns used for the error exit.
     */
    override suspend fun getRechargeOptions(init: Boolean): SvipState {
        purchaseFeature.v(
            TAG, "svip_center -> getSvipInfo :: init = ${init}"
        )
        return coroutineScope {
            val result = serverDataSource.getSvipInfo().execute()
            // The error message follows the same order as getOrderDetail: message, then
            // errorBody.message, then "".
            val response = (if (result?.isSuccess == true) result.data else null)
                ?: return@coroutineScope SvipState.Error(
                    if (StringUtil.isBlankOrNull(result?.message)) {
                        result?.errorBody?.message ?: ""
                    } else {
                        result?.message ?: ""
                    }
                )


            // Copies response fields one to one, except tomorrow_deduct, which depends on init.
            val svipInfoData = SvipInfoData(
                current_level = response.current_level,
                amount = response.amount,
                svip_keep_remain_time = response.svip_keep_remain_time,
                keep_status = response.keep_status,
                keep_process = response.keep_process,
                svip_details = response.svip_details,
                tomorrow_deduct = if (init) response.tomorrow_deduct else null,

                keep_current = response.keep_current,
                keep_total = response.keep_total,
                keep_title = response.keep_title,
                keep_desc = response.keep_desc
            )
            return@coroutineScope SvipState.Success(svipInfoData)
        }
    }

    /**
     * Logs the whole param and hands it to payStripe; the RechargeState comes straight from
     * payDataSource.
     */
    override suspend fun startPurchase(
        activity: Activity,
        param: StripePaymentParam
    ): RechargeState {
        purchaseFeature.v(TAG, "payStripe :: param = ${param}")
        return payDataSource.payStripe(activity, param)
    }

    /**
     * Returns the pay data source's payment data unchanged.
     */
    override suspend fun getRechargeState(): VerifyState {
        return payDataSource.getPaymentData()
    }

    /**
     * Users in group B of BUY_COINS_PROCESS get the V2 list and all others the first list. Null
     * type and extra become ""; channel is passed through unchanged.
     */
    override suspend fun submitWithdraw(
        type: String?,
        extra: String?,
        channel: String?,
    ): PayState {
        val inTestGroup = AbTestUtils.isInGroup(AbTestKey.BUY_COINS_PROCESS, getGroupPathB())
        purchaseFeature.d(TAG, "buy_process -> getProducts :: inTestGroup = ${inTestGroup}")
        if (inTestGroup) {
            return getProductListV2(type.orEmpty(), extra.orEmpty(), channel)
        } else {
            return getProductList(type.orEmpty(), extra.orEmpty(), channel)
        }
    }

    /**
     * Builds one PayMethodBean per server pay entry. It returns Error("") when the call fails,
     * data is null, or pays is null or empty.
     */
    suspend fun getProductList(
        type: String,
        extra: String,
        channel: String?,
    ): PayState {
        // A null or blank channel is sent as "default".
        val param = if (StringUtil.isBlankOrNull(channel)) {
            "default"
        } else {
            channel ?: ""
        }

        val result = serverDataSource.fetchProductList(type, param).execute()
        val response = if (result?.isSuccess == true) result.data else null
        val products = response?.pays
        if (response == null || products == null || products.isEmpty()) {
            return PayState.Error("")
        }

        val payTypes = hashSetOf<PayType>()
        val ids = hashSetOf<String>()
        for (item in products) {
            when (item.pay_method?.lowercase()) {
                "google_pay" -> {
                    payTypes.add(PayType.GOOGLE)
                    // Null product ids are added here as empty strings; the other two builders
                    // skip empty ids.
                    ids.addAll(item.products?.map { it.id ?: "" } ?: emptyList())
                }

                else -> {
                    payTypes.add(PayType.CUSTOM)
                }
            }
        }

        // extra is passed where getOrderDetail passes orderId.
        val googleProductState =
            payDataSource.getSkuList(ids.toList(), extra, payTypes.toList())
        purchaseFeature.v(TAG, "getProductList updateSkuList googleProductState :: ${googleProductState}")
        val methods = mutableListOf<PayMethodBean>()
        for (item in products) {
            when (item.pay_method?.lowercase()) {
                "google_pay" -> {
                    // Only the two states below are handled; any other state adds no entry for a
                    // Google method.
                    when (googleProductState) {
                        is PurchaseState.PurchaseSuccess -> {
                            // Only products found in skuMap are kept, priced from the map. count
                            // grows only for kept products, so the first kept one is default.
                            // Example: products [a, b, c] with b and c in skuMap gives [b as
                            // default, c].
                            val googlePay = googleProductState.skuMap
                            val beans = mutableListOf<ProductBean>()
                            var count = 0
                            item.products?.onEach {
                                if (googlePay.keys.contains(it.id)) {
                                    count++
                                    beans.add(
                                        ProductBean(
                                            id = it.id ?: "",
                                            name = it.name ?: "",
                                            price = googlePay[it.id] ?: "",
                                            Sku(it.sku_type, it.sku_count),
                                            default = count == 1,
                                            hot = it.extra?.hot ?: 0,
                                            bonusCount = it.extra?.bonus_count ?: 0,
                                            bonusIcon = it.extra?.icon,
                                            currencyPrice = it.currency_price,
                                            it.icon ?: "",
                                            chatPropCount = it.extra?.prop_count ?: 0
                                        )
                                    )
                                }
                            }

                            methods.add(
                                PayMethodBean(
                                    item.name ?: "",
                                    item.default,
                                    item.icon ?: "",
                                    item.pay_method ?: "",
                                    beans,
                                    item.tag_url
                                )
                            )
                        }

                        is PurchaseState.PurchaseFailed -> {
                            // The store lookup failed, so every product is kept with its server
                            // price, and the first is default.
                            val beans = mutableListOf<ProductBean>()
                            var count = 0
                            item.products?.onEach {
                                count++
                                beans.add(
                                    ProductBean(
                                        it.id ?: "", it.name ?: "", it.price ?: "",
                                        Sku(it.sku_type, it.sku_count),
                                        default = count == 1,
                                        hot = it.extra?.hot ?: 0,
                                        bonusCount = it.extra?.bonus_count ?: 0,
                                        bonusIcon = it.extra?.icon,
                                        currencyPrice = it.currency_price,
                                        it.icon ?: "",
                                        chatPropCount = it.extra?.prop_count ?: 0
                                    )
                                )
                            }

                            methods.add(
                                PayMethodBean(
                                    item.name ?: "",
                                    item.default,
                                    item.icon ?: "",
                                    item.pay_method ?: "",
                                    beans,
                                    item.tag_url
                                )
                            )
                        }
                    }
                }

                else -> {
                    // Custom methods keep all products with server prices, and index 0 is default.
                    val beans = mutableListOf<ProductBean>()
                    item.products?.forEachIndexed { index, it ->
                        beans.add(
                            ProductBean(
                                it.id ?: "", it.name ?: "", it.price ?: "",
                                Sku(it.sku_type, it.sku_count),
                                default = index == 0,
                                hot = it.extra?.hot ?: 0,
                                bonusCount = it.extra?.bonus_count ?: 0,
                                bonusIcon = it.extra?.icon,
                                currencyPrice = it.currency_price,
                                it.icon ?: "",
                                chatPropCount = it.extra?.prop_count ?: 0
                            )
                        )
                    }

                    methods.add(
                        PayMethodBean(
                            item.name ?: "",
                            item.default,
                            item.icon ?: "",
                            item.pay_method ?: "",
                            beans,
                            item.tag_url
                        )
                    )
                }
            }
        }

        // A missing msg_first_recharge gives countdown 0, and the popup flag is true only when
        // show_popup is exactly true.
        val msgFirstRecharge = response.msg_first_recharge
        return PayState.Success(
            methods, response.tip,
            msgFirstRecharge?.acivity_countdown ?: 0, msgFirstRecharge?.show_popup == true
        )
    }

    /**
     * Product-centred variant: each server product carries its own pay methods. All products are
     * wrapped in one synthetic pay method. Returns Error("") for a null result, an unsuccessful
     * call, null data or an empty product_list.
     */
    suspend fun getProductListV2(
        type: String,
        extra: String,
        channel: String?,
    ): PayState {
        // 处理渠道参数
        val param = if (StringUtil.isBlankOrNull(channel)) {
            "default"
        } else {
            channel ?: ""
        }

        // 网络请求
        val result = serverDataSource.fetchProductListV2(type, param).execute()
        if (result == null) {
            return PayState.Error("")
        }

        if (!result.isSuccess) {
            return PayState.Error("")
        }

        val responsePayEntity = result.data
        val products = responsePayEntity?.product_list
        if (responsePayEntity == null || products.isNullOrEmpty()) {
            return PayState.Error("")
        }

        // 收集支付类型和商品 ID
        val payTypes = mutableSetOf<PayType>()
        val ids = mutableSetOf<String>()

        // Pay types and Google ids are gathered across all products so that one getSkuList call
        // covers them.
        for (productV2 in products) {
            val payMethods = productV2.pay_methods
            payMethods?.forEach { item ->
                when (item.pay_method?.lowercase()) {
                    "google_pay" -> {
                        payTypes.add(PayType.GOOGLE)
                        item.product?.id?.takeIf { it.isNotEmpty() }?.let { ids.add(it) }
                    }

                    else -> payTypes.add(PayType.CUSTOM)
                }
            }
        }

        // 更新 SKU 信息
        val googleProductState =
            payDataSource.getSkuList(ids.toList(), extra, payTypes.toList())
        purchaseFeature.v(TAG, "getProductListV2 updateSkuList googleProductState :: ${googleProductState}")

        // 构建产品列表
        val products1 = mutableListOf<ProductBean>()
        for (productV2 in products) {
            val payMethods = productV2.pay_methods
            // Captured before the default flags are reset below, so it is the first method in list
            // order.
            val default = payMethods?.firstOrNull()
            // When default_pay_method is absent, both keys are null, so only a method whose name
            // and pay_method are both null would match below.
            val groupName = productV2.default_pay_method?.name
            val payMethod = productV2.default_pay_method?.pay_method

            val group = productV2.name ?: ""
            val groupExtra = productV2.price ?: ""
            val rollbackSku =
                Sku(productV2.sku_type, if (productV2.sku_count > 0) productV2.sku_count else productV2.name.toIntOrDefault())
            val groupHot = productV2.extra?.hot ?: 0
            val groupBonusCount = productV2.extra?.bonus_count ?: 0
            val groupProp = productV2.extra?.prop_count ?: 0
            val groupBonusIcon = productV2.extra?.icon
            val groupIcon = productV2.icon ?: ""

            // Writes store prices into the pay method beans in place, but only for non-empty
            // skuMap entries.
            payMethods?.forEach { item ->
                when (item.pay_method?.lowercase()) {
                    "google_pay" -> {
                        val productId = item.product?.id
                        when (googleProductState) {
                            is PurchaseState.PurchaseSuccess ->
                                googleProductState.skuMap[productId]?.let {
                                    if (it.isNotEmpty()) {
                                        item.product?.price = it
                                    }
                                }

                            is PurchaseState.PurchaseFailed -> {}
                            else -> {}
                        }
                    }
                    else -> {}
                }
            }
            // Each method matching the default's name and pay_method becomes default and is
            // unhidden; all others are cleared. More than one match leaves more than one default.
            payMethods?.let {
                for (item in it) {
                    if (item.name == groupName && item.pay_method == payMethod) {
                        item.default = true
                        item.is_hide = false
                    } else {
                        item.default = false
                    }
                }
                // 检查是否有默认支付方式，未找到则默认选择第一个未隐藏的
                if (it.none { item -> item.default }) {
                    // Falls back to the first visible method; if all are hidden, none is default.
                    it.firstOrNull { item -> !item.is_hide }?.default = true
                }
            }
            val currencyPrice = productV2.currency_price
            // Same choice as in getOrderDetail: a non-empty server currency_price, otherwise the
            // first method's store price or currency_price.
            val display = if (currencyPrice.isNullOrEmpty().not()) {
                productV2.currency_price
            } else {
                when (default) {
                    null -> {
                        productV2.currency_price
                    }
                    else -> when (default.pay_method?.lowercase()) {
                        "google_pay" -> default.product?.price
                        else -> default.product?.currency_price
                    }
                }
            }
            // One non-default ProductBean per product, with an empty id, carrying its changed pay
            // methods.
            products1.add(
                ProductBean(
                    "",
                    group,
                    groupExtra,
                    rollbackSku,
                    false,
                    groupHot,
                    groupBonusCount,
                    groupBonusIcon,
                    display,
                    groupIcon,
                    payMethods,
                    chatPropCount = groupProp
                )
            )
        }

        // All products sit under a single synthetic method with pay method "new_pay_process". The
        // success state built from it always has countdown 0 and no popup.
        val payMethods = mutableListOf(
            PayMethodBean(
                name = "New Pay",
                icon = "",
                payMethod = "new_pay_process",
                products = products1
            )
        )

        // 构造成功响应
        return PayState.Success(
            payMethods,
            responsePayEntity.tip,
            0,
            false
        )
    }

    /**
     * Logs the pay method and the noPasswordPay flag, then hands all arguments to
     * payDataSource.pay.
     */
    override suspend fun payOrder(
        activity: Activity,
        type: String,
        payMethod: String,
        productId: String,
        bean: ProductBean,
        noPasswordPay: Boolean
    ): RechargeState {
        purchaseFeature.v(TAG, "payProduct :: payMethod = ${payMethod}, noPasswordPay = ${noPasswordPay}")
        return payDataSource.pay(activity, type, payMethod, productId, bean, noPasswordPay)
    }

}
