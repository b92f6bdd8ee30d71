/*
 * Switches between two states by toggling which of the inflated sensorTag and wearView children is
 * visible. setChecked routes to showRemoveState or showWearState, and each of those sets the
 * visibility, the isChecked flag and contentDescription together.
 */
package com.ixradex.feature.live.decoration.center.weidgt

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import decoration.databinding.GiftTabConfig

class GarraTixToggleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val inflater = LayoutInflater.from(context)
    private val binding = GiftTabConfig.inflate(inflater, this)
    /**
     * Starts true without touching either child, so calling setChecked(true) on a new view returns
     * early and leaves the visibilities as inflated.
     */
    private var isChecked = true


    fun showRemoveState() {

        binding.sensorTag.visibility = VISIBLE
        binding.wearView.visibility = GONE
        isChecked = true
        contentDescription = "取消佩戴"

    }

    fun showWearState() {

        binding.sensorTag.visibility = GONE
        binding.wearView.visibility = VISIBLE
        isChecked = false
        contentDescription = "佩戴"

    }


    fun setChecked(checked: Boolean) {
        if (checked == this.isChecked) {
            return
        }
        if (checked) {
            showRemoveState()
        } else {
            showWearState()
        }
    }
}
