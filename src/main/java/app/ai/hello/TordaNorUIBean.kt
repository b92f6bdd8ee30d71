/*
 * The hello data payload: an Int limit plus the list of message entries.
 */
package app.ai.hello

data class TordaNorUIBean(
   val limit:Int,
   val helloMsg:List<TordaNorMsgUIBean>,
)
