/*
 * Builds a LiveRoomViewModel through a Koin scope that is wired to the scopes of enclosing
 * fragments. Each invoke asks the owner producer for a ViewModelStoreOwner, picks creation extras,
 * then walks the parent fragment chain to settle on a base scope and link ancestor scopes to it.
 * The linking changes shared Scope objects, so repeated calls rely on the already-linked check to
 * avoid adding the same link twice. Debug output appears only when log settings enable debug and
 * the graph logger accepts that level.
 */
package com.ixradex.feature.live.room

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import service.scope.AndroidScopeComponent
import config.LogSettings
import app.scope.ComponentGraphs
import app.scope.ComponentScopes
import component.ScopeHolder
import app.liveroom2.LiveRoomViewModel
import app.logging.Level
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import tag.LogTags
import app.viewmodel.ViewModelUtils

/** 构造ViewModel的逻辑顺序
 * 1. 通过 ownerProducer 获取生命周期所有者 ViewModelStoreOwner
 * 2. 通过 extrasProducer 获取 CreationExtras，为空时使用 fragment 的 defaultViewModelCreationExtras
 * 3. 获取所在 fragment 的 Scope，并链接所在 parent fragment 对应的 scope
 * 4. 根据VM(类型KClass + Scope + ViewModelStore + extras + parameters） 构造 ViewModel
 * */
internal class ScopeViewModelProducer(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parametersProducer: Function0<*>?,
) : () -> ViewModel {

    /**
     * The class is fixed to LiveRoomViewModel, and the qualifier and parameter producer are passed
     * through untouched.
     */
    override fun invoke(): ViewModel {
        if (LogSettings.getOptions().isDebugEnabled()) {
            val logger = ComponentGraphs.resolveGraph(fragment).logger
            val message = "${LogTags.currentTag()}, getScopeViewModel:: ownerProducer:$ownerProducer,extrasProducer:$extrasProducer,parameters:$parametersProducer"
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, message)
            }
        }
        val owner: ViewModelStoreOwner = ownerProducer()
        val viewModelStore: ViewModelStore = owner.viewModelStore
        // Extras from the producer take precedence, and without a producer the fragment's default
        // creation extras are used.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras

        val linkLogger = ComponentGraphs.resolveGraph(fragment).logger
        val linkMessage = "${LogTags.currentTag()}, getScopeLinkParent::"
        if (linkLogger.isAt(Level.DEBUG)) {
            linkLogger.display(Level.DEBUG, linkMessage)
        }
        // Starts from the fragment's own scope, and if that is the root scope it is replaced by
        // the first non-root ancestor scope found below.
        var currentScope: Scope = ComponentScopes.scopeOf(fragment)
        var parentFragment: Fragment? = fragment.parentFragment
        // Visits every ancestor up to the top-level fragment, and skips ancestors that implement
        // neither scope interface or whose scope is the root. Example: own scope root, parent
        // scope A, grandparent scope B gives current A, then A is linked to B.
        while (parentFragment != null) {
            val scope: Scope? = when (parentFragment) {
                is AndroidScopeComponent -> parentFragment.scope
                is ScopeHolder -> parentFragment.scope
                else -> null
            }
            if (scope != null && !scope.isRoot) {
                if (currentScope.isRoot) {
                    if (LogSettings.getOptions().isDebugEnabled()) {
                        val logger = ComponentGraphs.resolveGraph(fragment).logger
                        val message = "${LogTags.currentTag()}, getScopeLinkParent:: findPrentScope currentScope is root ,set current lastScope ,currentScope=$scope"
                        if (logger.isAt(Level.DEBUG)) {
                            logger.display(Level.DEBUG, message)
                        }
                    }
                    // Once replaced, later ancestors are linked onto this ancestor's scope, so
                    // those links are shared with that fragment.
                    currentScope = scope
                } else {
                    // A failed reflective read or cast counts as not contained, which still leads
                    // to a link below.
                    val isContains = try {
                        // 通过反射读取当前 scope 已链接的 scope 列表
                        val declaredField = Scope::class.java.getDeclaredField("e")
                        declaredField.isAccessible = true
                        val contains = (declaredField.get(currentScope) as ArrayList<*>).contains(scope)
                        if (LogSettings.getOptions().isDebugEnabled()) {
                            val logger = currentScope.graph.logger
                            val message = "${LogTags.currentTag()}, containsScope :: currentScope:$currentScope,linkScope:$scope, isContains=$contains"
                            if (logger.isAt(Level.DEBUG)) {
                                logger.display(Level.DEBUG, message)
                            }
                        }
                        contains
                    } catch (e: Exception) {
                        val logger = currentScope.graph.logger
                        val message = "${LogTags.currentTag()}, containsScope :: error, e=$e"
                        if (logger.isAt(Level.ERROR)) {
                            logger.display(Level.ERROR, message)
                        }
                        false
                    }
                    if (!isContains) {
                        // Adds the ancestor scope to the current scope's links so definitions from
                        // outer fragments can be resolved through the scope handed to the view
                        // model.
                        currentScope.linkTo(scope)
                        if (LogSettings.getOptions().isDebugEnabled()) {
                            val logger = ComponentGraphs.resolveGraph(fragment).logger
                            val message = "${LogTags.currentTag()}, getScopeLinkParent:: findPrentScope link lastScope ,currentScope=$currentScope, lastScope=$scope"
                            if (logger.isAt(Level.DEBUG)) {
                                logger.display(Level.DEBUG, message)
                            }
                        }
                    }
                }
            }
            parentFragment = parentFragment.parentFragment
        }
        if (LogSettings.getOptions().isDebugEnabled()) {
            val logger = ComponentGraphs.resolveGraph(fragment).logger
            val message = "${LogTags.currentTag()}, getScopeLinkParent:: currentFragment=$fragment,scope=$currentScope"
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, message)
            }
        }

        // The store comes from the owner, while resolution uses the scope chosen by the walk
        // above.
        return ViewModelUtils.createViewModel(
            LiveRoomViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = currentScope,
            parameters = parametersProducer
        )
    }
}
