/*
 * Picture-in-picture variant of the live room page. It inherits all room handling and adds
 * leaveMicOnFragment, which canEnterRoom calls before closing this page.
 */
package com.ixradex.feature.live.api

import account2.AccountFacade
import android.os.Bundle
import com.ixradex.feature.live.room.LiveRoomFragment
import com.ixradex.feature.live.room.RelationRoomFragment
import com.obrovan.i18n.xml.XmlStringResourceProcessor

class LiveRoomPipActivity : LiveRoomActivity() {

    /**
     * Finds the room fragment by the shared tag; only LiveRoomFragment and RelationRoomFragment
     * leave the mic, and any other type does nothing.
     */
    fun leaveMicOnFragment() {
        when (val fragment = supportFragmentManager.findFragmentByTag(LiveRoomFragment::class.java.simpleName)) {
            is LiveRoomFragment -> {
                fragment.leaveMic(AccountFacade.getToken())
            }
            is RelationRoomFragment -> {
                fragment.leaveMic(AccountFacade.getToken())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        XmlStringResourceProcessor.removeContext(this)
        super.onDestroy()
    }
}
