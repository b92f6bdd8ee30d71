/*
 * Holds a live id and one member's display data. Gender and age default to 0, and medal urls
 * default to null.
 */
package com.obrovan.core.liveroom.repo.bean

class LiveDispatcherUiBean(
        val liveId: Long,
        val memberId: String?,
        val memberName: String?,
        val memberAvatar: String?,
        val gender: Int = 0,
        val age: Int = 0,
        val medalUrls: List<String>? = null)
