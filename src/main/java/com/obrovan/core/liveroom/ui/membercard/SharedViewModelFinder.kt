/*
 * Finds the LiveRoomViewModel shared by the fragment's ancestors, starting at the direct parent
 * and never checking the fragment's own store. In each parent store it looks up qualifier.value
 * when a qualifier is given, or else every key from getSharedSet. If nothing matches and the
 * parent is a BaseLiveContainerFragment, a new model is created in that parent's store with the
 * parent's scope. A model found by lookup stops the walk; if the walk ends with none,
 * IllegalStateException is thrown.
 */
package com.obrovan.core.liveroom.ui.membercard

import Bt.LiveBaseModule
import app.fragment.getSharedSet
import app.fragment.getSharedTag
import Rt.LiveRoomViewModel
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment

class SharedViewModelFinder(
    private val fragment: Fragment,
    private val qualifier: gE.a_2?,
    private val extrasProducer: (() -> W2.a_2)?,
    private val parameters: (() -> Any)?
) : () -> LiveRoomViewModel {
    public override fun invoke(): LiveRoomViewModel {
        // These two debug-only logs describe the request and do not affect the lookup.
        if (LiveBaseModule.Companion.getConfig().isDebug()) {
            val logger = QD.b_2.a(fragment).e()
            val message = "${getSharedTag()}, " + "shareViewModel:: class:${LiveRoomViewModel::class.simpleName}, " +
                    "qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
            if (logger.b(cE.b_2.DEBUG)) {
                logger.a(cE.b_2.DEBUG, message)
            }
        }
        if (LiveBaseModule.Companion.getConfig().isDebug()) {
            val logger = QD.b_2.a(fragment).e()
            val message = "${getSharedTag()}, " + "getSharedViewModel:: currentFragment:$fragment, targetViewModel:" + "${kE.a_2.a(LiveRoomViewModel::class)}, qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
            if (logger.b(cE.b_2.DEBUG)) {
                logger.a(cE.b_2.DEBUG, message)
            }
        }

        var targetModel: ViewModel? = null;
        var parent = fragment.parentFragment
        while (parent != null) {
            var store = parent.viewModelStore
            if (qualifier != null) {
                // as? gives null when the key holds nothing or a different ViewModel type.
                targetModel = store.get(qualifier.value) as? LiveRoomViewModel
                if (LiveBaseModule.Companion.getConfig().isDebug()) {
                    val logger = QD.b_2.a(fragment).e()
                    val message = "${getSharedTag()}, getSharedViewModel:: by qualifier:$qualifier, currentFragment:$fragment,parent:${parent}, find targetViewModel:$targetModel"
                    if (logger.b(cE.b_2.DEBUG)) {
                        logger.a(cE.b_2.DEBUG, message)
                    }
                }
            } else {
                // A null set skips the lookup. Each key is cast to String, so a non-String key
                // throws ClassCastException, and when several keys hold a LiveRoomViewModel the
                // last one iterated wins.
                val sharedKeys: Set<*>? = getSharedSet(store)
                sharedKeys?.forEach {
                    val viewModel = store.get(it as String)
                    if (LiveBaseModule.Companion.getConfig().isDebug()) {
                        val logger = QD.b_2.a(fragment).e()
                        val message = "${getSharedTag()}, getSharedViewModel:: currentFragment:$fragment, targetViewModel:${kE.a_2.a(LiveRoomViewModel::class)},parent:$parent,key:$it,value:${viewModel}"
                        if (logger.b(cE.b_2.DEBUG)) {
                            logger.a(cE.b_2.DEBUG, message)
                        }
                    }
                    if (viewModel is LiveRoomViewModel) {
                        targetModel = viewModel
                    }
                }
            }

            if (targetModel == null) {
                // a container fragment hosts the shared view model when none exists yet
                if (parent is BaseLiveContainerFragment) {
                    // Extras come from extrasProducer when it yields a value, else from the
                    // requesting fragment's defaults, not the container's.
                    val context: W2.a_2 = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
                    // The scope comes from the container parent, not from the requesting fragment.
                    val scope = QD.a_2.a(parent)
                    targetModel = VD.a_2.c(
                            LiveRoomViewModel::class,
                            store,
                            null,
                            context,
                            qualifier,
                            scope,
                            parameters
                    )
                }
                // Creation does not break the loop; parent still advances to the next ancestor.
                parent = parent.parentFragment
            } else {
                if (LiveBaseModule.Companion.getConfig().isDebug()) {
                    val logger = QD.b_2.a(fragment).e()
                    val message = "${getSharedTag()}, getSharedViewModel:: currentFragment:$fragment, find the targetModel:$targetModel from $parent; break"
                    if (logger.b(cE.b_2.DEBUG)) {
                        logger.a(cE.b_2.DEBUG, message)
                    }
                }
                break
            }
        }

        // Reached with null, for example, when no ancestor matched and none was a
        // BaseLiveContainerFragment, including a fragment with no parent at all.
        if (targetModel != null) {
            return targetModel as LiveRoomViewModel
        } else {
            throw IllegalStateException("$fragment can not find sharedViewModel:${kE.a_2.a(LiveRoomViewModel::class)}")
        }

    }
}
