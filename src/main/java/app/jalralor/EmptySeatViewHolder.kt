/*
 * Shows a placeholder image for an unoccupied seat and reports clicks on it to a weakly held
 * listener with the seat number and no member.
 */
package app.jalralor

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding4.SingleImageBinding
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.lang.ref.WeakReference
import ui.click.ClickListener

class EmptySeatViewHolder(
        private val binding: SingleImageBinding,
        private val listenerRef: WeakReference<ClickListener?>,
) : RecyclerView.ViewHolder(binding.root) {

    init {
        binding.root.contentDescription = "语音麦位"
        binding.root.setOnClickListener(::onEmptySeatClick)
    }

    fun bind(seat: Int, placeHolder: Int) {
        // The seat is kept in the root tag so the click handler can read it back.
        binding.root.tag = seat
        binding.icon.setImageResource(placeHolder)
    }

    @SensorsDataInstrumented
    private fun onEmptySeatClick(v: View) {
        // An unset tag becomes the text "null", which fails to parse, so the listener gets -1.
        val seat = binding.root.tag.toString().toIntOrNull()
        listenerRef.get()?.onClick(seat ?: -1, null)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
