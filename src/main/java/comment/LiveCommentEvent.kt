/*
 * Implements CommentEvent and holds only a fixed private event name.
 */
package comment

class LiveCommentEvent : CommentEvent {

    private val eventName = "live_comment_success"
}
