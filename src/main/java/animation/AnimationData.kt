/*
 * Bundles the inputs of one gift flight so it can be queued.
 */
package animation

import android.view.View
import xB.r_2

data class AnimationData(
    val sendGift: r_2<String, View>?,
    val receiveGift: r_2<String, View>?,
    val targetView: View?,
    val extraHeight: Int = 0
)
