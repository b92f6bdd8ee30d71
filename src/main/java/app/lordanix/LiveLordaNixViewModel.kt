/*
 * Routes gift messages from the repository into four streams by message type. On construction it
 * starts one collection on the IO dispatcher. The live flag picks observeGiftMsg or
 * observeGlobalGiftMsg. Each message that is null or has an id of zero or less is dropped, and the
 * rest go to the face-track, text-pair, item-list or plain gift stream, which screens read through
 * the four getters.
 */
package app.lordanix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obrovan.gift_play.lordanix.bean.Gift
import com.obrovan.gift_play.lordanix.bean.GiftFaceTrack
import com.obrovan.gift_play.lordanix.bean.GiftItemListHolder
import com.obrovan.gift_play.lordanix.bean.GiftTextPair
import gift.repo.LordaNixRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

internal class LiveLordaNixViewModel(private val live: Boolean, private val lordaNixRepo: LordaNixRepo) : ViewModel() {

  /**
   * These flows have no replay and no buffer, so an emit with no collector drops the message.
   * Collectors must subscribe before messages arrive, and a slow collector holds up routing for
   * every type.
   */
  private val giftFlow = MutableSharedFlow<Gift>()
  private val faceTrackFlow = MutableSharedFlow<GiftFaceTrack>()
  private val effectFlow = MutableSharedFlow<GiftTextPair>()
  private val comboFlow = MutableSharedFlow<GiftItemListHolder>()

  init {
    // The collection runs until viewModelScope is cancelled when the ViewModel is cleared.
    viewModelScope.launch {
      launch(Dispatchers.IO) {
        if (live) {
          lordaNixRepo.observeGiftMsg(live).collect {
            if (it == null || it.id <= 0) {
              return@collect
            }
            // The checks run in this order, so a message matching more than one type goes to the
            // first stream that matches.
            if (it is GiftFaceTrack) {
              faceTrackFlow.emit(it)
            } else if (it is GiftTextPair) {
              effectFlow.emit(it)
            } else if (it is GiftItemListHolder) {
              comboFlow.emit(it)
            } else {
              giftFlow.emit(it)
            }
          }
        } else {
          // If the repository returns a null flow, nothing is collected.
          lordaNixRepo.observeGlobalGiftMsg(live)?.collect {
            if (it == null) {
              return@collect
            }
            if (it.id <= 0) {
              return@collect
            }
            if (it is GiftFaceTrack) {
              faceTrackFlow.emit(it)
            } else if (it is GiftTextPair) {
              effectFlow.emit(it)
            } else if (it is GiftItemListHolder) {
              comboFlow.emit(it)
            } else {
              giftFlow.emit(it)
            }
          }
        }
      }
    }
  }

  fun getEffectFlow(): Flow<GiftTextPair> {
    return effectFlow
  }

  fun getFaceTrackFlow(): Flow<GiftFaceTrack> {
    return faceTrackFlow
  }

  fun getComboFlow(): Flow<GiftItemListHolder> {
    return comboFlow
  }

  fun getGiftFlow(): Flow<Gift> {
    return giftFlow
  }

}
