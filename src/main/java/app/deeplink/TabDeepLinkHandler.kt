/*
 * Switches the main screen to the tab named in the link. Links with a blank tag are dropped. The
 * tag is mapped to an index, only the home tag lets SafeParser handle a page, and the route to the
 * main screen runs as a delayed task.
 */
package app.deeplink

import android.net.Uri
import app.handler.UriHandler
import app.logging2.LoggerFacade
import app.parse.SafeParser
import router.Router
import app.text.StringUtils
import tasks.TaskRunner

class TabDeepLinkHandler: UriHandler {

    private val tag = TabDeepLinkHandler::class.java.simpleName
    private val homeKey = "home"
    private val liveKey = "live"
    private val msgKey = "msg"
    private val meKey = "me"

    private val liveIndex = 1
    private val msgIndex = 2
    private val meIndex = 3

    /**
     * This index is used for home and for any unknown or blank key. It starts at 0 and is public,
     * so callers can change it.
     */
    var currentTabIndex = 0

    override fun onNavigate(uri: Uri) {
        // This local tag shadows the class field, which is why the log call uses this.tag.
        val tag = uri.getQueryParameter("tag")
        val page = uri.getQueryParameter("page")
        if (StringUtils.isBlankOrNull(tag)) {
            return
        }
        val tabIndex = tabIndexOf(tag)
        // page不为空，且为首页tag，才处理首页tab page
        if (!StringUtils.isBlankOrNull(page) && homeKey == tag) {
            SafeParser.handlePage(page)
        }
        LoggerFacade.logInfo(this.tag, "onNavigate :: tabIndex = $tabIndex")
        TaskRunner.runDelayed {
            Router.route("/app/main")
                .withParam("tab_index", tabIndex)
                .navigate()
        }
    }

    /**
     * 获取tab key对应的index
     */
    fun tabIndexOf(key: String?): Int {
        if(key == null || StringUtils.isBlankOrNull(key)) {
            return currentTabIndex
        }
        // For example, msg gives 2 and me gives 3, while home or an unknown key such as shop
        // returns currentTabIndex.
        return when(key) {
            homeKey -> currentTabIndex
            liveKey -> liveIndex
            msgKey -> msgIndex
            meKey -> meIndex
            else -> currentTabIndex
        }
    }
}
