/*
 * Retrofit callback for a gift-list request that picks one gift, writes it into the shared
 * giftRef, and starts its resource download through GiftDownloadManager. On network failure it
 * falls back to the locally cached gift list. In both paths the gift must exist and pass
 * isDataComplete, or the caller's callback gets success=false with an empty path and a diagnostic
 * string.
 */
package app.gift.download

import app.resource.ResourceResult
import com.obrovan.base.network.legacy.bean.ResponseWrapper as ResponseBaseBean
import com.obrovan.core.effect.file.bean.GiftResBean
import kotlin.jvm.internal.Ref
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GiftDownloadCallback(private val giftRef: Ref.ObjectRef<GiftResBean?>, private val callback: ((success: Boolean, filePath: String, errorReason: String) -> Unit)?, private val resourceResult: ResourceResult?, private val giftId: String) : Callback<ResponseBaseBean<List<GiftResBean>>> {

    override fun onFailure(call: Call<ResponseBaseBean<List<GiftResBean>>>, t: Throwable) {
        // The cache replaces giftRef only when it holds at least one entry; with a null or empty
        // cache, whatever the caller already put in giftRef is used as-is.
        val config = GiftDownloadManager.loadCachedGiftList()
        if (config != null && config.isNotEmpty()) {
            // When no cached entry matches giftId, giftRef becomes null and the error branch runs.
            val cacheGift = config.firstOrNull { it.id == giftId }
            giftRef.element = cacheGift
        }
        if (giftRef.element != null && giftRef.element!!.isDataComplete()) {
            // Only this failure path forwards resourceResult; onResponse leaves that argument at
            // its default.
            GiftDownloadManager.downloadGiftRes(giftRef.element!!, resourceResult, callback)
        } else {
            GiftDownloadManager.logMessage("downloadGiftFile :: id=${giftRef.element?.id
                ?: "0"}, downloadGiftRes is error, error callback")
            callback?.invoke(false, "", "downloadGiftFile :: gift date not intact, downloadGiftRes:${giftRef.element}, id:${giftRef.element?.id}, url:${giftRef.element?.getGiftUrl()}, md5:${giftRef.element?.getGiftMd5()}")
        }
    }

    override fun onResponse(call: Call<ResponseBaseBean<List<GiftResBean>>>, response: Response<ResponseBaseBean<List<GiftResBean>>>) {
        val body = response.body() as ResponseBaseBean<*>?
        giftRef.element = (body?.data as List<GiftResBean>?)?.getOrNull(0)
        if (giftRef.element != null && giftRef.element!!.isDataComplete()) {
            GiftDownloadManager.downloadGiftRes(giftRef.element!!, callback = callback)
        } else {
            GiftDownloadManager.logMessage("downloadGiftFile :: id=${giftRef.element?.id
                ?: "0"}, downloadGiftRes is error, error callback")
            callback?.invoke(false, "", "downloadGiftFile :: gift date not intact, downloadGiftRes:${giftRef.element}, id:${giftRef.element?.id}, url:${giftRef.element?.getGiftUrl()}, md5:${giftRef.element?.getGiftMd5()}")
        }
    }
}
