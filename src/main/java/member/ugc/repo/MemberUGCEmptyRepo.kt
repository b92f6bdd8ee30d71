/*
 * Declares a repository class with no members of its own, extending GiftFileUtils.
 */
package member.ugc.repo

class MemberUGCEmptyRepo :GiftFileUtils
