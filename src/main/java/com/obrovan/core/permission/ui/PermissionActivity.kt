/*
 * Asks the system for a set of runtime permissions from an empty screen and hands the answer back
 * to a callback kept in memory. start stores the callback under a new request id in a static map
 * and passes only that id and the permissions in the intent. onCreate checks both and asks.
 * onRequestPermissionsResult then takes the callback out of the map, splits granted from denied
 * and finishes the screen.
 */
package com.obrovan.core.permission.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import app.permission.GiftTabConfig
import denial.PermanentDenialChecker
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * A screen without content that asks the system for permissions and hands the answer to the
 * caller's callback: onGranted with all of them when every one was granted, else onDenied with
 * those denied.
 */
class PermissionActivity : Activity() {
    companion object {
        private const val EXTRA_PERMISSIONS = "permissions"
        private const val EXTRA_REQUEST = "request_id"
        private val nextRequest = AtomicInteger()
        /**
         * The callbacks are kept here rather than in the intent, keyed by request id, and each one
         * is removed when its result arrives.
         */
        private val callbacks = ConcurrentHashMap<Int, GiftTabConfig>()

        fun start(context: Context, permissions: Array<String>, callback: GiftTabConfig) {
            val id = nextRequest.incrementAndGet()
            callbacks[id] = callback
            val intent = Intent(context, PermissionActivity::class.java)
                .putExtra(EXTRA_PERMISSIONS, permissions)
                .putExtra(EXTRA_REQUEST, id)
            // Starting an activity from a context that is not an activity needs NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private var requestId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestId = intent.getIntExtra(EXTRA_REQUEST, 0)
        val permissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS)
        // An id with no stored callback ends the screen without asking, for example after a
        // restarted process has emptied the map.
        if (permissions.isNullOrEmpty() || !callbacks.containsKey(requestId)) {
            finish()
            return
        }
        // On a recreation the request is already on screen, so asking again would stack a second
        // request.
        if (savedInstanceState == null) {
            PermanentDenialChecker.markRequested(permissions)
            requestPermissions(permissions, requestId)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val callback = callbacks.remove(requestId)
        // A permission with no matching entry in grantResults counts as denied.
        val denied = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED }
        if (denied.isEmpty()) {
            callback?.onGranted(permissions.toList())
        } else {
            callback?.onDenied(denied)
        }
        finish()
    }
}
