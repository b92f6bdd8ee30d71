/*
 * These Service extensions get or create a service's scope, close it, or defer getting it. Each
 * one requires the service to implement AndroidScopeComponent and throws IllegalStateException
 * otherwise.
 */
package service.scope

import QD.b_2
import YD.c_2
import android.app.Service
import iE.a_2

fun Service.getOrCreateScope(): a_2 {
    val activity = this
    when (activity) {
        is AndroidScopeComponent -> {

            val graph = b_2.a(activity)
            // f is tried first with the id from c_2.a. b is called with that id and c_2.b only
            // when f returns null.
            return graph.f(c_2.a(activity)) ?: graph.b(c_2.a(activity), c_2.b(activity), activity)
        }
        else -> {
            error("Service should implement AndroidScopeComponent")
        }
    }
}

fun Service.closeScope() {
    val activity = this
    when (activity) {
        is AndroidScopeComponent -> {

            val scopeComponent: AndroidScopeComponent = activity
            // Closing goes through the component's own scope property, not the lookup used for
            // creation.
            scopeComponent.scope.d()
        }
        else -> {
            error("Service should implement AndroidScopeComponent")
        }
    }
}

/**
 * The lookup runs on first access, and lazy caches that result for later reads.
 */
fun Service.scopeLazy(): Lazy<a_2> = lazy { getOrCreateScope() }
