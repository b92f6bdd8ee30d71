/*
 * Builds LevelEffectViewModel through Koin with a scope assembled from the fragment's parent
 * chain. It starts from the fragment's own Koin scope and walks every ancestor fragment; each
 * ancestor exposing a non-root scope either replaces a root starting scope or is linked into the
 * current one. The resulting scope, the owner's view model store and the creation extras then go
 * to resolveViewModel. Linking changes the scope objects themselves, so the links outlast this
 * call.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.ixradex.feature.live.level

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.live.level.LevelEffectViewModel
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import service.scope.AndroidScopeComponent
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.component.KoinScopeComponent
import app.logging.Level
import org.koin.core.logger.Logger
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import scopedebug.ScopeDebug as ScopeDebugConfig
import app.fragment.logPrefix

/**
 * Writes the message only when the logger is enabled for the given level.
 */
internal fun Logger.logAtLevel(level: Level, message: String) {
    if (isAt(level)) {
        display(level, message)
    }
}

internal class ViewModelProducer(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : () -> LevelEffectViewModel {
    override fun invoke(): LevelEffectViewModel {
        if (ScopeDebugConfig.instance.isLogEnabled()) {
            fragment.getKoin().logger.logAtLevel(
                Level.DEBUG,
                "${logPrefix()}, getScopeViewModel:: ownerProducer:$ownerProducer,extrasProducer:$extrasProducer,parameters:$parameters"
            )
        }

        val ownerViewModelStore: ViewModelStore = ownerProducer().viewModelStore
        // Without an extras producer, the fragment's default creation extras are used.
        val extrasCreationExtras: CreationExtras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras

        //support parent
        fragment.getKoin().logger.logAtLevel(Level.DEBUG, "${logPrefix()}, getScopeLinkParent::")
        var scope: Scope = fragment.getKoinScope()
        var parentFragment: Fragment? = fragment
        // Walks from the nearest parent outward. For example, if the fragment's own scope is root,
        // its parent holds S1 and the grandparent S2, then S1 becomes the scope and S2 is linked
        // to it; ancestors without a scope component are skipped.
        while (parentFragment?.parentFragment != null) {
            parentFragment = parentFragment.parentFragment
            val findScope = when (parentFragment) {
                is AndroidScopeComponent -> {
                    parentFragment.scope
                }

                is KoinScopeComponent -> {
                    parentFragment.scope
                }

                else -> {
                    null
                }
            }
            // Ancestors with no scope or only the root scope change nothing.
            if (findScope != null && !findScope.isRoot) {
                if (scope.isRoot) {
                    scope = findScope
                    if (ScopeDebugConfig.instance.isLogEnabled()) {
                        fragment.getKoin().logger.logAtLevel(
                            Level.DEBUG,
                            "${logPrefix()}, getScopeLinkParent:: findPrentScope currentScope is root ,set current lastScope ,currentScope=$scope"
                        )
                    }
                } else {
                    try {
                        // the scope's list of linked scopes, read reflectively
                        val f = Scope::class.java.getDeclaredField("e")
                        f.isAccessible = true
                        val contains = (f.get(scope) as java.util.ArrayList<*>).contains(findScope)
                        if (ScopeDebugConfig.instance.isLogEnabled()) {
                            scope.getKoin().logger.logAtLevel(
                                Level.DEBUG,
                                "${logPrefix()}, containsScope :: currentScope:$scope,linkScope:$findScope, isContains=$contains"
                            )
                        }
                        // An ancestor scope already linked is not linked again, so repeated
                        // resolutions add no duplicates.
                        if(contains){
                            continue
                        }
                    } catch (e: Exception) {
                        // If the linked list cannot be read, the failure is only logged and linkTo
                        // still runs below.
                        scope.getKoin().logger.logAtLevel(
                            Level.ERROR,
                            "${logPrefix()}, containsScope :: error, e=$e"
                        )
                    }
                    scope.linkTo(findScope)
                    if (ScopeDebugConfig.instance.isLogEnabled()) {
                        fragment.getKoin().logger.logAtLevel(
                            Level.DEBUG,
                            "${logPrefix()}, getScopeLinkParent:: findPrentScope link lastScope ,currentScope=$scope, lastScope=$findScope"
                        )
                    }
                }

            }
        }
        if (ScopeDebugConfig.instance.isLogEnabled()) {
            fragment.getKoin().logger.logAtLevel(
                Level.DEBUG,
                "${logPrefix()}, getScopeLinkParent:: currentFragment=${fragment},scope=${scope}"
            )
        }
        // The view model is looked up in the owner's store first, so a second call with the same
        // owner returns the stored instance.
        return resolveViewModel(
            LevelEffectViewModel::class,
            ownerViewModelStore,
            extras = extrasCreationExtras,
            qualifier = qualifier,
            scope = scope,
            parameters = parameters
        )
    }
}
