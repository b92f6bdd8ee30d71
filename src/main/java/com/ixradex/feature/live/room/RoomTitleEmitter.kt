/*
 * Binds each emitted title to the fragment's title views. A blank or null title hides the
 * container; anything else shows it. The text view receives the title, or an empty string for
 * null. A class serves MatchmakingRoomFragment and a same-named factory function serves
 * RelationRoomFragment, each touching its own binding fields. Every emission sets a new click
 * listener on the container, replacing the previous one.
 */
package com.ixradex.feature.live.room

import android.view.View
import app.text.StringUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.coroutines.flow.FlowCollector

/*
 * Binds the room title and toggles its container.
 */
internal class RoomTitleEmitter(private val fragment: MatchmakingRoomFragment) : FlowCollector<String?> {
    override suspend fun emit(value: String?) { bindTitle(value) }

    private fun bindTitle(s: String?) {
        fragment.run {

            // Visibility follows StringUtils.isBlankOrNull, but the text below still gets the raw
            // value. A value counted as blank is therefore written into a hidden view.
            mBinding.frameLayoutV.visibility = if (StringUtils.isBlankOrNull(s)) View.GONE else View.VISIBLE
            mBinding.textView.text = s ?: ""
            // Consumes clicks on the title area; the click is only tracked.
            mBinding.frameLayoutV.setOnClickListener(object : View.OnClickListener {
                // The annotation pairs with the explicit trackViewOnClick call for the Sensors
                // Data SDK's click tracking.
                @SensorsDataInstrumented
                override fun onClick(v: View?) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            })

        }
    }

}

fun RoomTitleEmitter(fragment: RelationRoomFragment): FlowCollector<String?> = object : FlowCollector<String?> {
    
    override suspend fun emit(value: String?) {
        showTitle(value)
    }
    
    private fun showTitle(title: String?) {
        // The same visibility rule applies here: a blank or null title hides the layout.
        fragment.mBinding.titleLayout.visibility = if (StringUtils.isBlankOrNull(title)) View.GONE else View.VISIBLE
        fragment.mBinding.titleText.text = title ?: ""
        // The empty listener still makes the layout clickable. Taps are consumed there and never
        // reach the views beneath it.
        fragment.mBinding.titleLayout.setOnClickListener {
            
        }
    }
}
