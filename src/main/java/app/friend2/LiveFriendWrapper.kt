/*
 * Bundles friend relations and room connection effects with a nextTs value.
 */
package app.friend2

data class LiveFriendWrapper(
    val nextTs: Int,
    val relations: List<FriendRelation>,
    //用于渲染房间内用户连线特效
    val friendConnectInfos: List<LiveFriendConnectRelation>,
)
