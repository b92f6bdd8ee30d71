/*
 * Finds the LiveRoomViewModel shared by the fragment's ancestors, creating it in a live container
 * fragment when no ancestor holds one yet. It walks up the parentFragment chain and checks each
 * ancestor's ViewModelStore, either under the qualifier's value or, with no qualifier, under the
 * keys returned by getSharedSet. A found instance stops the walk; a miss at a
 * BaseLiveContainerFragment creates the view model in that fragment's store with that fragment's
 * resolved scope. If nothing is found or created, an IllegalStateException is thrown.
 */
package com.ixradex.feature.live.room.stage

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import app.fragment.SHARED_TAG
import app.fragment.getSharedSet
import app.liveroom2.LiveRoomViewModel
import app.logging.Level
import app.scope.ComponentGraphs
import app.scope.ComponentScopes
import app.typenames.nameOf
import app.viewmodel.ViewModelUtils
import livebase.LiveBaseModule
import reflect.key.ValueHolder
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment

class SharedViewModelProvider(
    val fragment: Fragment,
    val qualifier: ValueHolder?,
    val extrasProducer: Function0<CreationExtras>?,
    val parametersProducer: Function0<*>?
) : Function0<ViewModel> {
    override fun invoke(): ViewModel {

        val strClazz = LiveRoomViewModel::class.simpleName

        if (LiveBaseModule.config.isLogEnabled()) {
            ComponentGraphs.resolveGraph(fragment).logger.let {
                val message = "$SHARED_TAG, shareViewModel:: class:$strClazz, qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parametersProducer"
                if (it.isEnabled(Level.DEBUG)) {
                    it.log(Level.DEBUG, message)
                }
            }
        }


        if (LiveBaseModule.config.isLogEnabled()) {
            ComponentGraphs.resolveGraph(fragment).logger.let {
                val message = "$SHARED_TAG, getSharedViewModel:: currentFragment:$fragment, targetViewModel:${nameOf(LiveRoomViewModel::class)}, qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parametersProducer"
                if (it.isEnabled(Level.DEBUG)) {
                    it.log(Level.DEBUG, message)
                }
            }
        }


        // The fragment's own store is never searched; the search starts at its direct parent.
        var parentFragment = fragment.parentFragment
        var findViewModel: LiveRoomViewModel? = null
        while (parentFragment != null) {
            val parentFt = parentFragment
            val parentViewModelStore = parentFt.viewModelStore
            if (qualifier != null) {
                // With a qualifier, only the entry stored under qualifier.value is checked; an
                // entry of another type becomes null through the safe cast.
                findViewModel = parentViewModelStore.get(qualifier.value) as? LiveRoomViewModel
                if (LiveBaseModule.config.isLogEnabled()) {
                    ComponentGraphs.resolveGraph(fragment).logger.let {
                        val message = "$SHARED_TAG, getSharedViewModel:: by qualifier:$qualifier, currentFragment:$fragment,parent:$parentFt, find targetViewModel:$findViewModel"
                        if (it.isEnabled(Level.DEBUG)) {
                            it.log(Level.DEBUG, message)
                        }
                    }
                }
            } else {
                // A store with no shared set is treated as empty, so nothing is found at that
                // level.
                val keys = getSharedSet(parentViewModelStore) ?: setOf<String>()
                for (key in keys) {
                    val value = parentViewModelStore.get(key as String)

                    if (LiveBaseModule.config.isLogEnabled()) {
                        ComponentGraphs.resolveGraph(fragment).logger.let {
                            val message = "$SHARED_TAG, getSharedViewModel:: currentFragment:$fragment, targetViewModel:${nameOf(LiveRoomViewModel::class)},parent:$parentFt,key:$key,value:$value"
                            if (it.isEnabled(Level.DEBUG)) {
                                it.log(Level.DEBUG, message)
                            }
                        }
                    }

                    // There is no break here: if several shared keys hold a LiveRoomViewModel, the
                    // one met last while iterating the set wins.
                    if (value is LiveRoomViewModel) {
                        findViewModel = value
                    }
                }
            }

            if (findViewModel == null) {
                // No parent holds the view model yet: create it in the live container fragment
                if (parentFt is BaseLiveContainerFragment) {
                    // Extras fall back to the requesting fragment's defaults, not the container's,
                    // while the scope below is resolved from the container.
                    val extras = extrasProducer?.invoke()
                            ?: fragment.defaultViewModelCreationExtras
                    val scope = ComponentScopes.resolveScope(parentFt)
                    findViewModel = ViewModelUtils.createViewModel(
                        LiveRoomViewModel::class,
                        parentViewModelStore,
                        extras = extras,
                        qualifier = qualifier,
                        scope = scope,
                        parameters = parametersProducer
                    )

                }
                // Moves up one level whether or not a view model was just created; the loop ends
                // once the topmost fragment is passed.
                parentFragment = parentFt.parentFragment
            } else {
                if (LiveBaseModule.config.isLogEnabled()) {
                    ComponentGraphs.resolveGraph(fragment).logger.let {
                        val message = "$SHARED_TAG, getSharedViewModel:: currentFragment:$fragment, find the targetModel:$findViewModel from $parentFt; break"
                        if (it.isEnabled(Level.DEBUG)) {
                            it.log(Level.DEBUG, message)
                        }
                    }
                }
                break;
            }
        }

        // Reached, for example, when the fragment has no parent, or when no ancestor held the
        // model and none was a BaseLiveContainerFragment.
        if (findViewModel == null) {
            throw IllegalStateException("$fragment can not find sharedViewModel:${nameOf(LiveRoomViewModel::class) }")
        }
        return findViewModel
    }
}
