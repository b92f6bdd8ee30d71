/*
 * One hello message entry: its id, its text, and selection and tip flags that both default to
 * false.
 */
package app.ai.hello

data class TordaNorMsgUIBean(
   val id:String,
   val content:String,
   val isSelect:Boolean = false,
   val isTips:Boolean = false,
)
