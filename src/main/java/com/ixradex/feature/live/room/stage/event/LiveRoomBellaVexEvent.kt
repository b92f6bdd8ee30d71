/*
 * Mutable event on MediaEntityBase carrying room id, mic id, mic type and toast type, unset as
 * null or 0.
 */
package com.ixradex.feature.live.room.stage.event

import entity.MediaEntityBase

class LiveRoomBellaVexEvent: MediaEntityBase() {
    public var roomId:String? = null
    public var micId:Int = 0
    public var micType: String?=null
    public var toastType:Int = 0
}
