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
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Resolves LiveQuadeLioViewModel against the nearest non-root Koin scope found in this fragment's
 * parent chain, after linking further ancestor scopes into it.
 */
class ScopeViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> ViewModel {

    override fun invoke(): ViewModel {
        if (LiveBaseModule.config.isLogEnabled) {
            val logger = fragment.getKoin().logger
            val message =
                "$tag, getScopeViewModel:: ownerProducer:$ownerProducer,extrasProducer:$extrasProducer,parameters:$parameters"
            logger.isAt(Level.DEBUG).takeIf { it }?.let {
                logger.display(Level.DEBUG, message)
            }
        }
        // Extras fall back to the fragment's defaults when there is no producer or it returns
        // null.
        val viewModelStore = ownerProducer.invoke().viewModelStore
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        val linkLogger = fragment.getKoin().logger
        val linkMessage = "$tag, getScopeLinkParent::"
        linkLogger.isAt(Level.DEBUG).takeIf { it }?.let {
            linkLogger.display(Level.DEBUG, linkMessage)
        }
        // Walk up the parent fragments and link their non-root scopes into the current scope
        var currentScope = fragment.getKoinScope()
        var parentFragment = fragment.parentFragment
        // Walks from the nearest parent outward. If the fragment's own scope is root, the first
        // non-root ancestor scope becomes current, and later ones are linked into it. Example: own
        // scope root, parent scope S1, grandparent scope S2 gives current S1 with S1 linked to S2.
        while (parentFragment != null) {
            // Parents exposing no scope are skipped, but the walk carries on past them.
            val currentLastScope: Scope? = when (parentFragment) {
                is AndroidScopeComponent -> parentFragment.scope
                is KoinScopeComponent -> parentFragment.scope
                else -> null
            }
            // Root ancestor scopes are never adopted or linked.
            if (currentLastScope != null && !currentLastScope.isRoot) {
                if (currentScope.isRoot) {
                    if (LiveBaseModule.config.isLogEnabled) {
                        val logger = fragment.getKoin().logger
                        val message =
                            "$tag, getScopeLinkParent:: findPrentScope currentScope is root ,set current lastScope ,currentScope=$currentLastScope"
                        logger.isAt(Level.DEBUG).takeIf { it }?.let {
                            logger.display(Level.DEBUG, message)
                        }
                    }
                    currentScope = currentLastScope
                } else {
                    // Prevents linking the same scope again on repeated invocations; if the lookup
                    // throws, this stays false and the scope is linked anyway.
                    var isContains = false
                    try {
                        // private list of scopes already linked to the current scope
                        val field = Scope::class.java.getDeclaredField("e")
                        field.isAccessible = true
                        val linkedScopes = field.get(currentScope) as ArrayList<*>
                        isContains = linkedScopes.contains(currentLastScope)
                        if (LiveBaseModule.config.isLogEnabled) {
                            val logger = currentScope.getKoin().logger
                            val message =
                                "$tag, containsScope :: currentScope:$currentScope,linkScope:$currentLastScope, isContains=$isContains"
                            logger.isAt(Level.DEBUG).takeIf { it }?.let {
                                logger.display(Level.DEBUG, message)
                            }
                        }
                    } catch (e: Exception) {
                        // Errors are reported regardless of isLogEnabled, but only when the logger
                        // is at ERROR.
                        val logger = currentScope.getKoin().logger
                        val message = "$tag, containsScope :: error, e=$e"
                        logger.isAt(Level.ERROR).takeIf { it }?.let {
                            logger.display(Level.ERROR, message)
                        }
                    }
                    if (!isContains) {
                        currentScope.linkTo(currentLastScope)
                        if (LiveBaseModule.config.isLogEnabled) {
                            val logger = fragment.getKoin().logger
                            val message =
                                "$tag, getScopeLinkParent:: findPrentScope link lastScope ,currentScope=$currentScope, lastScope=$currentLastScope"
                            logger.isAt(Level.DEBUG).takeIf { it }?.let {
                                logger.display(Level.DEBUG, message)
                            }
                        }
                    }
                }
            }
            parentFragment = parentFragment.parentFragment
        }
        if (LiveBaseModule.config.isLogEnabled) {
            val logger = fragment.getKoin().logger
            val message = "$tag, getScopeLinkParent:: currentFragment=$fragment,scope=$currentScope"
            logger.isAt(Level.DEBUG).takeIf { it }?.let {
                logger.display(Level.DEBUG, message)
            }
        }
        // Stored in ownerProducer's ViewModelStore but resolved in currentScope, which may belong
        // to an ancestor.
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
