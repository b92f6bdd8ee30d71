package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.live.operate.LiveOperateDatasource
import banner.BannerItemData
import banner.BannerState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import operate.LiveOperateResult

/**
 * A banner's pages: the operate positions of a room (room and live id "0" outside a room), each
 * with its image, its inline page (h5), the page a tap opens (h5_url) and its app link. The
 * category a caller names (its banner kind) has no counterpart in the positions.
 */
class BannerViewModel(private val datasource: LiveOperateDatasource) : ViewModel() {
    val bannerState = MutableSharedFlow<BannerState>(replay = 1)

    fun loadBanners(roomId: String, liveId: String, mode: Int, category: String?) {
        viewModelScope.launch {
            val result = datasource.liveOperate(liveId, roomId, mode)
            bannerState.emit(
                if (result is LiveOperateResult.Success) {
                    BannerState.Success(result.data.map {
                        BannerItemData(it.imgUrl ?: "", it.h5 ?: "", it.h5Url ?: "", it.schemaUrl ?: "", it.markTag ?: "", it.text ?: "")
                    })
                } else {
                    BannerState.Empty
                }
            )
        }
    }
}
