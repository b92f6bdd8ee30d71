package session

import java.io.File

/**
 * The outcome of a message send: sending (accepted by the server) or failed, where a failure keeps
 * what is needed to send the message again.
 */
sealed class SessionInfo {
    object Empty : SessionInfo()

    data class Sending(val contentType: String) : SessionInfo()

    sealed class Failure : SessionInfo() {
        abstract val code: Int
        abstract val receiverId: String
        abstract val sendId: String
        abstract val messageType: String

        data class Text(val content: String, override val code: Int, override val receiverId: String,
                        override val sendId: String, override val messageType: String) : Failure()

        data class Image(val file: File?, override val code: Int, override val receiverId: String,
                         override val sendId: String, override val messageType: String) : Failure()

        data class Audio(val file: File?, val duration: Int, override val code: Int, override val receiverId: String,
                         override val sendId: String, override val messageType: String) : Failure()
    }
}
