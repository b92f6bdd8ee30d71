/*
 * Retrofit callback that resolves a single gift config and reports it through the caller's
 * callback, falling back to the locally cached gift list when the request fails.
 */
package app.gift.download

import com.obrovan.base.network.legacy.bean.ResponseWrapper as ResponseBaseBean
import com.obrovan.core.effect.file.bean.GiftResBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GiftQueryCallback(private val callback: ((success: Boolean, config: GiftResBean?, errorReason: String) -> Unit)?, private val giftId: String) : Callback<ResponseBaseBean<List<GiftResBean>>> {

    override fun onFailure(call: Call<ResponseBaseBean<List<GiftResBean>>>, t: Throwable) {
        val config = GiftDownloadManager.loadCachedGiftList()
        if (config != null && config.isNotEmpty()) {
            val cacheGift = config.firstOrNull { it.id == giftId }
            // A non-empty cache counts as success even if no entry matches giftId, so the callback
            // may receive true with a null config.
            callback?.invoke(true, cacheGift, "")
            return
        }
        // The failure result is reported only when the cache is null or empty.
        callback?.invoke(false, null, "request fail")
    }

    override fun onResponse(call: Call<ResponseBaseBean<List<GiftResBean>>>, response: Response<ResponseBaseBean<List<GiftResBean>>>) {
        val body = response.body() as ResponseBaseBean<*>?
        val config = (body?.data as List<GiftResBean>?)?.getOrNull(0)
        // Any response is reported as success, and config is null when the body or its list is
        // missing or empty.
        callback?.invoke(true, config, "")
    }
}
