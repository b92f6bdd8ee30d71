/*
 * Builds a LiveMemberCardViewModel in the store of the owner from ownerProducer, using a scope
 * assembled from the fragment's ancestors. It starts from the fragment's own scope and walks the
 * parent fragments nearest first. It takes the scope of each ancestor that is a TD.a_2 or YD.b_2
 * and whose p() is false. If currentScope.p() is true, that ancestor scope replaces it, and
 * because that scope has p() false, each later qualifying ancestor is passed to currentScope.q
 * instead, unless it is already in currentScope's e list. The final scope, with the extras,
 * qualifier and parameters, goes to VD.a_2.c.
 */
package com.obrovan.core.liveroom.ui.membercard

import Bt.LiveBaseModule
import app.fragment.getScopeTag
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import liveroom.membercard.LiveMemberCardViewModel

class ScopeViewModelFactory(
    private val fragment: Fragment,
    private val qualifier: gE.a_2?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> W2.a_2)?,
    private val parameters: (() -> Any)?
) : () -> ViewModel {
    public override fun invoke(): ViewModel {
        // Runs only in debug config, and the message is written only if the logger accepts DEBUG.
        if (LiveBaseModule.Companion.getConfig().isDebug()) {
            val logger = QD.b_2.a(fragment).e()
            val message = "${getScopeTag()}, " + "getScopeViewModel:: ownerProducer:$ownerProducer," +
                    "extrasProducer:$extrasProducer,parameters:$parameters"
            if (logger.b(cE.b_2.DEBUG)) {
                logger.a(cE.b_2.DEBUG, message)
            }
        }
        // ownerProducer is called on every invoke, so the store comes from whatever owner it
        // returns at that moment.
        val storeOwner = ownerProducer.invoke()
        val store = storeOwner.viewModelStore
        var extras = extrasProducer?.invoke()
        // When there is no extrasProducer, or it returns null, the fragment's own default creation
        // extras are used.
        if(extras == null){
            extras = fragment.defaultViewModelCreationExtras
        }
        // Unlike the other logs, this one is not gated by the debug config; only the DEBUG level
        // check applies.
        val linkLogger = QD.b_2.a(fragment).e()
        val linkMessage = "${getScopeTag()}, getScopeLinkParent::"
        if (linkLogger.b(cE.b_2.DEBUG)) {
            linkLogger.a(cE.b_2.DEBUG, linkMessage)
        }
        // The fragment's own scope is the start; with no parent fragment the sequence below is
        // empty and this scope is used unchanged.
        var currentScope: iE.a_2 = QD.a_2.a(fragment)
        // The sequence runs from the direct parent up to the topmost fragment and ends when
        // getParentFragment returns null; return@callMe only skips to the next ancestor.
        generateSequence(fragment.parentFragment, { it.getParentFragment() })
                .forEach callMe@{
                    var lastScope = when (it) {
                        is TD.a_2 -> it.scope
                        is YD.b_2 -> it.scope
                        else -> null
                    }
                    if (lastScope == null) {
                        return@callMe
                    }
                    //default root
                    if (lastScope.p()) {
                        return@callMe
                    }

                    // Example: fragment F's scope has p() true, and F sits inside P1 inside P2,
                    // both scopes with p() false. At P1, currentScope becomes P1's scope; at P2,
                    // P2's scope is passed to q on P1's scope.
                    if (currentScope.p()) {
                        if (LiveBaseModule.Companion.getConfig().isDebug()) {
                            val logger = QD.b_2.a(fragment).e()
                            val message = "${getScopeTag()}, getScopeLinkParent:: findPrentScope currentScope is root ,set current lastScope ,currentScope=$lastScope"
                            if (logger.b(cE.b_2.DEBUG)) {
                                logger.a(cE.b_2.DEBUG, message)
                            }
                        }
                        currentScope = lastScope
                    } else {
                        // check if lastScope has linked
                        var isContains : Boolean = false
                        try {
                            // Reads the declared field named e of iE.a_2 by reflection and casts
                            // it to ArrayList. If the field is missing, inaccessible or of another
                            // type, the catch logs at ERROR and isContains stays false, so the q
                            // call below still happens.
                            val scopeLinks = iE.a_2::class.java.getDeclaredField("e")
                            scopeLinks.setAccessible(true)
                            val linkedInstances =
                                    scopeLinks.get(currentScope) as ArrayList<*>
                            isContains = linkedInstances.contains(lastScope)
                            if (LiveBaseModule.Companion.getConfig().isDebug()) {
                                val logger = currentScope.i().e()
                                val message = "${getScopeTag()}, containsScope :: currentScope:${currentScope},linkScope:$lastScope, isContains=$isContains"
                                if (logger.b(cE.b_2.DEBUG)) {
                                    logger.a(cE.b_2.DEBUG, message)
                                }
                            }
                        }catch (e:Exception){
                            val logger = currentScope.i().e()
                            val message = "${getScopeTag()}, containsScope :: error, e=$e"
                            if (logger.b(cE.b_2.ERROR)) {
                                logger.a(cE.b_2.ERROR, message)
                            }
                        }
                        // Skips q for an ancestor scope already found in that list.
                        if(!isContains) {
                            currentScope.q(lastScope)
                            if (LiveBaseModule.Companion.getConfig().isDebug()) {
                                val logger = QD.b_2.a(fragment).e()
                                val message = "${getScopeTag()}, getScopeLinkParent:: findPrentScope link lastScope ,currentScope=$currentScope, lastScope=$lastScope"
                                if (logger.b(cE.b_2.DEBUG)) {
                                    logger.a(cE.b_2.DEBUG, message)
                                }
                            }
                        }
                    }
                }

        if (LiveBaseModule.Companion.getConfig().isDebug()) {
            val logger = QD.b_2.a(fragment).e()
            val message = "${getScopeTag()}, getScopeLinkParent:: currentFragment=$fragment,scope=$currentScope"
            if (logger.b(cE.b_2.DEBUG)) {
                logger.a(cE.b_2.DEBUG, message)
            }
        }
        // Receives the assembled scope in place of the fragment's own; the third argument is
        // always null, and parameters is passed on without being invoked.
        val vm = VD.a_2.c(
                LiveMemberCardViewModel::class,
                store,
                null,
                extras,
                qualifier,
                currentScope,
                parameters
        )
        return vm;
    }
}
