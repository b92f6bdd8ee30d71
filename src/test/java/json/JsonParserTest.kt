/*
 * Checks that JsonParser round-trips a bean whose field carries @AlternateName, and that malformed
 * or mismatched text yields null instead of throwing.
 */
package json

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import serialization.AlternateName

class JsonParserTest {
    data class Member(@AlternateName("member_id") val memberId: Int = 0, val name: String? = null)

    @Test
    fun readsAndWritesBeansUnderTheirAlternateNames() {
        val member = JsonParser.fromJson("""{"member_id":7,"name":"a"}""", Member::class.java)
        assertEquals(Member(7, "a"), member)
        /**
         * Serialising writes the key "member_id", not memberId, so optInt finding 7 there proves
         * the mapping works in both directions.
         */
        assertEquals(7, JsonParser.toJsonObject(JsonParser.toJson(member))?.optInt("member_id"))
    }

    @Test
    fun textThatIsNotJsonGivesNull() {
        assertNull(JsonParser.fromJson("{oops", Member::class.java))
        // Valid JSON that is an array, not an object, also gives null.
        assertNull(JsonParser.toJsonObject("[1]"))
        assertNull(JsonParser.toJsonElement(""))
    }
}
