/*
 * Holds the member's own profile screen state as flows the UI collects. getMyInfo starts separate
 * IO coroutines that clear the member-info cache and load the profile, relation and wallet
 * balance, so results arrive in no fixed order. The diamond popup flag is read at construction and
 * cleared by markDiamondPop, and avatar uploads report their result through a shared flow.
 */
package app.member.mine

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.feedback.UserInviteBean
import app.im.ImClient
import logging.LoggerProvider
import app.member.repo.MemberMineRepo
import storage.KeyValueStore
import app.text.StringUtils
import app.wallet.WalletUiState
import com.ixradex.member_mine.repo.bean.MemberMineBean
import com.ixradex.member_mine.repo.bean.RelationBean
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import member.info.repo.MemberInfoRepo
import wallet.WalletRepository

class MemberMineViewModel(
    private val repo: MemberMineRepo,
    private val memberInfoRepo: MemberInfoRepo,
    private val walletRepo: WalletRepository
) : ViewModel() {
    private val TAG = MemberMineViewModel::class.java.simpleName
    private val _memberInfo = MutableStateFlow<MemberMineBean?>(null)
    val memberInfo: StateFlow<MemberMineBean?> = _memberInfo

    private val _locationText = MutableStateFlow<String?>(null)
    val locationText: StateFlow<String?> = _locationText

    private val _relation = MutableStateFlow<RelationBean?>(null)
    val relation: StateFlow<RelationBean?> = _relation

    /**
     * Starts at zero gold and diamonds with the bonus hidden, until the wallet load replaces it.
     */
    private val _stats = MutableStateFlow(WalletUiState(0L, 0L, false))
    val stats: Flow<WalletUiState> = _stats


    private val _inviteInfo = MutableStateFlow(UserInviteBean())
    val inviteInfo: StateFlow<UserInviteBean> = _inviteInfo



    fun getMyInfo(source: String) {
        viewModelScope.launch {
            launch (Dispatchers.IO) {
                memberInfoRepo.setCache(null) //设置缓存过期
            }
            launch(Dispatchers.IO) {
                // Nothing is emitted when getMemberMine returns null, so the flows keep their
                // previous values.
                repo.getMemberMine()?.also { res ->
                    var loc = res.age.toString()
                    if (res.height > 0) {
                        loc += "·" + res.height + "cm"
                    }
                    if (!StringUtils.isBlankOrNull(res.location_name)) {
                        loc += "·" + res.location_name
                    }
                    //位置信息
                    _locationText.emit(loc)
                    _memberInfo.emit(res)
                    // Each missing invite_switch field falls back to false, an empty string or 0,
                    // so a profile without invite data emits a hidden invite entry.
                    val inviteInfoBean = UserInviteBean(
                        show = res.invite_switch?.is_open ?: false,
                        name = res.invite_switch?.name ?: "",
                        coinCount = res.invite_switch?.coin_sum ?: 0,
                        h5Url = res.invite_switch?.h5_url ?: "",
                    )
                    //邀请信息
                    _inviteInfo.emit(inviteInfoBean)
                }
            }
            launch(Dispatchers.IO) {
                //好友关系
                _relation.emit(repo.getRelation())
            }

            launch (Dispatchers.IO) {
                val balance = walletRepo.getWalletBalance()
                _stats.emit(WalletUiState(
                    goldCount = balance.goldCount,
                    diamondCount = balance.diamondCount,
                    showGoldCoinBonus = balance.showGoldCoinBonus,
                    beanCount = balance.beanCount,
                    showBeansSell = balance.showBeansSell
                ))
            }
        }
    }

    /**
     * This flow has no replay, so an avatar result emitted while nothing collects it is not
     * delivered later.
     */
    private val _avatarUpdatedFlow = MutableSharedFlow<Boolean>()
    val avatarUpdatedFlow: SharedFlow<Boolean> = _avatarUpdatedFlow

    //钻石弹窗
    private val _diamondPopState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val diamondPopState: StateFlow<Boolean> = _diamondPopState
    /**
     * Hides the popup at once and stores the flag, so the init check keeps it hidden for later
     * instances.
     */
    fun markDiamondPop() {
        viewModelScope.launch(Dispatchers.IO) {
            _diamondPopState.emit(false)
            KeyValueStore.get().putBoolean("diamond_pop", true)
        }
    }
    //检查是否需要弹窗
    init{
        viewModelScope.launch{
            launch (Dispatchers.IO){
                // The popup shows only while the stored diamond_pop flag is still false, which
                // means until markDiamondPop has run.
                val res = KeyValueStore.get().getBoolean("diamond_pop", false)
                if (res) {
                    _diamondPopState.emit(false)
                } else {
                    _diamondPopState.emit(true)
                }
            }
        }

    }

    // region 最近访客相关
    fun resetUnReadVisitor() {
        viewModelScope.launch(Dispatchers.IO) {
            // Clears the unread count of the recent-visitor conversation in the IM client.
            ImClient.get().chatManager.resetUnread("ctrecentvisitor")
        }
    }
    //endregion

    //头像修改
    fun updateAvatar(file: File) {
        // The upload runs off the main thread, and its boolean result goes to avatarUpdatedFlow.
        viewModelScope.launch(Dispatchers.IO) {
            LoggerProvider.get().d(TAG, "updateAvatar :: file = $file")
            val success = repo.updateAvatar(file)
            LoggerProvider.get().d(TAG, "updateAvatar :: success = $success")
            _avatarUpdatedFlow.emit(success)
        }

    }

}
