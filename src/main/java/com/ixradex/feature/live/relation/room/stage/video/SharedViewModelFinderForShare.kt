/*
 * Locates the LiveRelationStageViewModel held by an ancestor fragment, or creates it in a
 * container ancestor when the search finds nothing. invoke walks up from the fragment's parent and
 * queries each ancestor's ViewModelStore, by qualifier.value if a qualifier is set or else through
 * every key from getSharedSet. A hit stops the walk at that ancestor. A BaseLiveContainerFragment
 * ancestor without a hit gets the ViewModel resolved in its own store and Koin scope. Running past
 * the topmost fragment with a null result raises IllegalStateException.
 */
package com.ixradex.feature.live.relation.room.stage.video

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import app.fragment.getSharedSet
import app.fragment.sharedViewModelTag
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import live.relation.stage.LiveRelationStageViewModel
import livebase.LiveBaseModule
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import app.logging.Level
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi
import org.koin.ext.getFullName

/**
 * Implements Function0 so that an instance can serve as a () -> LiveRelationStageViewModel
 * producer, and each invoke repeats the whole search.
 */
@OptIn(KoinInternalApi::class)
class SharedViewModelFinderForShare(
  private val fragment: Fragment,
  private val qualifier: Qualifier?,
  private val extrasProducer: (() -> CreationExtras)?,
  private val parameters: ParametersDefinition?
) : Function0<LiveRelationStageViewModel> {

  override fun invoke(): LiveRelationStageViewModel {
    // These log blocks depend on config.debug and on DEBUG level being enabled, and they leave the
    // search unchanged.
    if (LiveBaseModule.config.debug) {
      val logger = fragment.getKoin().logger
      val message = "$sharedViewModelTag, shareViewModel:: class:${LiveRelationStageViewModel::class.simpleName}, qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
      if (logger.isAt(Level.DEBUG)) {
        logger.display(Level.DEBUG, message)
      }
    }
    if (LiveBaseModule.config.debug) {
      val logger = fragment.getKoin().logger
      val message = "$sharedViewModelTag, getSharedViewModel:: currentFragment:$fragment, targetViewModel:${LiveRelationStageViewModel::class.getFullName()}, qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
      if (logger.isAt(Level.DEBUG)) {
        logger.display(Level.DEBUG, message)
      }
    }
    // 从当前 Fragment 的父 Fragment 开始向上查找
    var currentFragment: Fragment? = fragment.parentFragment
    var targetViewModel: LiveRelationStageViewModel? = null
    // If the fragment has no parent, the loop body never runs and the call ends in the exception
    // below.
    while (currentFragment != null) {
      val parent = currentFragment
      val parentViewModelStore = parent.viewModelStore
      // 通过 Key 查找 ViewModel
      if (qualifier != null) {
        // The key is the qualifier's value. An absent entry or one of another class yields null,
        // and the walk continues upward.
        targetViewModel = parentViewModelStore[qualifier.value] as? LiveRelationStageViewModel
        if (LiveBaseModule.config.debug) {
          val logger = fragment.getKoin().logger
          val message = "$sharedViewModelTag, getSharedViewModel:: by qualifier:$qualifier, currentFragment:$fragment,parent:$parent, find targetViewModel:$targetViewModel"
          if (logger.isAt(Level.DEBUG)) {
            logger.display(Level.DEBUG, message)
          }
        }
      } else {
        val sharedSet = parentViewModelStore.getSharedSet()
        // All keys are visited without breaking, so the last LiveRelationStageViewModel found in
        // this store is kept. Each key is cast to String.
        if (sharedSet != null) for (key in sharedSet) {
          val viewModel: ViewModel? = parentViewModelStore[key as String]
          if (LiveBaseModule.config.debug) {
            val logger = fragment.getKoin().logger
            val message = "$sharedViewModelTag, getSharedViewModel:: currentFragment:$fragment, targetViewModel:${LiveRelationStageViewModel::class.getFullName()},parent:$parent,key:$key,value:$viewModel"
            if (logger.isAt(Level.DEBUG)) {
              logger.display(Level.DEBUG, message)
            }
          }
          if (viewModel is LiveRelationStageViewModel) {
            targetViewModel = viewModel
          }
        }
      }
      if (targetViewModel == null) {
        //is BaseLiveContainerFragment ，createViewModel
        if (parent is BaseLiveContainerFragment) {
          // Resolving in the parent's store and scope makes that container the owner of the new
          // ViewModel.
          val store = parentViewModelStore
          var extras = extrasProducer?.invoke()
          if (extras == null) {
            // The fallback extras come from the requesting fragment, not from the parent.
            extras = fragment.defaultViewModelCreationExtras
          }
          // The loop is not broken after creation, and the walk moves on to the next ancestor with
          // targetViewModel already set.
          targetViewModel = resolveViewModel(
            LiveRelationStageViewModel::class,
            store,
            null,
            extras,
            qualifier,
            parent.getKoinScope(),
            parameters
          )
        }
      } else {
        if (LiveBaseModule.config.debug) {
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
    // Only a null result after the loop throws, whether the loop ended by a break or by reaching
    // the top.
    if (targetViewModel != null) {
      return targetViewModel
    } else {
      throw IllegalStateException("$fragment can not find sharedViewModel:${LiveRelationStageViewModel::class.getFullName()}")
    }
  }
}
