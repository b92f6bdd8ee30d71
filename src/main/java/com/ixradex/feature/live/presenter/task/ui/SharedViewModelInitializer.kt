/*
 * Supplies a RoomFaceStatusViewModel shared between a fragment and its ancestors, as a factory
 * function that is invoked on demand. invoke walks up the parentFragment links and searches each
 * parent's ViewModelStore, either under the qualifier's key or among the keys that getSharedSet
 * returns. It stops at the first parent where a model is held. When nothing is found at a
 * BaseLiveContainerFragment, it creates the model in that container's store before stepping up
 * again. If the walk ends with no model, it throws.
 */
package com.ixradex.feature.live.presenter.task.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import app.fragment.getSharedSet
import app.fragment.getTag
import app.liveroom2.RoomFaceStatusViewModel
import app.logging.Level
import app.scope.ComponentGraphs
import app.scope.ComponentScopes
import app.typenames.nameOf
import app.viewmodel.ViewModelUtils
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import livebase.LiveBaseModule
import reflect.key.ValueHolder

/**
 * Implements a function type so it can be passed wherever a () -> RoomFaceStatusViewModel producer
 * is expected. qualifier selects the store key, extrasProducer supplies creation extras, and
 * parameters is handed unchanged to the view-model factory.
 */
class SharedViewModelInitializer(
    private val fragment: Fragment,
    private val qualifier: ValueHolder?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> Any?)?
) : () -> RoomFaceStatusViewModel {
    override fun invoke(): RoomFaceStatusViewModel {
        // Every debug log here needs both the debug config and an enabled DEBUG level, so the
        // message strings are only built in that case.
        if (LiveBaseModule.config.isDebug) {
            val logger = ComponentGraphs.of(fragment).logger
            if (logger.isEnabled(Level.DEBUG)) {
                logger.log(
                    Level.DEBUG,
                    "${getTag()}, shareViewModel:: class:${RoomFaceStatusViewModel::class.simpleName}, qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
                )
            }
        }
        if (LiveBaseModule.config.isDebug) {
            val logger = ComponentGraphs.of(fragment).logger
            if (logger.isEnabled(Level.DEBUG)) {
                logger.log(
                    Level.DEBUG,
                    "${getTag()}, getSharedViewModel:: currentFragment:$fragment, targetViewModel:${RoomFaceStatusViewModel::class.nameOf()}, qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
                )
            }
        }
        var findViewModel: RoomFaceStatusViewModel? = null
        // The search starts at the parent, so the fragment's own store is never searched. A
        // fragment with no parent goes straight to the error below.
        var parent: Fragment? = fragment.parentFragment
        // walk up the parent fragments until a shared instance is found
        while (parent != null) {
            val parentViewModelStore = parent.viewModelStore
            if (qualifier != null) {
                // The lookup uses qualifier.value only. The as? cast gives null when that key
                // holds another type, and this assignment replaces any earlier result.
                findViewModel = parentViewModelStore[qualifier.value] as? RoomFaceStatusViewModel
                if (LiveBaseModule.config.isDebug) {
                    val logger = ComponentGraphs.of(fragment).logger
                    if (logger.isEnabled(Level.DEBUG)) {
                        logger.log(
                            Level.DEBUG,
                            "${getTag()}, getSharedViewModel:: by qualifier:$qualifier, currentFragment:$fragment,parent:$parent, find targetViewModel:$findViewModel"
                        )
                    }
                }
            } else {
                // A null set means this parent contributes nothing. Each key is cast to String,
                // and if several keys hold a matching model, the last one in iteration order wins.
                val shardKeys = getSharedSet(parentViewModelStore)
                shardKeys?.forEach { key ->
                    val targetViewModel = parentViewModelStore[key as String]
                    if (LiveBaseModule.config.isDebug) {
                        val logger = ComponentGraphs.of(fragment).logger
                        if (logger.isEnabled(Level.DEBUG)) {
                            logger.log(
                                Level.DEBUG,
                                "${getTag()}, getSharedViewModel:: currentFragment:$fragment, targetViewModel:${RoomFaceStatusViewModel::class.nameOf()},parent:$parent,key:$key,value:$targetViewModel"
                            )
                        }
                    }
                    if (targetViewModel is RoomFaceStatusViewModel) {
                        findViewModel = targetViewModel
                    }
                }
            }
            if (findViewModel == null) {
                // none found yet: create it in the live container's store
                if (parent is BaseLiveContainerFragment) {
                    // Extras come from extrasProducer when given, otherwise from the child
                    // fragment's default creation extras. The scope is taken from the container.
                    findViewModel = ViewModelUtils.createViewModel(
                        RoomFaceStatusViewModel::class,
                        parentViewModelStore,
                        extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
                        qualifier = qualifier,
                        scope = ComponentScopes.of(parent),
                        parameters = parameters
                    )
                }
                // The walk steps up even right after a model has been created, so the container's
                // parent is still examined.
                parent = parent.parentFragment
            } else {
                if (LiveBaseModule.config.isDebug) {
                    val logger = ComponentGraphs.of(fragment).logger
                    if (logger.isEnabled(Level.DEBUG)) {
                        logger.log(
                            Level.DEBUG,
                            "${getTag()}, getSharedViewModel:: currentFragment:$fragment, find the targetModel:$findViewModel from $parent; break"
                        )
                    }
                }
                break
            }
        }

        // error throws IllegalStateException naming the fragment when no parent yielded or created
        // a model.
        val targetViewModel =
            findViewModel ?: error(
                "$fragment can not find sharedViewModel:${RoomFaceStatusViewModel::class.nameOf()}"
            )

        return targetViewModel
    }
}
