// Stand-in for Ali's identity (face verification) platform SDK, which no registry serves. A camera
// and face service is not rebuilt: install keeps the context, the meta info describes the device,
// and verify answers "not verified" (1001) on the main thread, so it never passes anyone.
package com.alrodor.identity.platform.api

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import org.json.JSONObject

class IdentityPlatform private constructor() {
    private var context: Context? = null

    fun install(context: Context) {
        this.context = context.applicationContext
    }

    /** Starts the check of the server's transaction; the callback gets the outcome. */
    fun verify(transactionId: String, params: Map<String, String>, callback: IdentityCallback) {
        Handler(Looper.getMainLooper()).post {
            callback.response(IdentityResponse(CODE_NOT_VERIFIED, "no face service on this device ($transactionId)"))
        }
    }

    companion object {
        const val CODE_NOT_VERIFIED = 1001
        private val INSTANCE = IdentityPlatform()

        @JvmStatic
        fun getInstance(): IdentityPlatform = INSTANCE

        /** The device description the server opens a transaction for. */
        @JvmStatic
        fun getMetaInfo(context: Context): String? = JSONObject()
            .put("os", "android")
            .put("osVersion", Build.VERSION.SDK_INT)
            .put("model", Build.MODEL)
            .put("package", context.packageName)
            .toString()
    }
}

/** The outcome of a verification: 1000 verified, 1001 not verified, others errors. */
class IdentityResponse(val code: Int, val message: String?)

fun interface IdentityCallback {
    /** Returns true once the app has taken the outcome. */
    fun response(response: IdentityResponse?): Boolean
}
