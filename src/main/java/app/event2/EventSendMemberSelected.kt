/*
 * Immutable value of three nullable strings: memberId, avatarUrl and nickname, compared by value.
 */
package app.event2

data class EventSendMemberSelected(val memberId: String?, val avatarUrl: String?, val nickname: String?)
