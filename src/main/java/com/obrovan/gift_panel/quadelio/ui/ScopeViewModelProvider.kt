/*
 * Builds LiveQuadeLioViewModel through Koin's resolveViewModel and chooses the scope it resolves
 * from by walking up the fragment's ancestor chain. The store comes from ownerProducer, and the
 * extras come from extrasProducer or else from the fragment's defaults. The scope starts as the
 * fragment's own Koin scope. Each ancestor that has a non-root AndroidScopeComponent or
 * KoinScopeComponent scope does one of two things: it replaces the current scope while that scope
 * is root, or it is linked to the current scope. As a result, the final scope can also resolve
 * that ancestor's definitions. Most steps also write logs, but only in debug configuration.
 */
package com.obrovan.gift_panel.quadelio.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.fragment.FRAGMENT_SCOPE_TAG as tag
import quadelio.viewmodel.LiveQuadeLioViewModel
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
 * Resolves LiveQuadeLioViewModel from the fragment's Koin scope after linking it to non-root
 * scopes of ancestor fragments.
 */
class ScopeViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    /**
     * The result is always a LiveQuadeLioViewModel, whatever the caller expects.
     */
    override fun invoke(): ViewModel {
        if (LiveBaseModule.config.isDebug()) {
            fragment.getKoin().logger.log(
                Level.DEBUG,
                "$tag, getScopeViewModel:: ownerProducer:$ownerProducer,extrasProducer:$extrasProducer,parameters:$parameters"
            )
        }
        // ownerProducer is invoked on every call, so the store belongs to whichever owner it
        // returns at that moment.
        val viewModelStore = ownerProducer.invoke().viewModelStore
        // Extras from the caller take priority; when no producer is given, the fragment's default
        // creation extras are used.
        val extras = extrasProducer?.invoke()
            ?: fragment.defaultViewModelCreationExtras
        val currentFragment = fragment
        fragment.getKoin().logger.log(
            Level.DEBUG,
            "$tag, getScopeLinkParent::"
        )
        var currentScope = fragment.getKoinScope()
        var parentFragment = fragment.parentFragment
        // Worked case: the fragment's own scope is root, the parent has scope S1 and the
        // grandparent has scope S2, both non-root. The first pass replaces the current scope with
        // S1. The second pass links S1 to S2 unless S1 already holds S2. The view model is then
        // resolved from S1.
        while (parentFragment != null) {
            val scope = when (parentFragment) {
                is AndroidScopeComponent -> parentFragment.scope
                is KoinScopeComponent -> parentFragment.scope
                else -> null
            }
            // move on to the next parent first, so that `continue` below skips to it
            parentFragment = parentFragment.parentFragment
            // Ancestors with no scope, or with a root scope, are skipped and leave the current
            // scope unchanged.
            if (scope != null && !scope.isRoot) {
                if (currentScope.isRoot) {
                    if (LiveBaseModule.config.isDebug()) {
                        currentFragment.getKoin().logger.log(
                            Level.DEBUG,
                            "$tag, getScopeLinkParent:: findPrentScope currentScope is root ,set current lastScope ,currentScope=$scope"
                        )
                    }
                    // After this replacement, later ancestors are linked into this ancestor's own
                    // scope object, not into a scope owned by this fragment.
                    currentScope = scope
                } else {
                    try {
                        // the scopes already linked to the current scope, read by reflection
                        val filed = Scope::class.java.getDeclaredField("e")
                        filed.isAccessible = true
                        val list = filed[currentScope] as ArrayList<*>
                        val isContains = list.contains(scope)
                        if (LiveBaseModule.config.isDebug()) {
                            currentScope.getKoin().logger.log(
                                Level.DEBUG,
                                "$tag, containsScope :: currentScope:${currentScope},linkScope:$scope, isContains=$isContains"
                            )
                        }

                        // A scope that is already linked is skipped, so repeated calls do not link
                        // the same ancestor twice.
                        if (isContains) {
                            continue
                        }
                    } catch (e: Exception) {
                        // If the reflective check fails, the error is logged and execution falls
                        // through to linkTo anyway.
                        currentScope.getKoin().logger.log(
                            Level.ERROR,
                            "$tag, containsScope :: error, e=$e"
                        )
                    }

                    currentScope.linkTo(scope)
                    if (LiveBaseModule.config.isDebug()) {
                        currentFragment.getKoin().logger.log(
                            Level.DEBUG,
                            "$tag, getScopeLinkParent:: findPrentScope link lastScope ,currentScope=$currentScope, lastScope=$scope"
                        )
                    }
                }
            }
        }
        if (LiveBaseModule.config.isDebug()) {
            currentFragment.getKoin().logger.log(
                Level.DEBUG,
                "$tag, getScopeLinkParent:: currentFragment=$currentFragment,scope=$currentScope"
            )
        }
        // No key is passed, so the entry in the store is the one resolveViewModel chooses by
        // default for LiveQuadeLioViewModel.
        return resolveViewModel(
            LiveQuadeLioViewModel::class,
            viewModelStore,
            null,
            extras,
            qualifier,
            currentScope,
            parameters
        )
    }
}
