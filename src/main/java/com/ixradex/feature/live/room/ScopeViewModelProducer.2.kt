package com.ixradex.feature.live.room

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.liveroom2.LiveRoomViewModel
import livebase.LiveBaseModule
import app.fragment.FRAGMENT_SCOPE_TAG as TAG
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
 * Resolves LiveRoomViewModel in a Koin scope linked to the scopes of the ancestor fragments.
 */
class ScopeViewModelProducer(
    private val fragment: Fragment,
    private val key: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parametersProducer: ParametersDefinition?,
) : Function0<LiveRoomViewModel> {
    override fun invoke(): LiveRoomViewModel {
        if (LiveBaseModule.getConfig().isDebug()) {
            fragment.getKoin().logger.log(
                Level.DEBUG,
                "$TAG, getScopeViewModel:: ownerProducer:$ownerProducer,extrasProducer:$extrasProducer,parameters:$parametersProducer"
            )
        }
        val store = ownerProducer().viewModelStore
        // Without an extras producer, the fragment's default creation extras are used.
        val factoryPromise = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        
        fragment.getKoin().logger.log(
            Level.DEBUG,
            "$TAG, getScopeLinkParent::"
        )
        var currentScope = fragment.getKoinScope()
        
        // findPrentScope
        var parent: Fragment? = fragment.parentFragment
        // Walks every ancestor fragment up to the top.
        while (parent != null) {
            val pScope = when (parent) {
                is AndroidScopeComponent -> parent.scope
                is KoinScopeComponent -> parent.scope
                else -> null
            }
            // Advanced before any continue, so the loop always terminates.
            parent = parent.parentFragment
            // Root scopes and parents without a scope are never linked.
            if (pScope == null || pScope.isRoot) continue
            
            // If the fragment only has the root scope, the nearest non-root ancestor scope
            // replaces it. Later ancestors are then linked to that scope.
            if (currentScope.isRoot) {
                // 当前为上次的根Scope
                if (LiveBaseModule.getConfig().isDebug()) {
                    fragment.getKoin().logger.log(
                        Level.DEBUG,
                        "$TAG, getScopeLinkParent:: findPrentScope currentScope is root ,set current lastScope ,currentScope=$pScope"
                    )
                }
                currentScope = pScope
            } else {
                // Skip parents already present in the scope's private linked-scope list
                try {
                    // Reads the scope's private list of linked scopes, so the same parent is never
                    // linked twice.
                    val linkedField = Scope::class.java.getDeclaredField("e")
                    linkedField.isAccessible = true
                    val linkedScopes = linkedField.get(currentScope) as ArrayList<*>
                    val containsScope = linkedScopes.contains(pScope)
                    if (LiveBaseModule.getConfig().isDebug()) {
                        currentScope.getKoin().logger.log(
                            Level.DEBUG,
                            "$TAG, containsScope :: currentScope:$currentScope,linkScope:$pScope, isContains=$containsScope"
                        )
                    }
                    if (containsScope) continue
                } catch (e: Exception) {
                    // If reflection fails, the parent is still linked below.
                    currentScope.getKoin().logger.log(
                        Level.ERROR,
                        "$TAG, containsScope :: error, e=$e"
                    )
                }
                // 保存父Scope
                currentScope.linkTo(pScope)
                if (LiveBaseModule.getConfig().isDebug()) {
                    fragment.getKoin().logger.log(
                        Level.DEBUG,
                        "$TAG, getScopeLinkParent:: findPrentScope link lastScope ,currentScope=$currentScope, lastScope=$pScope"
                    )
                }
            }
        }
        if (LiveBaseModule.getConfig().isDebug()) {
            fragment.getKoin().logger.log(
                Level.DEBUG,
                "$TAG, getScopeLinkParent:: currentFragment=$fragment,scope=$currentScope"
            )
        }
        
        // The store comes from ownerProducer, while definitions are looked up through
        // currentScope.
        return resolveViewModel(
            LiveRoomViewModel::class,
            store,
            null,
            factoryPromise,
            key,
            currentScope,
            parametersProducer
        )
    }
}
