package effect.state

/**
 * Live 状态密封类
 * sealed class LiveState : 密封类属性，不能new，类似于抽象类，但是比抽象类更严格。约束了继承他的类必须是个数固定的，且可知的
 */
sealed class LiveState {

    /**
     * 直播间初始化数据中
     */
    data object Init : LiveState()

    /**
     * Live播放中
     */
    data object Living : LiveState()

    /**
     * Live 失败/报错
     */
    class Error(val message: String) : LiveState()

    /**
     * 直播结束
     */
    data object LiveStopped : LiveState()

    /**
     * Finish 状态
     */
    data object Finish : LiveState()

}
