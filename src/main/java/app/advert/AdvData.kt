package app.advert

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the splash advert screen shows: the image files, the link opened on a tap and the seconds
 * it counts down.
 */
@Parcelize
data class AdvData(
    val imagePath: String? = null,
    val secondaryImagePath: String? = null,
    val schema: String? = null,
    val duration: Int? = null
) : Parcelable
