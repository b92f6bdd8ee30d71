/*
 * Contract for a media compressor: initialize with a Context, compress a Uri into a nullable
 * String callback, report events.
 */
package app.attribution

import android.content.Context
import android.net.Uri

interface MediaCompressor {

    fun getType(): String

    fun initialize(context: Context)

    fun compressUri(uri: Uri, context: Context, callback: (String?) -> Unit)

    fun resolvePath(path: String): String

    fun report(eventName: String, params: Map<String, String>)
}
