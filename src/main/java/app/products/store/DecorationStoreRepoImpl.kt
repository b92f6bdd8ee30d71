/*
 * Backs the decoration store with DecorationStoreApi, waiting on each call with await. Categories
 * become tab models, and a failed response becomes an empty list. A store list becomes a success
 * or error state, and a send becomes a Boolean.
 */
package app.products.store

import app.quadatix.DecorationTabUi
import app.store2.DecorationStoreState
import app.text.StringUtils
import com.pelvinix.ixradex.products.repo.bean.SendDecorationProductRequestBody
import com.pelvinix.ixradex.products.repo.datasource.DecorationStoreCategory
import products.datasource.DecorationStoreApi

class DecorationStoreRepoImpl(private val api: DecorationStoreApi) : DecorationStoreRepo {

    override suspend fun getStoreCategories(): List<DecorationTabUi> {
        val response = api.fetchStoreCategoryList().await()
        // A null response or one that is not successful gives an empty tab list, as does a missing
        // data payload.
        return if (response != null && response.isSuccess) {
            response.data()?.categoryList.orEmpty().map { it.toCategoryItem() }
        } else {
            emptyList()
        }
    }

    override suspend fun getStoreListData(categoryId: String?): DecorationStoreState {
        // A null categoryId is sent as an empty string.
        val result = api.fetchEffectStoreList(categoryId.orEmpty()).await()
        if (result != null) {
            val isSuccessful = result.isSuccessful()
            val body = result.body()
            if (isSuccessful && body != null) {
                return DecorationStoreState.DecorationStoreSuccess(body)
            }
        }
        // With a null result, both the message branch and the raw-response branch give an empty
        // string.
        val message = result?.message()
        // Fall back to the raw response message when the result carries no message
        return DecorationStoreState.DecorationStoreError(
            if (StringUtils.isBlankOrNull(message)) result?.rawResponse()?.message.orEmpty() else message.orEmpty()
        )
    }

    override suspend fun sendDecorationProduct(
        low_product_id: String?,
        buy_days: Int,
        send_count: Int
    ): Boolean {
        val body =
            SendDecorationProductRequestBody(
                low_product_id,
                buy_days,
                send_count
            )
        val response = api.sendEffectProduct(body).await()
        // A null response counts as failure.
        return response?.isSuccess == true
    }

    /**
     * Receives a nullable category, so a null one yields a tab with empty label and category.
     */
    fun DecorationStoreCategory?.toCategoryItem() =
        DecorationTabUi(
            this?.showCategory.orEmpty(),
            this?.category.orEmpty()
        )
}
