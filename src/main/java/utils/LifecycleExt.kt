/*
 * Lets callers write the LifecycleUtils liveness checks as extensions on a nullable fragment or
 * context, each forwarding unchanged.
 */
package utils

import android.content.Context
import androidx.fragment.app.Fragment

/** Extension forms of [LifecycleUtils]' liveness checks. */
fun Fragment?.isAlive(): Boolean = LifecycleUtils.isAlive(this)

/**
 * The getter of an is-named property compiles to isAlive(Fragment), the same JVM signature as the
 * function above, so it is renamed.
 */
val Fragment?.isAlive: Boolean
    @JvmName("isAliveProperty") get() = LifecycleUtils.isAlive(this)

fun Context?.isAlive(): Boolean = LifecycleUtils.isAlive(this)

fun Fragment?.isActive(): Boolean = LifecycleUtils.isActive(this)

val Fragment?.isActive: Boolean
    @JvmName("isActiveProperty") get() = LifecycleUtils.isActive(this)

@JvmName("isFragmentAliveOf")
fun isFragmentAlive(fragment: Fragment?): Boolean = LifecycleUtils.isFragmentAlive(fragment)

fun Fragment?.isFragmentAlive(): Boolean = LifecycleUtils.isFragmentAlive(this)
