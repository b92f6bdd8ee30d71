/*
 * Opens a URL outside the app. On API 30 and later it uses a Custom Tab; on earlier versions it
 * sends an ACTION_VIEW intent to a browsable activity.
 */
package web.pay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.browser.customtabs.CustomTabsIntent

object PayContainerHelper {

    fun launch(activity: Activity, url: String) {
        PayLog.logger.logInfo("PayContainerHelper", "launchCustomTabs: url = $url")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            launchCustomTabs(activity, Uri.parse(url))
        } else {
            PayLog.logger.logInfo("PayContainerHelper", "launchNative low 30")
            openByBrowser(activity, url)
        }
    }

    fun launchCustomTabs(context: Context, uri: Uri) {
        // The builder is left at its defaults, with no toolbar color or session set.
        val customTabsHelper = CustomTabsIntent.Builder()
        customTabsHelper.build().launchUrl(context, uri)
    }

    fun openByBrowser(activity: Activity, url: String) {
        PayLog.logger.logInfo("PayContainerHelper", "openByBrowser: url = $url")
        val intent = Intent().apply {
            // NEW_TASK runs the browser in its own task rather than on top of this activity's
            // task.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            action = Intent.ACTION_VIEW
            data = Uri.parse(url)
            addCategory(Intent.CATEGORY_BROWSABLE)
        }
        activity.startActivity(intent)
    }

}
