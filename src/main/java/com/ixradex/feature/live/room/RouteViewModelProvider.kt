/*
 * Builds a RoomFaceStatusViewModel for a fragment, taking the store from ownerProducer and extras
 * from extrasProducer or the fragment's defaults. Before creating it, the code walks up the parent
 * fragment chain, starting from the fragment's own scope, and gathers the scope of each ancestor
 * of type TD.a_2 or YD.b_2. Each gathered scope either replaces the current scope or is linked to
 * it through q. The chosen scope, qualifier and parameters then go to VD.a_2.c. Most debug logs
 * run only when LogConfig enables logging.
 */
package com.ixradex.feature.live.room

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import config.LogConfig
import java.lang.reflect.Field
import logtag.LogTag
import app.liveroom2.RoomFaceStatusViewModel

class RouteViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: gE.a_2?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> Any)?
): () -> ViewModel{
    override fun invoke(): ViewModel {
        if (LogConfig.getInstance().isLogEnabled()) {
            val logger = QD.b_2.a(fragment).e()
            val message = "${LogTag.get()}, getScopeViewModel:: ownerProducer:${ownerProducer},extrasProducer:${extrasProducer},parameters:${parameters}"
            if (logger.b(cE.b_2.DEBUG)) {
                logger.a(cE.b_2.DEBUG, message)
            }
        }
        val viewModelStore = ownerProducer().viewModelStore
        // The default extras are used only when extrasProducer itself is null, because invoke
        // returns a non-null value.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        //找父scope
        val linkLogger = QD.b_2.a(fragment).e()
        val linkMessage = "${LogTag.get()}, getScopeLinkParent::"
        if (linkLogger.b(cE.b_2.DEBUG)) {
            linkLogger.a(cE.b_2.DEBUG, linkMessage)
        }
        var currentScope = QD.a_2.a(fragment)
        // Ancestors are visited nearest first. The next parent is read before any continue, so
        // skipping an ancestor still moves the walk up.
        var currentFragment = fragment.parentFragment
        while(currentFragment != null){
            val temp = currentFragment
            currentFragment = temp.parentFragment
            val currentLinkScope = when(temp){
                is TD.a_2 -> {
                    temp.scope
                }

                is YD.b_2 -> {
                    temp.scope
                }
                else -> null
            }

            // Ancestors with no scope, or whose scope has p() true, are passed over.
            if(currentLinkScope != null && !currentLinkScope.p()){
                // While currentScope has p() true, the ancestor's scope replaces it instead of
                // being linked. For example, with fragment → A (scope sA) → B (scope sB), if the
                // fragment's scope has p() true, currentScope becomes sA, and sB is then given to
                // sA.q.
                if (currentScope.p()) {
                    if (LogConfig.getInstance().isLogEnabled()) {
                        val logger = QD.b_2.a(fragment).e()
                        val message = "${LogTag.get()}, getScopeLinkParent:: findPrentScope currentScope is root ,set current lastScope ,currentScope=$currentLinkScope"
                        if (logger.b(cE.b_2.DEBUG)) {
                            logger.a(cE.b_2.DEBUG, message)
                        }
                    }
                    currentScope = currentLinkScope
                    continue
                }
                try {
                    // Reads the private list field "e" by reflection. If the field is missing or
                    // is not an ArrayList, the error is logged and the scope is linked anyway.
                    val field: Field = iE.a_2::class.java.getDeclaredField("e")
                    field.isAccessible = true
                    val get = field.get(currentScope)
                    val contains = (get as ArrayList<*>).contains(currentLinkScope)
                    if (LogConfig.getInstance().isLogEnabled()) {
                        val logger = currentScope.i().e()
                        val message = "${LogTag.get()}, containsScope :: currentScope:$currentScope,linkScope:$currentLinkScope, isContains=$contains"
                        if (logger.b(cE.b_2.DEBUG)) {
                            logger.a(cE.b_2.DEBUG, message)
                        }
                    }
                    // A scope already in the list is not passed to q again.
                    if (contains) {
                        continue
                    }
                } catch (e: Exception) {
                    val logger = currentScope.i().e()
                    val message = "${LogTag.get()}, containsScope :: error, e=$e"
                    if (logger.b(cE.b_2.ERROR)) {
                        logger.a(cE.b_2.ERROR, message)
                    }
                }
                // currentScope is not reassigned here, so every later ancestor scope is linked to
                // this same scope rather than chained.
                currentScope.q(currentLinkScope)
                if (LogConfig.getInstance().isLogEnabled()) {
                    val logger = QD.b_2.a(fragment).e()
                    val message = "${LogTag.get()}, getScopeLinkParent:: findPrentScope link lastScope ,currentScope=$currentScope, lastScope=$currentLinkScope"
                    if (logger.b(cE.b_2.DEBUG)) {
                        logger.a(cE.b_2.DEBUG, message)
                    }
                }

            }
            }
        if (LogConfig.getInstance().isLogEnabled()) {
            val logger = QD.b_2.a(fragment).e()
            val message = "${LogTag.get()}, getScopeLinkParent:: currentFragment=$fragment,scope=$currentScope"
            if (logger.b(cE.b_2.DEBUG)) {
                logger.a(cE.b_2.DEBUG, message)
            }
        }
        // The key argument is null. The scope is the one left after the walk, which is the
        // fragment's own scope if nothing replaced it.
        return VD.a_2.c(RoomFaceStatusViewModel::class, viewModelStore, null, extras, qualifier, currentScope, parameters)
    
    }
}
