/*
 * Reports the current connection as a label such as WiFi, Ethernet, or Mobile with its subtype,
 * computed anew from the active network on each read.
 */
package app.network.monitor

import android.content.Context
import android.net.ConnectivityManager
import app.text.StringUtils

object NetworkTypes {

    val networkType: String
        get() {
            // This value is kept when there is no context, no ConnectivityManager or no active
            // network, including before NetworkObserver.init has run.
            var netType = "net_disconnected"
            val connectivityManager: ConnectivityManager? =
                NetworkObserver.appContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val netInfo = connectivityManager?.activeNetworkInfo

            if (netInfo != null) {
                when (netInfo.type) {
                    ConnectivityManager.TYPE_MOBILE -> {
                        val subtypeName = netInfo.subtypeName
                        // A subtype name such as LTE gives Mobile-LTE; a blank or missing subtype
                        // gives plain Mobile.
                        netType = if (StringUtils.isBlankOrNull(subtypeName)) "Mobile" else "Mobile-$subtypeName"
                    }
                    ConnectivityManager.TYPE_WIFI -> netType = "WiFi"
                    ConnectivityManager.TYPE_ETHERNET -> netType = "Ethernet"
                    else -> netType = "unknown net type"
                }
            }
            return netType
        }
}
