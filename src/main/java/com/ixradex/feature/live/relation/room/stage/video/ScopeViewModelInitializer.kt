/*
 * Resolves a RelationStageViewModel through Koin, using a scope built from the fragment's chain of
 * ancestors. invoke picks the ViewModelStore from ownerProducer and the creation extras. It then
 * walks parentFragment links upward, starting from the fragment's own Koin scope, and adopts or
 * links each non-root ancestor scope it meets. The resulting scope goes to resolveViewModel
 * together with the qualifier and parameters. containsScope is checked before each link so that an
 * ancestor scope already linked to the base is not linked again.
 */
package com.ixradex.feature.live.relation.room.stage.video

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.fragment.scopeViewModelTag
import live.relation.stage.RelationStageViewModel
import livebase.LiveBaseModule
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import service.scope.AndroidScopeComponent
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.component.KoinScopeComponent
import app.logging.Level
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Implements Function0 so that an instance can act as a () -> ViewModel producer, and each invoke
 * repeats the ancestor walk and the resolve call.
 */
class ScopeViewModelInitializer(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : Function0<ViewModel> {
    override fun invoke(): ViewModel {
        if (LiveBaseModule.config.isDebug) {
            val logger = fragment.getKoin().logger
            val message = "$scopeViewModelTag, getScopeViewModel:: ownerProducer:$ownerProducer,extrasProducer:$extrasProducer,parameters:$parameters"
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, message)
            }
        }
       // The owner is read on every call, so ownerProducer decides which store holds the
       // ViewModel. Extras fall back to the fragment's defaults when there is no producer or it
       // returns null.
       val store =  ownerProducer().viewModelStore
        var extras = extrasProducer?.invoke()
        if (extras == null) {
            extras = fragment.defaultViewModelCreationExtras
        }
        val linkLogger = fragment.getKoin().logger
        val linkMessage = "$scopeViewModelTag, getScopeLinkParent::"
        if (linkLogger.isAt(Level.DEBUG)) {
            linkLogger.display(Level.DEBUG, linkMessage)
        }
        // 从当前 Fragment 的父 Fragment 开始从底向上遍历
        var currentFragment: Fragment? = fragment.parentFragment
        // 找到的最后一个组件
        var lastScope:Scope = fragment.getKoinScope()
        // Example: the fragment's scope is root, parent P1 has scope S1, grandparent P2 has S2,
        // and P3 has a root scope. P1 makes S1 the base, P2 links S1 to S2, P3 is skipped, and S1
        // is used to resolve.
        while (currentFragment != null) {
            var scope: Scope? = null
            // An ancestor that implements neither interface leaves scope null and is passed over,
            // but the walk still continues above it.
            if (currentFragment is AndroidScopeComponent) {
                scope = currentFragment.scope
            } else if (currentFragment is KoinScopeComponent) {
                scope = currentFragment.scope
            }
            // root scope,dont link
            if (scope != null && !scope.isRoot) {
                // While the base is still a root scope, the first non-root ancestor scope replaces
                // it instead of being linked to it.
                if(lastScope.isRoot) {
                    lastScope = scope
                    if (LiveBaseModule.config.isDebug) {
                        val logger = fragment.getKoin().logger
                        val message = "$scopeViewModelTag, getScopeLinkParent:: " +
                                "findPrentScope currentScope is root ,set current lastScope ,currentScope=${scope}"
                        if (logger.isAt(Level.DEBUG)) {
                            logger.display(Level.DEBUG, message)
                        }
                    }
                }else {
                    // 检查是否已经Link
                    if(containsScope(lastScope,scope) == false){
                        // lastScope is not moved after linking, so every further non-root ancestor
                        // is linked to this same base rather than chained to the previous
                        // ancestor.
                        lastScope.linkTo(scope)
                        if (LiveBaseModule.config.isDebug) {
                            val logger = fragment.getKoin().logger
                            val message = "$scopeViewModelTag, getScopeLinkParent:: " +
                                    "findPrentScope link lastScope ,currentScope=${lastScope}, lastScope=${scope}"
                            if (logger.isAt(Level.DEBUG)) {
                                logger.display(Level.DEBUG, message)
                            }
                        }
                    }
                }
            }
            // 继续从父 Fragment 开始查找更上一级的 Scope
            currentFragment = currentFragment.parentFragment
        }
        if (LiveBaseModule.config.isDebug) {
            val logger = fragment.getKoin().logger
            val message = "$scopeViewModelTag, getScopeLinkParent:: currentFragment=$fragment,scope=$lastScope"
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, message)
            }
        }
        // The key is null, so resolveViewModel chooses the store key. If no non-root ancestor
        // scope was found, lastScope is still the fragment's own scope.
        return resolveViewModel(
            RelationStageViewModel::class,
            store,
            null,
            extras,
            qualifier,
            lastScope,
            parameters
        )
    }

    /**
     * 检查当前Scope是否包含另一个Scope，即当前Scope是否已经link到另一个Scope
     */
    private fun containsScope(currentScope: Scope,linkScope:Scope):Boolean {
        // Stays false both when linkScope is absent and when the reflection fails, so in either
        // case the caller goes on to call linkTo.
        var isContains = false
        try {
            // Reads the private field declared as "e" on Scope by reflection, casts it to
            // ArrayList and checks whether linkScope is in it.
            val field = Scope::class.java.getDeclaredField("e") // 获取目标类的 "e" 属性
            field.isAccessible = true // 设置为可访问私有属性
            val e = field.get(currentScope) as ArrayList<*>
            isContains = e.contains(linkScope)
            if(LiveBaseModule.config.isDebug) {
                val logger = currentScope.getKoin().logger
                val message = "$scopeViewModelTag, containsScope :: currentScope:$currentScope,linkScope:$linkScope, isContains=$isContains"
                if (logger.isAt(Level.DEBUG)) {
                    logger.display(Level.DEBUG, message)
                }
            }
        } catch (e: Exception) {
            // Any exception, such as a missing field or a failed cast, ends up here and is logged
            // at ERROR level whatever the debug flag says.
            val logger = currentScope.getKoin().logger
            val message = "$scopeViewModelTag, containsScope :: error, e=$e"
            if (logger.isAt(Level.ERROR)) {
                logger.display(Level.ERROR, message)
            }
        }
        return isContains
    }
}
