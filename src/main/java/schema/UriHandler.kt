package schema

import android.net.Uri

/**
 * A deep-link target that reads its arguments from the uri's query parameters and acts on them.
 */
interface UriHandler {
    fun handle(uri: Uri)
}
