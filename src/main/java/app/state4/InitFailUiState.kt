package app.state4

/**
 * 用于渲染 UI 的数据类
 */
data class InitFailUiState(
    val errorToast: String,
    val errorDetail: String
)
