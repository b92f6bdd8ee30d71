/*
 * Declares an empty interface with no members at all.
 */
package app.live.repo

interface ChatMsgTag {
}
