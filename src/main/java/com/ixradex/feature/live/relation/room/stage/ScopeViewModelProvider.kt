/*
 * Creates a LiveRelationStageViewModel whose Koin scope is first linked to the scopes of the
 * fragment's ancestor fragments. invoke gets the store from ownerProducer and the creation extras.
 * It gets the scope from getScopeLinkParent, then passes these, with qualifier and
 * parametersProducer, to ViewModelUtils.createViewModel. getScopeLinkParent walks up
 * parentFragment and takes the open scope of each AndroidScopeComponent or ScopeHolder parent. If
 * the fragment's own scope is closed, the first such parent scope replaces it; otherwise each
 * parent scope not already present is linked into it. Debug output needs both
 * LiveBaseModule.config.isEnabled and a logger that accepts the level.
 */
package com.ixradex.feature.live.relation.room.stage

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.component.componentGraph
import app.component.resolveScope
import app.fragment.FRAGMENT_SCOPE_TAG as tag
import app.logging.Level
import app.logging.Logger
import org.koin.core.scope.Scope
import livebase.LiveBaseModule
import app.viewmodel.ViewModelUtils
import live.relation.stage.LiveRelationStageViewModel
import reflect.key.ValueHolder
import component.ScopeHolder
import service.scope.AndroidScopeComponent
import org.koin.core.parameter.ParametersHolder

internal class ScopeViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: ValueHolder?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parametersProducer: (() -> ParametersHolder)?,
) : () -> ViewModel {
    /**
     * Each call resolves the owner, extras and scope again, so the parent-scope linking runs on
     * every invocation, before the view model is created.
     */
    override fun invoke(): ViewModel {
        if (LiveBaseModule.config.isEnabled) {
            fragment.componentGraph().logger.logIfAt(
                Level.DEBUG,
                "$tag, getScopeViewModel:: ownerProducer:$ownerProducer,extrasProducer:$extrasProducer,parameters:$parametersProducer"
            )
        }
        val owner = ownerProducer()
        val store = owner.viewModelStore
        // Extras from extrasProducer take precedence; without a producer, the fragment's default
        // creation extras are used.
        val creationExtras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        var scope = getScopeLinkParent()
        return ViewModelUtils.createViewModel(
            LiveRelationStageViewModel::class,
            store,
            null,
            creationExtras,
            qualifier,
            scope,
            parametersProducer
        )
    }

    private fun getScopeLinkParent(): Scope {
        fragment.componentGraph().logger.logIfAt(Level.DEBUG, "$tag, getScopeLinkParent::")
        // The search starts from the fragment's own scope and visits parents from the nearest
        // outward until parentFragment is null.
        var currentScope = fragment.resolveScope()
        var currentFragment: Fragment? = fragment.parentFragment
        var lastScope: Scope?
        while (currentFragment != null) {
            // A parent that implements neither AndroidScopeComponent nor ScopeHolder yields null.
            // Like a parent with a closed scope, it is passed over without stopping the walk.
            lastScope = when (currentFragment) {
                is AndroidScopeComponent -> currentFragment.scope
                is ScopeHolder -> currentFragment.scope
                else -> null
            }
            if (lastScope != null && !lastScope.isClosed) {
                // A closed own scope is swapped for the first open parent scope, and later open
                // parents are then linked into that one; for example, an own scope that is closed,
                // with open scopes in parent A and grandparent B, gives A with B linked to it.
                if (currentScope.isClosed) {
                    currentScope = lastScope
                    if (LiveBaseModule.config.isEnabled) {
                        fragment.componentGraph().logger.logIfAt(
                            Level.DEBUG,
                            "$tag, getScopeLinkParent:: findPrentScope currentScope is root ,set current lastScope ,currentScope=$lastScope"
                        )
                    }
                } else {
                    // Reads Scope's declared field e through reflection as an ArrayList and tests
                    // whether it already holds the parent scope. Any exception, including a failed
                    // cast, is logged at ERROR and counts as not contained, so the parent scope is
                    // linked anyway.
                    val contains = try {
                        val elements = (Scope::class.java.getDeclaredField("e")
                            .apply {
                                isAccessible = true
                            }
                            .get(currentScope) as java.util.ArrayList<*>)
                        val isContains = elements.contains(lastScope)
                        if (LiveBaseModule.config.isEnabled) {
                            currentScope.componentGraph.logger.logIfAt(
                                Level.DEBUG,
                                "$tag, containsScope :: currentScope:$currentScope,linkScope:$lastScope, isContains=$isContains"
                            )
                        }
                        isContains
                    } catch (e: Exception) {
                        currentScope.componentGraph.logger.logIfAt(
                            Level.ERROR,
                            "$tag, containsScope :: error, e=$e"
                        )
                        false
                    }
                    // An already linked scope is skipped; the search goes on with the next parent.
                    if (!contains) {
                        currentScope.link(lastScope)
                        if (LiveBaseModule.config.isEnabled) {
                            fragment.componentGraph().logger.logIfAt(
                                Level.DEBUG,
                                "$tag, getScopeLinkParent:: findPrentScope link lastScope ,currentScope=$currentScope, lastScope=$lastScope"
                            )
                        }
                    }
                }
            }
            currentFragment = currentFragment.parentFragment
        }
        if (LiveBaseModule.config.isEnabled) {
            fragment.componentGraph().logger.logIfAt(
                Level.DEBUG,
                "$tag, getScopeLinkParent:: currentFragment=$fragment,scope=$currentScope"
            )
        }
        // If the own scope was closed and no open parent scope was found, the closed scope is
        // returned unchanged.
        return currentScope
    }

}

// Writes the message only when the logger accepts the level.
private fun Logger.logIfAt(level: Level, message: String) {
    if (isAt(level)) {
        log(level, message)
    }
}
