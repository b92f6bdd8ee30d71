package network

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.core.content.ContextCompat

/**
 * Lint is suppressed because ACCESS_NETWORK_STATE is checked at runtime just below.
 */
@SuppressLint("MissingPermission")
fun Context.getNetworkType(): String {
    // Check permission
    if (ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_NETWORK_STATE
        ) != PackageManager.PERMISSION_GRANTED
    ) {
        return "UNKNOWN"
    }
    
    try {
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        
        // A SecurityException here is treated like having no active network, so it reports "NONE",
        // not "UNKNOWN".
        val capabilities = try {
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        } catch (e: SecurityException) {
            null
        }
        
        // The first matching transport wins, so a network with both WIFI and VPN reports "WIFI".
        return when {
            capabilities == null -> "NONE"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "MOBILE"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ETHERNET"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> "VPN"
            else -> "OTHER"
        }
    } catch (e: Exception) {
        // Any other failure is reported as UNKNOWN
        return "UNKNOWN"
    }
}

/** The device's connection, as the network, download and room code ask about it. */
object NetworkUtils {
    /** The transports getNetworkType names, and NONE and UNKNOWN. */
    enum class Type { WIFI, MOBILE, ETHERNET, VPN, OTHER, NONE, UNKNOWN }

    @JvmStatic
    fun getNetworkType(context: Context): String = context.getNetworkType()

    /** Requests name the device by its current id (after the OAID came in). */
    fun refresh() {
        network.core.NetworkManager.config.request.common.deviceId = com.obrovan.base.util.utils.DeviceUtil.getDeviceId()
    }

    /** The connection the member is on; the tracked events carry it. */
    fun setNetworkMode(mode: String) = analytics.Analytics.setSuperProperty("network_mode", mode)

    @JvmStatic
    fun networkType(context: Context): Type = Type.valueOf(context.getNetworkType())

    /** Connected unless there is no active network; a connection whose kind is unknown counts. */
    @JvmStatic
    fun isNetworkConnected(context: Context?): Boolean = context != null && networkType(context) != Type.NONE

    @JvmStatic
    fun isConnected(context: Context?): Boolean = isNetworkConnected(context)

    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean = isNetworkConnected(context)

    @JvmStatic
    fun isWifi(context: Context?): Boolean = context != null && networkType(context) == Type.WIFI
}
