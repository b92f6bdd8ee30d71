/*
 * Rethrows every CorruptionException passed to handle, so corrupted data surfaces as an error and
 * no replacement value is returned.
 */
package app.datastore2

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

class ReplaceOnCorruptionHandler<T : Any>: CorruptionHandler<T> {

    override suspend fun handle(
        exception: CorruptionException
    ): T = throw exception

}
