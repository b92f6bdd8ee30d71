/*
 * Creates a JalraLorViewModel by the same steps as a factory lambda: invoke picks the store and
 * creation extras, calls getScopeLinkParent, and passes the result to createViewModel.
 * getScopeLinkParent climbs the parent-fragment chain. If the fragment's own scope is root, it
 * adopts the first non-root ancestor scope; otherwise it links each non-root ancestor scope into
 * the working scope after a reflective duplicate check. The producers are read again on every
 * invoke, so the walk and its linking recur per call.
 */
package com.ixradex.feature.live.room.jalralor

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.settings.JalraLorViewModel
import service.scope.AndroidScopeComponent
import app.fragment.getTag
import component.ScopeHolder
import livebase.LiveBaseModule
import app.logging.Level
import org.koin.core.parameter.ParametersHolder
import reflect.key.ValueHolder
import scopeext.getContainer
import scopeext.getScope
import org.koin.core.scope.Scope
import viewmodel.createViewModel

/**
 * Lazily supplies an JalraLorViewModel. It lives in the store of the owner that ownerProducer
 * returns, and is resolved against this fragment's scope after that scope is linked to its
 * ancestors' scopes.
 */
class ScopeViewModelProvider(
    private val fragment: Fragment, qualifier: ValueHolder?, ownerProducer: () -> ViewModelStoreOwner,
    extrasProducer: (() -> CreationExtras)?,
    parameters: (() -> ParametersHolder)?
) : () -> ViewModel {
    /**
     * Replaced by the constructor value in the init block at the end, which runs after this
     * initialiser.
     */
    private var qualifier: ValueHolder? = null
    /**
     * Assigned only in init; invoked each time invoke runs, never at construction.
     */
    private var ownerProducer: () -> ViewModelStoreOwner
    private var extrasProducer: (() -> CreationExtras)?
    private var parameters: (() -> ParametersHolder)? = null

    /**
     * The model class is fixed to JalraLorViewModel; qualifier and parameters are forwarded
     * unchanged to createViewModel.
     */
    override fun invoke(): ViewModel {
        if (LiveBaseModule.config.isLogEnabled()) {
            val logger = fragment.getContainer().logger
            val message = "${getTag()}, getScopeViewModel:: " +
                    "ownerProducer:$ownerProducer,extrasProducer:$extrasProducer,parameters:" +
                    "$parameters"
            if (logger.isAt(Level.DEBUG)) {
                logger.log(Level.DEBUG, message)
            }
        }
        // The store comes from whatever owner the producer returns now, which may not be this
        // fragment.
        val viewModelStore = ownerProducer.invoke().viewModelStore
        // Without an extras producer, this fragment's default extras are used even if the store
        // belongs to another owner.
        val creationExtras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        return getScopeLinkParent(fragment).let { scope ->
            createViewModel(
                JalraLorViewModel::class, viewModelStore,
                extras = creationExtras, qualifier = qualifier, scope = scope, parameters = parameters
            )
        }
    }

    /**
     * Returns this fragment's scope, or the nearest non-root ancestor scope if its own is root,
     * after linking later non-root ancestor scopes into it. Example: own scope S non-root, parent
     * holds a root scope, grandparent holds A: the parent is skipped, S is linked to A, and S is
     * returned.
     */
    fun getScopeLinkParent(fragment: Fragment): Scope {
        val startLogger = fragment.getContainer().logger
        val startMessage = "${getTag()}, getScopeLinkParent::"
        if (startLogger.isAt(Level.DEBUG)) {
            startLogger.log(Level.DEBUG, startMessage)
        }
        var scope: Scope
        // 获取当前 fragment 的scope
        val currentScope = fragment.getScope()
        scope = currentScope
        // The sequence begins at the parent, never at the fragment itself, and ends at the first
        // null parentFragment.
        for (parent in generateSequence(fragment.parentFragment) { it.parentFragment }) {
            // The when gives null for fragments that hold no scope, and the elvis continue skips
            // them; AndroidScopeComponent takes precedence when a fragment is both types.
            val linkScope: Scope = when (parent) {
                is AndroidScopeComponent -> {
                    parent.scope
                }

                is ScopeHolder -> {
                    parent.scope
                }

                else -> {
                    null
                }
            } ?: continue
            // Root scopes are never adopted or linked.
            if (linkScope.isRoot()) {
                continue
            }
            // True only while no non-root scope has been found yet, including the fragment's own.
            if (scope.isRoot()) {
                if (LiveBaseModule.config.isLogEnabled()) {
                    val logger = fragment.getContainer().logger
                    val message = "${getTag()}, getScopeLinkParent::" +
                            " findPrentScope currentScope is root ,set current lastScope ," + "currentScope=${linkScope}"
                    if (logger.isAt(Level.DEBUG)) {
                        logger.log(Level.DEBUG, message)
                    }
                }
                scope = linkScope
            } else {
                try {
                    // Reads the private Scope field "e" reflectively and casts it to a list of
                    // scopes, to skip an ancestor scope that is already present.
                    val field = Scope::class.java.getDeclaredField("e")
                    field.isAccessible = true
                    val scops: ArrayList<Scope> = field.get(scope) as ArrayList<Scope>
                    val isContains = scops.contains(linkScope)
                    if (LiveBaseModule.config.isLogEnabled()) {
                        val logger = scope.container.logger
                        val message = "${getTag()}, containsScope :: currentScope:${scope}," +
                                "linkScope:${linkScope}, isContains=${isContains}"
                        if (logger.isAt(Level.DEBUG)) {
                            logger.log(Level.DEBUG, message)
                        }
                    }
                    if (isContains) {
                        continue
                    }
                } catch (e: Exception) {
                    // A failed reflective read is logged at ERROR and the code still goes on to
                    // link, without the duplicate check.
                    val logger = scope.container.logger
                    val message = "${getTag()}, containsScope :: error, e=$e"
                    if (logger.isAt(Level.ERROR)) {
                        logger.log(Level.ERROR, message)
                    }
                }
                // Changes the working scope in place, which after an adoption is an ancestor's
                // scope.
                scope.linkTo(linkScope)
                if (LiveBaseModule.config.isLogEnabled()) {
                    val logger = fragment.getContainer().logger
                    val message = "${getTag()}, getScopeLinkParent::" +
                            " findPrentScope link lastScope ,currentScope=${scope}, lastScope=$linkScope"
                    if (logger.isAt(Level.DEBUG)) {
                        logger.log(Level.DEBUG, message)
                    }
                }
            }
        }
        if (LiveBaseModule.config.isLogEnabled()) {
            val logger = fragment.getContainer().logger
            val message = "${getTag()}, getScopeLinkParent::" +
                    " currentFragment=${fragment},scope=${scope}"
            if (logger.isAt(Level.DEBUG)) {
                logger.log(Level.DEBUG, message)
            }
        }
        // Repeated calls reach the duplicate check above, so earlier links are not added again
        // when the reflective read succeeds.
        return scope
    }
    /**
     * Overwrites the null defaults above with the constructor arguments.
     */
    init {
        this.qualifier = qualifier
        this.ownerProducer = ownerProducer
        this.extrasProducer = extrasProducer
        this.parameters = parameters
    }
}
