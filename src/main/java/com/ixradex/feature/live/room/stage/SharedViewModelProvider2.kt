/*
 * Supplies a RoomStageViewModel shared between fragments by walking up the requesting fragment's
 * parent chain and checking each parent's ViewModelStore. A stored instance is looked up either by
 * the qualifier's value as the store key or, without a qualifier, by scanning the store's
 * sharedSet keys. At a BaseLiveContainerFragment with no stored instance, the view model is
 * resolved through Koin into that parent's store. Debug messages are logged only when
 * LiveBaseModule reports debug mode and the Koin logger is at DEBUG level.
 */
package com.ixradex.feature.live.room.stage

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import livebase.LiveBaseModule
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import app.logging.Level
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.ext.getFullName
import org.koin.androidx.viewmodel.resolveViewModel
import live.room.stage.RoomStageViewModel
import viewmodelext.liveTag
import viewmodelext.sharedSet

/**
 * The qualifier is used both as the store lookup key and as the Koin qualifier when creating, so
 * both paths must agree on it.
 */
class SharedViewModelProvider2(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : () -> RoomStageViewModel {

    /**
     * Starts with no target and fills it from the first parent that yields one; it never returns
     * null and throws instead.
     */
    override fun invoke(): RoomStageViewModel {
        var target: RoomStageViewModel? = null
        if (LiveBaseModule.config.isDebug()) {
            val logger = fragment.getKoin().logger
            val message = "$liveTag, shareViewModel:: class:${RoomStageViewModel::class.simpleName}, " +
                "qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, message)
            }
        }

        if (LiveBaseModule.config.isDebug()) {
            val logger = fragment.getKoin().logger
            val message = "$liveTag, getSharedViewModel:: currentFragment:$fragment, targetViewModel:${RoomStageViewModel::class.getFullName()}, qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, message)
            }
        }

        // Walk up the parent fragments; when none holds the view model, it is created in a BaseLiveContainerFragment's store.
        var parentFragment: Fragment? = fragment.parentFragment
        // The walk starts at the parent, so the requesting fragment's own store is never searched.
        while (parentFragment != null) {
            val viewModelStore = parentFragment.viewModelStore
            if (qualifier != null) {
                // A qualifier-based lookup reads one exact key; a value of another type becomes
                // null through the safe cast.
                target = viewModelStore[qualifier.value] as? RoomStageViewModel
                if (LiveBaseModule.config.isDebug()) {
                    val logger = fragment.getKoin().logger
                    val message = "$liveTag, getSharedViewModel:: by qualifier:${qualifier}, currentFragment:${fragment}," +
                        "parent:${parentFragment}, find targetViewModel:${target}"
                    if (logger.isAt(Level.DEBUG)) {
                        logger.display(Level.DEBUG, message)
                    }
                }
            } else {
                // forEach does not stop on a match, so if several keys hold a RoomStageViewModel,
                // the last one iterated is kept.
                viewModelStore.sharedSet?.forEach {
                    val value = viewModelStore[it as String]
                    if (LiveBaseModule.config.isDebug()) {
                        val logger = fragment.getKoin().logger
                        val message = "$liveTag, getSharedViewModel:: currentFragment:$fragment, targetViewModel:${RoomStageViewModel::class.getFullName()}," +
                            "parent:${parentFragment},key:$it,value:$value"
                        if (logger.isAt(Level.DEBUG)) {
                            logger.display(Level.DEBUG, message)
                        }
                    }
                    if (value is RoomStageViewModel) {
                        target = value
                    }
                }
            }

            if (target == null) {
                // Only container fragments create the view model; any other parent with nothing
                // stored is skipped.
                if (parentFragment is BaseLiveContainerFragment) {
                    // Without a producer, the requesting fragment's default extras are used, not
                    // those of the parent.
                    val creationExtras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
                    // Koin resolves in the container's own scope, and the instance lands in that
                    // container's store.
                    val scope = parentFragment.getKoinScope()
                    target = resolveViewModel(
                        RoomStageViewModel::class,
                        viewModelStore,
                        extras = creationExtras,
                        qualifier = qualifier,
                        scope = scope,
                        parameters = parameters
                    )
                }
                // The walk moves up after the creation attempt whether or not it produced a
                // target.
                parentFragment = parentFragment.parentFragment
            } else {
                if (LiveBaseModule.config.isDebug()) {
                    val logger = fragment.getKoin().logger
                    val message = "$liveTag, getSharedViewModel:: currentFragment:$fragment, find the targetModel:$target from $parentFragment; break"
                    if (logger.isAt(Level.DEBUG)) {
                        logger.display(Level.DEBUG, message)
                    }
                }
                // A target found in a store ends the walk at this parent.
                break
            }
        }

        if (target != null) {
            return target!!
        } else {
            // Reached when the walk ends with no target, for example when the fragment has no
            // parent at all.
            throw IllegalStateException("$fragment can not find sharedViewModel:${RoomStageViewModel::class.getFullName()}")
        }
    }
}
