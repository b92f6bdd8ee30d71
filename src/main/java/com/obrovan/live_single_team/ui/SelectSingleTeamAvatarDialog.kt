package com.obrovan.live_single_team.ui

import android.app.AlertDialog
import android.content.Context
import com.pelvinix.ixradex.R

/**
 * Asks where the single team's new avatar comes from: the camera or the album; dismissing it
 * answers cancel.
 */
class SelectSingleTeamAvatarDialog(private val context: Context, private val onSelect: (Int) -> Unit) {
    object options {
        const val camera = 0
        const val album = 1
        const val cancel = 2
    }

    fun show() {
        val items = arrayOf(context.getString(R.string.select_avatar_camera), context.getString(R.string.select_avatar_album))
        AlertDialog.Builder(context)
            .setItems(items) { _, which -> onSelect(which) }
            .setOnCancelListener { onSelect(options.cancel) }
            .show()
    }
}
