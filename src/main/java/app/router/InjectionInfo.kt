/*
 * Pairs a target class with its injection class and keeps both names as strings. The injection
 * class is set from the constructor; the getter loads it by name through Class.forName only while
 * the field is null.
 */
package app.router

import injection.BaseInjection

class InjectionInfo<T>
/**
 * @param targetClazz 注入的 class
 * @param injectionClazz 注入类
 */
(val targetClazz: Class<T>, injectionClazz: Class<out BaseInjection<T>>) {
    /**
     * 目标 Class 名字
     */
    private val targetClassName: String

    /**
     * 注入类名字
     */
    private val injectionClassName: String

    /**
     * 懒惰实例化
     * @return 注入的 class
     */
    var injectionClazz: Class<out BaseInjection<T>>? = null
        get() {
            if (field == null) {
                // Because of erasure, this cast is unchecked at run time, so the type argument is
                // not verified here.
                field = Class.forName(injectionClassName) as Class<out BaseInjection<T>>
            }
            return field
        }
        private set

    init {
        this.targetClassName = targetClazz.name
        this.injectionClassName = injectionClazz.name
        this.injectionClazz = injectionClazz
    }


    override fun toString(): String {
        return "InjectionInfo" +
                "(targetClazz=" + targetClassName +
                ", injectionClass=" + injectionClassName + ")"
    }
}
