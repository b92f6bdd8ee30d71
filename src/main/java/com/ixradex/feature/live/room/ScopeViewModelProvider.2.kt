package com.ixradex.feature.live.room

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import config.LogConfig
import java.lang.reflect.Field
import app.res3.RoomViewModel
import logtag.LogTag

/**
 * Builds the RoomViewModel after linking the scopes of enclosing fragments onto this fragment's
 * scope. Every invoke repeats the ancestor walk.
 */
class ScopeViewModelProvider(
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
        // Without an extras producer, this fragment's default extras are used even when the store
        // comes from another owner.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        //找父scope
        val linkLogger = QD.b_2.a(fragment).e()
        val linkMessage = "${LogTag.get()}, getScopeLinkParent::"
        if (linkLogger.b(cE.b_2.DEBUG)) {
            linkLogger.a(cE.b_2.DEBUG, linkMessage)
        }
        var currentScope = QD.a_2.a(fragment)
        // Walks ancestors from the nearest parent outward. Only TD.a_2 and YD.b_2 parents supply a
        // scope; any other parent is passed over.
        var currentFragment = fragment.parentFragment
        while(currentFragment != null){
            val temp = currentFragment
            // Moved up before any continue below, so every path climbs one level and the loop ends
            // at the top fragment.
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

            // An ancestor scope that is null, or whose p() is true, is ignored.
            if(currentLinkScope != null && !currentLinkScope.p()){
                // While the current scope's p() is true, the ancestor scope replaces it instead of
                // being linked. Later ancestors are then linked onto that replacement.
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
                    // Reads the list field "e" by reflection so a scope already present there is
                    // not passed to q a second time.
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
        return VD.a_2.c(RoomViewModel::class, viewModelStore, null, extras, qualifier, currentScope, parameters)
    
    }
}
