/*
 * Stage switch payload; angelStage defaults to -1, unlike the zero defaults elsewhere.
 */
package live.angel.model

data class SwitchAngelProcessData(
    val id: String? = null,
    val angelStage: Int = -1,
    val effectId: Int = 0
)
