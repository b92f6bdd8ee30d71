/*
 * Read-only audio and video 1v1 prices together with the pay role.
 */
package app.message.bean

data class Message1v1Price(
    val audio1v1Price: Int,
    val video1v1Price: Int,
    val payRole: Int
)
