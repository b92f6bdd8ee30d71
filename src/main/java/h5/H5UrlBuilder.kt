package h5

import android.net.Uri
import com.obrovan.core.liveroom.utils.bean.H5ArgumentBean

/**
 * Opens a room's web page with the room it is opened from: each set field of the arguments
 * (scene_type, room_id, live_id, chat_room_id, mode, cupidId) is added to the URL's query,
 * unless the URL already names it.
 */
object H5UrlBuilder {

    @JvmStatic
    fun build(url: String?, arguments: H5ArgumentBean?): String = buildUrl(url, arguments).orEmpty()

    /** The URL with the arguments added; null when there is no URL. */
    @JvmStatic
    fun buildUrl(url: String?, arguments: H5ArgumentBean?): String? {
        if (url.isNullOrBlank()) return null
        if (arguments == null) return url
        val uri = Uri.parse(url)
        val builder = uri.buildUpon()
        listOf(
            "scene_type" to arguments.scene_type,
            "room_id" to arguments.room_id,
            "live_id" to arguments.live_id,
            "chat_room_id" to arguments.chat_room_id,
            "mode" to arguments.mode,
            "cupidId" to arguments.cupidId
        ).forEach { (name, value) ->
            if (value != null && uri.getQueryParameter(name) == null) builder.appendQueryParameter(name, value)
        }
        return builder.build().toString()
    }
}
