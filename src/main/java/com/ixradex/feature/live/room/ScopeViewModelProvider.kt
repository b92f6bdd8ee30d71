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

/**
 * Supplies a RoomFaceStatusViewModel whose scope is the fragment's own scope, linked to the scopes
 * of its ancestor fragments.
 */
class ScopeViewModelProvider(
  private val fragment: Fragment,
  private val qualifier: ValueHolder?,
  private val ownerProducer: () -> ViewModelStoreOwner,
  private val extrasProducer: (() -> CreationExtras)?,
  private val parameters: InputParamsDefinition?,
) : Function0<RoomFaceStatusViewModel> {
  override fun invoke(): RoomFaceStatusViewModel {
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
    // Uses the fragment's default creation extras when no extras producer is given.
    val extras = extrasProducer?.invoke() ?: fragment.getDefaultViewModelCreationExtras()
    with(fragment.resolveGraph().logger) {
      val msg =
        "${getTag()}, getScopeLinkParent::"
      if (isAt(Level.DEBUG)) { log(Level.DEBUG, msg) }
    }
    var currentScope = fragment.scope()
    // Walks the parent fragments from the nearest outward.
    generateSequence(fragment.parentFragment) { it.parentFragment }.forEach {
      // Only ancestors that are an AndroidScopeComponent or a ScopeHolder contribute a scope.
      // Other ancestors are passed over.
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
        // Root scopes are never linked.
        if (!lastScope.isRoot()) {
          // While the current scope is root, the first non-root ancestor scope replaces it rather
          // than being linked. Later ancestors are linked to that scope.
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
              // Reads the private "e" list of Scope by reflection and skips lastScope if it is
              // already there, so the same parent is not linked twice.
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
              // If the reflective check fails, the error is logged and the link below still goes
              // ahead.
              with(currentScope.graph.logger) {
                val msg =
                  "${getTag()}, containsScope :: " +
                    "error, e=$e"
                if (isAt(Level.ERROR)) { log(Level.ERROR, msg) }
              }
            }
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
    // The view model is created in the owner's store with the scope resolved above.
    return ViewModelUtils.createViewModel(
      RoomFaceStatusViewModel::class,
      store,
      null, extras, qualifier, currentScope, parameters,
    )
  }
}
