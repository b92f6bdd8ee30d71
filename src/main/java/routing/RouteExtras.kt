package routing

import android.content.Intent
import android.os.Bundle

/** Hands a route's parameters on to an intent as its extras. */
object RouteExtras {
    @JvmStatic
    fun attach(intent: Intent, extras: Bundle) {
        intent.putExtras(extras)
    }
}
