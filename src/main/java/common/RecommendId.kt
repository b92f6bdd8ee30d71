package common

import androidx.fragment.app.Fragment

/** The recommend id that the screen was opened with ("sensors_prop.recom_id"), or null. */
fun Fragment.getRecommendId(): String? = activity?.intent?.getStringExtra("sensors_prop.recom_id")

@JvmName("recommendIdOf")
fun getRecommendId(fragment: Fragment): String? = fragment.getRecommendId()
