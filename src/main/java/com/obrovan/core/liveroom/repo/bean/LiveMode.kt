package com.obrovan.core.liveroom.repo.bean

/** Marks an Int holding a live room mode (one of room.RoomType's values). */
@Retention(AnnotationRetention.SOURCE)
annotation class LiveMode
