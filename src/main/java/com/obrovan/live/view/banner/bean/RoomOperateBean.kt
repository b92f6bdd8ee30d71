/*
 * Kept nullable string holder for text and h5, plus four fields that each carry a c_2 annotation
 * with a snake_case name.
 */
package com.obrovan.live.view.banner.bean

import Tj.c_2

import androidx.annotation.Keep

@Keep
class RoomOperateBean {
    var text: String? = null
    var h5: String? = null
    @c_2("schema_url")
    var schemaUrl: String? = null
    @c_2("h5_url")
    var h5Url: String? = null
    @c_2("img_url")
    var imgUrl: String? = null
    @c_2("mark_tag")
    var markTag: String? = null
}
