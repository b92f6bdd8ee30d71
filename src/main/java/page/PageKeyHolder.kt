package page

import java.util.UUID

/** The key of the room page being shown: a new one for each page, none once it is gone. */
object PageKeyHolder {
    var pageKey: String? = null
        private set

    fun createPageKey(): String = UUID.randomUUID().toString()

    fun setPageKey(key: String?) {
        pageKey = key
    }
}
