/*
 * Builds an EffectViewModel for a fragment when invoked, so an instance can serve as a lazy
 * factory function. invoke takes the ViewModelStore from ownerProducer and creation extras from
 * extrasProducer or the fragment's defaults. It then asks getScopeLinkParent for the Koin scope to
 * resolve against and hands everything to createViewModel. getScopeLinkParent walks the fragment's
 * ancestors nearest first, and either adopts or links their non-root scopes, so resolution can
 * reach scopes held by enclosing fragments. The constructor only stores its arguments; all work,
 * including the scope linking that changes the returned scope, happens on each invoke.
 */
package com.ixradex.feature.live.room.jalralor

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.obrovan.core.liveroom.ui.effect.EffectViewModel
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
 * Implements () -> ViewModel so it can be passed wherever a ViewModel factory lambda is expected;
 * the fragment is kept as a property, and the other four arguments are copied into the mutable
 * fields below by init.
 */
class EffectViewModelProvider(
    private val fragment: Fragment, qualifier: ValueHolder?,
    ownerProducer: () -> ViewModelStoreOwner, extrasProducer: (() -> CreationExtras)?,
    parameters: (() -> ParametersHolder)?
) : () -> ViewModel {
    /**
     * This null initialiser runs before the init block at the bottom, which overwrites it with the
     * constructor's qualifier; parameters follows the same order.
     */
    private var qualifier: ValueHolder? = null
    /**
     * Has no initialiser, which compiles because init assigns it; it is invoked anew on every
     * invoke call.
     */
    private var ownerProducer: () -> ViewModelStoreOwner
    private var extrasProducer: (() -> CreationExtras)?
    private var parameters: (() -> ParametersHolder)? = null

    /**
     * Each call resolves the store, extras and scope again, so the ancestor walk and its linking
     * side effects repeat on every invocation.
     */
    override fun invoke(): ViewModel {
        // Logs only when the module config enables it and the container logger accepts DEBUG.
        if (LiveBaseModule.config.isLogEnabled()) {
            val logger = fragment.getContainer().logger
            val message =
                ("" + getTag() + ", getScopeViewModel:: ownerProducer:" + ownerProducer + ",extrasProducer:" + extrasProducer +
                        ",parameters:" + parameters)
            if (logger.isAt(Level.DEBUG)) {
                logger.log(Level.DEBUG, message)
            }
        }
        // The owner is produced at call time rather than at construction, and it may be a
        // different owner than the fragment itself.
        val viewModelStore = ownerProducer.invoke().viewModelStore
        // A null extrasProducer falls back to this fragment's default extras, even when the store
        // belongs to another owner.
        val creationExtras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        return getScopeLinkParent(fragment).let { scope ->
            createViewModel(
                EffectViewModel::class, viewModelStore,
                extras = creationExtras, qualifier = qualifier, scope = scope, parameters = parameters
            )
        }
    }

    /**
     * Starts from this fragment's scope and visits each ancestor from the parent upward. While the
     * working scope is root, a non-root ancestor scope replaces it; after that, each further
     * non-root ancestor scope is linked to it unless already listed. Example: own scope S, parent
     * scope A, root grandparent: S is linked to A and returned. Own scope root, parent A,
     * grandparent B: A is returned and linked to B.
     */
    fun getScopeLinkParent(fragment: Fragment): Scope {
        // Unlike the other log calls, this entry message is gated only by the logger level, not by
        // the module config flag.
        val startLogger = fragment.getContainer().logger
        val startMessage = ("" + getTag() + ", getScopeLinkParent::")
        if (startLogger.isAt(Level.DEBUG)) {
            startLogger.log(Level.DEBUG, startMessage)
        }
        var scope: Scope
        // 获取当前 fragment 的scope
        val currentScope: Scope = fragment.getScope()
        scope = currentScope
        // generateSequence stops at the first null parent, so a top-level fragment yields no
        // ancestors and its own scope is returned unchanged.
        for (parent in generateSequence(fragment.parentFragment) { it.parentFragment }) {
            val linkScope: Scope?
            linkScope = if ((parent is AndroidScopeComponent)) {
                (parent as AndroidScopeComponent).scope
            } else if ((parent is ScopeHolder)) {
                (parent as ScopeHolder).scope
            } else {
                null
            }
            // Ancestors without a scope and ancestors with a root scope are skipped, so nothing is
            // ever linked to a root scope.
            if (linkScope == null || linkScope.isRoot()) {
                continue
            }
            if (scope.isRoot()) {
                if (LiveBaseModule.config.isLogEnabled()) {
                    val logger = fragment.getContainer().logger
                    val message = "" + getTag() + ", getScopeLinkParent::" +
                            " findPrentScope currentScope is root ,set current lastScope ," + "currentScope=" + linkScope
                    if (logger.isAt(Level.DEBUG)) {
                        logger.log(Level.DEBUG, message)
                    }
                }
                // Adopting drops the fragment's own root scope, and later links attach to this
                // ancestor's scope instead.
                scope = linkScope
            } else {
                try {
                    // Reads the private Scope field named "e" by reflection and treats it as a
                    // list of Scope objects, so an ancestor scope already in it is not linked a
                    // second time.
                    val field = Scope::class.java.getDeclaredField("e")
                    field.isAccessible = true
                    val scops = field[scope] as ArrayList<Scope>
                    val isContains = scops.contains(linkScope)
                    if (LiveBaseModule.config.isLogEnabled()) {
                        val logger = scope.container.logger
                        val message = "" + getTag() + ", containsScope :: currentScope:" + scope +
                                "," + "linkScope:" + linkScope + ", isContains=" + isContains
                        if (logger.isAt(Level.DEBUG)) {
                            logger.log(Level.DEBUG, message)
                        }
                    }
                    if (isContains) {
                        continue
                    }
                } catch (e: Exception) {
                    // If the reflective read fails, the error is logged and control falls through
                    // to linkTo, so the link is made without the duplicate check.
                    val logger = scope.container.logger
                    val message = ("" + getTag() + ", containsScope :: error, e=" + e)
                    if (logger.isAt(Level.ERROR)) {
                        logger.log(Level.ERROR, message)
                    }
                }
                // Mutates the working scope in place; after an adoption this changes an ancestor's
                // scope, not the fragment's own.
                scope.linkTo(linkScope)
                if (LiveBaseModule.config.isLogEnabled()) {
                    val logger = fragment.getContainer().logger
                    val message = "" + getTag() + ", getScopeLinkParent::" +
                            " findPrentScope link lastScope ,currentScope=" + scope + ", lastScope=" + linkScope
                    if (logger.isAt(Level.DEBUG)) {
                        logger.log(Level.DEBUG, message)
                    }
                }
            }
        }
        if (LiveBaseModule.config.isLogEnabled()) {
            val logger = fragment.getContainer().logger
            val message = "" + getTag() + ", getScopeLinkParent::" +
                    " currentFragment=" + fragment + ",scope=" + scope
            if (logger.isAt(Level.DEBUG)) {
                logger.log(Level.DEBUG, message)
            }
        }
        // Result is the fragment's own scope or the nearest non-root ancestor scope, with links
        // added for the remaining non-root ancestors.
        return scope
    }

    /**
     * Runs after the field initialisers above, so the nulls there are replaced by the constructor
     * values.
     */
    init {
        this.qualifier = qualifier
        this.ownerProducer = ownerProducer
        this.extrasProducer = extrasProducer
        this.parameters = parameters
    }
}
