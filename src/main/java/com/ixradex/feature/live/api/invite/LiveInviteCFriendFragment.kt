/*
 * Subclass of LiveInviteCFragment that adds no members.
 */
package com.ixradex.feature.live.api.invite

class LiveInviteCFriendFragment : LiveInviteCFragment()
