/*
 * Registers an activity-result launcher on an activity under a given key and passes the result
 * code and returned Intent to a callback. The contract forwards the input Intent unchanged and
 * packs each result into a Pair, which invokeActivityResult unpacks. The registration is dropped
 * when the activity's lifecycle reaches onDestroy.
 */
package com.obrovan.core.login.common

import android.content.Context
import android.content.Intent
import android.util.Pair

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

fun ComponentActivity.registerActivityForResult(
    registryKey: String,
    activityResult: (requestCode: Int, data: Intent?) -> Unit
): ActivityResultLauncher<Intent> {
    val launcher = activityResultRegistry.register(
        registryKey,
        object : ActivityResultContract<Intent, Pair<Int, Intent?>>() {
            override fun createIntent(context: Context, input: Intent): Intent = input

            override fun parseResult(resultCode: Int, intent: Intent?): Pair<Int, Intent?> {
                return Pair.create(resultCode, intent)

            }
        }
    ) { result ->
        invokeActivityResult(activityResult, result)
    }
    // Unregistering on destroy releases the key and callback that the registry holds.
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            launcher.unregister()
        }
    })
    return launcher as ActivityResultLauncher<Intent>
}

fun invokeActivityResult(
    activityResult: (Int, Intent?) -> Unit,
    data: Pair<Int, Intent?>
) {
    // first is the result code, and second is the returned Intent, which may be null.
    activityResult.invoke(data.first, data.second)

}
