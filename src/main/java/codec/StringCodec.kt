package codec

/**
 * The member id codec. The server names members by an id text and the RTC channel by the
 * member's number; here both are the member's decimal number, so the encoded and the decoded
 * forms are the same text and every conversion hands the text on unchanged. A null id gives "".
 */
object StringCodec {

    /** A member number as the id text the server uses. */
    @JvmStatic
    fun encode(uid: String?): String = uid.orEmpty()

    /** The member number an id text stands for. */
    @JvmStatic
    fun decode(id: String?): String = id.orEmpty()

    @JvmStatic
    fun decrypt(id: String?): String = decode(id)

    @JvmStatic
    fun toUid(id: String?): String = decode(id)

    /** A member number read from an id text, for the attribution report. */
    @JvmStatic
    fun convert(id: String?): String = decode(id)

    /** The id text of a room's cupid seat when the room gives none: the room number's id. */
    @JvmStatic
    fun resolveCupidId(roomId: String?): String = encode(roomId)
}
