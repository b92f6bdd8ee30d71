/*
 * Builds a scoped view model for a fragment after tying its scope to the scopes of its ancestor
 * fragments. Each invoke reads the view model store and creation extras and starts from the
 * fragment's own scope. It then walks parent fragments outward. The first non-root ancestor scope
 * replaces a root current scope. Later non-root scopes are linked to the current scope unless a
 * list read by reflection from it already holds them. The class returns a RoomFaceStatusViewModel,
 * and the function variant returns a RoomViewModel.
 */
package com.ixradex.feature.live.room

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.fragment.getTag
import app.liveroom2.RoomFaceStatusViewModel
import app.logging.Level
import org.koin.core.scope.Scope
import component.ScopeHolder
import app.scope.resolveGraph
import app.scope.scope
import app.viewmodel.ViewModelUtils
import livebase.LiveBaseModule
import reflect.key.ValueHolder
import service.scope.AndroidScopeComponent
import java.util.ArrayList
import androidx.lifecycle.ViewModel
import config.LogConfig
import java.lang.reflect.Field
import app.res3.RoomViewModel
import logtag.LogTag

/**
 * As a Function0 it serves as a lazy producer, and each invoke repeats the whole walk and
 * creation.
 */
class ScopeViewModelProvider(
  private val fragment: Fragment,
  private val qualifier: ValueHolder?,
  private val ownerProducer: () -> ViewModelStoreOwner,
  private val extrasProducer: (() -> CreationExtras)?,
  private val parameters: InputParamsDefinition?,
) : Function0<RoomFaceStatusViewModel> {
  override fun invoke(): RoomFaceStatusViewModel {
    // This log needs both the module debug flag and the logger's DEBUG level.
    if (LiveBaseModule.getConfig().isDebugEnabled) {
      with(fragment.resolveGraph().logger) {
        val msg =
          "${getTag()}, getScopeViewModel:: ownerProducer:$ownerProducer," +
            "extrasProducer:$extrasProducer," +
            "parameters:$parameters"
        if (isAt(Level.DEBUG)) { log(Level.DEBUG, msg) }
      }
    }
    val owner = ownerProducer()
    val store = owner.getViewModelStore()
    // Explicit extras win, and without a producer the fragment's default creation extras are used.
    val extras = extrasProducer?.invoke() ?: fragment.getDefaultViewModelCreationExtras()
    // Unlike the other debug logs, this one is gated only by the logger level.
    with(fragment.resolveGraph().logger) {
      val msg =
        "${getTag()}, getScopeLinkParent::"
      if (isAt(Level.DEBUG)) { log(Level.DEBUG, msg) }
    }
    var currentScope = fragment.scope()
    // The walk starts at the direct parent and stops when parentFragment is null, so a fragment
    // without a parent skips it.
    generateSequence(fragment.parentFragment) { it.parentFragment }.forEach {
      // Only AndroidScopeComponent and ScopeHolder parents supply a scope; any other parent is
      // passed over, and the walk goes on to its parent.
      val lastScope =
        when (it) {
          is AndroidScopeComponent -> {
            it.scope
          }

          is ScopeHolder -> {
            it.scope
          }

          else -> {
            null
          }
        }
      lastScope?.let {
        // Root ancestor scopes are never adopted or linked.
        if (!lastScope.isRoot()) {
          // Example: the fragment scope is root, parent A has non-root SA and grandparent B has
          // non-root SB. At A, currentScope becomes SA, and at B the code calls SA.link(SB).
          if (currentScope.isRoot()) {
            if (LiveBaseModule.getConfig().isDebugEnabled) {
              with(fragment.resolveGraph().logger) {
                val msg =
                  "${getTag()}, getScopeLinkParent:: findPrentScope " +
                    "currentScope is root ,set current lastScope ," +
                    "currentScope=${lastScope}"
                if (isAt(Level.DEBUG)) { log(Level.DEBUG, msg) }
              }
            }
            currentScope = lastScope
          } else {
            try {
              // The containment check reads a private field named e by reflection as an ArrayList.
              // A missing field or a different type ends in the catch.
              val field = Scope::class.java.getDeclaredField("e")
              field.isAccessible = true
              val list = field.get(currentScope) as ArrayList<*>
              val isContains = list.contains(lastScope)
              if (LiveBaseModule.getConfig().isDebugEnabled) {
                with(currentScope.graph.logger) {
                  val msg =
                    "${getTag()}, containsScope :: " +
                      "currentScope:$currentScope,linkScope:$lastScope, " +
                      "isContains=$isContains"
                  if (isAt(Level.DEBUG)) { log(Level.DEBUG, msg) }
                }
              }
              if (isContains) {
                // 已经关联过，则直接跳过
                return@forEach
              }
            } catch (e: Exception) {
              // A failed check is logged at ERROR without the debug flag, and the link below still
              // runs.
              with(currentScope.graph.logger) {
                val msg =
                  "${getTag()}, containsScope :: " +
                    "error, e=$e"
                if (isAt(Level.ERROR)) { log(Level.ERROR, msg) }
              }
            }
            // This is reached when the list lacks lastScope or the check threw. Later ancestors
            // also link to this same currentScope, not to lastScope.
            currentScope.link(lastScope)
            if (LiveBaseModule.getConfig().isDebugEnabled) {
              with(fragment.resolveGraph().logger) {
                val msg =
                  "${getTag()}, getScopeLinkParent:: " +
                    "findPrentScope link lastScope ," +
                    "currentScope=$currentScope, lastScope=$lastScope"
                if (isAt(Level.DEBUG)) { log(Level.DEBUG, msg) }
              }
            }
          }
        }
      }
    }
    if (LiveBaseModule.getConfig().isDebugEnabled) {
      with(fragment.resolveGraph().logger) {
        val msg =
          "${getTag()}, getScopeLinkParent:: " +
            "currentFragment=$fragment," +
            "scope=${currentScope}"
        if (isAt(Level.DEBUG)) { log(Level.DEBUG, msg) }
      }
    }
    // The store, extras, qualifier, resolved scope and parameters go to the factory, with null as
    // the third argument.
    return ViewModelUtils.createViewModel(
      RoomFaceStatusViewModel::class,
      store,
      null, extras, qualifier, currentScope, parameters,
    )
  }
}

