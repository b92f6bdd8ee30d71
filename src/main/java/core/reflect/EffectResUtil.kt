/*
 * Resolves an effect request on the IO pool. The loader's on-device lookup is tried first, and the
 * request is turned into a streaming resource only when that lookup yields nothing or throws. The
 * Boolean handed to the callback tells which path produced the result. The SupervisorJob keeps one
 * failed lookup from cancelling the others running in the shared scope.
 */
package core.reflect

import android.content.Context
import effect.cache.EffectCacheProviderImpl
import effect.cache.EffectResLoader
import effect.element.EffectFormat
import effect.element.EffectRequest
import effect.element.EffectRes
import effect.element.ImageResource
import effect.element.Mp4EffectResource
import effect.element.SvgaResource
import effect.element.YyevaResource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Turns an effect request into the resource a player view plays: the one found on the device, else
 * one that streams from the request's first url (isOnline), else null.
 */
object EffectResUtil {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Read inside each launched coroutine when it runs, not when getEffectRes is called, so a
     * replacement can reach a request already launched.
     */
    var loader: EffectResLoader = EffectCacheProviderImpl()

    /** The callback runs on a worker thread. */
    fun getEffectRes(context: Context, request: EffectRequest, callback: (EffectRes?, Boolean) -> Unit) {
        scope.launch {
            // A throwing lookup counts as a miss, so the online path still gets its chance.
            val local = try {
                loader.findRes(request)
            } catch (e: Exception) {
                null
            }
            // The flag is false for a local hit and true for the online path, even when that path
            // returns null.
            if (local != null) callback(local, false) else callback(onlineRes(request), true)
        }
    }

    private fun onlineRes(request: EffectRequest): EffectRes? {
        // Null and blank entries are skipped, so urls [null, " ", "b"] picks "b". A null, empty or
        // all-blank list gives null and so no resource.
        val url = request.urls?.firstOrNull { !it.isNullOrBlank() }
        // A missing url and online = false both end here with null.
        if (url == null || !request.online) return null
        // Only MP4 (speed) and IMAGE (clear) set a format-specific field. Any format not listed
        // returns null before the shared fields are set.
        val res = when (request.format) {
            EffectFormat.MP4 -> Mp4EffectResource().apply { speed = request.speed }
            EffectFormat.SVGA -> SvgaResource()
            EffectFormat.YYEVA -> YyevaResource()
            EffectFormat.IMAGE -> ImageResource().apply { clear = request.clear }
            else -> return null
        }
        // The shared fields are copied from the request onto whichever resource was built, with
        // the url chosen above.
        return res.apply {
            id = request.id
            this.url = url
            loop = request.loop
            delay = request.delay
            duration = request.duration
            extra = request.extra
        }
    }
}
