/*
 * Adds line breaks and indentation to BaseJsonWriter by tracking nesting depth in indent.
 * beginScope raises the depth and dedent lowers it, so they must stay paired. newline writes a
 * break and then one prettyPrintIndent per level.
 */
package json.writer

import kotlinx.serialization.json.Json

class PrettyPrintWriter(writer: StringSink, private val json: Json) : BaseJsonWriter(writer) {

    private var indent: Int = 0

    override fun beginScope() {
        writeLineBreak(shouldWriteComma = true)
        indent++
    }

    override fun newline() {
        writeLineBreak(shouldWriteComma = false)
        writeText("\n")
        repeat(indent) { writeText(json.configuration.prettyPrintIndent) }
    }

    override fun endScope() {
        if (isEmpty()) writeLineBreak(shouldWriteComma = false)
        else newline()
    }

    override fun writeSpace() {
        writeChar(' ')
    }

    override fun dedent() {
        indent--
    }
}
