package com.ixradex.feature.moment.publish.bean

import entity.MediaEntityBase

/**
 * 多媒体图片属性
 */
class ImageSizeEntity : MediaEntityBase() {

    /**
     * 图片宽
     */
    var width = 0

    /**
     * 图片高
     */
    var height = 0

    /**
     * 视频时长
     */
    var duration = 0
}
