/*
 * Finds a LiveRoomViewModel shared across fragments by checking the ViewModelStore of each
 * ancestor of the given fragment, nearest first. When a qualifier is given, its value is the store
 * key; otherwise every key in the store's shared set is checked. A found model ends the walk.
 * While nothing is found, an ancestor that is a BaseLiveContainerFragment gets a new model created
 * in its own store with its resolved scope. If the walk runs out of ancestors without a model, an
 * IllegalStateException is thrown.
 */
package com.ixradex.feature.live.room.input

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import app.liveroom2.LiveRoomViewModel
import app.fragment.sharedLogTag
import app.fragment.getSharedSet
import app.scope.ComponentGraphs
import app.scope.ComponentScopes
import app.logging.Level
import app.typenames.nameOf
import app.viewmodel.ViewModelUtils
import livebase.LiveBaseModule
import reflect.key.ValueHolderKey
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment

class SharedViewModelProvider(
        private val fragment: Fragment,
        private val qualifier: ValueHolderKey?,
        private val extrasProducer: (() -> CreationExtras)?,
        private val parameters: (() -> Any?)?
) : Function0<LiveRoomViewModel> {

    override fun invoke(): LiveRoomViewModel {
        if (LiveBaseModule.getConfig().isDebug) {
            val logger = ComponentGraphs.resolveGraph(fragment).logger
            val message = "${sharedLogTag()}, shareViewModel:: class:${LiveRoomViewModel::class.qualifiedName}" +
                    ", qualifier:$qualifier" +
                    ",extrasProducer:$extrasProducer" +
                    ",parameters:$parameters"
            if (logger.isAt(Level.DEBUG)) {
                logger.log(Level.DEBUG, message)
            }
        }
        // This second debug log repeats the request details along with the requesting fragment.
        if (LiveBaseModule.getConfig().isDebug) {
            val logger = ComponentGraphs.resolveGraph(fragment).logger
            val message = "${sharedLogTag()}, getSharedViewModel:: currentFragment:${fragment}, targetViewModel:${LiveRoomViewModel::class.nameOf()}, qualifier:$qualifier" +
                    ",extrasProducer:$extrasProducer" +
                    ",parameters:$parameters"
            if (logger.isAt(Level.DEBUG)) {
                logger.log(Level.DEBUG, message)
            }
        }
        // Walk up the parent fragments and look for the shared ViewModel in their ViewModelStores;
        // a BaseLiveContainerFragment parent creates it when none was found.
        var targetModel: LiveRoomViewModel? = null
        // The walk starts at the parent, so the requesting fragment's own store is never searched.
        var parent: Fragment? = fragment.parentFragment
        while (parent != null) {
            val viewModelStore = parent.viewModelStore
            if (qualifier != null) {
                // The safe cast turns a value of another type stored under this key into null.
                targetModel = viewModelStore.get(qualifier.value) as? LiveRoomViewModel
                if (LiveBaseModule.getConfig().isDebug) {
                    val logger = ComponentGraphs.resolveGraph(fragment).logger
                    val message = "${sharedLogTag()}, getSharedViewModel:: by qualifier:${qualifier}, currentFragment:${fragment},parent:$parent, find targetViewModel:$targetModel"
                    if (logger.isAt(Level.DEBUG)) {
                        logger.log(Level.DEBUG, message)
                    }
                }
            } else {
                // A null shared set means the ancestor offers nothing by key and is passed over.
                val keys = viewModelStore.getSharedSet()
                if (keys != null) {
                    for (key in keys) {
                        val value = viewModelStore.get(key as String)
                        if (LiveBaseModule.getConfig().isDebug) {
                            val logger = ComponentGraphs.resolveGraph(fragment).logger
                            val message = "${sharedLogTag()}, getSharedViewModel:: currentFragment:$fragment, targetViewModel:${LiveRoomViewModel::class.nameOf()},parent:$parent,key:$key,value:$value"
                            if (logger.isAt(Level.DEBUG)) {
                                logger.log(Level.DEBUG, message)
                            }
                        }
                        // The loop does not break, so if several LiveRoomViewModels are present,
                        // the last key iterated wins.
                        if (value is LiveRoomViewModel) {
                            targetModel = value
                        }
                    }
                }
            }
            if (targetModel == null) {
                // Only container fragments create the model. Other ancestors without one are
                // simply passed over.
                if (parent is BaseLiveContainerFragment) {
                    val store = viewModelStore
                    // The fallback extras belong to the requesting fragment, not to the container
                    // whose store receives the model.
                    val extras = extrasProducer?.invoke()
                            ?: fragment.defaultViewModelCreationExtras
                    // The scope is resolved from the container, so the model's dependencies come
                    // from that ancestor.
                    val scope = ComponentScopes.resolveScope(parent)
                    targetModel = ViewModelUtils.createViewModel(
                            LiveRoomViewModel::class,
                            store,
                            extras = extras,
                            qualifier = qualifier,
                            scope = scope,
                            parameters = parameters
                    )
                }
                // The walk moves on to the next ancestor even right after creating a model here.
                parent = parent.parentFragment
            } else {
                if (LiveBaseModule.getConfig().isDebug) {
                    val logger = ComponentGraphs.resolveGraph(fragment).logger
                    val message = "${sharedLogTag()}, getSharedViewModel:: currentFragment:${fragment}, find the targetModel:$targetModel from $parent; break"
                    if (logger.isAt(Level.DEBUG)) {
                        logger.log(Level.DEBUG, message)
                    }
                }
                break
            }
        }
        val result = targetModel
        // This is reached, for example, by a fragment with no parent, or when no ancestor holds
        // the model and none is a BaseLiveContainerFragment.
        if (result == null) {
            throw IllegalStateException(
                    "$fragment can not find sharedViewModel:${LiveRoomViewModel::class.nameOf()}"
            )
        }
        return result
    }
}
