/*
 * Friend variant of the invite activity that wraps LiveInviteActivity's lifecycle with
 * string-resource replacement and reports an empty screen name.
 */
package com.ixradex.feature.live.api.invite

import android.os.Bundle
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import app.marker.RetainedMarker

@RetainedMarker
class LiveInviteBFriendActivity : LiveInviteActivity() {
    override fun getScreenName(): String {
        return ""
    }

    /**
     * Replacement is applied before super.onCreate, and removal runs before super.onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        XmlStringResourceProcessor.removeContext(this)
        super.onDestroy()
    }
}
