/*
 * Holds the conversation page's confession banners as a cached list, a state flow for the load
 * state and a visibility flow. pullChatBanner fills the cache from the repository, while a
 * collector started in init puts banner chat messages at the front of the cache once the state is
 * ShowState. The UI reads getBanners with the two flows and calls removeBanner as items go away.
 * The cache is a CopyOnWriteArrayList because the collector and the pulls write it from IO
 * coroutines while the UI reads it.
 */
package conversation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.share.program.MessageConfessionBannerRepo
import com.cynovo.ixradex.feature.message.base.bean.MessageConfessionBanner
import com.obrovan.data.message.bean.im.IMChatsBannerMessage
import message.confession.ConfessionBannerState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.util.concurrent.CopyOnWriteArrayList
import chat.ChatModule

/**
 * 会话页面banner状态管理
 */
class ConversationBannerViewModel(
    private val bannerEnabled: Boolean,
    private val bannerRepo: MessageConfessionBannerRepo
) : ViewModel() {
    /**
     * Starts at UnInitState; pullChatBanner fetches only from UnInitState or ShowState, so any
     * other state stops further pulls.
     */
    private val bannerState = MutableStateFlow<ConfessionBannerState>(ConfessionBannerState.UnInitState) //当前banner状态
    private val banners = CopyOnWriteArrayList<MessageConfessionBanner>() //本地缓存banner列表

    /**
     * StateFlow drops equal values, so emitting the current value again notifies no one.
     */
    private val visibleState = MutableStateFlow<Boolean>(false)


    init {

        viewModelScope.launch() {
            launch(Dispatchers.IO) {
                // If chatRepository() returns null, the safe call skips collection and no pushed
                // banners arrive.
                ChatModule.chatRepository()?.getLatestMessage()
                    ?.collect { msg ->
                        if (msg is IMChatsBannerMessage) {
                            if (bannerEnabled){
                                return@collect
                            }
                            // Pushed banners are cached only after a pull has produced ShowState;
                            // earlier messages are dropped.
                            if (bannerState.value is ConfessionBannerState.ShowState) {
                                val banner = MessageConfessionBanner().apply {
                                    this.firstAvatar = msg.firstAvatar
                                    this.secondAvatar = msg.secondAvatar
                                    this.content = msg.content
                                    this.btnBgColor = msg.btnBgColor
                                    this.btnText = msg.btnText
                                    this.btnTextColor = msg.btnTextColor
                                    this.url = msg.url
                                    this.effectId = msg.effectId
                                    this.bannerEffectId = msg.bannerEffectId
                                    this.hasButton = msg.hasButton
                                }
                                // Index 0 puts the newest pushed banner ahead of the pulled ones.
                                banners.add(0, banner)
                                visibleState.emit(false)
                            }
                        }
                    }
            }
        }
    }

    /**
     * Returns the live cache itself, so callers see later additions and removals.
     */
    fun getBanners(): List<MessageConfessionBanner> {
        return banners
    }

    fun getBannerStateFlow(): StateFlow<ConfessionBannerState> {
        return bannerState
    }

    fun getVisibleFlow():StateFlow<Boolean>{
        return visibleState
    }

    /**
     * 拉取Banner，如果拉到了，修改bannerState状态；
     * 如果拉取失败，清除本地banner数据，修改bannerState状态
     */
    fun pullChatBanner() {
        if (bannerEnabled){
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            if (bannerState.value is ConfessionBannerState.UnInitState) {
                val state = bannerRepo.pullConfessionBanner()
                if (state !is ConfessionBannerState.ShowState) {
                    banners.clear()
                } else {
                    val list = (state as ConfessionBannerState.ShowState).list
                    // An empty ShowState list still becomes the state, but visibility stays false.
                    if (list.isNotEmpty()) {
                        banners.addAll(list)
                        visibleState.emit(true)
                    }
                }
                // Emitted after the cache is filled, so observers reacting to ShowState already
                // find the banners.
                bannerState.emit(state)
            } else if (bannerState.value is ConfessionBannerState.ShowState) {
                // only pull when size less then 3
                if (banners.size <= 2) {
                    // Refills only when two or fewer banners remain: with 2 cached a pull runs,
                    // with 3 it is skipped.
                    val state = bannerRepo.pullConfessionBanner()
                    if (state !is ConfessionBannerState.ShowState) {
                        banners.clear()
                        // A failed refill clears the cache and replaces ShowState with the
                        // returned state.
                        bannerState.emit(state)
                    } else {
                        val list = (state as ConfessionBannerState.ShowState).list
                        if (list.isNotEmpty()) {
                            banners.addAll(list)
                        }
                    }
                }
                // Visibility turns true on every pull from ShowState, even when no refill ran.
                visibleState.emit(true)
            }
        }
    }


    fun removeBanner(item: MessageConfessionBanner) {
        if (bannerEnabled){
            return
        }
        // remove drops only the first equal element.
        if (banners.contains(item)) {
            banners.remove(item)
        }
    }

    override fun onCleared() {
        banners.clear()
        super.onCleared()
    }

}
