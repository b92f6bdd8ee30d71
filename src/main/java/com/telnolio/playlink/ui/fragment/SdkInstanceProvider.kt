/*
 * A callable that returns PlayLinkSDK.getInstance() on each call, with one shared provider kept in
 * the companion object.
 */
package com.telnolio.playlink.ui.fragment

import com.telnolio.playlink.core.PlayLinkSDK

class SdkInstanceProvider : () -> PlayLinkSDK {

    override fun invoke(): PlayLinkSDK = PlayLinkSDK.getInstance()

    companion object {
        @JvmField
        val instance: SdkInstanceProvider = SdkInstanceProvider()
    }
}
