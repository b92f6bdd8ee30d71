/*
 * Lists processing outcomes, each with a fixed integer code: 0 for success and a distinct negative
 * number for every other case.
 */
package result.code

enum class ResultCode(private val code: Int) {

    /**
     * 处理成功
     */
    SUCCESS(0),

    /**
     * 处理失败
     */
    UNKNOWN(-1),

    /**
     * 出现异常
     */
    EXCEPTION(-2),

    /**
     * 超时
     */
    TIMEOUT(-3),

    /**
     * 不需要处理
     */
    UNNECESSARY(-4),

    /**
     * 达到最大数量
     */
    REACH_MAX_COUNT(-5);

    fun getCode() = code
}
