/*
 * Declares a cache for registered modules whose factory returns null.
 */
package registry

import B0.A0_2
import B0.u_2

val cachedSet: A0_2<Set<RegisteredModule>?> =
    u_2.e { null }
