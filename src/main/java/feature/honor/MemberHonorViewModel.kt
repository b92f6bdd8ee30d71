/*
 * Loads a member's honor data through two APIs and publishes each result through a state flow
 * whose value starts as null. Each load method launches a coroutine on the main dispatcher in
 * viewModelScope, calls a repository, and emits the result, mapping it into UI objects first
 * except for titles. loadHonorHall fills three flows from a single hall response. loadHonorMedal
 * chains two calls, feeding the collected ids from the first response into the second.
 */
package feature.honor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelvinix.ixradex.feature.member.horor.bean.HallBean
import com.pelvinix.ixradex.feature.member.horor.bean.HonorMember
import com.pelvinix.ixradex.feature.member.horor.bean.MemberHonorHall
import honor.api.MemberHonorGiftApi
import honor.api.MemberHonorHallApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import member.honor.HonorUiMember
import member.honor.MemberHonorCount
import member.honor.MemberHonorMedal
import member.honor.MemberHonorMedalMemberBean
import model.Outcome

class MemberHonorViewModel(
    private val repo: MemberHonorHallApi,
    private val hallRepo: MemberHonorGiftApi
) : ViewModel() {

    private val memberInfo = MutableStateFlow<HonorUiMember?>(null)
    val observeMemberInfo: StateFlow<HonorUiMember?> = memberInfo

    private val honorSummary = MutableStateFlow<MemberHonorCount?>(null)
    val observeHonorSummary: StateFlow<MemberHonorCount?> = honorSummary

    private val collectList = MutableStateFlow<List<HallBean>?>(null)
    val observeCollectList: StateFlow<List<HallBean>?> = collectList

    private val titleList = MutableStateFlow<Outcome?>(null)
    val observeTitleList: Flow<Outcome?> = titleList

    fun loadHonoraryTitles(username: String?) {
        viewModelScope.launch(Dispatchers.Main) {
            // The Outcome is emitted as returned, with no mapping, so observers of
            // observeTitleList see the repository's result directly.
            var titleInfo = repo.getHallSummary(username)
            titleList.emit(titleInfo)
        }
    }


    /**
     * A null username is sent to getHallDetail as an empty string. The other load methods pass it
     * through unchanged.
     */
    fun loadHonorHall(username: String?, type: Int, extra: String?) {
        viewModelScope.launch(Dispatchers.Main) {
            var mo: MemberHonorHall? = repo.getHallDetail(
                username ?: "",
                type,
                extra
            )
            // Every flow is updated even when the hall could not be loaded
            val member: HonorMember? = mo?.member
            var hU = HonorUiMember()
            hU.nickName = member?.nickname
            hU.avatar = member?.avatar
            memberInfo.emit(hU)
            var mHH = MemberHonorCount()
            // The counts fall back to 0 when the response is null, while the names stay null.
            mHH.currentCount = mo?.currentCount ?: 0
            mHH.currentName = mo?.currentName
            mHH.collectedCount = mo?.collectedCount ?: 0
            mHH.collectedName = mo?.collectedName
            honorSummary.emit(mHH)
            // This is emitted last, so observers may see the member and summary update before the
            // list.
            collectList.emit(mo?.collectList)
        }
    }


    private val medalInfo = MutableStateFlow<MemberHonorMedal?>(null)
    val observeMedalInfo: StateFlow<MemberHonorMedal?> = medalInfo


    fun loadHonorMedal(username: String?, type: Int, extra: String?) {
        viewModelScope.launch(Dispatchers.Main) {
            var memberBean: MemberHonorMedalMemberBean? = repo.getHallList(
                username,
                type,
                extra
            )
            // Null collectIds become an empty IntArray, so claimGifts is still called. For
            // example, ids [3, 7] are sent as IntArray [3, 7].
            val myGift = (memberBean?.collectIds ?: emptyArray()).toIntArray()
            var mH = hallRepo.claimGifts(extra, username, myGift)
            // The count, nickname and avatar from the first response overwrite those fields on the
            // object claimGifts returned. currentCount becomes 0 when that response is null.
            mH.currentCount = memberBean?.currentCount ?: 0
            mH.nickname = memberBean?.nickname
            mH.avatar = memberBean?.avatar
            medalInfo.emit(mH)
        }
    }
}
