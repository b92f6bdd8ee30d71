/*
 * Finds or creates a LiveRoomViewModel shared by nested fragments. invoke forwards the stored
 * qualifier, extras producer and parameters to getSharedViewModel, which climbs from the
 * fragment's parent upward and searches each ancestor's ViewModelStore. With a qualifier, one
 * store key is read; without one, every key in the store's shared set is tried. If nothing turns
 * up at a BaseLiveContainerFragment ancestor, a model is created in that ancestor's store against
 * its scope. If the chain ends with no model, an IllegalStateException is thrown.
 */
package com.ixradex.feature.live.room.jalralor

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import app.fragment.getSharedSet
import app.fragment.getSharedTag
import livebase.LiveBaseModule
import app.liveroom2.LiveRoomViewModel
import app.logging.Level
import app.typenames.nameOf
import reflect.key.ValueHolder
import scopeext.getContainer
import scopeext.getScope
import org.koin.core.scope.Scope
import viewmodel.createViewModel
import org.koin.core.parameter.ParametersHolder

/**
 * Takes no owner producer: the store that holds or receives the model is picked by the ancestor
 * walk.
 */
class SharedViewModelProvider(
    private val fragment: Fragment,
    qualifier: ValueHolder?,
    extrasProducer: (() -> CreationExtras)?,
    parameters: (() -> ParametersHolder)?
) : () -> ViewModel {
    /**
     * The init block below replaces these null defaults with the constructor arguments.
     */
    private var qualifier: ValueHolder? = null
    private var extrasProducer: (() -> CreationExtras)?
    private var parameters: (() -> ParametersHolder)? = null

    override fun invoke(): ViewModel {
        if (LiveBaseModule.config.isLogEnabled()) {
            val logger = fragment.getContainer().logger
            val message = "${getSharedTag()}, shareViewModel:: " +
                    "class:${LiveRoomViewModel::class.qualifiedName}," +
                    " qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:" +
                    "$parameters"
            if (logger.isAt(Level.DEBUG)) {
                logger.log(Level.DEBUG, message)
            }
        }
        // Passes the stored values; getSharedViewModel is public and can also be called directly
        // with others.
        return getSharedViewModel(fragment, qualifier, extrasProducer, parameters)
    }

    fun getSharedViewModel(
        currentFragment: Fragment,
        qualifier: ValueHolder?,
        extrasProducer: (() -> CreationExtras)?,
        parameters: (() -> ParametersHolder)?,
    ): LiveRoomViewModel {
        if (LiveBaseModule.config.isLogEnabled()) {
            val logger = currentFragment.getContainer().logger
            val message = "${getSharedTag()}, getSharedViewModel::" +
                    " currentFragment:$currentFragment, targetViewModel:${nameOf(LiveRoomViewModel::class)}," +
                    " qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:" +
                    "$parameters"
            if (logger.isAt(Level.DEBUG)) {
                logger.log(Level.DEBUG, message)
            }
        }
        // Carries the result between iterations; a non-null value at the check below ends the
        // walk.
        var sharedVM: ViewModel? = null
        var checkedFragment: Fragment = currentFragment
        var parentFragment: Fragment? = checkedFragment.parentFragment
        // The fragment's own store is never searched; a fragment with no parent skips the loop and
        // fails the check at the end.
        while (parentFragment != null) {
            val viewModelStore: ViewModelStore = parentFragment.viewModelStore
            if (qualifier != null) {
                // The qualifier's value is the store key; a stored model of another type becomes
                // null through as?.
                sharedVM = viewModelStore.get(qualifier.value) as? LiveRoomViewModel
                if (LiveBaseModule.config.isLogEnabled()) {
                    val logger = currentFragment.getContainer().logger
                    val message = "${getSharedTag()}, getSharedViewModel::" +
                            " by qualifier:$qualifier, currentFragment:$currentFragment," +
                            "parent:$parentFragment, find targetViewModel:${sharedVM}"
                    if (logger.isAt(Level.DEBUG)) {
                        logger.log(Level.DEBUG, message)
                    }
                }
            } else {
                // A null shared set means nothing is tried in this store.
                val sharedViewModels = getSharedSet(viewModelStore)
                //look up all the shared models
                sharedViewModels?.forEach {
                    // Each key is cast to String, so a non-String entry throws; every
                    // LiveRoomViewModel found overwrites sharedVM, so the last one in iteration
                    // order wins.
                    val value = viewModelStore.get(it as String)
                    if (LiveBaseModule.config.isLogEnabled()) {
                        val logger = currentFragment.getContainer().logger
                        val message = ("" + getSharedTag() + ", getSharedViewModel:: currentFragment:" + currentFragment
                                + ", targetViewModel:" + nameOf(LiveRoomViewModel::class) + ",parent:" + parentFragment + ",key:" + it + ",value:" + value)
                        if (logger.isAt(Level.DEBUG)) {
                            logger.log(Level.DEBUG, message)
                        }
                    }
                    if (value is LiveRoomViewModel) {
                        sharedVM = value
                    }
                }
            }
            if (sharedVM == null) {
                // Only a container fragment gets a new model; any other ancestor is passed over
                // and the search moves up.
                if (parentFragment is BaseLiveContainerFragment) {
                    // Extras come from the producer or, failing that, from the requesting
                    // fragment, not the container.
                    val creationExtras =
                        extrasProducer?.invoke() ?: currentFragment.defaultViewModelCreationExtras

                    // the Fragment scope extension, not a member of the container fragment
                    val definitionScope: Scope = (parentFragment as Fragment).getScope()
                    val parameters_ = parameters
                    // The new model lives in the container's store and is resolved in the
                    // container's scope. Example: child C inside container P: nothing is found in
                    // P's store, so the model is created there.
                    sharedVM = createViewModel(
                        LiveRoomViewModel::class, viewModelStore,
                        extras = creationExtras, qualifier = qualifier, scope = definitionScope, parameters = parameters_
                    )
                }
                // The walk steps up even after a model was created, so the next ancestor's lookup
                // runs before the non-null check stops the loop; at the top of the chain the loop
                // just ends.
                checkedFragment = parentFragment
                parentFragment = checkedFragment.parentFragment
                continue
            } else {//exit 退出循环
                if (LiveBaseModule.config.isLogEnabled()) {
                    val logger = currentFragment.getContainer().logger
                    val message = ("" + getSharedTag() + ", getSharedViewModel:: currentFragment:" + currentFragment
                            + ", find the targetModel:" + sharedVM + " from " + parentFragment + "; break")
                    if (logger.isAt(Level.DEBUG)) {
                        logger.log(Level.DEBUG, message)
                    }
                }
                // The first ancestor holding a model wins; higher ancestors are not searched.
                break
            }
        }
        // Throws IllegalStateException naming the fragment when no ancestor held a model and no
        // container fragment was reached.
        checkNotNull(sharedVM) { "" + currentFragment.toString() + " can not find sharedViewModel:" + nameOf(LiveRoomViewModel::class) }
        // sharedVM is only ever set from LiveRoomViewModel values, so this cast holds once the
        // check passes.
        return sharedVM as LiveRoomViewModel
    }

    /**
     * Runs after the field initialisers, so it overwrites their nulls with the constructor values.
     */
    init {
        this.qualifier = qualifier
        this.extrasProducer = extrasProducer
        this.parameters = parameters
    }
}
