/*
 * Returns a PrettyPrintWriter when the Json configuration sets prettyPrint, otherwise a plain
 * BaseJsonWriter.
 */
package json.writer

import kotlinx.serialization.json.Json

object JsonWriterFactory {
    fun create(sb: StringSink, json: Json): BaseJsonWriter =
        if (json.configuration.prettyPrint) PrettyPrintWriter(sb, json) else BaseJsonWriter(sb)
}
