package page

import android.app.Activity

/** Makes [activity] the page being shown: it gets a new page key. */
fun bindActivity(activity: Activity) {
    PageKeyHolder.setPageKey(PageKeyHolder.createPageKey())
}
