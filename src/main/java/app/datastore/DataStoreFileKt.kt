/*
 * Builds the path filesDir/datastore/<fileName> from the application context; nothing is created
 * on disk.
 */
package app.datastore

import android.content.Context
import java.io.File

fun Context.datastoreFile(fileName: String): File {
    return File(applicationContext.filesDir, "datastore/$fileName")
}
