package com.cynovo.ixradex.data.relation.event

/**
 * Posted when a relation tab (follow, fans, friend) becomes current; [friendType] is the list's type key.
 */
data class EvenRefreshFriendTab(val friendType: String?)
