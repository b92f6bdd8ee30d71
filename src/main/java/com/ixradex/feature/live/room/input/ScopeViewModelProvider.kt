/*
 * Creates a RoomInputViewModel in the store of the owner from ownerProducer, and chooses the
 * dependency scope it is built in by walking up the fragment's ancestors. The fragment's own
 * resolved scope is the starting point. The first non-root ancestor scope replaces it while it is
 * still root. Each later non-root ancestor scope is linked into the current scope, unless a
 * reflective check finds it already linked. Creation extras come from extrasProducer or fall back
 * to the fragment's defaults. Debug logging depends on the isDebug config flag and the logger
 * level.
 */
package com.ixradex.feature.live.room.input

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.res.main.RoomInputViewModel
import app.fragment.scopeLogTag
import app.scope.ComponentGraphs
import app.scope.ComponentScopes
import app.logging.Level
import app.viewmodel.ViewModelUtils
import livebase.LiveBaseModule
import reflect.key.ValueHolderKey
import org.koin.core.scope.Scope
import service.scope.AndroidScopeComponent
import component.ScopeHolder

class ScopeViewModelProvider(
        private var fragment: Fragment,
        private val qualifier: ValueHolderKey?,
        private val ownerProducer: () -> ViewModelStoreOwner,
        private val extrasProducer: (() -> CreationExtras)?,
        private val parameters: (() -> Any?)?
) : Function0<RoomInputViewModel> {

    override fun invoke(): RoomInputViewModel {
        if (LiveBaseModule.getConfig().isDebug) {
            val logger = ComponentGraphs.resolveGraph(fragment).logger
            val message = "${scopeLogTag()}, getScopeViewModel:: ownerProducer:$ownerProducer" +
                    ",extrasProducer:$extrasProducer" +
                    ",parameters:$parameters"
            if (logger.isAt(Level.DEBUG)) {
                logger.log(Level.DEBUG, message)
            }
        }
        // The store comes from ownerProducer rather than from the fragment, so the ViewModel lives
        // as long as that owner.
        val store = ownerProducer.invoke().viewModelStore
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras

        /**
         * 以当前fragment为起点，查询联通fragmentManager的scope结构并进行关联
         */
        val currentFragment = fragment
        // Unlike the other log blocks, this one is gated only by the logger level, not by isDebug.
        val linkLogger = ComponentGraphs.resolveGraph(fragment).logger
        val linkMessage = "${scopeLogTag()}, getScopeLinkParent::"
        if (linkLogger.isAt(Level.DEBUG)) {
            linkLogger.log(Level.DEBUG, linkMessage)
        }
        var currentScope = ComponentScopes.resolveScope(currentFragment)
        // Visits the nearest parent first and stops when parentFragment is null. For fragment C
        // inside B inside A, B is visited and then A.
        generateSequence(fragment.parentFragment) { it.parentFragment }.forEach {
            // A parent that exposes neither scope interface contributes nothing.
            val parentScope = when (it) {
                is AndroidScopeComponent -> it.scope
                is ScopeHolder -> it.getScope()
                else -> null
            }
            // Root scopes are ignored entirely, whether they belong to a parent or not.
            if (parentScope != null && !parentScope.isRoot) {
                if (currentScope.isRoot) {
                    // current scope is root ,set current
                    if (LiveBaseModule.getConfig().isDebug) {
                        val logger = ComponentGraphs.resolveGraph(fragment).logger
                        val message = "${scopeLogTag()}, getScopeLinkParent:: findPrentScope currentScope is root ,set current lastScope ,currentScope=$parentScope"
                        if (logger.isAt(Level.DEBUG)) {
                            logger.log(Level.DEBUG, message)
                        }
                    }
                    // For example, if C's scope is root and B has scope SB, currentScope becomes
                    // SB. A's scope SA is then linked to SB on the next step.
                    currentScope = parentScope
                } else {
                    // current scope is not root and parent is not contains
                    var contains = false
                    //判断结构
                    try {
                        // Reads Scope's declared field e reflectively and casts it to ArrayList.
                        // If the lookup or cast throws, the error is logged, contains stays false
                        // and the link below is made anyway.
                        val field = Scope::class.java.getDeclaredField("e").apply {
                            isAccessible = true //取消java语言访问检查
                        }
                        contains = (field[currentScope] as ArrayList<*>).contains(parentScope)
                        if (LiveBaseModule.getConfig().isDebug) {
                            val logger = currentScope.getComponent().logger
                            val message = "${scopeLogTag()}, containsScope :: currentScope:$currentScope,linkScope:$parentScope, isContains=$contains"
                            if (logger.isAt(Level.DEBUG)) {
                                logger.log(Level.DEBUG, message)
                            }
                        }
                    } catch (e: Exception) {
                        val logger = currentScope.getComponent().logger
                        val message = "${scopeLogTag()}, containsScope :: error, e=$e"
                        if (logger.isAt(Level.ERROR)) {
                            logger.log(Level.ERROR, message)
                        }
                    }
                    if (!contains) {
                        // Linking only when absent avoids adding the same parent scope twice to
                        // currentScope.
                        currentScope.linkTo(parentScope)
                        if (LiveBaseModule.getConfig().isDebug) {
                            val logger = ComponentGraphs.resolveGraph(fragment).logger
                            val message = "${scopeLogTag()}, getScopeLinkParent:: findPrentScope link lastScope ,currentScope=$currentScope, lastScope=$parentScope"
                            if (logger.isAt(Level.DEBUG)) {
                                logger.log(Level.DEBUG, message)
                            }
                        }
                    }
                }
            }
        }
        if (LiveBaseModule.getConfig().isDebug) {
            val logger = ComponentGraphs.resolveGraph(fragment).logger
            val message = "${scopeLogTag()}, getScopeLinkParent:: currentFragment=${fragment},scope=$currentScope"
            if (logger.isAt(Level.DEBUG)) {
                logger.log(Level.DEBUG, message)
            }
        }

        // The qualifier and parameters are passed through unchanged; only the scope and the extras
        // are derived here.
        return ViewModelUtils.createViewModel(
                RoomInputViewModel::class,
                store,
                extras = extras,
                qualifier = qualifier,
                scope = currentScope,
                parameters = parameters
        )
    }
}
