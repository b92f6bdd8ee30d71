/*
 * Gathers what the result screen shows: match label, counts, reward text, broadcast lines, four
 * member slots, effect ids, both side results, the selection, channel id and token. As
 * TalreTorGameData it can fill any data-carrying UI state.
 */
package app.talretor

/**
 * Every field is optional: nullable ones default to null and selected defaults to 0. So
 * TalreTorGameResultUi() is valid, and readers must handle missing lists and members.
 */
data class TalreTorGameResultUi(val matchLabel: String? = null,
                                      val countList: List<TalreTorGameCountUi>? = null,
                                      val rewardDesc: String? = null,
                                      val broadcastList: List<String>? = null,
                                      val male: TalreTorGameMemberUi? = null,
                                      val female: TalreTorGameMemberUi? = null,
                                      val pkMale: TalreTorGameMemberUi? = null,
                                      val pkFemale: TalreTorGameMemberUi? = null,
                                      val lightEffectId: String? = null,
                                      val effectId: String? = null,
                                      val leftResult: TalreTorGameWinUi? = null,
                                      val rightResult: TalreTorGameWinUi? = null,
                                      val selected: Int = 0,
                                      val channelId: String? = null,
                                      val token: String? = null): TalreTorGameData
