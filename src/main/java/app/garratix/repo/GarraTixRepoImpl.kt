/*
 * Implements the repository over GarraTixApi. Each method replaces a null live id, room id or mode
 * with an empty string or zero, runs the call, and maps a successful response into a UI model. On
 * failure, or when the response is null, it sends an analytics event with the HTTP code, status
 * code, raw body and request arguments. It then returns a failure-shaped model instead of
 * throwing. The methods share no state besides the api instance, so they can be called in any
 * order.
 */
package app.garratix.repo

import analytics.Analytics
import api.GarraTixApi
import app.ui.model.Category
import app.ui.model.Section
import app.ui.model.SpecialEffectUiBean
import app.ui.model.Status

/**
 * 抓取穿戴ui界面数据
 */
class GarraTixRepoImpl(private val api: GarraTixApi) : GarraTixRepo {
    override suspend fun operateSpecialEffect(liveId: String?, roomId: String?, mode: Int?, specialEffectId: Int, category: String, action: Int): Status {
        val res = api.operateSpecialEffect(liveId ?: "", roomId ?: "", mode ?: 0, specialEffectId, category, action).execute(onlySuccess = false)
        // A null response counts as failure, since this check needs isSuccess to be exactly true.
        if (res?.isSuccess == true) {
            return Status.Success(category)
        } else {
            Analytics.getInstance().track("/wear_center/operate_special_effect/error") {
                try {
                    // Missing fields fall back to 0 for the HTTP code and -1 for the status code,
                    // so the event always gets numbers; any exception while filling the event is
                    // swallowed, so tracking cannot change the returned result.
                    put("http_code", res?.httpCode ?: 0)
                    put("status_code", res?.statusCode ?: -1)
                    put("raw_body", res?.rawBody)
                    put("category", category)
                    put("live_id", liveId)
                    put("room_id", roomId)
                    put("mode", mode)
                    put("action", action)
                    put("specialEffectId", specialEffectId)
                } catch (e: Exception) {
                }
            }
            // Failure keeps the category and the server error message, which is null when the
            // response itself is null.
            return Status.Failure(category, res?.errorMessage)
        }
    }

    override suspend fun wearTypes(liveId: String?, roomId: String?, mode: Int?): Category {
        val res = api.getWearTypes(liveId ?: "", roomId ?: "", mode ?: 0).execute(onlySuccess = false)
        return if (res?.isSuccess == true) {
            // A success without data yields a sticky header with an empty tab list rather than an
            // error.
            Category.StickyHeader(res.data?.tabCategory ?: emptyList())
        } else {
            Analytics.getInstance().track("/wear_center/get_wear_center_tab/error") {
                try {
                    put("http_code", res?.httpCode ?: 0)
                    put("status_code", res?.statusCode ?: -1)
                    put("raw_body", res?.rawBody)
                    put("live_id", liveId)
                    put("room_id", roomId)
                    put("mode", mode)
                } catch (e: Exception) {
                }
            }
            // The exception only carries the error message and is never thrown here.
            Category.Error(RuntimeException(res?.errorMessage))
        }

    }


    override suspend fun specialEffect(category: String, liveId: String?, roomId: String?, mode: Int?): Section {
        val res = api.getSpecialEffects(category, liveId ?: "", roomId ?: "", mode ?: 0).execute(onlySuccess = false)
        return if (res?.isSuccess == true) {
            // Null list entries are dropped; for example, a list of three with one null gives two
            // items.
            val beans = res.data?.list?.filterNotNull() ?: emptyList()
            val items = beans.map {
                SpecialEffectUiBean(it.specialEffectId,
                    it.staticUrl,
                    it.dynamicUrl,
                    it.wearStatus,
                    it.expireAt,
                    it.specialEffectPrice,
                    it.name,
                    it.resourceId,
                    it.giftIcon)
            }.toMutableList()
            // An empty result becomes a Divider for the category instead of an empty item list.
            if (items.isEmpty()) Section.Divider(category) else Section.ItemList(category, items)
        } else {
            Analytics.getInstance().track("/wear_center/special_effects/error") {
                try {
                    put("http_code", res?.httpCode ?: 0)
                    put("status_code", res?.statusCode ?: -1)
                    put("raw_body", res?.rawBody)
                    put("category", category)
                    put("live_id", liveId)
                    put("room_id", roomId)
                    put("mode", mode)
                } catch (e: Exception) {
                }
            }
            // Failure yields a bare Header for the category, and no error details reach the
            // caller.
            Section.Header(category)
        }
    }
}
