package bundles

import android.os.Bundle
import router.Route

/** Bundle helpers for the route's parameters. */
object BundleUtils {
    /** Puts each value the way the router's injector reads it back (Route.putExtra); returns [bundle]. */
    fun putAll(bundle: Bundle, values: Map<String, Any?>): Bundle =
        bundle.apply { values.forEach { (key, value) -> Route.putExtra(this, key, value) } }
}
