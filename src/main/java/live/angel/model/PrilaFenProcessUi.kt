/*
 * Process snapshot holding the current stage number and an optional list of stage entries.
 */
package live.angel.model

data class PrilaFenProcessUi(
    val id: String? = null,
    val angelStage : Int = 0,
    val angelStageList: List<AngelProcessBean>? = null,
)
