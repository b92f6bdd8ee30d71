/*
 * Closed set of process UI states; Success and Updated both carry a PrilaFenProcessUi payload.
 */
package live.angel.model

sealed class AngelProcessUiState {
    object Loading : AngelProcessUiState()   // 正在加载
    object Empty : AngelProcessUiState()     // 没数据
    object Idle : AngelProcessUiState()      // 空状态
    class Success(val data: PrilaFenProcessUi) : AngelProcessUiState()      // 有数据
    class Updated(val data: PrilaFenProcessUi) : AngelProcessUiState()      // 走更新
}
