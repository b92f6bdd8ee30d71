/*
 * Caches one splash advert in memory, backed by JSON in a key-value store, and decides whether it
 * may be shown now. loadCachedAdvert prefers the in-memory copy and falls back to parsing the
 * stored JSON. isAdvertUnavailable applies a per-day show limit and a start and expiry window in
 * epoch seconds. Each show is recorded through onAdvertShown, which bumps a counter keyed by
 * today's date and so feeds the next limit check.
 */
package app.start

import app.advert.AdvData
import app.advert.AdvertSnapshot
import app.advert.CachedAdvert
import storage.KeyValueStore
import app.text.StringUtils
import utils.DateFormatUtil
import json.JsonParser
import org.koin.core.module.Module

object SplashAdvertManager {

    private const val DATA_KEY = "splash_advert_data"
    private const val COUNT_KEY_PREFIX = "splash_advert_count_"

    private var cachedAdvert: CachedAdvert? = null

    /**
     * Returns a one-element list holding AppDiModule's Koin module.
     */
    fun getAdvertList(): List<Module> {
        return listOf(AppDiModule.module)
    }

    fun getDataKey(): String = DATA_KEY

    /**
     * Fills the in-memory cache ahead of use; the returned snapshot is discarded.
     */
    fun preload() {
        loadCachedAdvert()
    }

    fun loadCachedAdvert(): AdvertSnapshot? {
        // An available in-memory advert is returned without touching storage. An unavailable one
        // falls through and is replaced by the stored copy.
        cachedAdvert?.takeIf { !isAdvertUnavailable(it) }?.also {
            return AdvertSnapshot(it.linkUrl, it.linkType, it.showType, it.imageUrl)
        }

        val json = KeyValueStore.getInstance().getString(DATA_KEY)
        return if (StringUtils.isBlankOrNull(json)) {
            cachedAdvert = null
            null
        } else {
            // The parsed advert is cached even when it is unavailable, and a parse that yields
            // null clears the cache.
            JsonParser.fromJson(json, CachedAdvert::class.java).also { cachedAdvert = it }
                ?.takeIf { !isAdvertUnavailable(it) }
                ?.let { ad ->
                    AdvertSnapshot(ad.linkUrl, ad.linkType, ad.showType, ad.imageUrl)
                }
        }
    }

    // An advert is unavailable once today's show limit is reached, before it starts or after it expires.
    fun isAdvertUnavailable(advert: CachedAdvert): Boolean {
        // A limit of zero or less disables the daily cap.
        if (advert.showLimit > 0) {
            val today = DateFormatUtil.today()
            val key = COUNT_KEY_PREFIX + today
            val todayCount = KeyValueStore.getInstance().readInt(key)
            AppDiModule.logger.i(
                "AppDiModule",
                "splash_dev -> isSplashAdvertShowLimit :: countKey = $key, todayCount = $todayCount"
            )
            if (todayCount >= advert.showLimit) {
                return true
            }
        }

        // Advert times are compared in seconds, hence the division by 1000.
        val currentTime = System.currentTimeMillis() / 1000
        AppDiModule.logger.i(
            "AppDiModule",
            "splash_dev -> getCacheSplashAdvert :: currentTime = $currentTime, startAt = ${advert.startAt}, expireAt = ${advert.expireAt}"
        )
        val beforeStart = advert.startAt > 0 && currentTime < advert.startAt
        // Zero for startAt or expireAt means no bound. The range 1..<currentTime marks an advert
        // expired only strictly after expireAt: with currentTime 1000, an expireAt of 999 is
        // expired but 1000 is not.
        val afterExpire = advert.expireAt in 1..<currentTime
        return beforeStart || afterExpire
    }

    /** The advert to show now, or null. */
    fun getAdvert(): AdvData? = loadCachedAdvert()?.let { AdvData(imagePath = it.imageUrl, schema = it.linkUrl) }

    fun onAdvertShown() = incrementShowCount()

    /**
     * Replaces the in-memory copy only and leaves storage untouched. The next load uses this copy
     * if it is available.
     */
    fun setCachedAdvert(advert: CachedAdvert?) {
        cachedAdvert = advert
    }

    /**
     * Reads and then writes the count under today's key, so a new date starts a separate counter.
     */
    fun incrementShowCount() {
        val today = DateFormatUtil.today()
        val key = COUNT_KEY_PREFIX + today
        val todayCount = KeyValueStore.getInstance().readInt(key)
        AppDiModule.logger.v(
            "AppDiModule",
            "splash_dev -> updateSplashAdvertShowCount :: countKey = $key, todayCount = $todayCount"
        )
        KeyValueStore.getInstance().putInt(key, todayCount + 1)
    }
}
