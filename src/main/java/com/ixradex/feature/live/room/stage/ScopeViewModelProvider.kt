/*
 * Builds a RoomGuestViewModel whose dependency scope is joined to the scopes of the fragment's
 * ancestors. Each call first reads the view model store and creation extras, then walks up the
 * parentFragment chain: an ancestor exposing a non-root scope either replaces a root starting
 * scope or is linked into the current one, unless that link already exists. The final scope, the
 * qualifier and the parameters producer are passed to ViewModelUtils.createViewModel against the
 * store from ownerProducer. Most steps also write debug log lines when the module config enables
 * logging.
 */
package com.ixradex.feature.live.room.stage

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.fragment.FRAGMENT_SCOPE_TAG as TAG
import app.logging.Level
import app.scope.ComponentGraphs
import app.scope.ComponentScopes
import app.viewmodel.ViewModelUtils
import org.koin.core.scope.Scope
import livebase.LiveBaseModule
import live.room.stage.RoomGuestViewModel
import reflect.key.ValueHolder
import service.scope.AndroidScopeComponent
import component.ScopeHolder

class ScopeViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: ValueHolder?,
    private val ownerProducer: Function0<ViewModelStoreOwner>,
    private val extrasProducer: Function0<CreationExtras>?,
    private val parametersProducer: Function0<*>?
) : Function0<ViewModel> {
    override fun invoke(): ViewModel {
        if (LiveBaseModule.config.isLogEnabled()) {
            ComponentGraphs.resolveGraph(fragment).logger.let {
                val message = "$TAG, getScopeViewModel:: ownerProducer:$ownerProducer,extrasProducer:$extrasProducer,parameters:$parametersProducer"
                if (it.isEnabled(Level.DEBUG)) {
                    it.log(Level.DEBUG, message)
                }
            }
        }
        // The store comes from ownerProducer rather than from the fragment, so the view model's
        // lifetime follows that owner.
        val viewModelStore = ownerProducer().viewModelStore

        // With no extras producer, the fragment's default creation extras are used.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras

        ComponentGraphs.resolveGraph(fragment).logger.let {
            val message = "$TAG, getScopeLinkParent::"
            if (it.isEnabled(Level.DEBUG)) {
                it.log(Level.DEBUG, message)
            }
        }

        val parenFragment = fragment.parentFragment

        // The fragment's own scope is only a starting point and is swapped out below if it is the
        // root scope.
        var currentScope: Scope = ComponentScopes.resolveScope(fragment)
        var currentFragment: Fragment? = parenFragment
        while (currentFragment != null) {
            var lastScope: Scope? = null
            // Only ancestors implementing AndroidScopeComponent or ScopeHolder contribute a scope;
            // any other fragment adds nothing, but the walk still continues above it.
            lastScope = when (currentFragment) {
                is AndroidScopeComponent -> {
                    currentFragment.scope
                }

                is ScopeHolder -> {
                    currentFragment.scope
                }

                else -> {
                    null
                }
            }

            // Root scopes are never adopted or linked, so an ancestor whose scope is the root
            // changes nothing.
            if (lastScope != null && !lastScope.isRoot()) {
                if (currentScope.isRoot()) {
                    if (LiveBaseModule.config.isLogEnabled()) {
                        ComponentGraphs.resolveGraph(fragment).logger.let {
                            val message = "$TAG, getScopeLinkParent:: findPrentScope currentScope is root ,set current lastScope ,currentScope=$lastScope"
                            if (it.isEnabled(Level.DEBUG)) {
                                it.log(Level.DEBUG, message)
                            }
                        }
                    }
                    // Example: the child has the root scope, parent P has scope sP and grandparent
                    // G has sG; at P the current scope becomes sP, then at G sG is linked into sP,
                    // so that link is added to P's own scope object.
                    currentScope = lastScope
                } else {
                    // If the reflective lookup throws, isContains stays false and the scope is
                    // linked without the duplicate check.
                    var isContains = false
                    try {
                        // Reads the scope's linked-scope list to avoid linking the same scope twice
                        isContains = Scope::class.java
                            .getDeclaredField("e")
                            .apply {
                                isAccessible = true
                            }.run {
                                ArrayList::class.java.cast(get(currentScope)).contains(lastScope)
                            }

                        if (LiveBaseModule.config.isLogEnabled()) {
                            currentScope.graph.logger.let {
                                val message = "$TAG, containsScope :: currentScope:$currentScope,linkScope:$lastScope, isContains=$isContains"
                                if (it.isEnabled(Level.DEBUG)) {
                                    it.log(Level.DEBUG, message)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        currentScope.graph.logger.let {
                            val message = "$TAG, containsScope :: error, e=$e"
                            if (it.isEnabled(Level.ERROR)) {
                                it.log(Level.ERROR, message)
                            }
                        }
                    }

                    if (!isContains) {
                        currentScope.linkScope(lastScope)
                        if (LiveBaseModule.config.isLogEnabled()) {
                            ComponentGraphs.resolveGraph(fragment).logger.let {
                                val message = "$TAG, getScopeLinkParent:: findPrentScope link lastScope ,currentScope=$currentScope, lastScope=$lastScope"
                                if (it.isEnabled(Level.DEBUG)) {
                                    it.log(Level.DEBUG, message)
                                }
                            }
                        }
                    }
                }
            }
            // Moves up one level; the loop ends after the topmost fragment, whose parentFragment
            // is null.
            currentFragment = currentFragment.parentFragment
        }

        if (LiveBaseModule.config.isLogEnabled()) {
            ComponentGraphs.resolveGraph(fragment).logger.let {
                val message = "$TAG, getScopeLinkParent:: currentFragment=$fragment,scope=$currentScope"
                if (it.isEnabled(Level.DEBUG)) {
                    it.log(Level.DEBUG, message)
                }
            }
        }
        // The scope passed on is the one left after the walk, and the parameters producer is
        // passed uninvoked.
        return ViewModelUtils.createViewModel(RoomGuestViewModel::class, viewModelStore, extras = extras, qualifier = qualifier, scope = currentScope, parameters = parametersProducer)
    }
}
