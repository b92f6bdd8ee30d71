/*
 * Live event with a target id, content and source, all non-null strings.
 */
package app.live.event

class TargetedMessage(
    val targetId: String,
    val content: String,
    val source: String
) : LiveEvent()
