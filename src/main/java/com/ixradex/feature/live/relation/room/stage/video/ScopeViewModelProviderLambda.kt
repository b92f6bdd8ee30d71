/*
 * Resolves a LiveRelationStageVideoViewModel through Koin with a scope tied to the fragment's
 * ancestors. It takes the owner's ViewModelStore and the creation extras, then walks up the parent
 * fragments. For each ancestor with a non-root scope, it adopts that scope if the current one is
 * root, or links the current scope to it unless already linked. The final scope, qualifier and
 * parameters go to resolveViewModel.
 */
package com.ixradex.feature.live.relation.room.stage.video

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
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
import app.fragment.FRAGMENT_SCOPE_TAG as TAG
import live.relation.stage.LiveRelationStageVideoViewModel

/**
 * Producers are kept as given and called afresh on every invoke, so each call reads the owner and
 * extras at that moment.
 */
class ScopeViewModelProviderLambda(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: Function0<ViewModelStoreOwner>,
    private val extrasProducer: Function0<CreationExtras>?,
    private val parameters: ParametersDefinition?
) : Function0<LiveRelationStageVideoViewModel> {

    override fun invoke(): LiveRelationStageVideoViewModel {
        if (LiveBaseModule.config.debug) {
            val logger = fragment.getKoin().logger
            val msg = "$TAG, getScopeViewModel:: ownerProducer:$ownerProducer,extrasProducer:$extrasProducer,parameters:$parameters"
            if (logger.isAt(Level.DEBUG)) logger.log(Level.DEBUG, msg)
        }
        val owner1 = ownerProducer()
        val viewModelStore = owner1.viewModelStore
        // Only a null extrasProducer falls back to the fragment's defaultViewModelCreationExtras.
        val default: CreationExtras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras

        // Walk up the parent fragments, starting above this fragment
        var currentFragment: Fragment? = fragment.parentFragment

        // This entry log is not gated by the debug flag, unlike the others; it depends only on the
        // logger level.
        run {
            val logger = fragment.getKoin().logger
            val msg = "$TAG, getScopeLinkParent::"
            if (logger.isAt(Level.DEBUG)) logger.log(Level.DEBUG, msg)
        }

        // Starts from the fragment's own Koin scope; the loop may replace it with an ancestor's
        // scope.
        var scope: Scope = fragment.getKoinScope()

        while (currentFragment != null) {
            // AndroidScopeComponent is checked first, so a fragment implementing both interfaces
            // contributes that scope.
            val comp = currentFragment as? AndroidScopeComponent
            val koinComponent = currentFragment as? KoinScopeComponent
            val lastScope: Scope? = when {
                comp != null -> comp.scope
                koinComponent != null -> koinComponent.scope
                else -> null
            }

            // Ancestors with no scope, or with the root scope, are passed over.
            if (lastScope != null && !lastScope.isRoot) {
                var currentScope = scope
                // Example: the fragment's scope is root, parent A has SA and grandparent B has SB.
                // At A the scope becomes SA. At B it is no longer root, so SA is linked to SB.
                if (currentScope.isRoot) {
                    scope = lastScope
                    if (LiveBaseModule.config.debug) {
                        fragment.getKoin().logger.let { logger ->
                            val msg = "$TAG, getScopeLinkParent:: findPrentScope currentScope is root ,set current lastScope ,currentScope=$lastScope"
                            if (logger.isAt(Level.DEBUG)) logger.log(Level.DEBUG, msg)
                        }
                    }
                } else {
                    // If the reflective read fails, isContains stays false and the link is made
                    // anyway.
                    var isContains = false
                    try {
                        // Read the scope's linked scopes by reflection to avoid linking twice
                        val field = Scope::class.java.getDeclaredField("e")
                        field.isAccessible = true
                        val value = field.get(scope)
                        // Unchecked cast; a value that is not an ArrayList throws and is handled
                        // by the catch below.
                        val list = value as ArrayList<*>
                        isContains = list.contains(lastScope)
                        if (LiveBaseModule.config.debug) {
                            currentScope.getKoin().logger.let { logger ->
                                val msg = "$TAG, containsScope :: currentScope:$scope,linkScope:$lastScope, isContains=$isContains"
                                if (logger.isAt(Level.DEBUG)) logger.log(Level.DEBUG, msg)
                            }
                        }
                    } catch (e: Exception) {
                        currentScope.getKoin().logger.let { logger ->
                            val msg = "$TAG, containsScope :: error, e=$e"
                            if (logger.isAt(Level.ERROR)) logger.log(Level.ERROR, msg)
                        }
                    }
                    if (!isContains) {
                        currentScope.linkTo(lastScope)
                        if (LiveBaseModule.config.debug) {
                            fragment.getKoin().logger.let { logger ->
                                val msg = "$TAG, getScopeLinkParent:: findPrentScope link lastScope ,currentScope=$scope, lastScope=$lastScope"
                                if (logger.isAt(Level.DEBUG)) logger.log(Level.DEBUG, msg)
                            }
                        }
                    }
                }
            }

            // The walk ends at the top-level fragment, whose parentFragment is null.
            currentFragment = currentFragment.parentFragment
        }

        if (LiveBaseModule.config.debug) {
            fragment.getKoin().logger.let { logger ->
                val msg = "$TAG, getScopeLinkParent:: currentFragment=$fragment,scope=$scope"
                if (logger.isAt(Level.DEBUG)) logger.log(Level.DEBUG, msg)
            }
        }

        val clazz = LiveRelationStageVideoViewModel::class
        // The fragment's own scope is used only when no ancestor had a non-root scope and it
        // started as non-root or was never replaced.
        return resolveViewModel(clazz, viewModelStore, extras = default, qualifier = qualifier, scope = scope, parameters = parameters)
    }
}
