/*
 * Finds the LiveRoomViewModel shared by an ancestor fragment, or creates it in the nearest
 * suitable container. invoke climbs parentFragment from the direct parent and searches each
 * parent's ViewModelStore. With a qualifier it looks up a single key; without one it scans the
 * keys returned by getSharedSet. If nothing is found at a BaseLiveContainerFragment, the model is
 * created in that fragment's store using its scope. The walk ends at the first pass that holds a
 * model; if the chain ends with none, the call fails.
 */
package com.ixradex.feature.live.relation.room.stage

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import app.component.componentGraph
import app.component.resolveScope
import app.fragment.getSharedSet
import app.fragment.sharedTag
import app.liveroom2.LiveRoomViewModel
import app.logging.Level
import app.logging.Logger
import org.koin.core.parameter.ParametersHolder
import livebase.LiveBaseModule
import app.typenames.nameOf
import app.viewmodel.ViewModelUtils
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import reflect.key.ValueHolder

internal class SharedViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: ValueHolder?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parametersProducer: (() -> ParametersHolder)?,

    ) : () -> LiveRoomViewModel {
    override fun invoke(): LiveRoomViewModel {
        if (LiveBaseModule.config.isEnabled) {
            fragment.componentGraph().logger.logIfAt(
                Level.DEBUG,
                "$sharedTag, shareViewModel:: class:${LiveRoomViewModel::class.simpleName}, qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parametersProducer"
            )
        }
        if (LiveBaseModule.config.isEnabled) {
            fragment.componentGraph().logger.logIfAt(
                Level.DEBUG,
                "$sharedTag, getSharedViewModel:: currentFragment:$fragment, targetViewModel:${nameOf(LiveRoomViewModel::class)}, qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parametersProducer"
            )
        }
        // The walk starts at the direct parent, so the requesting fragment's own store is never
        // searched.
        var currentFragment: Fragment? = fragment.parentFragment
        var targetModel: LiveRoomViewModel? = null
        while (currentFragment != null) {
            val parentStore = currentFragment.viewModelStore
            if (qualifier != null) {
                // With a qualifier, only the entry keyed by qualifier.value is checked; a missing
                // entry or one of another type gives null through the safe cast.
                targetModel = parentStore[qualifier.value] as? LiveRoomViewModel
                if (LiveBaseModule.config.isEnabled) {
                    fragment.componentGraph().logger.logIfAt(
                        Level.DEBUG,
                        "$sharedTag, getSharedViewModel:: by qualifier:$qualifier, currentFragment:$fragment,parent:$currentFragment, find targetViewModel:$targetModel"
                    )
                }
            } else {
                // Without a qualifier, every key in the store's shared set is looked up; keys are
                // cast with as String, so a non-String key throws ClassCastException.
                val sharedSet = parentStore.getSharedSet()
                if (sharedSet != null) {
                    for (key in sharedSet) {
                        val model = parentStore[key as String]
                        if (LiveBaseModule.config.isEnabled) {
                            fragment.componentGraph().logger.logIfAt(
                                Level.DEBUG,
                                "$sharedTag, getSharedViewModel:: currentFragment:$fragment, targetViewModel:${nameOf(LiveRoomViewModel::class)},parent:$currentFragment,key:$key,value:$model"
                            )
                        }
                        // The scan does not stop at a match, so when several keys hold a
                        // LiveRoomViewModel, the last one in iteration order wins.
                        if (model is LiveRoomViewModel) {
                            targetModel = model
                        }
                    }
                }
            }
            if (targetModel == null) {
                // Creation happens only in a BaseLiveContainerFragment, which places the model in
                // that container's store with that container's scope. The creation extras still
                // come from the requesting fragment.
                if (currentFragment is BaseLiveContainerFragment) {
                    val creationExtras =
                        extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
                    val scope = currentFragment.resolveScope()
                    targetModel = ViewModelUtils.createViewModel(
                        LiveRoomViewModel::class,
                        parentStore,
                        null,
                        creationExtras,
                        qualifier,
                        scope,
                        parametersProducer
                    )
                }
                // The walk moves up even after a model was just created here; the lookup and found
                // check on the next pass decide whether it stops.
                currentFragment = currentFragment.parentFragment
            } else {
                if (LiveBaseModule.config.isEnabled) {
                    fragment.componentGraph().logger.logIfAt(
                        Level.DEBUG,
                        "$sharedTag, getSharedViewModel:: currentFragment:$fragment, find the targetModel:$targetModel " + "from $currentFragment; break"
                    )
                }
                break
            }
        }
        // Reaching the top of the chain with no model found or created throws
        // IllegalStateException through error.
        if (targetModel == null) {
            error("$fragment can not find sharedViewModel:${nameOf(LiveRoomViewModel::class)}")
        }
        return targetModel
    }
}

// Writes the message only when the logger accepts the level.
private fun Logger.logIfAt(level: Level, message: String) {
    if (isAt(level)) {
        log(level, message)
    }
}
