package model

/** What the single team's join and level-up effects show: the member, the team level and its medal. */
class LevelUpData {
    var avatar: String? = null
    var nickname: String? = null
    var level: Int = 0
    /** The medal's level and background id, as getSingleTeamMedal takes them. */
    var medalType: Int = 0
    var medalLevel: Int = 0
    /** The team icon's background id. */
    var iconType: Int = 0
    var title: String? = null
}
