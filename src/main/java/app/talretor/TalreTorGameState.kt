/*
 * Converts a game response into the board and dialog states a view renders, running the mapping on
 * the default dispatcher. A caller wraps a failure in ErrorState, or a response in SuccessState
 * and then asks it for either the board state or the round-result dialog state. The board mapping
 * picks one branch from the response status, the caller's flags and whether any player has a
 * non-zero select_result. It then delegates to private builders that share the round bar colouring
 * and the per-player icon rules. The optional hint and requestDuration only affect which player is
 * shown as speaking and how far the countdown is shortened.
 */
package app.talretor

import account2.AccountFacade
import android.graphics.Color
import androidx.core.graphics.toColorInt
import app.ids.MessageGameLog
import com.ixradex.feature.message.game.bean.TalreTorGameMember
import com.ixradex.feature.message.game.bean.TalreTorGameResponse
import com.ixradex.feature.message.game.bean.TalreTorGameResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

sealed class TalreTorGameState {

    /**
     * Failure outcome that only carries the message and code; it offers no UI mapping.
     */
    class ErrorState(
        val message: String,
        val code: Int,
    ) : TalreTorGameState()

    /**
     * Successful outcome. hint is an extra member id that is treated like the signed-in account
     * when marking a speaking player, and requestDuration is subtracted from the in-game
     * countdown.
     */
    class SuccessState(
        val data: TalreTorGameResponse,
        private val hint: String? = null,
        private val requestDuration: Int = 0,
    ) : TalreTorGameState() {
        /**
         * Alias for data, so both names return the same response.
         */
        val response: TalreTorGameResponse get() = data

        // status: 1 等待开始, 2 匹配中, 3 游戏中
        suspend fun toTalreTorGameUiState(
            readyReset: Boolean = false,
            isPkMatching: Boolean = false,
            isResultPk: Boolean = false,
            isDetailPk: Boolean = false,
        ) = withContext(Dispatchers.Default) {
            // The branches are tested in order, so status 1 yields the WinState built from the
            // ready UI even when readyReset is true. readyReset only forces the matching screen
            // for other statuses. Any status other than 1, 2 or 3 with readyReset false returns
            // null, which callers must handle.
            if (data.status == 1) {
                TalreTorGameUiState.WinState(
                    gameReady = createReadyUiState()
                )
            } else if (data.status == 2 || readyReset) {
                TalreTorGameUiState.ResultState(createMatchingUi())
            } else if (data.status == 3) {
                // Elvis binds tighter than !=, so each term is (select_result ?: 0) != 0. A
                // missing side, member or result counts as 0, and a single non-zero pick among the
                // four players sends status 3 to the result screen instead of the detail screen.
                val hasPkActiveCard = data.gaming_detail?.left?.male?.select_result ?: 0 != 0
                        || data.gaming_detail?.left?.female?.select_result ?: 0 != 0
                        || data.gaming_detail?.right?.male?.select_result ?: 0 != 0
                        || data.gaming_detail?.right?.female?.select_result ?: 0 != 0
                //游戏中
                if (isPkMatching) {
                    //在进行pk预匹配动画
                    TalreTorGameUiState.ResultState(createMatchingUi())
                } else if (!hasPkActiveCard) {
                    TalreTorGameUiState.ReadyState(createTalreTorGameDetailUi(isDetailPk))
                } else {
                    TalreTorGameUiState.LoseState(gameResult = createTalreTorGameResultUi(isResultPk))
                }
            } else {
                null
            }
        }

        /**
         * Returns null when the response has no circle_result. It returns the win dialog only when
         * chatId is non-null and equals win_chat_id, and the lose dialog in every other case,
         * including a null chatId.
         */
        suspend fun toGameResultDialogUiState(chatId: String?) = withContext(Dispatchers.Default) {
            val circleResult = data.gaming_detail?.circle_result
            if (circleResult == null) {
                null
            } else if (chatId == null || circleResult.win_chat_id != chatId) {
                TalreTorGameResultDialogState.LoseDialog(GameLoseResultDialogUi(
                    countdown = circleResult.countdown
                ))
            } else {
                TalreTorGameResultDialogState.WinDialog(createNextRoundUiState(
                    result = circleResult
                ))
            }
        }

        /**
         * showNext is true only for is_can_next == true, while showNextText is true whenever
         * is_can_next is present. So false shows the text without the next option, and null hides
         * both.
         */
        private suspend fun createNextRoundUiState(result: TalreTorGameResult) = GameWinResultDialogUi(
            goldCount = result.gold_count,
            showNext = result.is_can_next == true,
            countdown = result.countdown,
            showNextText = result.is_can_next != null
        )

        /**
         * When the pre-game section is missing, the avatars and button text are null, goldCount
         * falls back to 0 and meJoined falls back to false.
         */
        private suspend fun createReadyUiState() = TalreTorGameReadyUi(
            male = data.game_before_detail?.male?.avatar_url,
            female = data.game_before_detail?.female?.avatar_url,
            goldCount = data.game_before_detail?.gold_count ?: 0,
            buttonText = data.game_before_detail?.button_text,
            meJoined = data.game_before_detail?.meJoined() ?: false,
        )

        /**
         * Each own-side avatar comes from the pre-game section unless it is null or empty, and
         * otherwise falls back to the left side of the in-game section. Opponents always come from
         * the right side.
         */
        private suspend fun createMatchingUi() = TalreTorGameMatchingUi(
            male = data.game_before_detail?.male?.avatar_url.takeIf { !it.isNullOrEmpty() }
                ?: data.gaming_detail?.left?.male?.avatar_url,
            female = data.game_before_detail?.female?.avatar_url.takeIf { !it.isNullOrEmpty() }
                ?: data.gaming_detail?.left?.female?.avatar_url,
            maleOpponent = data.gaming_detail?.right?.male?.avatar_url,
            femaleOpponent = data.gaming_detail?.right?.female?.avatar_url,
            effectName = "game_finger_guessing_matching.mp4",
            channelId = data.channel_id,
            token = data.token
        )

        private suspend fun createTalreTorGameDetailUi(showPk: Boolean): TalreTorGameDetailUi {
            val detail = data.gaming_detail
            val matchLabel = detail?.match_label
            // circle is read as 1-based, so circle 3 gives curIndex 2, while 0 or a missing value
            // gives 0 and the first entry is still selected. Example with five entries and circle
            // 3: entries 0 to 2 are selected. Left lines are white, gold, gold, dark, dark. Right
            // lines are gold, gold, dark, dark, white.
            val curIndex = if ((detail?.circle ?: 0) > 0) (detail?.circle ?: 0) - 1 else detail?.circle ?: 0
            val arrayList = detail?.circle_list?.mapIndexed { index, c ->
                val isLe = index <= curIndex
                val isLeft = index < curIndex
                val rec1 = if (isLe) "#FBECA2".toColorInt() else "#513000".toColorInt()
                val rec2 = if (isLe && isLeft) "#FBECA2".toColorInt() else "#513000".toColorInt()
                val rec3 = if (index == 0) Color.WHITE else rec1
                // detail is non-null inside this lambda because the lambda only runs over detail's
                // own list.
                val rec4 = if (index == (detail.circle_list?.lastIndex ?: 0)) Color.WHITE else rec2
                TalreTorGameCountUi(
                    content = c.name,
                    icon = c.icon,
                    countText = c.reward_count,
                    isSelected = isLe,
                    leftLineColor = rec3,
                    rightLineColor = rec4,
                )
            }
            val gameTitle = detail?.game_title
            val arrayList1 = detail?.reward_broadcast_list
            // also sets sex on the member object reached through data before createPlayerUi reads
            // it, so this mapping changes the response's members.
            val maleLeft = detail?.left?.male?.also { it.sex = 0 }
            val sLeft = createPlayerUi(maleLeft)
            val fLeft = detail?.left?.female?.also { it.sex = 1 }
            val lFemale = createPlayerUi(fLeft)
            val maleRight = detail?.right?.male?.also { it.sex = 0 }
            val sRight = createPlayerUi(maleRight)
            val fRight = detail?.right?.female?.also { it.sex = 1 }
            val rlFemale = createPlayerUi(fRight)
            var countdown = detail?.countdown()?.toInt() ?: 0
            MessageGameLog.logger.i(
                tag = "TalreTorGameState",
                message = "finger_guessing -> createTalreTorGameDetailUi :: countdown = $countdown, requestDuration = $requestDuration"
            )
            // Example: a countdown of 10 with requestDuration 3 becomes 7, and a countdown of 1
            // stays 1. A countdown of 2 with requestDuration 5 drops to -3 and is clamped to 0
            // below.
            if (countdown > 1 && requestDuration >= 1) {
                countdown -= requestDuration
            }
            if (countdown < 0) {
                countdown = 0
            }
            // Both icon lists are fixed and passed to the detail UI unchanged; nothing here
            // chooses between them.
            val stakeFourSet = listOf(
                R.mipmap.game_finger_guessing_item_v_icon_1,
                R.mipmap.game_finger_guessing_item_v_icon_2,
                R.mipmap.game_finger_guessing_item_v_icon_3,
            )
            val stakeThreeSet = listOf(
                R.mipmap.game_finger_guessing_item_v_icon_4,
                R.mipmap.game_finger_guessing_item_v_icon_5,
                R.mipmap.game_finger_guessing_item_v_icon_6,
            )
            // masterFlag is the PK flag icon only when mePKing returns true, otherwise 0.
            return TalreTorGameDetailUi(
                matchResetLabel = matchLabel,
                stakeStatusIcon = arrayList,
                gameTitle = gameTitle,
                rewardList = arrayList1,
                male = sLeft,
                female = lFemale,
                maleOpponent = sRight,
                femaleOpponent = rlFemale,
                bgEffect = "game_finger_guessing_bg.mp4",
                countdown = countdown,
                fourSet = stakeFourSet,
                threeSet = stakeThreeSet,
                masterFlag = if (detail?.mePKing() == true) R.mipmap.game_finger_guessing_pking_flag else 0,
                showPk = showPk,
                channelId = data.channel_id,
                pkToken = data.token
            )
        }

        /**
         * Builds the board shown once any player has picked: the same fields as the detail UI,
         * plus per-side pick icons and the signed-in player's own pick.
         */
        private suspend fun createTalreTorGameResultUi(showPk: Boolean): TalreTorGameResultUi {
            val detail = data.gaming_detail
            val matchLabel = detail?.match_label
            // This uses the same round index and line colour rules as
            // createTalreTorGameDetailUi.
            val curIndex = if ((detail?.circle ?: 0) > 0) (detail?.circle ?: 0) - 1 else detail?.circle ?: 0
            val arrayList = detail?.circle_list?.mapIndexed { index, c ->
                val isLe = index <= curIndex
                val isLeft = index < curIndex
                val rec1 = if (isLe) "#FBECA2".toColorInt() else "#513000".toColorInt()
                val rec2 = if (isLe && isLeft) "#FBECA2".toColorInt() else "#513000".toColorInt()
                val rec3 = if (index == 0) Color.WHITE else rec1
                val rec4 = if (index == (detail.circle_list?.lastIndex ?: 0)) Color.WHITE else rec2
                TalreTorGameCountUi(
                    content = c.name,
                    icon = c.icon,
                    countText = c.reward_count,
                    isSelected = isLe,
                    leftLineColor = rec3,
                    rightLineColor = rec4,
                )
            }
            val gameTitle = detail?.game_title
            val arrayList1 = detail?.reward_broadcast_list
            val maleLeft = detail?.left?.male?.also { it.sex = 0 }
            val fLeft = detail?.left?.female?.also { it.sex = 1 }
            val maleRight = detail?.right?.male?.also { it.sex = 0 }
            val fRight = detail?.right?.female?.also { it.sex = 1 }
            val sLeft = createPlayerUi(maleLeft)
            val lFemale = createPlayerUi(fLeft)
            val sRight = createPlayerUi(maleRight)
            val rlFemale = createPlayerUi(fRight)
            // On each side, the PK participant is the male when both members have is_pk set,
            // otherwise the female. If neither has it set, the result is null and that side gets
            // no result UI.
            val winMember = when {
                maleLeft?.is_pk == true -> maleLeft
                fLeft?.is_pk == true -> fLeft
                else -> null
            }
            val leftWinsUi = createPlayerResultUi(winMember, true)
            val loseMember = when {
                maleRight?.is_pk == true -> maleRight
                fRight?.is_pk == true -> fRight
                else -> null
            }
            val rightWinsUi = createPlayerResultUi(loseMember, false)
            // The account token is compared with member ids, here and in createPlayerUi.
            val selfId = AccountFacade.getToken()
            // handResult is the signed-in player's own select_result, but only when that member
            // has isEnd set. The left member is checked first, and every other case gives 0.
            val correctRes = when {
                winMember?.isEnd == true && winMember.id == selfId -> winMember.select_result
                loseMember?.isEnd == true && loseMember.id == selfId -> loseMember.select_result
                else -> 0
            }
            return TalreTorGameResultUi(
                matchResetLabel = matchLabel,
                stakeStatusIcon = arrayList,
                gameTitle = gameTitle,
                rewardList = arrayList1,
                male = sLeft,
                female = lFemale,
                maleOpponent = sRight,
                femaleOpponent = rlFemale,
                bgEffect = "game_finger_guessing_bg.mp4",
                pkEffect = if (showPk) "game_finger_guessing_pk.mp4" else null,
                leftWinsUi = leftWinsUi,
                rightWinsUi = rightWinsUi,
                handResult = correctRes,
                channelId = data.channel_id,
                pkToken = data.token
            )
        }

        /**
         * Maps one member, or null, to its avatar and icons; 0 means no icon and null means no
         * effect.
         */
        private suspend fun createPlayerUi(member: TalreTorGameMember?): TalreTorGameMemberUi {
            val avatar = member?.avatar_url
            // At most one of masterIcon and loserIcon is set, because a PK member whose success is
            // -1 gets only the loser icon.
            val masterIcon = if (member?.is_pk == true && member.success != -1) {
                R.mipmap.game_finger_guessing_master
            } else 0
            val loserIcon = if (member?.success == -1) {
                R.mipmap.game_finger_guessing_loser
            } else 0
            val isFemale = member?.isFemale == true
            // A member is tracked when its id equals the account token or the hint. Only tracked
            // members get a sound wave icon and effect, chosen as female or male by isFemale.
            val isTrack = (member?.id ?: "") == AccountFacade.getToken() || (member?.id ?: "") == hint
            val soundWaveIcon = if (isTrack) if (isFemale) R.mipmap.game_finger_guessing_sound_wave_female else R.mipmap.game_finger_guessing_sound_wave_male else 0
            val soundWaveEffect = if (isTrack) if (isFemale) "audio_female_speaking.svga" else "audio_male_speaking.svga" else null
            return TalreTorGameMemberUi(
                uuid = member?.id,
                avatar = avatar,
                masterIcon = masterIcon,
                loserIcon = loserIcon,
                soundWaveIcon = soundWaveIcon,
                soundWaveEffect = soundWaveEffect
            )
        }

        private suspend fun createPlayerResultUi(member: TalreTorGameMember?, isLeft: Boolean): TalreTorGameWinUi? {
            if (member == null) return null
            // select_result 2 and 3 have their own hand images. 0, 1 and any other value fall back
            // to the single hand, and isLeft picks the left-side artwork.
            val handIcon = when (member.select_result) {
                2 -> if (isLeft) R.mipmap.game_finger_result_left_double else R.mipmap.game_finger_result_double
                3 -> if (isLeft) R.mipmap.game_finger_result_left_index_finger else R.mipmap.game_finger_result_index_finger
                else -> if (isLeft) R.mipmap.game_finger_result_left_single else R.mipmap.game_finger_result_single
            }
            // Only success == 1 shows the win icon; any other value, including -1, leaves 0.
            val winOrLoseIcon = if (member.success == 1) R.mipmap.game_finger_result_win else 0
            return TalreTorGameWinUi(
                guessStasIcon = handIcon,
                winOrLoseIcon = winOrLoseIcon
            )
        }

    }
}
