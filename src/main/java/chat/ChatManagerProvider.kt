package chat

import friend.remote.FriendApi
import org.koin.core.context.GlobalContext

/**
 * Hands out the relation service (follow, friend requests) that Koin provides; null, and
 * unavailable, while Koin has none.
 */
object ChatManagerProvider {

    @JvmStatic
    val instance: ChatManagerProvider get() = this

    @get:JvmName("friendApiOrNull")
    val friendApi: FriendApi? get() = GlobalContext.getOrNull()?.getOrNull<FriendApi>()

    @JvmStatic
    fun friendApi(): FriendApi? = friendApi

    @JvmStatic
    fun getFriendApi(): FriendApi? = friendApi

    @JvmStatic
    fun getChatManager(): FriendApi? = friendApi

    fun chatModule(): FriendApi? = friendApi

    @JvmStatic
    fun isUnavailable(): Boolean = friendApi == null
}
