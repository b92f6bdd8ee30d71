package live.incometask

/**
 * @property memberId 成员ID
 * @property nickname 昵称
 * @property avatarUrl 头像地址
 * @property age 年龄
 * @property sexIcon 性别图标
 * @property sexBgColor 性别背景色
 * @property online 在线状态
 * @property chatId 会话ID
 * @property desc 描述
 * @property icon 图标
 * @property unreadCount 未读数
 * @property showRedDot 是否显示红点
 */
data class IncomeTaskMembersUi(
    val memberId: String? = null,
    val nickname: String? = null,
    val avatarUrl: String? = null,
    val age: Int = 0,
    val sexIcon: Int = 0,
    val sexBgColor: Int = 0,
    val online: Boolean = false,
    val chatId: String? = null,
    val icon: String? = null,
    val desc: String? = null,
    val unreadCount: Int = 0,
    var showRedDot: Boolean = false,
)
