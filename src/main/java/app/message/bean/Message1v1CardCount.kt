/*
 * Card count with video and audio text, mutable in place.
 */
package app.message.bean

data class Message1v1CardCount(
    var cardCount: Int,
    var videoDesc: String,
    var audioDesc: String
)
