/*
 * Implements DataStore's CorruptionHandler by rethrowing each CorruptionException, so a corrupted
 * read fails the caller.
 */
package app.datastore2

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

class NoOpCorruptionHandler<T> : CorruptionHandler<T> {

    override suspend fun handle(exception: CorruptionException): T =
        throw exception

}