/**
 * Same walk for RoomViewModel, with every log gated on LogConfig's switch rather than the module
 * debug flag.
 */
fun ScopeViewModelProvider(
    fragment: Fragment,
    qualifier: gE.a_2?,
    ownerProducer: () -> ViewModelStoreOwner,
    extrasProducer: (() -> CreationExtras)?,
    parameters: (() -> Any)?
): () -> ViewModel = object : () -> ViewModel {
    override fun invoke(): ViewModel {
        if (LogConfig.getInstance().isLogEnabled()) {
            val logger = QD.b_2.a(fragment).e()
            val message = "${LogTag.get()}, getScopeViewModel:: ownerProducer:${ownerProducer},extrasProducer:${extrasProducer},parameters:${parameters}"
            if (logger.b(cE.b_2.DEBUG)) {
                logger.a(cE.b_2.DEBUG, message)
            }
        }
        val viewModelStore = ownerProducer().viewModelStore
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        //找父scope
        val linkLogger = QD.b_2.a(fragment).e()
        val linkMessage = "${LogTag.get()}, getScopeLinkParent::"
        if (linkLogger.b(cE.b_2.DEBUG)) {
            linkLogger.a(cE.b_2.DEBUG, linkMessage)
        }
        var currentScope = QD.a_2.a(fragment)
        var currentFragment = fragment.parentFragment
        // The next parent is read at the top of the body, so each continue moves straight on to
        // the grandparent.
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

            // As in the class, a null scope or one where p() is true is skipped. If p() holds for
            // the current scope, the first usable ancestor scope replaces it.
            if(currentLinkScope != null && !currentLinkScope.p()){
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
                    // This continue skips the link, as return@forEach does in the class.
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
                // This link runs when the check found no match or threw.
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
