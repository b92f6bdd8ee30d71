/*
 * Fills the activity's location and home-town header lines from each emitted LocationState, hiding
 * either line whose value StringUtils.isBlankOrNull rejects.
 */
package com.ixradex.member_detail.ui

import android.view.View
import config.GiftTabConfig
import app.i18n.ResourceHelper
import kotlinx.coroutines.flow.FlowCollector
import app.ui.model2.LocationState
import app.text.StringUtils

internal class HeaderTextCollector(
    private val activity: MemberDetailActivity2,
) : FlowCollector<LocationState?> {
    override suspend fun emit(value: LocationState?) {
        updateHeaderText(value)
    }

    private fun updateHeaderText(state: LocationState?) {
        val binding = activity.getBinding()
        // A null state leaves both values null, so both lines take the GONE branch; each line's
        // visibility is decided separately from the other.
        binding.locationText.visibility = if (StringUtils.isBlankOrNull(state?.location)) View.GONE else View.VISIBLE
        binding.homeTownText.visibility = if (StringUtils.isBlankOrNull(state?.homeTown)) View.GONE else View.VISIBLE

        // The text is still formatted for hidden lines: a null value becomes "", so each format
        // resource always gets exactly one argument.
        binding.locationText.text = ResourceHelper.getFormattedStringForContext(
            activity,
            GiftTabConfig.primaryTextRes,
            state?.location ?: ""
        )
        binding.homeTownText.text = ResourceHelper.getFormattedStringForContext(
            activity,
            GiftTabConfig.secondaryTextRes,
            state?.homeTown ?: ""
        )
    }
}
