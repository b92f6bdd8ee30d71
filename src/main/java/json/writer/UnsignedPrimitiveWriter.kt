/*
 * Writes byte, short, int and long values as unsigned decimals, wrapped in quotes when quoted is
 * true.
 */
package json.writer

class UnsignedPrimitiveWriter(
    writer: StringSink,
    private val quoted: Boolean
) : BaseJsonWriter(writer) {

    override fun writeByte(value: Byte) {
        // The bits are reinterpreted as unsigned, so a byte of -1 writes 255 and an int of -1
        // writes 4294967295.
        val representation = value.toUByte().toString()
        if (quoted) writeQuoted(representation) else writeText(representation)
    }

    override fun writeUInt(value: Int) {
        val representation = value.toUInt().toString()
        if (quoted) writeQuoted(representation) else writeText(representation)
    }

    override fun writeULong(value: Long) {
        val representation = value.toULong().toString()
        if (quoted) writeQuoted(representation) else writeText(representation)
    }

    override fun writeUShort(value: Short) {
        val representation = value.toUShort().toString()
        if (quoted) writeQuoted(representation) else writeText(representation)
    }
}
