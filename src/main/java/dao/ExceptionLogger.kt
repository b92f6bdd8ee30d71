/*
 * Writes and reads member rows. Each member's marker list is stored as JSON in user_tag and parsed
 * back using a Gson TypeToken for the generic list type. Batch inserts run in one transaction
 * through RoomQueries. toMember is internal, so other stores in the module can map a member row
 * the same way. ChatMessageRenderer reads members through getMember for its paged details.
 */
package dao

import android.database.Cursor
import androidx.room.RoomDatabase
import app.conversation.dao.MarkerStore
import app.conversation.entity.ConversationMemberResponse
import com.google.gson.reflect.TypeToken
import com.obrovan.data.message.bean.response.UserMarker
import dao.RoomQueries.int
import dao.RoomQueries.str
import json.JsonParser

/** The store of the member table; a member's markers are kept as JSON in user_tag. */
class ExceptionLogger(private val db: RoomDatabase) : MarkerStore {

    /** Sets the member's markers, and type as its status. */
    override fun updateMemberMarkers(conversationId: String, memberId: String, type: Int, extra: String, markers: List<UserMarker>) {
        // Only status and user_tag are changed. A memberId with no row updates nothing.
        RoomQueries.exec(db, "UPDATE member SET status = ?, user_tag = ? WHERE member_id = ?", arrayOf(type, JsonParser.toJson(markers), memberId))
    }

    override fun insertMembers(members: List<ConversationMemberResponse>) {
        // One transaction for the batch. A colliding row is replaced entirely, and null markers
        // are stored as NULL instead of JSON.
        db.runInTransaction {
            members.forEach {
                RoomQueries.exec(
                    db,
                    "INSERT OR REPLACE INTO member (member_id, register_at, nick_name, sex, age, avatar_url, online, status, user_tag, location_name) " +
                        "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    arrayOf(
                        it.memberId, it.registerAt, it.nickName, it.sex, it.age, it.avatarUrl, it.online, it.status,
                        it.userMarkers?.let { markers -> JsonParser.toJson(markers) }, it.locationName
                    )
                )
            }
        }
    }

    /**
     * The first matching row, or null.
     */
    override fun getMember(memberId: String): ConversationMemberResponse? =
        RoomQueries.query(db, "SELECT * FROM member WHERE member_id = ?", arrayOf(memberId), ::toMember).firstOrNull()

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()

        // Columns are read by name. Absent or NULL ints become 0, absent or NULL strings become
        // null, and a null member_id becomes an empty string.
        internal fun toMember(c: Cursor) = ConversationMemberResponse(
            c.str("member_id") ?: "", c.str("register_at"), c.str("nick_name"), c.int("sex"), c.int("age"), c.str("avatar_url"),
            c.int("online"), c.int("status"),
            c.str("user_tag")?.let { JsonParser.fromJson<List<UserMarker>>(it, object : TypeToken<List<UserMarker>>() {}.type) },
            c.str("location_name")
        )
    }
}
