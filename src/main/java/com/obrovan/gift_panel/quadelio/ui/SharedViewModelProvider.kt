/*
 * Supplies a LiveRoomViewModel shared among fragments by walking up the given fragment's parent
 * chain and searching each ancestor's ViewModelStore. The search uses the qualifier's value as the
 * key, or the keys from getSharedSet when there is no qualifier. The walk stops at the first
 * ancestor that yields a model. At a BaseLiveContainerFragment with no match, the model is created
 * in that container through Koin. Logging only happens when LiveBaseModule.config.isLogEnabled is
 * set and the logger is at DEBUG.
 */
package com.obrovan.gift_panel.quadelio.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import app.fragment.getSharedSet
import app.fragment.sharedTag
import app.liveroom2.LiveRoomViewModel
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import livebase.LiveBaseModule
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import app.logging.Level
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.ext.getFullName

/**
 * The qualifier chooses the lookup mode and the store key. extrasProducer and parameters are used
 * only when a model has to be created, and the fragment's default creation extras are the
 * fallback.
 */
class SharedViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> LiveRoomViewModel {

    /**
     * Each call repeats the whole search, and this object keeps no result between calls.
     */
    override fun invoke(): LiveRoomViewModel {
        if (LiveBaseModule.config.isLogEnabled) {
            val logger = fragment.getKoin().logger
            val message =
                "$sharedTag, shareViewModel:: class:${LiveRoomViewModel::class.simpleName}, qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
            logger.isAt(Level.DEBUG).takeIf { it }?.let {
                logger.display(Level.DEBUG, message)
            }
        }

        // Carries the latest match or newly created model across loop iterations. Its value after
        // the loop decides whether the method returns or throws.
        var targetViewModel: LiveRoomViewModel? = null
        if (LiveBaseModule.config.isLogEnabled) {
            val logger = fragment.getKoin().logger
            val message =
                "$sharedTag, getSharedViewModel:: currentFragment:${fragment}, targetViewModel:${LiveRoomViewModel::class.getFullName()}, qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
            logger.isAt(Level.DEBUG).takeIf { it }?.let {
                logger.display(Level.DEBUG, message)
            }
        }
        // The search begins at the direct parent, so the fragment's own ViewModelStore is never
        // consulted.
        var parent: Fragment? = fragment.parentFragment
        findLoop@ while (parent != null) {
            val viewModelStore = parent.viewModelStore
            if (qualifier != null) {
                // A missing entry, or one of another type, sets targetViewModel to null and
                // replaces any earlier value.
                targetViewModel = viewModelStore.get(qualifier.value) as? LiveRoomViewModel
                if (LiveBaseModule.config.isLogEnabled) {
                    val logger = fragment.getKoin().logger
                    val message =
                        "$sharedTag, getSharedViewModel:: by qualifier:$qualifier, currentFragment:${fragment},parent:${parent}, find targetViewModel:${targetViewModel}"
                    logger.isAt(Level.DEBUG).takeIf { it }?.let {
                        logger.display(Level.DEBUG, message)
                    }
                }
            } else {
                // Without a qualifier, only the keys that getSharedSet reports for this store are
                // checked.
                val sharedSet = getSharedSet(viewModelStore)
                if (sharedSet != null) {
                    for (key in sharedSet) {
                        val value = viewModelStore.get(key as String)
                        if (LiveBaseModule.config.isLogEnabled) {
                            val logger = fragment.getKoin().logger
                            val message =
                                "$sharedTag, getSharedViewModel:: currentFragment:${fragment}, targetViewModel:${LiveRoomViewModel::class.getFullName()},parent:${parent},key:${key},value:${value}"
                            logger.isAt(Level.DEBUG).takeIf { it }?.let {
                                logger.display(Level.DEBUG, message)
                            }
                        }
                        // There is no break here, so the last matching key wins. For example, if
                        // keys a and b both hold a LiveRoomViewModel, b's model is kept.
                        if (value is LiveRoomViewModel) {
                            targetViewModel = value
                        }
                    }
                }
            }
            // A hit ends the walk at the nearest ancestor that has one.
            if (targetViewModel != null) {
                if (LiveBaseModule.config.isLogEnabled) {
                    val logger = fragment.getKoin().logger
                    val message =
                        "$sharedTag, getSharedViewModel:: currentFragment:${fragment}, find the targetModel:${targetViewModel} from $parent; break"
                    logger.isAt(Level.DEBUG).takeIf { it }?.let {
                        logger.display(Level.DEBUG, message)
                    }
                }
                break@findLoop
            } else if (parent is BaseLiveContainerFragment) {
                // Nothing shared yet: create it in the live container's store and scope
                targetViewModel = resolveViewModel(
                    LiveRoomViewModel::class,
                    viewModelStore,
                    null,
                    extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
                    qualifier,
                    parent.getKoinScope(),
                    parameters
                )
            }
            // The loop does not break after creating a model at a container. Ancestors above it
            // are still searched, and with a qualifier their lookup overwrites the created model.
            parent = parent.parentFragment
        }
        // This is null when no ancestor matched and none was a BaseLiveContainerFragment,
        // including when the fragment has no parent at all.
        if (targetViewModel == null) {
            val message =
                "$fragment can not find sharedViewModel:${LiveRoomViewModel::class.getFullName()}"
            throw IllegalStateException(message)
        }
        return targetViewModel
    }
}
