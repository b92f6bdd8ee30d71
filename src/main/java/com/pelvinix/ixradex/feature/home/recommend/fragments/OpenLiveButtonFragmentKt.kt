/*
 * Registers a launcher on a ComponentActivity's result registry under a string key and unregisters
 * it when that activity is destroyed. The launch Intent passes through unchanged. The result code
 * and the returned intent go to the caller's callback.
 */
package com.pelvinix.ixradex.feature.home.recommend.fragments

import android.content.Context
import android.content.Intent
import android.util.Pair
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

fun registerActivityResultLauncher(
    activity: ComponentActivity,
    key: String,
    callback: (Int, Intent?) -> Unit
): ActivityResultLauncher<Intent> {
    return createActivityResultLauncher(activity, key, callback)
}

/**
 * 注册结果回调，Activity 销毁时自动注销
 */
fun createActivityResultLauncher(
    activity: ComponentActivity,
    key: String,
    callback: (Int, Intent?) -> Unit
): ActivityResultLauncher<Intent> {
    val registry = activity.activityResultRegistry
    // This registry overload takes no LifecycleOwner, so it can be called after the activity has
    // started, but the launcher must be unregistered by hand; the observer below does that.
    val launcher = registry.register(
        key, object : ActivityResultContract<Intent, Pair<Int, Intent?>>() {
            override fun createIntent(context: Context, input: Intent): Intent {
                return input
            }

            // The result code is kept raw, so callers compare it with RESULT_OK themselves.
            override fun parseResult(resultCode: Int, intent: Intent?): Pair<Int, Intent?> {
                return Pair.create(resultCode, intent)
            }
        }
    ) { result: Pair<Int, Intent?> ->
        dispatchActivityResult(
            callback,
            result
        )
    }
    val lifecycleObserver: DefaultLifecycleObserver = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            launcher.unregister()
        }
    }
    // The observer is tied to the activity passed in, not to any fragment that called this, so the
    // callback stays registered until that activity is destroyed.
    activity.lifecycle.addObserver(lifecycleObserver)
    return launcher
}

private fun dispatchActivityResult(callback: (Int, Intent?) -> Unit, result: Pair<Int, Intent?>) {
    callback.invoke(result.first, result.second)
}
