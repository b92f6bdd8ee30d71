/*
 * Produces a RoomViewModel2 through Koin, resolved from the fragment's scope after the Koin scopes
 * of enclosing fragments have been linked to it. invoke gathers the ViewModelStore from
 * ownerProducer and the creation extras from extrasProducer or the fragment defaults. It then
 * walks outward through parentFragment and, for each non-root ancestor scope, either adopts it or
 * links it. The final scope, with qualifier and parameters, goes to resolveViewModel, and links
 * that already exist are left alone.
 */
package com.ixradex.feature.live.room

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import debug.LogSwitch
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import service.scope.AndroidScopeComponent
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.component.KoinScopeComponent
import app.logging.Level
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import app.res3.RoomViewModel2
import app.fragment.FRAGMENT_SCOPE_TAG as TAG

/**
 * An instance works as a () -> RoomViewModel2 producer; its constructor arguments are used only
 * when invoke is called.
 */
class RoomViewModel2ScopeProducer(
    val fragment: Fragment,
    val qualifier: Qualifier?,
    val ownerProducer: () -> ViewModelStoreOwner,
    val extrasProducer: (() -> CreationExtras)?,
    val parameters: ParametersDefinition?
) : () -> RoomViewModel2{

    override fun invoke(): RoomViewModel2 {
        if(LogSwitch.getConfig().isDebugEnabled()){
            var logger = fragment.getKoin().logger
            logger.log(
                Level.DEBUG,
                TAG + ", getScopeViewModel:: ownerProducer:" + ownerProducer+",extrasProducer:"+ extrasProducer+",parameters:"+parameters
            )
        }
        // The owner is obtained on each call, and resolveViewModel keeps the instance in that
        // owner's store.
        val storeOwner = ownerProducer()
        val store = storeOwner.viewModelStore
        // Extras default to the fragment's defaultViewModelCreationExtras when no extrasProducer
        // is supplied.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        run {
            var logger = fragment.getKoin().logger
            logger.log(Level.DEBUG, TAG + ", getScopeLinkParent::")
        }
        var currentScope: Scope = fragment.getKoinScope()
        // Walk up all parent fragments and link their scopes to the current one
        for (parentFragment in generateSequence(fragment.parentFragment) { it.parentFragment }) {
            // An ancestor with neither scope interface maps to null, and both null and root
            // ancestor scopes skip the branch below.
            val lastScope: Scope? = when (parentFragment) {
                is AndroidScopeComponent -> parentFragment.scope
                is KoinScopeComponent -> parentFragment.scope
                else -> null
            }
            if (lastScope != null && !lastScope.isRoot){
                if(currentScope.isRoot){
                    if(LogSwitch.getConfig().isDebugEnabled()) {
                        var logger = fragment.getKoin().logger
                        logger.log(Level.DEBUG,TAG+", getScopeLinkParent:: findPrentScope currentScope is root ,set current lastScope " +
                                ",currentScope=" + lastScope)
                    }
                    // If the fragment itself only has the root scope, the nearest non-root
                    // ancestor scope becomes current, and any further ancestors are linked to it.
                    // Example: parent X and grandparent Y leave X's scope linked to Y's.
                    currentScope = lastScope
                }else{
                    try {
                        // "e" is the list of scopes already linked to the current scope
                        val field = Scope::class.java.getDeclaredField("e")
                        field.isAccessible = true
                        // A failed reflective read is logged in the catch, and the code then still
                        // reaches linkTo without knowing whether the link exists.
                        val list = field.get(currentScope) as ArrayList<*>
                        val isContains = list.contains(lastScope)
                        if(LogSwitch.getConfig().isDebugEnabled()) {
                            val logger = currentScope.getKoin().logger
                            logger.log(
                                Level.DEBUG,
                                TAG + ", containsScope :: currentScope:" + currentScope+",linkScope:"+lastScope+
                                        ", isContains=" + isContains
                            )
                        }
                        if(isContains) {
                            // A scope that is already linked is skipped, so calling invoke again
                            // over the same hierarchy adds no duplicate link.
                            continue
                        }
                    }catch (e : Exception){
                        val logger = currentScope.getKoin().logger
                        logger.log(Level.ERROR, TAG + ", containsScope :: error, e=" + e)
                    }
                    currentScope.linkTo(lastScope)
                    if(LogSwitch.getConfig().isDebugEnabled()) {
                        var logger = fragment.getKoin().logger
                        logger.log(Level.DEBUG,TAG+", getScopeLinkParent:: findPrentScope link lastScope " +
                                ",currentScope=" + currentScope+", lastScope=" + lastScope)
                    }
                }
            }
        }
        if(LogSwitch.getConfig().isDebugEnabled()) {
            var logger = fragment.getKoin().logger
            logger.log(Level.DEBUG,TAG+", getScopeLinkParent:: currentFragment=" + fragment+",scope="+currentScope)
        }
        var scope = currentScope
        // Resolution uses the adopted or linked scope, so definitions held in ancestor scopes can
        // satisfy RoomViewModel2.
        return resolveViewModel(
            vmClass = RoomViewModel2::class,
            viewModelStore = store,
            extras = extras,
            qualifier = qualifier,
            scope = scope,
            parameters = parameters
        )
    }

}
