/*
 * Wraps a list of TordaNorUIBean messages with an isInit flag.
 */
package app.message.bean

data class TordaNorBean(
    val helloMsg: List<TordaNorUIBean>,
    val isInit: Boolean
)
