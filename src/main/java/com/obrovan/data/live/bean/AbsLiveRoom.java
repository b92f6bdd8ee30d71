/*
 * Live room entities extend this and must give the mode and the room, live and channel ids;
 * overriding the room type is optional.
 */
package com.obrovan.data.live.bean;

import entity.MediaEntityBase;

/**
 * 直播间的公共参数
 */
public abstract class AbsLiveRoom extends MediaEntityBase {

    /** 直播模式*/
    public abstract int getLiveMode();

    /** 房间id*/
    public abstract String getRoomId();

    /** 直播id*/
    public abstract String getLiveId();

    /** 房间类型，默认为空字符串*/
    public String getRoomType() {
        return "";
    }

    /** 频道id*/
    public abstract String getChannelId();
}
