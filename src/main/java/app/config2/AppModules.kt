package app.config2

import app.di.component.ComponentRetainer
import app.di.member.MemberModules

/**
 * 主App模块配置
 * 负责配置和注册应用级别的依赖注入模块
 */
object AppModules : ComponentRetainer {
    /**
     * 应用模块配置版本号
     */
    const val VERSION = 8

    /**
     * 应用级别的模块数组
     * 每个元素代表一个功能模块的DI配置
     */
    val MODULES = arrayOf(
        MemberModules.create(),
    )
}
