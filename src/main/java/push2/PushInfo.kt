/*
 * Pairs a push message identifier with its task identifier.
 */
package push2

data class PushInfo(val messageId:String = "",val taskId:String = "")
