package app.viewmodel

import app.fragment.getViewModelKeys

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.androidx.viewmodel.factory.KoinViewModelFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import kotlin.reflect.KClass

/**
 * ViewModel 工具类
 *
 * 提供 ViewModel 的创建和管理功能
 */
object ViewModelUtils {
    /** Log tag of the shared view model lookups. */
    fun logTag(): String = app.fragment.logTag()

    /** The keys of the view models that a store holds, or null when they can't be read. */
    fun viewModelKeys(store: ViewModelStore): Set<String>? = getViewModelKeys(store)

    /**
     * 扩展函数：检查 ViewModel 类的首个构造函数是否带 SavedStateHandle 参数
     */
    fun <T : ViewModel> Class<T>.hasSavedStateConstructor(): Boolean =
        constructors[0].parameterTypes.contains(SavedStateHandle::class.java)

    /**
     * 创建 ViewModel 实例
     *
     * @param T ViewModel 类型
     * @param vmClass ViewModel 类
     * @param viewModelStore ViewModelStore
     * @param key ViewModel 的 key，可为空
     * @param extras CreationExtras
     * @param valueHolder 限定符，不为空时以其值作为 key
     * @param scope 作用域
     * @param initializer ViewModel 构造参数的提供者
     * @return ViewModel 实例
     */
    fun <T : ViewModel> createViewModel(
        vmClass: KClass<T>,
        viewModelStore: ViewModelStore,
        key: String? = null,
        extras: CreationExtras,
        valueHolder: Qualifier? = null,
        scope: Scope,
        initializer: (() -> ParametersHolder)? = null,
    ): T {
        // ViewModelProvider.get takes a Java Class, not a KClass.
        val vmJavaClass = vmClass.java

        // 创建 ViewModel Factory
        val factory =
            KoinViewModelFactory(
                vmClass,
                scope,
                valueHolder,
                initializer,
            )

        // 创建 ViewModel Provider
        val provider =
            ViewModelProvider(
                viewModelStore,
                factory,
                extras,
            )

        // 获取 ViewModel 实例
        return when {
            // The qualifier outranks key, so calls with the same qualifier share one instance in
            // the store even when their keys differ.
            valueHolder != null -> {
                // 使用限定符的值作为 key 获取 ViewModel 实例
                provider.get(valueHolder.value, vmJavaClass)
            }

            // Distinct keys give separate instances of the same class within one store.
            key != null -> {
                // 使用指定的 key 获取 ViewModel 实例
                provider.get(key, vmJavaClass)
            }

            else -> {
                // 使用默认 key 获取 ViewModel 实例
                provider.get(vmJavaClass)
            }
        }
    }
}
