/*
 * Finds the LiveRoomViewModel held by an ancestor fragment, or creates one in a container ancestor
 * when none is found. invoke climbs parentFragment links from the fragment's parent and reads each
 * ancestor's ViewModelStore directly. When a qualifier is given it looks up qualifier.value;
 * otherwise it goes through the keys returned by getSharedSet. The first ancestor whose store
 * yields a match ends the walk. An unmatched ancestor that is a BaseLiveContainerFragment gets the
 * ViewModel created in its own store and Koin scope, and if the walk passes the root with nothing
 * found or made, an IllegalStateException is thrown.
 */
package com.ixradex.feature.live.relation.room.stage.video

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import app.fragment.getSharedSet
import app.fragment.sharedViewModelTag
import app.liveroom2.LiveRoomViewModel
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import livebase.LiveBaseModule
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import app.logging.Level
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.ext.getFullName

class SharedViewModelFinder(
  private val fragment: Fragment,
  private val qualifier: Qualifier?,
  private val extrasProducer: (() -> CreationExtras)?,
  private val parameters: ParametersDefinition?
) : Function0<LiveRoomViewModel> {

  /**
   * The two debug log blocks depend on isDebug and on the logger being at DEBUG level, and they do
   * not affect the lookup.
   */
  override fun invoke(): LiveRoomViewModel {
    if (LiveBaseModule.config.isDebug) {
      val logger = fragment.getKoin().logger
      val message = "$sharedViewModelTag, shareViewModel:: class:${LiveRoomViewModel::class.simpleName}, qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
      if (logger.isAt(Level.DEBUG)) {
        logger.display(Level.DEBUG, message)
      }
    }
    if (LiveBaseModule.config.isDebug) {
      val logger = fragment.getKoin().logger
      val message = "$sharedViewModelTag, getSharedViewModel:: currentFragment:$fragment, targetViewModel:${LiveRoomViewModel::class.getFullName()}, qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
      if (logger.isAt(Level.DEBUG)) {
        logger.display(Level.DEBUG, message)
      }
    }
    // 从当前 Fragment 的父 Fragment 开始向上查找
    var currentFragment: Fragment? = fragment.parentFragment
    var targetViewModel: LiveRoomViewModel? = null
    // A fragment with no parent never enters the loop and goes straight to the exception.
    while (currentFragment != null) {
      val parent = currentFragment
      val parentViewModelStore = parent.viewModelStore
      // 通过 Key 查找 ViewModel
      if (qualifier != null) {
        // The qualifier's value is used as the store key. A missing entry or one of another type
        // gives null, so the walk moves to the next ancestor unless this one is a container.
        targetViewModel = parentViewModelStore[qualifier.value] as? LiveRoomViewModel
        if (LiveBaseModule.config.isDebug) {
          val logger = fragment.getKoin().logger
          val message = "$sharedViewModelTag, getSharedViewModel:: by qualifier:$qualifier, currentFragment:$fragment,parent:$parent, find targetViewModel:$targetViewModel"
          if (logger.isAt(Level.DEBUG)) {
            logger.display(Level.DEBUG, message)
          }
        }
      } else {
        val sharedSet = parentViewModelStore.getSharedSet()
        // Every key is checked, and a later match overwrites an earlier one, so with several
        // LiveRoomViewModel entries in one store the last one iterated wins. Each key is cast to
        // String.
        if (sharedSet != null) for (key in sharedSet) {
          val viewModel: ViewModel? = parentViewModelStore[key as String]
          if (LiveBaseModule.config.isDebug) {
            val logger = fragment.getKoin().logger
            val message = "$sharedViewModelTag, getSharedViewModel:: currentFragment:$fragment, targetViewModel:${LiveRoomViewModel::class.getFullName()},parent:$parent,key:$key,value:$viewModel"
            if (logger.isAt(Level.DEBUG)) {
              logger.display(Level.DEBUG, message)
            }
          }
          if (viewModel is LiveRoomViewModel) {
            targetViewModel = viewModel
          }
        }
      }
      if (targetViewModel == null) {
        //is BaseLiveContainerFragment ，createViewModel
        if (parent is BaseLiveContainerFragment) {
          // The parent's store and the parent's Koin scope are used, so the new ViewModel is owned
          // by that container rather than by the requesting fragment.
          val store = parentViewModelStore
          var extras = extrasProducer?.invoke()
          if (extras == null) {
            // Extras still default to the requesting fragment's defaultViewModelCreationExtras,
            // not to the parent's.
            extras = fragment.defaultViewModelCreationExtras
          }
          // Creating the ViewModel does not break the loop, and the walk goes on to the next
          // ancestor with targetViewModel set.
          targetViewModel = resolveViewModel(
            LiveRoomViewModel::class,
            store,
            null,
            extras,
            qualifier,
            parent.getKoinScope(),
            parameters
          )
        }
      } else {
        if (LiveBaseModule.config.isDebug) {
          val logger = fragment.getKoin().logger
          val message = "$sharedViewModelTag, getSharedViewModel:: currentFragment:$fragment, find the targetModel:$targetViewModel from $parent; break"
          if (logger.isAt(Level.DEBUG)) {
            logger.display(Level.DEBUG, message)
          }
        }
        // 如果找到目标 ViewModel，则终止遍历
        break
      }
      // 继续从父 Fragment 开始查找更上一级的 ViewModel
      currentFragment = parent.parentFragment
    }
    // Reached either through a break or by running out of ancestors, and only a null result
    // throws.
    if (targetViewModel != null) {
      return targetViewModel
    } else {
      throw IllegalStateException("$fragment can not find sharedViewModel:${LiveRoomViewModel::class.getFullName()}")
    }
  }
}
