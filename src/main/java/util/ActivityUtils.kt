package util

import android.app.Activity
import androidx.fragment.app.Fragment

/**
 * The recommend id ("sensors_prop.recom_id") that a page was opened with, which the app reports
 * as the page's source with gifts, calls and follows. A fragment reads its activity's.
 */
object ActivityUtils {
    private const val RECOM_ID = "sensors_prop.recom_id"

    @JvmStatic
    fun getRecomId(activity: Activity): String? = activity.intent?.getStringExtra(RECOM_ID)

    @JvmStatic
    fun getRecomId(fragment: Fragment): String? = fragment.activity?.let { getRecomId(it) }

    @JvmStatic
    fun getRecommendId(fragment: Fragment): String? = getRecomId(fragment)

    @JvmStatic
    fun getPageName(activity: Activity): String = getRecomId(activity).orEmpty()

    @JvmStatic
    fun getPageName(fragment: Fragment): String = getRecomId(fragment).orEmpty()

    @JvmStatic
    fun getPageSource(activity: Activity): String = getPageName(activity)

    @JvmStatic
    fun pageName(fragment: Fragment): String = getPageName(fragment)

    @JvmStatic
    fun getFragmentName(fragment: Fragment): String = getPageName(fragment)

    @JvmStatic
    fun getPageInfo(fragment: Fragment): String = getPageName(fragment)

    @JvmStatic
    fun getActivity(fragment: Fragment): String = getPageName(fragment)

    @JvmStatic
    fun activityOf(fragment: Fragment): String = getPageName(fragment)
}
