/*
 * Creates a RoomViewModel for the given fragment, bound to a Koin scope picked from the fragment's
 * ancestor chain. Each invocation takes the store from ownerProducer and the extras from
 * extrasProducer or the fragment's defaults. It then starts from the fragment's own scope and
 * walks the parent fragments upward. A root current scope is replaced by the first non-root
 * ancestor scope, and a non-root current scope is linked to each later non-root ancestor scope it
 * does not already list.
 */
package com.ixradex.feature.live.room

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import app.res3.RoomViewModel
import app.scope.resolveGraph
import app.scope.resolveScope
import component.ScopeHolder
import reflect.key.ValueHolder
import org.koin.core.scope.Scope
import service.scope.AndroidScopeComponent

class SecondScopeViewModelFactory(
    private val fragment: Fragment,
    private val qualifier: ValueHolder?,
    private val ownerProducer: () -> androidx.lifecycle.ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: () -> Any?
) : () -> androidx.lifecycle.ViewModel {
    override fun invoke(): androidx.lifecycle.ViewModel {
        if (livebase.LiveBaseModule.config.isDebugEnabled()) fragment.apply {
            val logger = resolveGraph().logger
            val message = "${app.fragment.TAG}, getScopeViewModel:: ownerProducer:$ownerProducer,extrasProducer:$extrasProducer,parameters:$parameters"
            if (logger.isAt(app.logging.Level.DEBUG)) logger.log(app.logging.Level.DEBUG, message)
        }
        // ownerProducer is called on every invocation, so the store comes from the owner at
        // request time, and that owner may differ from fragment.
        val viewModelStore=ownerProducer().viewModelStore
        // A null extrasProducer selects the fragment's defaultViewModelCreationExtras.
        val extras: CreationExtras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        // 获取当前Fragment的父scope? scope.isRoot = true 一级children fragment 和 view model
        fragment.apply {
        /***************      START获取父Fragment Scope         ***************/
            val linkLogger = resolveGraph().logger
            val linkMessage = "${app.fragment.TAG}, getScopeLinkParent::"
            if (linkLogger.isAt(app.logging.Level.DEBUG)) linkLogger.log(app.logging.Level.DEBUG, linkMessage)
            // This scope is the result when no ancestor yields a non-root scope, for example for a
            // fragment with no parent fragment.
            var currentScope: Scope = resolveScope(fragment)
            var lastScope: Scope? = null
            // The sequence starts at the immediate parent and ends at the first null
            // parentFragment, so a top-level fragment runs the loop zero times.
            generateSequence(parentFragment, Fragment::getParentFragment).forEach {
                // Ancestors implementing neither AndroidScopeComponent nor ScopeHolder give null
                // and are skipped, as are ancestors whose scope is root.
                lastScope = if (it is AndroidScopeComponent) it.scope else if (it is ScopeHolder) it.scope else null
                lastScope?.apply {
                    if (!isRoot()) {
                        // Example: child C has a root scope, parent B has non-root sB and
                        // grandparent A has non-root sA; currentScope becomes sB, and on the next
                        // step sB is linked to sA.
                        if (currentScope.isRoot()) {// 直接赋值给当前scope，完成初始化（父Fragment作为当前Fragment的Scope）
                            currentScope = this
                            if (livebase.LiveBaseModule.config.isDebugEnabled()) {
                                val logger = resolveGraph().logger
                                val message = "${app.fragment.TAG}, getScopeLinkParent:: findPrentScope currentScope is root ,set current lastScope ,currentScope=$currentScope"
                                if (logger.isAt(app.logging.Level.DEBUG)) logger.log(app.logging.Level.DEBUG, message)
                            }
                        } else {// 当前scope尚未关联此父scope时进行关联
                            // The private Scope field "e" is read reflectively as an ArrayList; if
                            // it already holds lastScope, return@forEach moves on to the next
                            // ancestor without linking again.
                            try {
                                // 通过反射读取当前scope已关联的scope列表
                                val field = Scope::class.java.getDeclaredField("e")
                                field.isAccessible = true
                                val childrens = field.get(currentScope) as ArrayList<*>
                                val isContains = childrens.contains(lastScope)
                                if (livebase.LiveBaseModule.config.isDebugEnabled()) {
                                    val logger = currentScope.getGraph().logger
                                    val message = "${app.fragment.TAG}, containsScope :: currentScope:$currentScope,linkScope:$lastScope, isContains=$isContains"
                                    if (logger.isAt(app.logging.Level.DEBUG)) logger.log(app.logging.Level.DEBUG, message)
                                }
                                if (isContains) return@forEach
                            } catch (e: Exception) {
                                // Any reflection or cast failure is logged at ERROR without the
                                // debug flag check, and control still falls through to link.
                                val logger = currentScope.getGraph().logger
                                val message = "${app.fragment.TAG}, containsScope :: error, e=$e"
                                if (logger.isAt(app.logging.Level.ERROR)) logger.log(app.logging.Level.ERROR, message)
                            }
                            // After a replacement, currentScope is the ancestor's own scope
                            // object, so this link changes that shared scope.
                            currentScope.link(this)
                            if (livebase.LiveBaseModule.config.isDebugEnabled()) {
                                val logger = resolveGraph().logger
                                val message = "${app.fragment.TAG}, getScopeLinkParent:: findPrentScope link lastScope ,currentScope=$currentScope, lastScope=$lastScope"
                                if (logger.isAt(app.logging.Level.DEBUG)) logger.log(app.logging.Level.DEBUG, message)
                            }
                        }
                    }
                }
            }
            // The final currentScope goes to createViewModel with qualifier and the parameters
            // lambda, which is forwarded without being evaluated here.
            if (livebase.LiveBaseModule.config.isDebugEnabled()) {
                val logger = resolveGraph().logger
                val message = "${app.fragment.TAG}, getScopeLinkParent:: currentFragment=$fragment,scope=$currentScope"
                if (logger.isAt(app.logging.Level.DEBUG)) logger.log(app.logging.Level.DEBUG, message)
            }
            /***************      END获取父Fragment Scope         ***************/
            return app.viewmodel.createViewModel(
                clazz=RoomViewModel::class,
                store=viewModelStore,
                extras=extras,
                qualifier=qualifier,
                parameters = parameters,
                scope =currentScope,// 绑定当前Fragment的Scope
            )
        }
    }
}
