/*
 * Receives written JSON as characters, text, literals and long values.
 */
package json.writer

interface StringSink {
    fun writeChar(value: Char)
    fun writeText(value: String)
    fun writeLiteral(value: String)
    fun writeLong(value: Long)
}
