package com.obrovan.base.util.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import deviceid.IdListener
import java.util.Locale
import java.util.UUID

/**
 * Device facts for requests and tracking: ids, model, language and region. The device id is the
 * Android id, or a random id kept in the app's preferences where the device has none; the app
 * language is kept there too ("" follows the system). No advertising-id (oaid) provider is built
 * in, so a registered IdListener is told that none was read.
 */
object DeviceUtil {

    private const val PREFS = "device_util"
    private const val KEY_DEVICE_ID = "device_id"
    private const val KEY_APP_LANGUAGE = "app_language"

    private var appContext: Context? = null
    private var deviceId: String? = null

    @JvmStatic
    fun initialize(context: Context, onReady: () -> Unit) {
        appContext = context.applicationContext ?: context
        onReady()
    }

    @JvmStatic
    fun registerDeviceIdListener(listener: IdListener) {
        listener.onResult(false, "no oaid provider", null)
    }

    /** An oaid is valid unless it is blank or only zeros and dashes. */
    @JvmStatic
    fun isValidOaid(oaid: String?): Boolean = !oaid.isNullOrBlank() && oaid.any { it != '0' && it != '-' }

    @JvmStatic
    fun getDeviceId(): String = appContext?.let { getDeviceId(it) } ?: ""

    @JvmStatic
    fun getDeviceId(context: Context): String {
        deviceId?.let { return it }
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val id = prefs.getString(KEY_DEVICE_ID, null)
            ?: getAndroidId(context).ifBlank { UUID.randomUUID().toString().replace("-", "") }
                .also { prefs.edit().putString(KEY_DEVICE_ID, it).apply() }
        deviceId = id
        return id
    }

    /** Reads the device id again on its next use. */
    @JvmStatic
    fun updateDeviceId() {
        deviceId = null
    }

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getAndroidId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

    @JvmStatic
    fun getAndroidId(): String = appContext?.let { getAndroidId(it) } ?: ""

    @JvmStatic
    fun c(context: Context): String = getAndroidId(context)

    /** The IMEI, where the app may read it; empty otherwise (Android 10 and later never allow it). */
    @SuppressLint("HardwareIds", "MissingPermission")
    @JvmStatic
    fun getImei(context: Context): String = try {
        if (context.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.imei.orEmpty()
        } else {
            ""
        }
    } catch (e: SecurityException) {
        ""
    }

    /** The advertising id of Google Play services; empty, as no provider is built in. */
    @JvmStatic
    fun k(): String = ""

    @JvmStatic
    fun getDeviceModel(): String = Build.MODEL.orEmpty()

    @JvmStatic
    fun getModel(context: Context): String = getDeviceModel()

    @JvmStatic
    fun getBrand(context: Context): String = Build.BRAND.orEmpty()

    /** The name the user gave the device, else its model. */
    @JvmStatic
    fun getDeviceName(context: Context): String =
        Settings.Global.getString(context.contentResolver, Settings.Global.DEVICE_NAME)
            ?.takeIf { it.isNotBlank() } ?: getDeviceModel()

    @JvmStatic
    fun r(context: Context): String = getDeviceName(context)

    @JvmStatic
    fun m(context: Context): String = getBrand(context)

    @JvmStatic
    fun f(context: Context): String = getModel(context)

    /** The app's version name, for the user agent. */
    @JvmStatic
    fun s(context: Context?): String = try {
        context?.packageManager?.getPackageInfo(context.packageName, 0)?.versionName.orEmpty()
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    @JvmStatic
    fun d(): String = Build.BRAND.orEmpty()

    @JvmStatic
    fun e(): String = Build.VERSION.RELEASE.orEmpty()

    @JvmStatic
    fun h(): String = Build.MANUFACTURER.orEmpty()

    @JvmStatic
    fun i(): String = getDeviceModel()

    @JvmStatic
    fun b(): String = Build.SUPPORTED_ABIS.firstOrNull().orEmpty()

    /** Width x height of the screen in px, e.g. "1080x2340". */
    @JvmStatic
    fun getResolution(context: Context): String {
        val metrics = context.resources.displayMetrics
        return "${metrics.widthPixels}x${metrics.heightPixels}"
    }

    /** The language the user picked in the app, "" when it follows the system. */
    @JvmStatic
    fun getAppLanguage(): String =
        appContext?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.getString(KEY_APP_LANGUAGE, "").orEmpty()

    @JvmStatic
    fun setAppLanguage(language: String) {
        appContext?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.edit()
            ?.putString(KEY_APP_LANGUAGE, language)?.apply()
    }

    /** The app language if one was picked, else the system's language code. */
    @JvmStatic
    fun getLanguage(context: Context?): String {
        if (appContext == null && context != null) appContext = context.applicationContext ?: context
        return getAppLanguage().ifBlank { systemLocale(context).language }
    }

    /** The language code and region the web pages take, e.g. "en-US". */
    @JvmStatic
    fun getWebAppLanguage(context: Context?): String {
        val language = getAppLanguage()
        return if (language.isBlank()) systemLocale(context).toLanguageTag() else language
    }

    /** The region of the system locale, e.g. "US". */
    @JvmStatic
    fun getRegion(context: Context?): String = systemLocale(context).country.uppercase(Locale.ROOT)

    /** The country of the SIM, else of the system locale. */
    @JvmStatic
    fun getCountryCode(context: Context): String {
        val sim = (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.simCountryIso
        return (sim?.takeIf { it.isNotBlank() } ?: systemLocale(context).country).uppercase(Locale.ROOT)
    }

    /** The app details settings page opens the app's permission switches on this system. */
    @JvmStatic
    fun useAppDetailsSettings(): Boolean = true

    private fun systemLocale(context: Context?): Locale {
        val locales = (context ?: appContext)?.resources?.configuration?.locales
        return if (locales != null && !locales.isEmpty) locales[0] else Locale.getDefault()
    }
}
